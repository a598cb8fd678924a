/*
 * Runs the password block's SetContentView to show infoMessage, then dismisses its progress dialog
 * if one is showing.
 */
package cn.galvizo.ui.system;

final class SearchPwdUpdateRunnable implements Runnable {

	public SearchPwdUpdateRunnable(CBlockSystemSearchPWD pwd) {
		this.owner = pwd;
	}

	private final CBlockSystemSearchPWD owner;

	@Override
	public final void run() {
		owner.SetContentView();
		if(owner.m_progress != null && 
				owner.m_progress.isShowing()){
					owner.m_progress.dismiss();
		}
	}

}
