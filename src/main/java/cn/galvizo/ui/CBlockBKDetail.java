/*
 * Shows a sector's detail screen, made of a trend chart, a grid of the sector's stocks and a quote
 * block that feeds the price area. InitBlock finds and configures the grid and chart, then creates
 * the quote block with a callback tied to the picture group. SetGoods passes the goods on to the
 * chart, grid and quote. RequestData restarts their sockets, and StopSocket and BeforeDelete shut
 * them down. chartBlock is looked up from the layout only when it is still null, so every user
 * checks it first.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

public class CBlockBKDetail extends CBlockGoods {

	protected CBlockQuote quoteBlock;
	public CBlockGrid gridBlock = null;
	protected CBlockCurChart chartBlock = null;
	/** The chart's detail button, when the layout has one. */
	protected View detailButton = null;

	public CBlockBKDetail(Context context) {
		super(context);
	}

	public CBlockBKDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void BeforeDelete() {
		if (gridBlock != null) {// 关闭页面时，先判断gridBlock是否为null，避免空指针
			gridBlock.StopSocket();
		}
		if (chartBlock != null) {// 关闭页面时，先判断chartBlock是否为null，避免空指针
			chartBlock.StopSocket();
		}
		StopSocket();
	}

	@Override
	public void InitBlock() {
		setMeasuredDimension(-1, -1);
		super.InitBlock();
		initLayout();
		SetContentView();
		super.bindAddButton(this);
		CBlockPiccurGroup picGroupBlock = (CBlockPiccurGroup) getViewById(R.id.c_blockpiccurgroup);
		if (picGroupBlock != null) {
			picGroupBlock.m_blockBack = this;
			picGroupBlock.initChildren();
		}
		// The quote block is built in code rather than found in the layout. Its callback receives
		// picGroupBlock, which may be null.
		quoteBlock = new CBlockQuote(getContext());
		quoteBlock.setListener(new BKDetailCallback(this, picGroupBlock));
		ReSetTitle(m_goods);
		ReSetTitle();
		if (quoteBlock != null) {
			super.updatePriceArea(quoteBlock.m_goods);
		}
	}

	@Override
	public void OnDestroy() {
		if (gridBlock != null) {
			if (gridBlock.m_MenuBar != null) {
				// The grid's menu bar is released and cleared before the superclass destroys this
				// block.
				gridBlock.m_MenuBar.release();
				gridBlock.m_MenuBar = null;
			}
		}

		super.OnDestroy();
	}

	@Override
	public boolean OnReSume(CBlock controlblock) {
		boolean res = false;

		// Only another CBlockBKDetail can be resumed from; any other block returns false without
		// calling the superclass.
		if (controlblock instanceof CBlockBKDetail) {
			res = super.OnReSume(controlblock);
		} else {
			return res;
		}

		// If the resumed block's grid has an open search dialog, its search box type is copied and
		// the dialog is dismissed. This block's grid then reopens the search dialog with that
		// type. Data is requested whenever the superclass reports success.
		if (res) {
			if (((CBlockBKDetail) controlblock).gridBlock != null) {
				if (((CBlockBKDetail) controlblock).gridBlock.m_SearchDialog != null) {
					if (((CBlockBKDetail) controlblock).gridBlock != null) {
						if (((CBlockBKDetail) controlblock).gridBlock.m_ymSearchBox != null) {
							super.m_ymSearchBoxType = ((CBlockBKDetail) controlblock).gridBlock.m_ymSearchBox
									.getType();
						}
					}
					((CBlockBKDetail) controlblock).gridBlock.m_SearchDialog
							.dismiss();
					((CBlockBKDetail) controlblock).gridBlock.m_SearchDialog = null;

					gridBlock = (CBlockGrid) findViewById(R.id.c_grid);
					if (gridBlock != null) {
						if (((CBlockBKDetail) controlblock).gridBlock.m_ymSearchBox != null) {
							super.m_ymSearchBoxType = ((CBlockBKDetail) controlblock).gridBlock.m_ymSearchBox
									.getType();
						}
						gridBlock.ShowSearchDialog();
					}
					if (chartBlock == null) {
						chartBlock = (CBlockCurChart) findViewById(R.id.trendChart);
					}
					if (chartBlock != null) {
						// The resumed block is re-initialised only when both the chart and the
						// grid were found.
						if (gridBlock != null)
							controlblock.InitBlock();
					}
				}
			}
			RequestData();
		}

		return res;
	}

	@Override
	public void OnStopUpdate() {
		if (gridBlock != null) {
			gridBlock.OnStopUpdate();
		}
		super.OnStopUpdate();
	}

	@Override
	public void ReSetTitle() {
		super.ReSetTitle();
	}

	@Override
	public void ReSetTitle(Goods goods) {

		super.ReSetTitle(goods);

		ReSetTitle();
	}

	@Override
	public void RequestData() {
		if (quoteBlock != null) {
			quoteBlock.StopSocket();
			// The quote gets a new Goods holding only the id and name, and its socket is
			// restarted, when it has no goods, holds a different id, or m_bNetDestroy is set.
			if (quoteBlock.m_goods == null
					|| m_goods.id != quoteBlock.m_goods.id
					|| quoteBlock.m_bNetDestroy) {
				quoteBlock.m_bSocketed = false;
				quoteBlock.SetGoods(new Goods(m_goods.id, m_goods.name));
				quoteBlock.StartSocket();
			}
		}

		if (chartBlock == null) {
			chartBlock = (CBlockCurChart) findViewById(R.id.trendChart);
		}
		if (chartBlock != null) {
			chartBlock.StartSocket();
			// The progress dialog flag is cleared after the chart's socket starts, and the chart
			// is redrawn.
			chartBlock.showProgressDialog = false;
			chartBlock.invalidate();
		}
		if (gridBlock != null && Globals.isPortrait
				&& Globals.pendingAction == 0) {// request data only when
												// pendingAction == 0.
			if (gridBlock != null) {
				gridBlock.StopSocket();

				gridBlock.RequestData();
			}
		}
	}

	@Override
	public void SetContentView() {
		gridBlock = (CBlockGrid) findViewById(R.id.c_grid);

		if (gridBlock != null) {
			// The grid always gets an extra row, no title buttons and sorted mode. It is
			// initialised in portrait and only updated in landscape.
			gridBlock.hasExtraRow = true;
			gridBlock.showTitleButtons = false;

			if (Globals.isPortrait) {
				gridBlock.InitBlock(false);
			} else {
				gridBlock.updateContentView(true);
			}
		}

		if (gridBlock != null) {
			gridBlock.isSorted = true;
		}

		// The chart is set up only on the first successful lookup, as chart type 1. Later calls
		// leave its settings unchanged.
		if (chartBlock == null) {
			chartBlock = (CBlockCurChart) findViewById(R.id.trendChart);
			if (chartBlock != null) {
				chartBlock.setup(null, false);
				chartBlock.chartType = 1;
				chartBlock.resetTimeLabels();// 动态修改控制参数后需要调用此方法来让界面控制生效
			}
		}

	}

	@Override
	public void SetGoods(int code) {
		super.SetGoods(code);

		updateChartAndGrid();

		if (quoteBlock != null) {
			quoteBlock.SetGoods(code);
		}

		super.bindAddButton(this);

		// Negative codes skip binding the goods pictures.
		if (code >= 0)
			super.bindGoodsPics(code);
	}

	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);

		updateChartAndGrid();

		if (quoteBlock != null) {
			quoteBlock.SetGoods(goods);
		}

		// Refreshes the price area from the quote block's goods once the quote has been given the
		// new goods.
		updateQuoteGoods();
		super.bindAddButton(this);
		ReSetTitle(m_goods);
		if (m_goods.id >= 0)
			super.bindGoodsPics(m_goods.id);
	}

	private void updateChartAndGrid() {
		if (chartBlock == null) {
			chartBlock = (CBlockCurChart) findViewById(R.id.trendChart);
		}

		if (chartBlock != null) {
			chartBlock.SetGoods(m_goods);
		}

		if (gridBlock != null && Globals.isPortrait) {
			// The grid title uses the sector id negated and cast to short, so sector id 5 is
			// passed as -5.
			gridBlock.setBlockWithTitle(this, "\u677f\u5757", (short) -m_goods.getSectorId(),
					m_goods.name, (short) 42,
					CBlockGrid.TYPE_MARKET);
		}
	}

	@Override
	public boolean SetMenuBar() {
		return super.buildMenuBar(true);
	}

	@Override
	public void StopSocket() {
		super.StopSocket();

		if (gridBlock != null)
			gridBlock.StopSocket();

		if (quoteBlock != null)
			quoteBlock.StopSocket();

		// The chart is looked up again here, so it is stopped even if chartBlock was never
		// assigned.
		CBlockCurChart chart = (CBlockCurChart) findViewById(R.id.trendChart);
		if (chart != null)
			chart.StopSocket();
	}

	/**
	 * Finds the sector's stock grid in the layout.
	 */
	private void initLayout() {
		gridBlock = (CBlockGrid) findViewById(R.id.c_grid);
	}

	public final void updateQuoteGoods() {
		if (quoteBlock != null) {
			super.updatePriceArea(quoteBlock.m_goods);
		}
	}

	@Override
	public final void updatePriceArea(Goods goods) {
		super.updatePriceArea(goods);
	}

	@Override
	protected final void bindAddButton(CBlock b) {
		super.bindAddButton(b);
	}

	@Override
	protected final void bindGoodsPics(final int code) {
		super.bindGoodsPics(code);
	}

	@Override
	public void doRefreshData() {
		RequestData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		// With chart type 1, which SetContentView sets, these keys open the detail pager with
		// pendingGridFlag set. The later branches only apply to other chart types.
		if (keyCode == Globals.marketCodeY || keyCode == KeyEvent.KEYCODE_N) {
			if (chartBlock.chartType == 1) {
				pendingGridFlag = true;
				openDetailPager();
				return isConsumed;
			}
			Globals.noOp();
			if (!chartBlock.showFundFlow || m_goods != null && m_goods.isOffMarket()) {
				openOrderCount();
				return isConsumed;
			}
			if (!chartBlock.showFundFlow && Goods.isIndex((long) m_goods.id)) {
				return isConsumed;
			}
			if (detailButton != null && chartBlock.showFundFlow) {
				detailButton.performClick();
				return isConsumed;
			}
			if (!chartBlock.showFundFlow && detailButton == null) {
				openPicHistory((byte) 2);
				return isConsumed;
			}
			// After this history view opens, the key is still passed to the superclass.
			openPicHistory((byte) 2);
		}
		isConsumed = super.onKeyDown(keyCode, event);
		return isConsumed;
	}

	@Override
	public void resetSocket() {
		if (gridBlock != null) {
			// Only the socket flags are cleared; this method stops no socket.
			gridBlock.m_bSocketed = false;
		}

		if (chartBlock != null) {
			chartBlock.m_bSocketed = false;
		}
	}
}
