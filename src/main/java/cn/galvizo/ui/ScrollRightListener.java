/*
 * Scrolls the parent HorizontalScrollView of owner.group1Bar right by the gap between leftView's
 * left and rightView's right edges, rounded to whole steps when the owner's scroll offset is not
 * aligned.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

final class ScrollRightListener implements View.OnClickListener {
	private final int step;
	private final TextView leftView;
	private final TextView rightView;
	final CBlockPicHis owner;
	
	ScrollRightListener(CBlockPicHis owner, TextView leftView, TextView rightView, int step) {
		super();
		this.owner = owner;
		this.leftView = leftView;
		this.rightView = rightView;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		int areaOfDataPanel = leftView.getLeft() - rightView.getRight();
		int scrollTo = areaOfDataPanel;
		// Misaligned offsets round to steps: step 50, scrollX 70, gap 110 gives 150 - 50 = 100
		// instead of 110.
		if (0 != (owner.getScrollX() + areaOfDataPanel) % step) {
			scrollTo = (areaOfDataPanel + owner.getScrollX()) / step * step - owner.getScrollX() / step * step;
		}

		HorizontalScrollView svHost = (HorizontalScrollView)owner.group1Bar.getParent();
		// x<0表示往左移动 x>0表示往右移动
		svHost.scrollBy(scrollTo, 0);
	}
}
