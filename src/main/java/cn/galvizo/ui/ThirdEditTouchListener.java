/*
 * Focuses the touched field and opens the block's input box on paramEdit4 with arguments 1 and 6,
 * consuming the touch.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ThirdEditTouchListener implements View.OnTouchListener {
	final CBlockSetParam block;

	ThirdEditTouchListener(CBlockSetParam block) {
		this.block = block;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();
		block.OnYmEditInputMethod(block.paramEdit4, 1, 6);
		return true;
	}
}
