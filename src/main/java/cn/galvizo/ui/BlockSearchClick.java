/*
 * Click handler that opens the search dialog of the wrapped block, but only while
 * Globals.isPortrait is set.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class BlockSearchClick implements View.OnClickListener {
	final CBlock block;

	BlockSearchClick(CBlock cBlock) {
		block = cBlock;
	}

		@Override
		public final void onClick(View v) {
			if (!Globals.isPortrait) {
				return;
			}
			// For add-ZXG blocks, checkSaveZXGOperation receives a SearchDialogRunnable, and when
			// it returns true the dialog is not shown here.
			if ((block instanceof CBlockAddZXG)
					&& block.checkSaveZXGOperation(new SearchDialogRunnable(
							this))) {
				return;
			}
			block.ShowSearchDialog();
	}
}
