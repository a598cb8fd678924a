package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.Analytics;

import com.alnozo.stock.R;

/**
 * Circle page indicator for a ViewPager. It registers itself as the pager's listener and passes
 * every event on to the optional pageChangeListener, so callers hand their listener to this view
 * instead of to the pager.
 */
public class CBlockPageIndicator extends View implements ViewPager.OnPageChangeListener {
	@Override
	public final void onPageSelected(int position) {
		// With snap off, a selection is applied only while the pager is idle. During a drag or
		// settle the position comes from onPageScrolled instead, so the fill circle does not jump
		// ahead of the scroll.
		if (this.snap || this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.currentPage = position;
			this.selectedPage = position;
			this.invalidate();
		}

		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called on every scroll frame. onDraw turns positionOffsetPixels into a fraction of
		// pageSize.
		this.currentPage = position;
		this.positionOffsetPixels = positionOffsetPixels;
		// Re-read each frame because the pager may still have zero width when setViewPager runs.
		this.updatePageSize();
		this.invalidate();

		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * The constructor sets orientation to this and nothing else assigns it.
	 */
	private static final int HORIZONTAL = 0;
	private final Paint strokePaint;
	private final Paint fillPaint;
	private final int strokeColor;
	private final float strokeWidth;
	private final int fillColor;

	private float radius;
	private boolean centered;
	private boolean snap;
	private int orientation;

	private int currentPage;
	private int pageSize;
	private int scrollState;
	private int selectedPage;
	private int positionOffsetPixels;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	private String title = "";

	public CBlockPageIndicator(final Context context) {
		this(context, null);
	}

	public CBlockPageIndicator(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.circlePageIndicatorStyle);
	}

	/**
	 * Indices read from the TypedArray below are: 0 centered, 1 fill colour, 2 radius, 3 snap, 4
	 * stroke colour, 5 stroke width. Resource values are used when an attribute is absent.
	 */
	public CBlockPageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Load defaults from resources
		final Resources res = this.getResources();
		final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
		final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
		final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
		final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
		final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
		final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

		// Retrieve styles attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle,
				R.style.Widget_CirclePageIndicator);
		this.centered = a.getBoolean(0, defaultCentered);
		this.orientation = HORIZONTAL;

		// Retrieve the Paint settings
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokeColor = a.getColor(4, defaultStrokeColor);
		this.strokeWidth = a.getDimension(5, defaultStrokeWidth);
		this.fillColor = a.getColor(1, defaultFillColor);
		this.strokePaint.setColor(this.strokeColor);
		this.strokePaint.setStrokeWidth(this.strokeWidth);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(this.fillColor);
		// fillPaint also draws the title text, and measureHeight reads its font metrics, so its
		// text size must be set before the first measure.
		this.initTextSize(this.fillPaint);

		// Retrieve general attributes
		this.radius = a.getDimension(2, defaultRadius);
		this.snap = a.getBoolean(3, defaultSnap);

		// Every read from the array happens before this call.
		a.recycle();
	}

	/**
	 * 初始化字体大小
	 */
	private void initTextSize(Paint pt) {
		Context context = this.getContext();
		// Falls back to system display metrics when there is no context, so a size is still
		// resolved.
		Resources r = context == null ? Resources.getSystem() : context.getResources();

		// 15sp in pixels. For example, a scaled density of 2.0 gives 30px.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, r.getDisplayMetrics());
		if (size != pt.getTextSize()) {
			pt.setTextSize(size);
		}
	}

	/**
	 * Update the page size cache
	 */
	private void updatePageSize() {
		// Keeps its previous value, 0 at first, until a pager is attached. onDraw skips the scroll
		// fraction while it is 0.
		if (this.viewPager != null) {
			this.pageSize = this.orientation == HORIZONTAL ? this.viewPager.getWidth() : this.viewPager.getHeight();
		}
	}

	/**
	 * Determines the width of this view
	 * 
	 * @param measureSpec A measureSpec packed into an int
	 * @return The width of the view, honoring constraints from measureSpec
	 */
	private int measureWidth(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {

			// We were told how big to be
			result = specSize;
		} else {

			// Calculate the width according the views count
			final int count = this.viewPager.getAdapter().getCount();
			// Counts circles of diameter 2r, count gaps of 3r (matching the 5r spacing in onDraw),
			// the padding, and 1 px for truncation. For example, 3 pages with r=4 give 24+36+1 = 61
			// plus padding. This needs setViewPager to have been called unless the spec is EXACTLY.
			result = (int) (this.getPaddingLeft() + this.getPaddingRight() + (count * 2 * this.radius) + count
					* 3 * this.radius + 1);

			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {

			// Measure the height
			result = (int) (2 * this.radius + this.getPaddingTop() + this.getPaddingBottom() + 1);

			// Grows the height to the text line height so the title fits.
			float isScreenHeight = this.fillPaint.getFontMetrics().bottom - this.fillPaint.getFontMetrics().top;
			if (result <= isScreenHeight) {
				result = (int) isScreenHeight;
			}

			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		int longSize;
		int longPaddingBefore;
		int longPaddingAfter;
		int shortPaddingBefore;
		if (this.orientation == HORIZONTAL) {
			longSize = this.getWidth();
			longPaddingBefore = this.getPaddingLeft();
			longPaddingAfter = this.getPaddingRight();
			shortPaddingBefore = this.getPaddingTop();
		} else {

			longSize = this.getHeight();
			longPaddingBefore = this.getPaddingTop();
			longPaddingAfter = this.getPaddingBottom();
			shortPaddingBefore = this.getPaddingLeft();
		}

		final int count = this.viewPager.getAdapter().getCount();
		// Centres are spaced 5*radius apart. When not centered, the row sits flush against the
		// trailing padding.
		final float diameter = 5 * this.radius;
		float shortOffset = shortPaddingBefore + this.radius;
		float longOffset = longPaddingBefore + this.radius;
		if (this.centered) {
			longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f - (count * diameter) / 2.0f;
		} else {
			longOffset += longSize - longPaddingBefore - longPaddingAfter - (count * diameter);
		}

		// Draw stroked circles
		for (int i = 0; i < count; i++) {
			float dX = longOffset + (i * diameter);
			float dY = shortOffset;
			if (this.orientation != HORIZONTAL) {
				dY = dX;
				dX = shortOffset;
			}

			// A title draws a dark background, so the outlines switch to white.
			if (this.title != null && this.title.length() != 0) {
				strokePaint.setColor(Globals.colorWhite);
				strokePaint.setStrokeWidth(2);
			} else {
				strokePaint.setColor(this.strokeColor);
				strokePaint.setStrokeWidth(this.strokeWidth);
			}

			// dY already includes paddingTop+radius, so the centre lands at paddingTop + height/2.
			// For example, height 40 with no padding gives y=20.
			canvas.drawCircle(dX, dY + this.getHeight() / 2 - radius, radius, this.strokePaint);
		}

		// Draw the filled circle according to the current scroll
		float cx = (this.snap ? this.selectedPage : this.currentPage) * diameter;
		if (!this.snap && this.pageSize != 0) {
			cx += ((1.0f * this.positionOffsetPixels) / this.pageSize) * diameter;
		}
		float dX;
		float dY;
		if (this.orientation == HORIZONTAL) {
			dX = cx + longOffset;
			dY = shortOffset;
		} else {
			dX = shortOffset;
			dY = cx + longOffset;
		}

		// draw title bgcolor
		if (this.title != null && this.title.length() != 0) {
			this.fillPaint.setColor(0xcf565656);
			canvas.drawRect(this.getPaddingLeft(), this.getPaddingTop(), this.getRight(), this.getBottom(), this.fillPaint);// 画矩形
			this.fillPaint.setColor(Globals.colorWhite);
			this.initTextSize(this.fillPaint);
			if (this.orientation == HORIZONTAL) {
				// Subtracting ascent (a negative value) puts the top of the text at shortOffset.
				canvas.drawText(this.title, longPaddingBefore, shortOffset - this.fillPaint.ascent(), this.fillPaint);
			}
		} else {
			this.fillPaint.setColor(this.fillColor);
		}

		canvas.drawCircle(dX, dY + this.getHeight() / 2 - radius, this.radius, this.fillPaint);

		if (Analytics.current != null && Analytics.current.m_goods.isDelayed()) {
			// The text size here is raw pixels chosen by screen width, not sp. The x position
			// leaves room for about ten characters.
			if (Globals.screenWidth() < 480) {
				this.fillPaint.setTextSize(11.0f);
			} else {
				this.fillPaint.setTextSize(15.0f);
			}
			String delay = "港股数据延迟15分钟";
			canvas.drawText(delay, this.getWidth() - this.fillPaint.getTextSize() * 10, dY * 3, this.fillPaint);
		}
	}

	@Override
	protected void onMeasure(final int measureSpec, final int measureSpec2) {
		if (this.orientation == HORIZONTAL) {
			this.setMeasuredDimension(this.measureWidth(measureSpec), this.measureHeight(measureSpec2));
		} else {
			this.setMeasuredDimension(this.measureHeight(measureSpec), this.measureWidth(measureSpec2));
		}
	}

	/**
	 * 重新绘制
	 */
	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		// The state must be the SavedState built by onSaveInstanceState, or the cast fails.
		final CBlockPageIndicator$SavedState savedState = (CBlockPageIndicator$SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPage = savedState.currentPage;
		// Only currentPage is saved, and snap mode draws from selectedPage, so both are restored
		// from it.
		this.selectedPage = savedState.currentPage;
		this.requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final CBlockPageIndicator$SavedState savedState = new CBlockPageIndicator$SavedState(superState);
		savedState.currentPage = this.currentPage;
		return savedState;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.viewPager.getAdapter().getCount();
			final float width = this.orientation == HORIZONTAL ? this.getWidth() : this.getHeight();
			final float eventX = this.orientation == HORIZONTAL ? ev.getX() : ev.getY();
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Set the ViewPager.
	 * 
	 * @param view The ViewPager to attach to.
	 */
	public final void setViewPager(final ViewPager view) {
		// Measuring and drawing read the adapter count, so an adapter is required before
		// attaching.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		this.viewPager = view;
		// This replaces any listener already set on the pager.
		this.viewPager.setOnPageChangeListener(this);
		this.updatePageSize();
		this.invalidate();
	}

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener The listener which will receive forwarded events.
	 */
	public final void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Set the title drawn over the indicator background.
	 * 
	 * @param t The title text.
	 */
	public final void setTitle(String t) {
		// This does not invalidate, so it shows on the next draw. A null or empty title removes
		// the background and text.
		this.title = t;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		// Kept so onPageSelected can tell whether the pager is idle.
		this.scrollState = state;
		if (this.pageChangeListener != null) {
			this.pageChangeListener.onPageScrollStateChanged(state);
		}

	}

	/**
	 * Turns off the centered layout of the circles and redraws the indicator.
	 */
	public final void resetCentered() {
		// The circles move to the flush-to-end layout.
		this.centered = false;
		this.invalidate();
	}
}
