package cn.galvizo.ui;

import android.view.View;

/**
 * Consumes long presses on the weibo pages.
 */
final class WebLongClickListener implements View.OnLongClickListener {
	final CTencentBlockWeibo weibo;

	WebLongClickListener(CTencentBlockWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
