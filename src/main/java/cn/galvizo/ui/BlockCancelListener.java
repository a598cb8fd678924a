package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and the block's progress dialog when cancelled.
 */
final class BlockCancelListener implements DialogInterface.OnCancelListener {
	final CBlock block;

	BlockCancelListener(CBlock block) {
		this.block = block;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (dialog != null)
			dialog.dismiss();
		if (block.m_progress != null) {
			block.m_progress.dismiss();
		}
	}
}
