/*
 * Long-click handler that consumes every long press without acting on it, so no default long-press
 * handling runs.
 */
package cn.galvizo.ui;

import android.view.View;

final class SpecialLongClickListener implements View.OnLongClickListener {
	final CBlockSpecial special;

	SpecialLongClickListener(CBlockSpecial special) {
		this.special = special;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
