/*
 * Each click raises the block's font offset by 2, capped at 6 (0, 2, 4, 6, 6), then posts a
 * rebuild of its content view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Enlarges the text font, up to an offset of 6.
 */
final class FontSizeUpClick implements OnClickListener {
	final CBlockInfoText text;

	FontSizeUpClick(CBlockInfoText text) {
		this.text = text;
	}

	@Override
	public final void onClick(View v) {
		text.fontOffset = ((text.fontOffset + 2.0F));
		if (text.fontOffset > 6.0F) {
			text.fontOffset = (6F);
		}
		text.m_handler.post(new ContentRefreshRunnable(this));
	}
}
