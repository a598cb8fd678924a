/*
 * Touch handler for an EditText on the recharge block: it focuses the touched view, opens the
 * block's input through OnYmEditInputMethod with the fixed values 2 and 20, and enlarges
 * cardFillerLayout when present. It consumes every touch.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RechargeAmountTouchListener implements View.OnTouchListener {
	final CBlockSystemRecharge rechargeBlock;
	private final EditText editText;
	private final int inputType;
	private final int maxLength;

	RechargeAmountTouchListener(CBlockSystemRecharge block, EditText et) {
		rechargeBlock = block;
		editText = et;
		inputType = 2;
		maxLength = 20;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		rechargeBlock.OnYmEditInputMethod(editText, inputType,
				maxLength);

		int keyboardHeight = 0;
		if (rechargeBlock.cardFillerLayout != null) {
			// 屏幕高度减去本块高度
			keyboardHeight = ((Activity) rechargeBlock.getContext())
					.getWindowManager().getDefaultDisplay().getHeight()
					- rechargeBlock.getHeight();

			// The filler becomes twice the gap between display height and block height, e.g. a
			// 1280-pixel display and a 900-pixel block give 2 × 380 = 760 pixels.
			rechargeBlock.cardFillerLayout.getLayoutParams().height = keyboardHeight * 2;
			rechargeBlock.cardFillerLayout.requestLayout();
		}

		// Returning true consumes the touch, so the view's own touch handling does not run.
		return true;
	}

}
