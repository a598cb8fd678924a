/*
 * Reacts to a tab click for one info item: most types show the page at the stored index and mark
 * the tab and info row selected, while type 3 pushes a weibo block instead.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.data.InfoItem;

import com.alnozo.stock.R;

/**
 * Opens the page of an info item, or the weibo block for items of type 3.
 */
final class InfoItemClick implements OnClickListener {
	final CBlockInfo info;
	private final int index;
	private final InfoItem item;

	InfoItemClick(CBlockInfo blockinfo, InfoItem infoitem, int i) {
		info = blockinfo;
		item = infoitem;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		if (item.getType() != 3) {
			info.ReSetTitle();
			info.showPage(index, true, true);
			if (info.subTitleBar != null) {
				info.subTitleBar.selectTab(v);
			}
			if (info.m_rlInfo != null) {
				info.m_rlInfo.setSelected(true);
			}
		} else {
			// SwitchBlock must inflate a CTencentBlockWeibo for this layout, else the cast fails.
			CTencentBlockWeibo im = (CTencentBlockWeibo) info.SwitchBlock(
					R.layout.cstock_weibo, R.id.c_block);
			im.m_blockBack = info;
			info.AddBlock(im);
			
			im.setSelection(im.m_rlInfo);
		}
	}
}
