/*
 * Tracks the scrolled-to position. Once scrolling settles on a page that differs from the pager's
 * index, it requests data, stores the new index and syncs the pager range.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final CBlockPager pager;
	int currentPage;

	PagerPageChangeListener(final CBlockPager blockPager) {
		this.pager = blockPager;
		currentPage = 0;
	}

	@Override
	public final void onPageSelected(int position) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// onPageScrolled reports the first visible page, so when scrolling stops this holds the
		// settled page.
		currentPage = position;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// 滑动停止且页面已变化时重新请求数据
		if ((state == ViewPager.SCROLL_STATE_IDLE) && (currentPage != pager.currentIndex)) {
			pager.RequestData();
			pager.currentIndex = currentPage;
			pager.syncPagerRange();
		}
	}
}
