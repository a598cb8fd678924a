/*
 * Runnable that rebuilds the welcome block's bottom menu bar with one confirm entry that returns
 * to the home page; it does nothing when there is no menu bar.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class MenuBarRunnable implements Runnable {

	final CBlockWelcome welcome;

	MenuBarRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {

		if(welcome.m_MenuBar != null) {
			welcome.m_MenuBar.clear();
			// 得到底栏菜单
			View view = welcome.addRelativeBar(R.drawable.caidan, "确定");
			view.setOnClickListener(new MenuButtonClickListener(this));
		}
	}
}
