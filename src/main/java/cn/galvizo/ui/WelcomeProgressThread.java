/*
 * Background thread that adds one to progress each second up to 99 while CStock.initialized stays
 * true, restarting the welcome socket every 20 ticks. When the count finishes, the user has
 * confirmed and initialization still holds, it posts WelcomeExitRunnable to the handler.
 */
package cn.galvizo.ui;

import cn.galvizo.level2.CStock;

final class WelcomeProgressThread extends Thread {

	final CBlockWelcome welcome;
	protected int progress = 0;

	WelcomeProgressThread(final CBlockWelcome welcome) {
		super();
		this.welcome = welcome;
	}

	@Override
	public final void run() {
		try {
			// The loop runs 99 ticks of about one second each, and the socket restarts at ticks
			// 20, 40, 60 and 80.
			while(progress < 99) {
				// The thread stops as soon as the flag clears, and no exit is posted.
				if (!CStock.initialized) {
					return;
				}
				progress++;
				sleep(1000L);
				
				// reconnect every 20 seconds while still initializing
				if(progress % 20 == 0) {
					if (CStock.initialized) {
						welcome.StartSocket();
					} else {
						return;
					}
				}

			}
			if (welcome.confirmed && CStock.initialized) {
				if(welcome.m_handler != null) {
					welcome.m_handler.post(new WelcomeExitRunnable(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
