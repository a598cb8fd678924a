package com.alnozo.ui;

/**
 * Advances the start page's progress in a blocking loop, sleeping maxProgress milliseconds per
 * step, then posts ProgressCompleteRunnable to the UI thread unless login started meanwhile.
 */
final class StartPageProgressRunnable  implements Runnable{
	final SWStartPage page;
	StartPageProgressRunnable(SWStartPage page) {
		this.page=page;
	}

	@Override
	public void run() {
		page.startupDone = false;

			// 20 steps of 5 percent each
			while (page.progressCounter < 20) {
				// From progress 0 and counter 0, twenty steps end at exactly 100, the value
				// ProgressCompleteRunnable requires.
				page.progress += 5;
				page.sendProgress(page.progress);
				try {
					Thread.sleep(page.maxProgress);
				} catch (InterruptedException e) {

				}
				page.progressCounter++;
			}
			if (!page.startupDone) {
				page .getActivity().runOnUiThread(new ProgressCompleteRunnable(this));
			}
		}
}
