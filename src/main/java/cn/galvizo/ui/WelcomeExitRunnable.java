/*
 * Runnable that closes its owning thread's welcome block, calling BeforeDelete before
 * dismissIfCurrent.
 */
package cn.galvizo.ui;

final class WelcomeExitRunnable implements Runnable {

	final WelcomeProgressThread owner;

	WelcomeExitRunnable(final WelcomeProgressThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		
		owner.welcome.BeforeDelete();
		owner.welcome.dismissIfCurrent();
	}
}
