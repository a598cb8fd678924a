/*
 * Click listener that sends the welcome block to its home page, whichever view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class HomeIconClickListener implements View.OnClickListener {

	final CBlockWelcome welcome;

	HomeIconClickListener(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void onClick(View v) {
		welcome.OnHomePage();
	}
}
