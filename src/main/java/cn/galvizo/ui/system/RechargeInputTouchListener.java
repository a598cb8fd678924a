/*
 * Touch handler for an EditText on the recharge block: it focuses the touched view, opens the
 * block's input through OnYmEditInputMethod with 1 and a maximum of 12, and enlarges
 * cardFillerLayout when present. It consumes every touch.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RechargeInputTouchListener implements View.OnTouchListener {
	final CBlockSystemRecharge rechargeBlock;
	private final EditText editText;
	private final int maxLength;

	RechargeInputTouchListener(CBlockSystemRecharge block, EditText et) {
		rechargeBlock = block;
		editText = et;
		maxLength = 12;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		rechargeBlock.OnYmEditInputMethod(editText,
				1, maxLength);

		if (rechargeBlock.cardFillerLayout != null) {
			int hight = ((Activity) rechargeBlock.getContext())
					.getWindowManager().getDefaultDisplay().getHeight()
					- rechargeBlock.getHeight();

			// The filler becomes twice the gap between display height and block height, e.g. 1280
			// − 1000 = 280 gives 560 pixels.
			rechargeBlock.cardFillerLayout.getLayoutParams().height = hight * 2;
			rechargeBlock.cardFillerLayout.requestLayout();
		}
		return true;
	}

}
