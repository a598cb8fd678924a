/*
 * Click handler for one group tab: it records its tab in the static CBlockSystemGroup.defaultTab,
 * then either selects the tab or shows a page and notifies the block's tabCallback.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.Globals;

final class GroupTabClickListener implements View.OnClickListener {
	final CBlockSystemGroup groupBlock;
	private final int tabIndex;

	GroupTabClickListener(CBlockSystemGroup block, int tab) {
		groupBlock = block;
		tabIndex = tab;
	}

	@Override
	public final void onClick(View v) {
		CBlockSystemGroup.defaultTab = tabIndex;
		// Tab 1 is only selected on an ordinary device; every other case shows a page.
		if (tabIndex == 1 && !Globals.isSpecialDevice()) {
			groupBlock.selectTab(tabIndex);
		} else {
			int index = tabIndex;
			// On a special device each tab after the first maps to the next page, e.g. tab 1 shows
			// page 2 and tab 2 shows page 3, while tab 0 stays page 0.
			if (Globals.isSpecialDevice() && tabIndex != 0)
				index++;
			groupBlock.showPage(index);
			if (groupBlock.tabCallback != null)
				groupBlock.tabCallback.onTabClick(v);

		}
	}

}
