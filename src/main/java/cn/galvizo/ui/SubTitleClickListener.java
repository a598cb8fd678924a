package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tab of the current-chart group. With the short tab list (走势, 龙虎, 分笔) tab 2 is the
 * page of 分笔, page 4.
 */
final class SubTitleClickListener implements OnClickListener {
	final CBlockPiccurGroup group;
	private final int index;

	SubTitleClickListener(CBlockPiccurGroup block, int i) {
		group = block;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		int page = index;
		if (group.subTitles != null && group.subTitles.length == 3 && index == 2) {
			page = 4;
		}
		group.showPage(page, true);
		if (group.subTitleBar != null) {
			group.subTitleBar.selectTab(v);
		}
	}
}
