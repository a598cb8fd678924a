/*
 * Runnable that hides the welcome progress bar if there is one, rebuilds the content view, then
 * shows the confirm button.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeFinishRunnable implements Runnable {

	final CBlockWelcome welcome;

	WelcomeFinishRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {
		if(welcome.progressBar != null) {
			welcome.progressBar.setVisibility(View.GONE);
		}
		welcome.SetContentView();
		welcome.showConfirmButton();
	}
}
