/*
 * Clears Globals.lastQuery and opens the pager's home page; this click does not touch the popup.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class PagerHomeClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerHomeClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		Globals.lastQuery = "";
		pager.OnHomePage();
	}
}
