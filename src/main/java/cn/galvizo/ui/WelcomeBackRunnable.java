/*
 * Runnable that leaves the welcome block, going to the home page when the previous block is a
 * CBlockMenu and back to that block otherwise, then clears CStock.swappedOut.
 */
package cn.galvizo.ui;

import cn.galvizo.level2.CStock;

final class WelcomeBackRunnable implements Runnable {

	final CBlockWelcome welcome;

	WelcomeBackRunnable(final CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public final void run() {

		if(welcome.m_blockBack instanceof CBlockMenu) {
			welcome.OnHomePage();
		} else {
			welcome.AddBlock(welcome.m_blockBack);
		}

		CStock.swappedOut = false;
	}
}
