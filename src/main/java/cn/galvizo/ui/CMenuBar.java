package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom menu bar of a frame (id c_menubar). CBlock.addRelativeBar adds its items; one item
 * at a time is shown selected.
 */
public class CMenuBar extends LinearLayout implements View.OnClickListener {

	/** The selected item, or null. */
	protected View m_selected = null;

	public CMenuBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public CMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Adds an item that takes an equal share of the bar's width.
	 */
	public void addItem(View item) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		lp.weight = 1;
		item.setLayoutParams(lp);
		addView(item);
	}

	/**
	 * Removes every item.
	 */
	public void clear() {
		m_selected = null;
		removeAllViews();
	}

	/**
	 * Removes every item and drops their click listeners.
	 */
	public void release() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(null);
		}
		clear();
	}

	/**
	 * Shows the given item selected and every other item not.
	 */
	public void selectItem(View item) {
		m_selected = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean on = child == item;
			child.setSelected(on);
			if (on) {
				m_selected = child;
			}
		}
	}

	/**
	 * Shows the item at the given position selected; a position out of range clears the selection.
	 */
	public void setSelectedIndex(int index) {
		selectItem(index >= 0 && index < getChildCount() ? getChildAt(index) : null);
	}

	/**
	 * A click on an item selects it.
	 */
	public void onClick(View v) {
		if (v != null && v.getParent() == this) {
			selectItem(v);
		}
	}
}
