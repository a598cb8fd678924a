/*
 * Done handler: it hides the block's input box, saves the parameters, closes any open dialog and
 * clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class HideInputClickListener implements View.OnClickListener {
	final CBlockSetParam block;

	HideInputClickListener(CBlockSetParam block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.HideYmEditInput();
		block.saveParams();
		if (block.dialog != null)
			block.dialog.dismiss();
		v.setPressed(false);
	}
}
