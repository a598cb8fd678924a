/*
 * Click handler that delegates to CBlockOverDate.sendSms with the held block; the clicked view is
 * unused.
 */
package cn.galvizo.ui;

import android.view.View;

final class OverDateClick1 implements View.OnClickListener {
	final CBlockOverDate overDate;

	OverDateClick1(final CBlockOverDate blockOverDate) {
		this.overDate = blockOverDate;
	}

	@Override
	public final void onClick(View v) {
		CBlockOverDate.sendSms(overDate);
	}
}
