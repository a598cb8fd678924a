/*
 * Tracks the indicator pager and, when scrolling settles on a page other than the last one
 * handled, loads that page's indicator settings into the owner and reloads its data.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CTrlPicIndArea;

final class PicHisPageListener implements ViewPager.OnPageChangeListener {
	final CBlockPicHis owner;
	private int lastPage;
	int currentPage;
	
	PicHisPageListener(CBlockPicHis his) {
		super();
		owner = his;
		currentPage = 0;
		lastPage = -1;
	}

	@Override
	public void onPageSelected(int page) {
	}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {
		currentPage = page;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is ViewPager's idle state, so settings change once per finished swipe rather than
		// during it.
		if (state == 0) {
			if (currentPage != lastPage) {
				CTrlPicIndArea cur = null;
				if(owner.indicatorPager!=null)
				{
					cur = (CTrlPicIndArea)owner.areaList.get(owner.indicatorPager.getCurrentItem());
				}
				
				if(cur!=null)
				{
					owner.mainIndicator = cur.getIndicator();
				    owner.labelStep = cur.getKind();
				    owner.isAutoScroll = cur.getOption();
				    owner.indicatorType = cur.getType();
				    Globals.signByte = owner.indicatorType;
				    owner.m_bSocketed = false;
				    owner.autoRefreshParam = true;
				    owner.refreshParamSelection();
				    owner.autoRefreshParam = false;
				    CBlockPicHis.reloadData(owner); 
				}
				// lastPage advances even when no page area was found, so the same page is not
				// handled again.
				lastPage = currentPage;		// 更新上次页索引
			}
		}
	}
}
