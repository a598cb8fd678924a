/*
 * Returning true marks each long click as consumed, so the view does nothing further with it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * Consumes long clicks without doing anything.
 */
final class NoopLongClick implements OnLongClickListener {
	final CBlockInfoNew infoNew;

	NoopLongClick(CBlockInfoNew blockinfonew) {
		infoNew = blockinfonew;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
