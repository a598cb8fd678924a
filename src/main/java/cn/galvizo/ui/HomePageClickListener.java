/*
 * Click listener that opens the welcome block's home page on any click, ignoring the view.
 */
package cn.galvizo.ui;

import android.view.View;

final class HomePageClickListener implements View.OnClickListener {

	final CBlockWelcome welcome;

	HomePageClickListener(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void onClick(View v) {
		welcome.OnHomePage();
	}
}
