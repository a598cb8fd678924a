package cn.galvizo.ui;

/**
 * Runs when the start request's reply has arrived: the welcome block moves on if it is still the
 * current one.
 */
final class WelcomeDataRunnable implements Runnable {
	final CBlockWelcome welcome;

	WelcomeDataRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {
		welcome.dismissIfCurrent();
	}
}
