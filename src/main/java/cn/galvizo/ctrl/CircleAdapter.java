package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Makes the buttons of a SWCircleLayout from CircleItems: the picture above the label.
 */
public class CircleAdapter {

	private final Context m_context;
	private final List m_items;

	public CircleAdapter(Context context, List items) {
		m_context = context;
		m_items = items;
	}

	public int getCount() {
		return m_items == null ? 0 : m_items.size();
	}

	public CircleItem getItem(int position) {
		return (CircleItem) m_items.get(position);
	}

	/** The button for the item at position. */
	public View getView(int position) {
		CircleItem item = getItem(position);
		TextView tv = new TextView(m_context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(item.name);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(13);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableId, 0, 0);
		return tv;
	}
}
