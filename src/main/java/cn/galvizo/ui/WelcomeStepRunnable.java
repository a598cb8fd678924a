/*
 * Runnable whose only action is to show the welcome block's confirm button.
 */
package cn.galvizo.ui;

final class WelcomeStepRunnable implements Runnable {

	final CBlockWelcome welcome;

	WelcomeStepRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {
		welcome.showConfirmButton();
	}
}
