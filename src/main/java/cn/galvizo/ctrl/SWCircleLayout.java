package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's buttons out on a circle around the view's centre, the first at the top and
 * the others clockwise at equal angles. A tap on a button tells the ItemClickListener its index.
 */
public class SWCircleLayout extends ViewGroup {

	private CircleAdapter m_adapter;
	private ItemClickListener m_listener;

	public SWCircleLayout(Context context) {
		super(context);
	}

	public SWCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleAdapter getAdapter() {
		return m_adapter;
	}

	/** Replaces the buttons with the adapter's. */
	public void setAdapter(CircleAdapter adapter) {
		m_adapter = adapter;
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int index = i;
			View v = adapter.getView(i);
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (m_listener != null)
						m_listener.onItemClick(index);
				}
			});
			addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		m_listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
			h = w;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0)
			return;
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		int maxChild = 0;
		for (int i = 0; i < count; i++) {
			View c = getChildAt(i);
			maxChild = Math.max(maxChild, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
		}
		int radius = Math.max(0, Math.min(cx, cy) - maxChild / 2);
		for (int i = 0; i < count; i++) {
			View c = getChildAt(i);
			double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
			int x = cx + (int) (radius * Math.cos(angle)) - c.getMeasuredWidth() / 2;
			int y = cy + (int) (radius * Math.sin(angle)) - c.getMeasuredHeight() / 2;
			c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
		}
	}
}
