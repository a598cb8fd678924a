package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.LinkItem;

import java.util.Vector;

/**
 * The trade menu (type "toolbar"): a grid of its items, three a row; an item opens the page of
 * its function id ("func") in place of the grid ("unfolded"), back closes it again ("folded").
 */
public class EmClassGridMenu extends EmClassToolbar {
	private static final int COLUMNS = 3;
	private LinearLayout grid = null;
	private EmBaseCtrl openPage = null;
	private boolean folded = true;

	public EmClassGridMenu(Context context) {
		super(context);
	}

	@Override
	public void buildViews() {
		expression = controlInfo != null ? controlInfo.getExpression() : null;
		grid = new LinearLayout(getContext());
		grid.setOrientation(VERTICAL);
		Vector items = controlInfo != null ? controlInfo.getLinkItems() : new Vector();
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			final LinkItem item = (LinkItem) items.get(i);
			Button b = new Button(getContext());
			b.setText(item.getText());
			b.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openItem(item.getFuncId());
				}
			});
			row.addView(b);
		}
		addView(grid);
	}

	/** Opens the page funcId in place of the grid. */
	public void openItem(int funcId) {
		ControlInfo info = CtrlFactory.getInstance().getControlInfo(funcId);
		if (info == null) {
			return;
		}
		EmBaseCtrl page = CtrlFactory.createCtrl(getContext(), info.getCtrlType());
		if (page == null) {
			return;
		}
		closePage();
		page.setConfig(info);
		page.setParentClass(this);
		page.build();
		page.prepare();
		openPage = page;
		children.add(page);
		grid.setVisibility(View.GONE);
		addView(page);
		folded = false;
		page.enter();
		page.afterEnter();
		if (CTrade.m_instance != null) {
			CTrade.m_instance.setTitleText(info.getTitle());
			CTrade.m_instance.setTitleFirst(true);
		}
	}

	private void closePage() {
		if (openPage != null) {
			removeView(openPage);
			children.remove(openPage);
			openPage.destroy();
			openPage = null;
		}
	}

	public boolean isFolded() {
		return folded;
	}

	/** Closes the open page and shows the grid again (or the reverse when nothing is open). */
	public void toggleFold() {
		if (!folded) {
			closePage();
			grid.setVisibility(View.VISIBLE);
			folded = true;
			if (CTrade.m_instance != null) {
				CTrade.m_instance.setTitleFirst(false);
			}
		} else if (openPage != null) {
			grid.setVisibility(View.GONE);
			folded = false;
		}
	}

	public boolean canHandleBack() {
		return !folded;
	}

	@Override
	public boolean handleBack() {
		if (!folded) {
			toggleFold();
			return true;
		}
		return false;
	}
}
