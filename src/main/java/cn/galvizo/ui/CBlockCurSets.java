/*
 * A flipper page that pairs a trend chart block with a quote block and rebuilds a two-tab
 * sub-title bar whenever the goods change. initChildViews finds both blocks, sets them up and
 * applies the global quote display mode: hide the quote, jump the enclosing group to a page, or
 * show it. startSocketsInGroup walks the view tree and starts sockets on CBlock descendants,
 * treating quote blocks as plain containers. Refresh and key events go to the chart block when it
 * exists.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

public class CBlockCurSets extends CBlockFlipperChild {
	public CBlockCurSets(Context context) {
		super(context);
	}

	public CBlockCurSets(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected CBlockPicCur picCurBlock = null; // 分时图
	protected CBlockQuote quoteBlock = null; // 报价
	protected CSubTitleBar subTitleBar = null; // 二级子菜单

	@Override
	public void SetGoods(int goodsId) {
		// The bar is rebuilt after the base class stores the goods, so the tabs reflect the new
		// goods.
		super.SetGoods(goodsId);
		refreshSubTitleBar();
	}

	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);
		refreshSubTitleBar();
	}

	@Override
	protected final void startSocketsInGroup(ViewGroup parent) {
		if (null != parent) {
			// A matching CBlock ends the descent: it starts its own socket and its children are
			// not visited, while a quote block is searched like any other group.
			if (parent instanceof CBlock && !(parent instanceof CBlockQuote)) {
				final CBlock bb = (CBlock) parent;
				bb.StartSocket();
			} else {
				final int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					final View child = parent.getChildAt(i);
					if (child instanceof ViewGroup) {
						startSocketsInGroup((ViewGroup) child);
					}
				}
			}
		}
	}

	@Override
	protected final void initChildViews() {

		picCurBlock = (CBlockPicCur) getViewById(R.id.c_flipperpiccur);
		if (null != picCurBlock) {
			picCurBlock.setBlockInfo(this.m_blockBack, false);
			picCurBlock.InitBlock(false);
			picCurBlock.showGrid = false;
		}

		quoteBlock = (CBlockQuote) getViewById(R.id.c_blockpicquote);
		if (null != quoteBlock) {
			// Marked as already socketed and set to full view; startSocketsInGroup never starts it
			// directly.
			quoteBlock.m_bSocketed = true;
			quoteBlock.viewMode = CBlockQuote.MODE_FULL;
		}

		// 显示或隐藏报价指标
		this.showQuoteParent = (LinearLayout) getViewById(R.id.c_showquote_parent);
		ViewGroup group = (ViewGroup) getViewById(R.id.c_quotecontent);
		TextView showQuoteText = (TextView) getViewById(R.id.c_showquote);
		if (null != showQuoteParent) {
			showQuoteParent.setOnClickListener(new PanelToggleClickListener(this, group, showQuoteText));
			// Three branches: hidden collapses the quote content, the columnCount value jumps the
			// enclosing group to a page, and any other mode shows the content.
			if (Globals.quoteDisplayMode == Globals.quoteModeHidden) {// 隐藏
				group.setVisibility(View.GONE);
				if (showQuoteText != null) {
					showQuoteText.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.v_tixing_left));
				}
			} else if (Globals.quoteDisplayMode == Globals.columnCount) {// 跳转
				CBlockPiccurGroup group2 = null;
				if (getParent() != null && getParent().getParent() != null) {
					group2 = (CBlockPiccurGroup) getParent().getParent();
				}
				if (group2 != null) {
					int position = 0;
					// Page 2 is chosen only with transfer permission, mode 2 and a third group
					// subtitle of "资金"; otherwise the group shows page 0.
					if (this.isTransferPermission() && Globals.quoteDisplayMode == 2) {
						if (group2.subTitles != null
								&& group2.subTitles[2].equals("资金")) {
							position = 2;
						}
					}
					group2.showPage(position);
				}
			} else {
				group.setVisibility(View.VISIBLE);
				if (showQuoteText != null) {
					showQuoteText.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.v_tixing_right));
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 功能描述：刷新二级菜单
	 *		
	 * </p>
	 */
	public final void refreshSubTitleBar() {
		// Clearing first keeps repeated calls from piling up tabs; special goods end up with an
		// empty bar in style 5.
		subTitleBar = (CSubTitleBar) findViewById(R.id.cblockpiccur_subtitle);
		if (null != subTitleBar) {
			subTitleBar.clear();// 从第一个清除
		}
		if (null == subTitleBar) {
			return;
		}
		subTitleBar.setStyle(5);
		if (null == m_goods || Goods.isSpecialGoods(m_goods.id) || m_goods.isSpecialType()) {
			return;
		}

		// The first tab reads "买卖档" when the goods have bid and ask levels, else "五档".
		String descs = "五档";
		if (m_goods.hasBidAskLevels()) {
			descs = "买卖档";
		}
		TextView gp1 = createOneSubTitle(descs, Globals.colorWhite, 0, 0, 0, 0,
				R.attr.menubar_style);
		gp1.setTextSize(13);
		gp1.setTextColor(Color.WHITE);
		gp1.setBackgroundResource(R.drawable.quoteup);
		gp1.setOnClickListener(new SetsActionClickListener(this));
		subTitleBar.addTitle(gp1);

		TextView gp2 = createOneSubTitle("盘口", Globals.colorWhite, 0, 0, 0, 0,
				R.attr.menubar_style);
		gp2.setTextSize(13);
		gp2.setTextColor(Color.WHITE);
		gp2.setBackgroundResource(R.drawable.quoteup);
		gp2.setOnClickListener(new SetsConfirmClickListener(this));
		subTitleBar.addTitle(gp2);
		// The "盘口" tab starts selected.
		subTitleBar.selectTab((View) gp2);
		subTitleBar.refresh();
	}


	// 报价指标展示收缩控制
	private LinearLayout showQuoteParent;

	/**
	 * Switches the quote between 盘口 and 五档, through the trend group that holds this page.
	 */
	public final void applySettings() {
		// Does nothing unless the grandparent view is a CBlockGoods.
		if (getParent() != null && getParent().getParent() instanceof CBlockGoods) {
			((CBlockGoods) getParent().getParent()).toggleQuoteMode();
		}
	}

	@Override
	public final void refreshContent() {
		if (null != picCurBlock) {
			picCurBlock.RequestData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != picCurBlock) {
			// The chart block's result is returned as is, so the base handler never sees the key
			// while the chart exists.
			return picCurBlock.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
