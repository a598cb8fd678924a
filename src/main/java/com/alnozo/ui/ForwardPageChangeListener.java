/*
 * Keeps the pager position in pageIndex, updated on each scroll callback; selection and
 * scroll-state changes are ignored.
 */
package com.alnozo.ui;

import android.support.v4.view.ViewPager;

final class ForwardPageChangeListener implements ViewPager.OnPageChangeListener {
	final SWForwardPage page;
	ForwardPageChangeListener(SWForwardPage page) {
		this.page=page;
		this.pageIndex=0;
	}
	int pageIndex;
	
	@Override
	public void onPageSelected(int value) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the leftmost visible page, so mid-swipe it can still be the previous page.
		this.pageIndex=position;
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}
	
}
