/*
 * Click handler that delegates to CBlockOverDate.dial with the held block; the clicked view is
 * unused.
 */
package cn.galvizo.ui;

import android.view.View;

final class OverDateClick2 implements View.OnClickListener {
	final CBlockOverDate overDate;

	OverDateClick2(final CBlockOverDate blockOverDate) {
		this.overDate = blockOverDate;
	}

	@Override
	public final void onClick(View v) {
		CBlockOverDate.dial(overDate);
	}
}
