package cn.galvizo.ui;

/**
 * Cancels the progress dialog and rebuilds the content view.
 */
final class CancelProgressRunnable implements Runnable {
	final CBlockInfoText text;

	CancelProgressRunnable(CBlockInfoText text) {
		this.text = text;
	}

	@Override
	public final void run() {
		if (text.m_progress != null) {
			text.m_progress.cancel();
		}
		text.SetContentView();
	}
}
