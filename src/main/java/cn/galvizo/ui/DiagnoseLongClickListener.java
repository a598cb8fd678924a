/*
 * Consumes every long press on its view by returning true, without touching the diagnose block.
 */
package cn.galvizo.ui;

import android.view.View;

final class DiagnoseLongClickListener implements View.OnLongClickListener {
	final CBlockDiagnose diagnose;

	DiagnoseLongClickListener(CBlockDiagnose diagnose) {
		this.diagnose = diagnose;
	}

	public final boolean onLongClick(View view) {
		return true;
	}
}
