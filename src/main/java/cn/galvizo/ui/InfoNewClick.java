/*
 * The stored int serves as both a page type and a switch: 3 pushes a weibo block whose back target
 * is this block, any other value selects that page with false as the second argument.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnozo.stock.R;

/**
 * Opens the weibo block for type 3, otherwise selects the page of the type.
 */
final class InfoNewClick implements OnClickListener {
	final CBlockInfoNew infoNew;

	private final int type;

	InfoNewClick(CBlockInfoNew blockinfonew, int i) {
		infoNew = blockinfonew;
		type = i;
	}

	@Override
	public final void onClick(View v) {
		if (type == 3) {
			CTencentBlockWeibo im = (CTencentBlockWeibo) infoNew.SwitchBlock(
					R.layout.cstock_weibo, R.id.c_block);
			im.m_blockBack = infoNew;
			infoNew.AddBlock(im);
			im.setSelection(im.m_rlInfo);
		} else {
			infoNew.selectPage(type, false);
		}
	}
}
