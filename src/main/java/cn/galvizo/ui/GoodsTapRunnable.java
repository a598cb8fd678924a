/*
 * Runs the delayed second half of a single tap. If the gesture's skipTap flag is set, it clears
 * the flag and cancels only this tap. Otherwise it sends DPAD_CENTER to the current frame block.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

import cn.galvizo.StockFrameManager;

final class GoodsTapRunnable implements Runnable {
	final GestureListener gesture;

	GoodsTapRunnable(GestureListener gesture) {
		this.gesture = gesture;
	}

	public final void run() {
		if (gesture.skipTap) {
			gesture.skipTap = false;
		} else {
			if (StockFrameManager.instance.currentBlock != null) {
				StockFrameManager.instance.currentBlock.onKeyDown(
						KeyEvent.KEYCODE_DPAD_CENTER, null);
			}
		}
	}
}
