package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the share page of the info text.
 */
final class ShareClick implements OnClickListener {
	final CBlockInfoText text;

	ShareClick(CBlockInfoText text) {
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		text.toSharePage();
	}
}
