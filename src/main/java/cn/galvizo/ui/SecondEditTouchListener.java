/*
 * Focuses the touched field and opens the block's input box on paramEdit3 with arguments 1 and 6,
 * consuming the touch.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class SecondEditTouchListener implements View.OnTouchListener {
	final CBlockSetParam block;

	SecondEditTouchListener(CBlockSetParam block) {
		this.block = block;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();
		block.OnYmEditInputMethod(block.paramEdit3, 1, 6);
		return true;
	}
}
