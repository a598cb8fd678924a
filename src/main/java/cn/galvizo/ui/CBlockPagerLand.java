/*
 * Hosts a flipper whose child 0 is the CBlockPicCur block and whose later children are seven
 * CBlockPicHis charts, one per pageIds entry, each given the period at the same index of
 * pageTypes. Setting goods runs a fixed sequence: superclass update, title text, page refresh,
 * indicator-type rebuild from the displayed history page, per-block reinitialization, then the
 * pager scroll area. OnReSume maps a returning history block's period back to its page and copies
 * its indicator and view type into the selection fields. The scroll area, getPriceScale and
 * getPriceMargin all derive from the activity content height and the current child's measured
 * height.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.data.Goods;
import cn.galvizo.Analytics;

import com.alnozo.stock.R;

public class CBlockPagerLand extends CBlockEFlipper {
	/**
	 * Indexed in parallel with pageIds, so both arrays must keep the same length. OnReSume
	 * searches these values to find a page, so each value should appear once.
	 */
	protected static byte[] pageTypes = new byte[] { 0, 1, 2, 100, 101, 102, 103 };
	static int[] pageIds = new int[] { R.id.c_flipperpichis0, R.id.c_flipperpichis1, R.id.c_flipperpichis2,
			R.id.c_flipperpichis3, R.id.c_flipperpichis4, R.id.c_flipperpichis5, R.id.c_flipperpichis6 };
	protected CBlockPicCur curPicBlock;
	protected CBlockPicHis hisBlocks[];

	protected CBlockPicHis selectedHisBlock = null;
	/**
	 * Both selection fields stay -1 until OnReSume copies values in.
	 */
	protected byte selectedType = -1;
	protected int selectedIndex = -1;

	private int pageIndex = 0;

	/**
	 * 获取当前切换的页
	 */
	public final int getPageIndex() {
		return this.pageIndex;
	}

	public CBlockPagerLand(Context context) {
		super(context);
	}

	public CBlockPagerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each lookup is cast without a null check, so every pageIds entry must resolve to a
	 * CBlockPicHis in this block's views.
	 */
	private void initHisBlocks() {
		hisBlocks = new CBlockPicHis[pageIds.length];
		for (int i = 0; i < pageIds.length; i++) {
			CBlockPicHis his = (CBlockPicHis) this.getViewById(pageIds[i]);
			// The indicator type that rebuildHisBlocks applied is kept.
			byte t = his.getIndicatorType();
			this.hisBlocks[i] = his;
			this.hisBlocks[i].showIndicator(this, Globals.saltA);
			this.hisBlocks[i].InitBlock(false);
			this.hisBlocks[i].resetIndicatorState();
			this.hisBlocks[i].selectIndicatorType(t);
			// The period is set before InitData so the data load uses this page's period.
			this.hisBlocks[i].period = pageTypes[i];
			this.hisBlocks[i].InitData();
		}
	}

	/**
	 * Name line count and code visibility are switched only for goods with a positive id;
	 * otherwise the previous settings stay.
	 */
	private void updateGoodsTitle() {
		TextView tv = (TextView) this.getViewById(R.id.titleGoodName);
		if (tv != null && m_goods != null) {
			tv.setText(this.m_goods.name);
		}

		TextView tvCode = (TextView) this.getViewById(R.id.titleGoodID);
		if (m_goods != null && m_goods.id > 0) {
			if (m_goods.isCodeVisible()) {
				if (tv != null) {
					tv.setMaxLines(1);
				}
				if (tvCode != null) {
					tvCode.setVisibility(View.VISIBLE);
				}
			} else {
				if (tv != null) {
					tv.setMaxLines(2);
				}
				if (tvCode != null) {
					tvCode.setVisibility(View.GONE);
				}
			}
		}

		// The code text comes from TitleFormatter, fed with the goods id as both goodsId and value
		// and the goods type as basePrice.
		if (tvCode != null && m_goods != null) {
			TitleFormatter f = new TitleFormatter(m_paint);
			f.textSize = 0;
			f.goodsId = m_goods.id;
			f.basePrice = m_goods.type;
			f.fieldId = -2;
			f.value = m_goods.id;
			tvCode.setText(f.getText());
		}
	}

	/**
	 * Copies the indicator type of the displayed history page onto all seven history blocks. It
	 * does nothing while child 0 is displayed, because idx becomes -1.
	 */
	private void rebuildHisBlocks() {
		if (flipper == null) {
			return;
		}

		// For example, displayed child 3 gives idx 2, which reads the block at pageIds[2].
		int idx = flipper.getDisplayedChild() - 1;// 第一页为当前页
		if (idx < 0 || idx >= pageIds.length) {
			return;
		}

		CBlockPicHis curHisBlock = (CBlockPicHis) this.getViewById(pageIds[idx]);
		byte t = curHisBlock.getIndicatorType();

		this.hisBlocks = new CBlockPicHis[pageIds.length];
		for (int i = 0; i < pageIds.length; i++) {
			CBlockPicHis his = (CBlockPicHis) this.getViewById(pageIds[i]);
			this.hisBlocks[i] = his;
			this.hisBlocks[i].showIndicator(this, Globals.saltA);
			this.hisBlocks[i].InitBlock(false);
			this.hisBlocks[i].selectIndicatorType(t);
		}
	}

	/**
	 * 返回功能
	 */
	@Override
	public boolean OnReSume(CBlock block) {
		if (block instanceof CBlockPagerLand && block != null) {
			// Selection is copied from the other pager only when the superclass accepts the
			// resume.
			if (super.OnReSume(block)) {
				selectedType = ((CBlockPagerLand) block).selectedType;
				selectedIndex = ((CBlockPagerLand) block).selectedIndex;
				return true;
			}
			return false;
		} else if (block instanceof CBlockPicHis) {
			byte type = ((CBlockPicHis) block).period;
			// A period of 100 matches i = 3 and shows child 4; the loop does not stop at the
			// match.
			for (int i = 0; i < pageTypes.length; i++) {
				if (pageTypes[i] == type) {
					this.showPage(i + 1, true);// 第一页是盘最新页
				}
			}

			// 再次调用OnResume更新当前位置
			ViewGroup vi = this.currentChild();
			if (vi instanceof CBlockPicHis) {
				((CBlockPicHis) vi).OnReSume(block);
				// 指标类型
				selectedType = ((CBlockPicHis) block).getIndicatorType();
				// 切换类型
				selectedIndex = ((CBlockPicHis) block).getViewType();

				selectedHisBlock = (CBlockPicHis) vi;
			}
			// Returns false even after switching pages.
			return false;
		}
		return false;
	}

	/**
	 * 请求数据
	 */
	@Override
	public void RequestData() {
		super.RequestData();
	}

	/**
	 * 设置股票
	 */
	@Override
	public void SetGoods(int id) {
		super.SetGoods(id);
		// Binding happens only for non-negative ids, but the title and pages are refreshed in
		// every case.
		if (id >= 0) {
			this.bindBlock(this);
		}
		updateGoodsTitle();
		refreshPages();
		// Rebuild must run before initHisBlocks so the type chosen from the displayed page is the
		// one initHisBlocks preserves.
		rebuildHisBlocks();
		this.initHisBlocks();
		// 修改pager高度
		updatePagerHeight();
	}

	/**
	 * 设置股票
	 */
	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);
		// goods is dereferenced here, so a null goods throws.
		if (goods.id >= 0) {
			int goodsId = goods.id;
			this.bindBlock(this);
		}
		updateGoodsTitle();
		refreshPages();
		rebuildHisBlocks();
		this.initHisBlocks();
		// 修改pager高度
		updatePagerHeight();
	}

	/**
	 * socket stop发送
	 */
	@Override
	public void StopSocket() {
		super.StopSocket();
	}

	/**
	 * 标签页初始化
	 */
	@Override
	protected final void initSubTitles() {
		if (subTitleBar == null) {
			subTitleBar = (CSubTitleBar) getViewById(R.id.e_curbtnsubtitle);
		}

		if (null == subTitleBar) {
			return;
		}

		subTitleBar.clear();
		// Eight titles are added; each click handler receives its tab index i.
		subTitleBar.setVisibleCount(8);
		String[] titles = new String[] { "分时", "日线", "周线", "月线", "5分", "15分", "30分", "60分" };
		for (int i = 0; i < titles.length; i++) {
			TextView v = createOneSubTitle(titles[i], 15, 3, 3,
					R.attr.subtitle_style_oneCBlockPager_field);
			v.setOnClickListener(new LandPagerTabClick(this, i));
			this.subTitleBar.addTitle(v);
		}
		subTitleBar.refresh();
	}

	/**
	 * 股票变化时
	 */
	@Override
	protected final void onGoodsChanged(Goods goods) {
		super.onGoodsChanged(goods);
	}

	/**
	 * 切换页，绑定触发
	 */
	@Override
	protected final void onTabSelected(int id) {
		// Every tab selection rebinds, whatever id is passed.
		this.bindBlock(this);
	}

	/**
	 * 初始化数据block
	 */
	@Override
	protected final void initViews() {
		updateGoodsTitle();

		this.curPicBlock = (CBlockPicCur) this.getViewById(R.id.c_flipperpiccur);
		if (curPicBlock != null) {
			curPicBlock.showGrid = false;
		}

		this.hisBlocks = new CBlockPicHis[pageIds.length];
		for (int i = 0; i < pageIds.length; i++) {
			this.hisBlocks[i] = (CBlockPicHis) this.getViewById(pageIds[i]);
			this.hisBlocks[i].InitBlock(false);
			CBlockPicHis his = hisBlocks[i];
			byte tech = pageTypes[i];
			if (his != null) {
				// m_goods is overwritten from Analytics.current on every iteration, so
				// Analytics.current must be non-null when views are initialized.
				m_goods = Analytics.current.m_blockBack.m_goods;
				his.showGrid = false;
				// Both branches set viewType 1; they differ only in the value passed to
				// showIndicator.
				if (isTransferPermission()) {
					his.showIndicator(this, Globals.saltB);
					his.viewType = 1;
				} else {
					his.showIndicator(this, Globals.saltA);
					his.viewType = 1;
				}
				his.resetIndicatorState();
				his.period = tech;
				his.InitData();
			}
		}

		refreshPages();

		// 修改pager高度
		updatePagerHeight();
	}

	@Override
	public final void refreshContent() {

	}

	/**
	 * Does nothing unless the pager is a ymViewPager and the current child is a CBlockGoods.
	 * Before measurement the height is 0, so both bounds equal the content height.
	 */
	public final void updatePagerHeight() {
		View pager = this.getViewById(R.id.pager);
		if (pager instanceof ymViewPager) {
			View block = this.currentChild();
			if (block instanceof CBlockGoods) {
				// The range runs from content height minus 40% of the block height up to the full
				// content height. For example, content 1000 with block 500 gives 800..1000.
				// getPriceScale returns the same lower bound.
				int blockHeight = block.getMeasuredHeight();
				if ((CBlockGoods) block != null) {
					((ymViewPager) pager).setScrollArea(getActivity().getContentHeight() - (int) (blockHeight * 0.4),
							getActivity().getContentHeight());
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The scroll area is recomputed only when the layout actually changed and the view has a
		// height.
		if (!changed || getHeight() <= 0) {
			return;
		}

		updatePagerHeight();
	}

	@Override
	public void resetSocket() {
		// Only the displayed child's socket is reset; the superclass method is not called.
		ViewGroup vi = this.currentChild();
		if (vi instanceof CBlock) {
			((CBlock) vi).resetSocket();
		}
	}

	/**
	 * 获取实际页面高度
	 */
	@Override
	public final float getPriceScale() {
		float result;
		View block = this.currentChild();
		if (block instanceof CBlockGoods) {
			int blockHeight = block.getMeasuredHeight();
			// The product is truncated to int: a 333 px block gives 133.2, so 133 is subtracted.
			result = getActivity().getContentHeight() - (int) (blockHeight * 0.4);
		} else {
			result = super.getPriceScale();
		}
		return result;
	}

	/**
	 * 获取实际页面高度
	 */
	@Override
	public final float getPriceMargin() {
		// For a goods block this is the full content height. Otherwise it uses the superclass
		// getPriceScale.
		float result = 0;
		View block = this.currentChild();
		if (block instanceof CBlockGoods) {
			result = getActivity().getContentHeight();
		} else {
			result = super.getPriceScale();
		}
		return result;
	}

}
