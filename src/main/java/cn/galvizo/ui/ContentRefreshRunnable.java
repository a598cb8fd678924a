package cn.galvizo.ui;

/**
 * Rebuilds the content view of the info text block.
 */
final class ContentRefreshRunnable implements Runnable {
	final FontSizeUpClick click;

	ContentRefreshRunnable(FontSizeUpClick click) {
		this.click = click;
	}

	@Override
	public final void run() {
		click.text.SetContentView();
	}
}
