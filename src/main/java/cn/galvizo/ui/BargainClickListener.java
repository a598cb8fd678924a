package cn.galvizo.ui;

import android.view.View;

/**
 * The list footer ("more") loads the older page of trades.
 */
final class BargainClickListener implements View.OnClickListener {
	final CBlockBargain bargain;

	BargainClickListener(CBlockBargain bargain) {
		this.bargain = bargain;
	}

	@Override
	public final void onClick(View view) {
		bargain.nextPage();
	}
}
