/*
 * Opens the tapped entry in an SWInfoText block, giving it the whole list so it can step between
 * entries, and sets the tip as the block to return to before adding it.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.InfoItem;

import java.util.List;

final class SpecialTipItemClickListener implements AdapterView.OnItemClickListener {
	final SWSpecialTip tip;

	SpecialTipItemClickListener(SWSpecialTip tip,List newsItems) {
		this.tip=tip;
		this.newsItems=newsItems;

	}
	private final List newsItems;
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// the list has a header row, so shift the position by one
		int pos = position - 1;
		// Position 0, the header itself, is clamped to the first entry; position 3, for example,
		// opens newsItems index 2.
		if (pos < 0)
			pos = 0;
		InfoItem newsItem= (InfoItem) newsItems.get(pos);
		SWInfoText text=(SWInfoText) SWSpecialTip.openInfoWebView(tip);
		text.setCurrentItem(newsItem);
		text.setItems(newsItems);
		text.m_blockBack = tip;
		tip.AddBlock(text);
	}
}
