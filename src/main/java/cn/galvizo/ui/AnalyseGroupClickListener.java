package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tab of the analysis group: its page is shown with its data and the tab selected.
 */
final class AnalyseGroupClickListener implements OnClickListener {
	final CBlockAnalyseGroup group;
	private final int index;

	AnalyseGroupClickListener(CBlockAnalyseGroup block, int i) {
		group = block;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		group.selectedIndex = index;
		group.showPage(index, true);
		if (group.subTitleBar != null) {
			group.subTitleBar.selectTab(v);
		}
	}
}
