/*
 * Draws a page indicator. When both styled drawables are bitmaps, it draws one bitmap per page and
 * swaps in the second bitmap for the selected page; otherwise it draws a rounded bar with one
 * highlighted segment. Colours, radius, timings and drawables are read once from styled attributes
 * in the constructor. It consumes every touch and registers as a ViewPager page listener.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.alnozo.stock.R;

/**
 *  翻页指示列
 */
public class PagerControl extends View implements ViewPager.OnPageChangeListener{
	
	private Paint paint;
	private Paint highlightPaint;
	
	private Animation fadeAnimation;
	
	// 当前被选中的页的索引
	private int selectedIndex;
	private int offset;
	
	// 一共有多少页，决定空心圈显示的个数
	private int currentPage;
	
	private int autoPlayInterval;
	private int fadeDuration;
	private float radius;
	private Drawable firstDrawable = null;
	private Drawable secondDrawable = null;
	
	public PagerControl(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PagerControl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Attributes are read by index from R.styleable.PagerControl: colours at 0 and 1, the
		// auto-play interval at 2 (default 2000), the fade duration at 3 (default 500), the radius
		// at 4 (default 0), then the two drawables. recycle must come after the last read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerControl);
		int normalColor = typedArray.getColor(0, 0xaa777777);
		int highlightColor = typedArray.getColor(1, 0xaa999999);
		
		autoPlayInterval = typedArray.getInteger(2, 2000);
		fadeDuration = typedArray.getInteger(3, 500);
		
		radius = typedArray.getDimension(4, 0.0f);
		firstDrawable = typedArray.getDrawable(5);
		secondDrawable = typedArray.getDrawable(6);
		typedArray.recycle();
		
		paint = new Paint();
		paint.setColor(normalColor);
		
		highlightPaint = new Paint();
		highlightPaint.setColor(highlightColor);
		
		// A one-shot linear fade from opaque to transparent lasting fadeDuration, which keeps its
		// end state once finished.
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(fadeDuration);
		fadeAnimation.setRepeatCount(0);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		fadeAnimation.setFillEnabled(true);
		fadeAnimation.setFillAfter(true);
	}

	/**
	 * Returning true consumes every touch, so touches landing on the indicator stop here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(currentPage > 0){
			// Bitmap mode needs both drawables to be bitmaps; firstDrawable is drawn for the other
			// pages and secondDrawable for the selected one.
			if(firstDrawable != null && secondDrawable != null && firstDrawable instanceof BitmapDrawable && secondDrawable instanceof BitmapDrawable){
				Bitmap bitmap0 = ((BitmapDrawable)firstDrawable).getBitmap();
				Bitmap bitmap1 = ((BitmapDrawable)secondDrawable).getBitmap();
				int w0 = bitmap0.getWidth();
				int w1 = bitmap1.getWidth();
				// i is the row's total width and space is one step. With 3 pages and bitmap widths
				// 10 and 12, i = 66 and space = 22, so the row starts at (getWidth() - 66) / 2 and
				// the pages sit 22 pixels apart.
				int i = currentPage*(w0+w1);
				float space = i/currentPage;
				for(int j=0;j<currentPage;j++){
					if(j != selectedIndex){
						canvas.drawBitmap(bitmap0, (getWidth()-i)/2+(j+0)*space, (getHeight()-w0)/2, paint);
					}else{
						canvas.drawBitmap(bitmap1, (getWidth()-i)/2+(j+0)*space, (getHeight()-w0)/2, paint);
					}

				}
			}else{
                // Fallback bar: both paints get fixed colours here, replacing the styled ones from
                // then on. The highlight covers one page's share of the width, starting at offset.
                paint.setColor(0xff00ff00);
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);

                highlightPaint.setColor(0xffff0000);
                canvas.drawRoundRect(new RectF(offset, 0, offset + getWidth()
                        / currentPage, getHeight()), radius, radius,
                        highlightPaint);
			}

		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
	@Override
	public final void onPageSelected(int position){}
	@Override
	public final void onPageScrollStateChanged(int state){}



}
