/*
 * Runs the registration block's SetContentView to show the parsed message, then dismisses its
 * progress dialog if one is showing.
 */
package cn.galvizo.ui.system;

final class RegUpdateRunnable implements Runnable {

	public RegUpdateRunnable(CBlockSystemReg reg) {
		this.owner = reg;
	}

	private final CBlockSystemReg owner;

	@Override
	public final void run() {
		owner.SetContentView();
		if(owner.m_progress != null && 
				owner.m_progress.isShowing()){
					owner.m_progress.dismiss();
		}
	}

}
