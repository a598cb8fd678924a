package cn.galvizo.ui;

import android.view.View;

/**
 * A tap on a group tab of the parameter bar (常用, 主力, 经典) shows that group's indicators.
 */
final class GroupTabClickListener implements View.OnClickListener {
	final CBlockPicHis picHis;

	GroupTabClickListener(CBlockPicHis picHis) {
		this.picHis = picHis;
	}

	@Override
	public final void onClick(View view) {
		this.picHis.selectGroupTab(view);
	}
}
