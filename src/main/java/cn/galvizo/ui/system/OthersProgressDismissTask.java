/*
 * Runnable that dismisses the CBlockSystemOthers progress dialog if one is set; a null m_progress
 * is skipped.
 */
package cn.galvizo.ui.system;

final class OthersProgressDismissTask implements Runnable {
	final CBlockSystemOthers othersBlock;

	OthersProgressDismissTask(CBlockSystemOthers block) {
		othersBlock = block;
	}

	@Override
	public final void run() {
		if (othersBlock.m_progress != null) {
			othersBlock.m_progress.dismiss();
		}
	}

}
