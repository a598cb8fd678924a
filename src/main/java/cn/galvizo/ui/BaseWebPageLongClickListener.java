package cn.galvizo.ui;

import android.view.View;

/**
 * Consumes long presses on a web page, so no text selection or link menu opens.
 */
public final class BaseWebPageLongClickListener implements View.OnLongClickListener {
	final CBlockBaseWebPage page;

	public BaseWebPageLongClickListener(CBlockBaseWebPage page) {
		this.page = page;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
