/*
 * Maps gestures on a goods view to key presses. Flings become DPAD keys, and a single tap
 * schedules a delayed center key through GoodsTapRunnable. Most other callbacks return false or do
 * nothing.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * When true, the next pending tap runnable clears it and swallows that tap instead of sending
	 * a key.
	 */
	protected volatile boolean skipTap = false;
	final CBlockGoods goods;

	GestureListener(CBlockGoods goods) {
		this.goods = goods;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal fling needs more than 120 px of travel and speed above 80. A leftward one
		// (x from 300 to 150, vx -300) sends DPAD_CENTER. A rightward one returns false at once
		// and skips the vertical check.
		boolean handled = true;
		if (e1.getX() - e2.getX() > 120.0F && Math.abs(velocityX) > 80F) {
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		} else if (e2.getX() - e1.getX() > 120.0F && Math.abs(velocityX) > 80F) {
			return false;
		}
		// Vertical flings need more than 60 px and speed above 40. An upward fling sends DPAD_UP
		// and reports not handled, while a downward one sends DPAD_DOWN and keeps true.
		if (e1.getY() - e2.getY() > 60F && Math.abs(velocityY) > 40F) {
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
			handled = false;
		} else if (e2.getY() - e1.getY() > 60F && Math.abs(velocityY) > 40F) {
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		}
		return handled;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The tap acts only after 500 ms, which lets skipTap cancel it. Without a handler the tap
		// is ignored.
		if (goods.m_handler != null) {
			goods.m_handler.postDelayed(new GoodsTapRunnable(this), 500);
		}
		return false;
	}
}
