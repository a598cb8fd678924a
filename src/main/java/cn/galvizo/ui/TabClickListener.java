package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tab of the weibo block: its page is loaded and shown, the tab selected.
 */
final class TabClickListener implements OnClickListener {
	final CTencentBlockWeibo weibo;
	private final int index;

	TabClickListener(CTencentBlockWeibo block, int i) {
		weibo = block;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		weibo.loadTab(index);
		if (weibo.subTitleBar != null) {
			weibo.subTitleBar.selectTab(v);
		}
	}
}
