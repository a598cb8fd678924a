package cn.galvizo.ui;

import android.view.View;

/**
 * A tap on an indicator name of the parameter bar shows that indicator's page (the view's tag is
 * the page index).
 */
final class ParamClickListener implements View.OnClickListener {
	final CBlockPicHis picHis;

	ParamClickListener(CBlockPicHis picHis) {
		this.picHis = picHis;
	}

	@Override
	public final void onClick(View view) {
		this.picHis.selectParamView(view);
	}
}
