/*
 * Passes every key event to the password block's OnYmEditBoxKeyEvent, using its m_ymEditBox rather
 * than the view that got the key. It always returns true, so the key is consumed.
 */
package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

final class YmEditBoxKeyListener implements View.OnKeyListener {

	public YmEditBoxKeyListener(CBlockChangePwd pwd) {
		this.owner = pwd;
	}

	private final CBlockChangePwd owner;

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		owner.OnYmEditBoxKeyEvent(owner.m_ymEditBox, keyCode, event);
		return true;
	}

}
