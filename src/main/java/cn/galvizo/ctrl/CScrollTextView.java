package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.ui.CBlock;

import java.util.Vector;

/**
 * The ticker line (c_scroll): its text runs from the right edge to the left and starts over once
 * it has left the view; the rolling headlines (StockFrameManager.rollInfoMap) take turns, CBlock.m_nRollInfoId
 * the one shown. A click is taken only while there is text to open (canClick).
 */
public class CScrollTextView extends TextView {

	/** Pixels moved per step. */
	private static final float STEP = 2.0f;
	/** Milliseconds between two steps. */
	private static final long DELAY = 40L;

	/** True while the shown text can be opened by a click. */
	public boolean canClick = false;

	private boolean m_bScrolling = false;
	private float m_fOffset = 0;
	private int m_nScreenWidth = 0;

	private final Runnable m_stepper = new Runnable() {
		public void run() {
			if (!m_bScrolling)
				return;
			m_fOffset += STEP;
			if (m_fOffset > (getWidth() > 0 ? getWidth() : m_nScreenWidth) + getPaint().measureText(getText().toString())
					&& headlines() != null) {
				CBlock.m_nRollInfoId++;
				showHeadline();
			}
			invalidate();
			postDelayed(this, DELAY);
		}
	};

	public CScrollTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public CScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	/** Takes the screen width from the window manager; it is the run width before layout. */
	public void setWindowManager(WindowManager wm) {
		if (wm != null)
			m_nScreenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		m_fOffset = 0;
		canClick = text != null && text.toString().trim().length() > 0;
	}

	private static Vector headlines() {
		Vector list = StockFrameManager.instance == null ? null
				: (Vector) StockFrameManager.instance.rollInfoMap.get("title");
		return list == null || list.size() == 0 ? null : list;
	}

	/** Shows and runs the rolling headline at CBlock.m_nRollInfoId; false when there are none. */
	public boolean showHeadline() {
		Vector list = headlines();
		if (list == null)
			return false;
		if (CBlock.m_nRollInfoId < 0 || CBlock.m_nRollInfoId >= list.size())
			CBlock.m_nRollInfoId = 0;
		setText(((InfoItem2) list.elementAt(CBlock.m_nRollInfoId)).getTitle());
		startScroll();
		return true;
	}

	/** Starts the text running from the right edge. */
	public void startScroll() {
		m_fOffset = 0;
		if (!m_bScrolling) {
			m_bScrolling = true;
			removeCallbacks(m_stepper);
			postDelayed(m_stepper, DELAY);
		}
	}

	/** Stops the text where it is. */
	public void stopScroll() {
		m_bScrolling = false;
		removeCallbacks(m_stepper);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (m_bScrolling) {
			removeCallbacks(m_stepper);
			postDelayed(m_stepper, DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(m_stepper);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = getText() == null ? "" : getText().toString();
		int width = getWidth() > 0 ? getWidth() : m_nScreenWidth;
		float textWidth = paint.measureText(text);
		if (m_fOffset > width + textWidth)
			m_fOffset = 0;
		float x = getPaddingLeft() + width - m_fOffset;
		if (!m_bScrolling && m_fOffset == 0)
			x = getPaddingLeft();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = (getHeight() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
		canvas.drawText(text, x, y, paint);
	}
}
