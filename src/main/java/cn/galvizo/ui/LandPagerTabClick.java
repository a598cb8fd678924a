/*
 * Tab click for the landscape pager that switches page and carries the indicator type and view
 * type from the last shown history block onto the newly selected one. Page 0 has no history block,
 * so the history array index is always the page index minus one.
 */
package cn.galvizo.ui;

import android.view.View;

final class LandPagerTabClick implements View.OnClickListener {
	final CBlockPagerLand landPager;
	private final int index;

	LandPagerTabClick(final CBlockPagerLand blockPagerLand, final int index) {
		this.landPager = blockPagerLand;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		int lastSelectedIndex = landPager.getPageIndex();
		landPager.selectPage(index);

		if ((index > 0) && (landPager.hisBlocks != null)) {
			// Coming from page 0, the block remembered from an earlier switch stays the source.
			if (lastSelectedIndex > 0) {
				landPager.selectedHisBlock = landPager.hisBlocks[(lastSelectedIndex - 1)];
			}
			if (landPager.selectedHisBlock != null) {
				landPager.selectedType = landPager.selectedHisBlock
						.getIndicatorType();
				landPager.selectedIndex = landPager.selectedHisBlock
						.getViewType();
			}
			// A value of -1 means there is nothing to carry, so the target keeps its own setting.
			if (landPager.selectedType != -1) {
				landPager.hisBlocks[(index - 1)]
						.selectIndicatorType(landPager.selectedType);
			}
			if (landPager.selectedIndex != -1) {
				landPager.hisBlocks[(index - 1)]
						.setViewType(landPager.selectedIndex);
			}

			landPager.selectedHisBlock = landPager.hisBlocks[(index - 1)];
		}
		if (landPager.m_MenuBar != null) {
			landPager.m_MenuBar.onClick(v);
		}
		landPager.updatePagerHeight();
	}
}
