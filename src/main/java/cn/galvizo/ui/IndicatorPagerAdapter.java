package cn.galvizo.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager taken from a list of views; the list stays the caller's, and refresh
 * shows views added to or removed from it since.
 */
public class IndicatorPagerAdapter extends PagerAdapter {

	/** The page views, in order. */
	public List pages;

	public IndicatorPagerAdapter(List pages) {
		this.pages = pages;
	}

	/** Takes up changes to the page list. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		if (page.getParent() instanceof ViewGroup)
			((ViewGroup) page.getParent()).removeView(page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = pages == null ? -1 : pages.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}
}
