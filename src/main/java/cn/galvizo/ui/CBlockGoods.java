/*
 * Shows one security (m_goods) with a title bar, a price panel, a bottom menu bar and a popup
 * menu, and lets the user step to the previous or next security of the list the view was opened
 * from. InitBlock builds the title bar and finds the price controls. SetGoods then sets goodsType,
 * rebuilds the popup menu, binds the watch-list buttons and resets the price controls. RequestData
 * starts the socket and rebuilds the title, and updatePriceArea fills the price controls from a
 * Goods. The popup window, the menu grid, the menu bar and the home button are static fields of
 * CBlock shared by every instance. goodsType and goodsTypeName travel between blocks through
 * copyStateTo, OnReSume and switchGoods. Left and right keys call prevGoods or nextGoods, which
 * load the neighbour into the frame manager's current block and request its data.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTrlPriceArea;
import cn.galvizo.ctrl.CTrlPriceDiffArea;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Vector;

public class CBlockGoods extends CBlock
{
	/**
	 * Static, so it is shared by every instance: the next RequestData on any of them copies its
	 * name into m_goods and clears it, so it is used once.
	 */
	protected static Goods pendingGoods = null;
	/**
	 * Ids already opened through openMemo; OnReSume replaces this list with the resumed block's
	 * list, so the two blocks share one list object.
	 */
	private ArrayList addedIds;
	protected RelativeLayout auxBar;
	protected RelativeLayout extraBar;
	protected RelativeLayout infoBar;
	protected RelativeLayout klineBar;
	protected TextView titleLeft;
	protected TextView titleRight;
	protected View.OnClickListener leftClickListener;
	protected View.OnClickListener rightClickListener;
	protected RelativeLayout mainForceBar;
	protected RelativeLayout moreBar;
	protected RelativeLayout noteBar;
	protected RelativeLayout optionBar;
	protected RelativeLayout quoteBar;
	protected RelativeLayout secondaryBar;
	protected RelativeLayout tertiaryBar;
	protected RelativeLayout spareBar;
	protected RelativeLayout subBar;
	protected RelativeLayout trendBar;
	/**
	 * Derived from the screen width in the constructors: a screen 720 wide gives a portrait cell
	 * height of 720 / 1.2 = 600, or 720 / 1.4 ≈ 514.3 in landscape.
	 */
	protected float cellHeight;
	/**
	 * One twelfth of the screen width, for example 720 / 12 = 60.
	 */
	protected float cellWidth;
	/**
	 * The block this one was resumed from; OnReSume sets it only when the previous block is a
	 * CBlockGoods whose base resume succeeded, and clears it otherwise.
	 */
	protected CBlock resumeBlock;
	protected boolean dataLoaded;
	/**
	 * True while the goods grid is attached to the frame; the back key and openOrderCount clear it
	 * and detach the grid through updateGridView.
	 */
	protected boolean gridVisible;
	/**
	 * Turns on the left and right title arrows even when the back block is not a CBlockGrid, and
	 * allows list stepping through search results or a CBlockBKDetail parent.
	 */
	protected boolean gridMode;
	/**
	 * Consumed once by openDetailPager: it sets gridMode on the new pager and then clears this
	 * flag.
	 */
	protected boolean pendingGridFlag;
	/**
	 * When false, isTransferPermission returns true unless a custom server is in use.
	 */
	protected boolean transferable;
	/**
	 * Catalog or market code passed on to blocks opened from this one; positive values, -14 and
	 * block indexes are copied by copyStateTo and switchGoods, and other values stay with the
	 * target.
	 */
	protected short goodsType;
	protected String goodsTypeName;
	protected GridView goodsGrid;
	protected ArrayList listItems;
	protected ArrayList itemCache;
	protected GestureListener listAdapter;
	protected GestureDetector gestureDetector;
	protected CTrlPriceArea priceArea;
	protected CTrlPriceDiffArea priceDiffArea;
	/** Name of the goods whose watch-list button was bound last (bindAddButton). */
	static String GoodsStrName = "";
	
	/**
	 * Both constructors set the same defaults; the shared popup window is built only when no
	 * instance has made one yet, so later instances reuse it.
	 */
	public CBlockGoods(final Context context) {
		super(context);
		this.gridMode = false;
		this.pendingGridFlag = false;
		this.goodsType = 0;
		this.goodsTypeName = "";
		this.transferable = true;
		this.cellWidth = Globals.screenWidth() / 12;
		this.cellHeight = (float)((CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) ? (Globals.screenWidth() / 1.2) : (Globals.screenWidth() / 1.4));
		this.gestureDetector = null;
		this.listAdapter = null;
		this.goodsGrid = null;
		this.m_goods = new Goods();
		this.dataLoaded = false;
		this.gridVisible = false;
		this.listItems = new ArrayList();
		this.itemCache = new ArrayList();
		this.moreBar = null;
		this.subBar = null;
		this.trendBar = null;
		this.klineBar = null;
		this.extraBar = null;
		this.auxBar = null;
		this.mainForceBar = null;
		this.secondaryBar = null;
		this.tertiaryBar = null;
		this.infoBar = null;
		this.quoteBar = null;
		this.optionBar = null;
		this.noteBar = null;
		this.spareBar = null;
		this.titleLeft = null;
		this.titleRight = null;
		this.leftClickListener = null;
		this.rightClickListener = null;
		this.priceArea = null;
		this.priceDiffArea = null;
		this.addedIds = new ArrayList();
		// The popup window is static on CBlock, so it is created once here and reused by all
		// instances; OnDestroy, OnReSume and the popup code may set it back to null, in which case
		// it is created again.
		if (CBlock.m_popupWindow == null) {
			CBlock.m_popupWindow = new PopupWindow(context);
			CBlock.m_popupWindow.setOutsideTouchable(true);
			CBlock.m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape8));
		}
		// Long clicks are allowed on every goods block.
		this.setLongClickable(true);
	}
	
	public CBlockGoods(final Context context, final AttributeSet set) {
		super(context, set);
		this.gridMode = false;
		this.pendingGridFlag = false;
		this.goodsType = 0;
		this.goodsTypeName = "";
		this.transferable = true;
		this.cellWidth = Globals.screenWidth() / 12;
		this.cellHeight = (float)((CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) ? (Globals.screenWidth() / 1.2) : (Globals.screenWidth() / 1.4));
		this.gestureDetector = null;
		this.listAdapter = null;
		this.goodsGrid = null;
		this.m_goods = new Goods();
		this.dataLoaded = false;
		this.gridVisible = false;
		this.listItems = new ArrayList();
		this.itemCache = new ArrayList();
		this.moreBar = null;
		this.subBar = null;
		this.trendBar = null;
		this.klineBar = null;
		this.extraBar = null;
		this.auxBar = null;
		this.mainForceBar = null;
		this.secondaryBar = null;
		this.tertiaryBar = null;
		this.infoBar = null;
		this.quoteBar = null;
		this.optionBar = null;
		this.noteBar = null;
		this.spareBar = null;
		this.titleLeft = null;
		this.titleRight = null;
		this.leftClickListener = null;
		this.rightClickListener = null;
		this.priceArea = null;
		this.priceDiffArea = null;
		this.addedIds = new ArrayList();
		if (CBlock.m_popupWindow == null) {
			CBlock.m_popupWindow = new PopupWindow(context);
			CBlock.m_popupWindow.setOutsideTouchable(true);
			CBlock.m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape8));
		}
		this.setLongClickable(true);
	}
	
	// on narrow screens, drops the decimals of values with more than four integer digits
	private static String trimDecimal(String b) {
		if (Globals.screenWidth() <= 540 && b != null && b.contains(".")) {
			final String substring = b.substring(0, b.indexOf("."));
			if (substring.length() > 4) {
				b = substring;
			}
		}
		return b;
	}
	
	/**
	 * Passing true builds a new grid each time, because any old grid is first removed and set to
	 * null, so the null check below always holds; passing false only detaches the grid and keeps
	 * the instance.
	 */
	protected void updateGridView(final boolean b) {
		// An open popup menu is closed first; ShowPopMenu toggles, so calling it while the popup
		// shows dismisses it.
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			this.ShowPopMenu();
		}
		if (b) {
			if (this.goodsGrid != null) {
				this.m_frame.removeView((View)this.goodsGrid);
				this.goodsGrid = null;
			}
			if (this.goodsGrid == null) {
				this.goodsGrid = new GridView(this.getContext());
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					// Rule 2 is RelativeLayout.ABOVE, so in portrait the grid sits above the menu
					// bar; rule 12 below is ALIGN_PARENT_BOTTOM, used in landscape.
					layoutParams.addRule(2, R.id.c_menubar);
				}
				else {
					layoutParams.addRule(12);
				}
				this.goodsGrid.setLayoutParams(layoutParams);
				this.goodsGrid.setBackgroundResource(R.drawable.shape8);
				// Warrants get five columns and every other code gets six.
				if (Goods.isWarrant(this.m_goods.id)) {
					this.goodsGrid.setNumColumns(5);
				}
				else {
					this.goodsGrid.setNumColumns(6);
				}
				this.goodsGrid.setVerticalSpacing(5);
				this.goodsGrid.setAdapter(new GoodsAdapter(this, this.getContext()));
			}
			this.m_frame.addView((View)this.goodsGrid);
		}
		else if (this.goodsGrid != null) {
			final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				layoutParams2.addRule(2, R.id.c_menubar);
			}
			else {
				layoutParams2.addRule(12);
			}
			this.goodsGrid.setBackgroundResource(R.drawable.shape8);
			this.goodsGrid.setLayoutParams(layoutParams2);
			this.m_frame.removeView((View)this.goodsGrid);
			this.goodsGrid.requestLayout();
		}
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		this.setFocusable(true);
		this.requestFocus();
		this.initTitleBar();
		this.initPriceViews();
	}
	
	@Override
	public void InitBlock(final boolean b) {
		super.InitBlock(b);
		this.initPriceViews();
	}
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			CBlock.m_popupWindow.dismiss();
			CBlock.m_popupWindow = null;
		}
		if (CBlock.m_menuGridView != null) {
			CBlock.m_menuGridView.removeAllViewsInLayout();
			this.removeView((View)CBlock.m_menuGridView);
			CBlock.m_menuGridView = null;
		}
		if (CBlock.m_rlMarket != null) {
			CBlock.m_rlMarket.removeAllViewsInLayout();
			this.removeView((View)CBlock.m_rlMarket);
			CBlock.m_rlMarket = null;
		}
		if (this.moreBar != null) {
			this.moreBar.removeAllViewsInLayout();
			this.removeView((View)this.moreBar);
			this.moreBar = null;
		}
		if (this.subBar != null) {
			this.subBar.removeAllViewsInLayout();
			this.removeView((View)this.subBar);
			this.subBar = null;
		}
		if (this.trendBar != null) {
			this.trendBar.removeAllViewsInLayout();
			this.removeView((View)this.trendBar);
			this.trendBar = null;
		}
		if (this.klineBar != null) {
			this.klineBar.removeAllViewsInLayout();
			this.removeView((View)this.klineBar);
			this.klineBar = null;
		}
		if (this.extraBar != null) {
			this.extraBar.removeAllViewsInLayout();
			this.removeView((View)this.extraBar);
			this.extraBar = null;
		}
	}
	
	@Override
	protected void OnInput(final String s) {
		super.OnInput(s);
	}
	
	@Override
	protected void OnKeyDown(final int n) {
		super.OnKeyDown(n);
	}
	
	@Override
	public boolean OnReSume(final CBlock block) {
		boolean b = false;
		if (!(block instanceof CBlockGoods)) {
			this.resumeBlock = null;
		}
		else if (super.OnReSume(block)) {
			this.goodsType = ((CBlockGoods)block).goodsType;
			this.goodsTypeName = ((CBlockGoods)block).goodsTypeName;
			this.m_strBlockTitle = ((CBlockGoods)block).m_strBlockTitle;
			this.addedIds = ((CBlockGoods)block).addedIds;
			this.resumeBlock = block;
			// Closing and dropping the shared popup makes the next ShowPopMenu rebuild it for this
			// block.
			if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
				CBlock.m_popupWindow.dismiss();
				CBlock.m_popupWindow = null;
			}
			b = true;
		}
		else {
			this.resumeBlock = null;
		}
		return b;
	}
	
	@Override
	public void ReSetTitle() {
		if (this.m_goods != null) {
			final TitleFormatter cellDrawer = new TitleFormatter(this.m_paint);
			cellDrawer.textSize = 0;
			cellDrawer.goodsId = this.m_goods.id;
			cellDrawer.basePrice = this.m_goods.preClose;
			cellDrawer.fieldId = -2;
			cellDrawer.value = this.m_goods.id;
			// When the goods has no name, its entry in the recent-stock names is looked up. A hit
			// sets goodsTypeName; m_goods.name itself is not changed.
			int index = -1;
			if (this.m_goods.name == null || this.m_goods.name.equals("")) {
				index = Globals.indexOfId(Globals.recentStockNames, this.m_goods.id);
			}
			if (index >= 0) {
				this.goodsTypeName = ((GoodsItem)Globals.recentStockNames.elementAt(index)).name;
			}
			final String text = cellDrawer.getText();
			// When hasSubName is true but the sub-name is empty, neither branch runs and the title
			// is left as it was.
			if (this.m_goods.hasSubName() && this.m_goods.subName != null && this.m_goods.subName.length() > 0 && this.m_goods.subName != null) {
				this.SetTitleView(new StringBuilder(String.valueOf(this.m_goods.name)).append("-").append(this.m_goods.subName).toString());
			}
			else if (!this.m_goods.hasSubName()) {
				boolean hasName = false;
				if ((this.m_goods.name != null && this.m_goods.name.length() > 0) || (this.m_goods.subName != null && this.m_goods.subName.length() > 0)) {
					hasName = true;
				}
				// Needs a name, an id above zero and a non-empty name or sub-name; otherwise both
				// halves are the id text, for example "123-123", which SetTitleView may then
				// replace with the current block's name.
				if (this.m_goods.name != null && this.m_goods.id > 0 && hasName) {
					this.SetTitleView(new StringBuilder(String.valueOf(this.m_goods.name)).append("-").append(text).toString());
				}
				else {
					this.SetTitleView(new StringBuilder(String.valueOf(cellDrawer.getText())).append("-").append(text).toString());
				}
			}
		}
	}
	
	@Override
	public void ReSetTitle(final Goods goods) {
		if (goods != null) {
			if (goods.id == this.m_goods.id) {
				this.m_goods.name = goods.name;
				this.m_goods.subName = goods.subName;
			}
			this.ReSetTitle();
		}
	}
	
	@Override
	public void RequestData() {
		// The progress dialog shows only if the socket did not connect and the block has a
		// non-zero data type; delayedClose is handed the dialog so it can close it later.
		this.StartSocket();
		if (!this.m_bSocketed && this.GetDataType() != 0) {
			if (CBlock.m_progress == null) {
				this.InitProgressDialog();
			}
			CBlock.m_progress.setMessage((CharSequence)"正在请求数据...");
			CBlock.m_progress.show();
			this.delayedClose(CBlock.m_progress);
		}
		// The pending name must be applied before ReSetTitle so that the title built just after
		// uses it.
		if (CBlockGoods.pendingGoods != null) {
			this.m_goods.name = CBlockGoods.pendingGoods.name;
			CBlockGoods.pendingGoods = null;
		}
		this.ReSetTitle();
	}
	
	@Override
	public void SetGoods(final int n) {
		// The base call sets m_goods first; everything after reads the new goods: its catalog
		// becomes goodsType, the popup menu is rebuilt, and a non-negative id binds the watch-list
		// buttons.
		super.SetGoods(n);
		this.goodsType = this.m_goods.getCatalog();
		this.InitPopMenu(0);
		if (n >= 0) {
			this.bindGoodsPics(n);
		}
		this.initPriceViews();
	}
	
	@Override
	public void SetGoods(final Goods goods) {
		super.SetGoods(goods);
		this.goodsType = this.m_goods.getCatalog();
		this.InitPopMenu(0);
		if (goods.id >= 0) {
			this.bindGoodsPics(goods.id);
		}
		this.initPriceViews();
	}
	
	@Override
	public boolean SetMenuBar() {
		// Goods blocks always ask for the goods menu bar; buildMenuBar falls back to the base bar
		// only when the goods id is 0.
		return this.buildMenuBar(false);
	}
	
	@Override
	public void SetTitleView(final String s) {
		if (s != null) {
			if (this.isLeftNavEnabled() && this.isRightNavEnabled() || this.m_tvTitleText2 != null) {
				final int index = s.indexOf("-");
				// Whichever side's arrow is off loses its drawable and gets a listener, so a tap
				// there is still caught.
				if (this.titleLeft != null && !this.isLeftNavEnabled()) {
					this.titleLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					this.titleLeft.setOnClickListener(new GoodsNoopClickListener(this));
				}
				if (this.titleRight != null && !this.isRightNavEnabled()) {
					this.titleRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					this.titleRight.setOnClickListener(new GoodsEmptyClickListener(this));
				}
				if (this.m_TitleView != null) {
					if (index > 0) {
						this.m_TitleView.setText((CharSequence)s.substring(0, index));
						this.m_TitleView.setTextSize(15.0f);
						if (this.m_tvTitleText2 != null && index < s.length()) {
							this.m_tvTitleText2.setTextSize(15.0f);
							this.m_tvTitleText2.setTextColor(Globals.colorCyan);
							this.m_tvTitleText2.setText((CharSequence)s.substring(index + 1, s.length()));
						}
					}
					else {
						this.m_TitleView.setText((CharSequence)s);
					}
				}
			}
			else {
				boolean b = false;
				// Matches only texts like "123-123" whose two halves are both this goods' id, and
				// only if the current block's goods name is longer than one character. Such a text
				// becomes "CurrentName-123".
				if (s.contains("-")) {
					final String[] split = s.split("-");
					if (split.length > 1 && split[0].equals(split[1]) && StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null && StockFrameManager.instance.currentBlock.m_goods != null && StockFrameManager.instance.currentBlock.m_goods.name != null && split[1] != null && StockFrameManager.instance.currentBlock.m_goods.name.length() > 1 && split[1].equals(new StringBuilder().append(this.m_goods.id).toString())) {
						b = true;
					}
				}
				if (b) {
					final String[] split2 = s.split("-");
					super.SetTitleView(String.valueOf(StockFrameManager.instance.currentBlock.m_goods.name) + "-" + split2[1]);
				}
				else {
					super.SetTitleView(s);
				}
			}
		}
	}
	
	@Override
	public void ShowPopMenu() {
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			CBlock.m_popupWindow.dismiss();
		}
		else {
			if (CBlock.m_popupWindow == null) {
				CBlock.m_popupWindow = new PopupWindow(this.getContext());
				CBlock.m_popupWindow.setOutsideTouchable(true);
				CBlock.m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.titlebar_background));
			}
			final int width = this.getWidth();
			if (CBlock.m_menuGridView == null) {
				CBlock.m_menuGridView = new GridView(this.getContext());
			}
			if (CBlock.m_menuGridView != null) {
				// Globals.refreshSec holds the menu column count: 5 or 4 in portrait depending on
				// useFiveColumns, 6 in landscape; it is written here before being applied to the
				// grid.
				final int n = this.useFiveColumns() ? 5 : 4;
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = 1;
				if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					Globals.refreshSec = n;
				}
				else {
					Globals.refreshSec = 6;
				}
				CBlock.m_menuGridView.setLayoutParams(layoutParams);
				CBlock.m_menuGridView.setPadding(1, 6, 1, 6);
				CBlock.m_menuGridView.setNumColumns(Globals.refreshSec);
				CBlock.m_menuGridView.setVerticalSpacing(0);
				// The item list is rebuilt before the adapter is made, so the menu matches the
				// current goods.
				this.InitPopMenu(0);
				CBlock.m_menuGridView.setAdapter(new PopMenuAdapter(this, this.getContext(), CBlock.m_menuGridViewItem));
			}
			CBlock.m_popupWindow.setContentView((View)CBlock.m_menuGridView);
			CBlock.m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_popmenu));
			CBlock.m_popupWindow.setOutsideTouchable(true);
			CBlock.m_popupWindow.setWidth(width);
			CBlock.m_popupWindow.setHeight(-2);
			CBlock.m_popupWindow.setFocusable(true);
			CBlock.m_popupWindow.setOnDismissListener(new GoodsPopupDismissListener(this));
			// The menu bar's height is read below to place the popup, so the bar must exist first.
			if (CBlock.m_MenuBar == null) {
				this.InitMenuBar();
			}
			final int height = CBlock.m_MenuBar.getHeight();
			if (!CBlock.m_popupWindow.isShowing()) {
				this.getLocationInWindow(new int[2]);
				if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					if (CBlock.m_MenuBar != null) {
						// Gravity 83 is BOTTOM | LEFT; in portrait the popup is raised by the menu
						// bar's height so it sits just above the bar, and in landscape it sits on
						// the bottom edge.
						CBlock.m_popupWindow.showAtLocation((View)CBlock.m_MenuBar, 83, this.getLeft(), height);
					}
				}
				else {
					CBlock.m_popupWindow.showAtLocation((View)this, 83, this.getLeft(), 0);
				}
			}
			else if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
				CBlock.m_popupWindow.dismiss();
			}
		}
	}
	
	/**
	 * Opens a pager on the history chart for this goods with the period in b; futures codes always
	 * use Globals.saltA instead. The pager is set up with goods, category and page 0 before its
	 * chart view is configured, and the current block's socket is stopped before the pager is
	 * added.
	 */
	protected final void openPicHistory(byte b) {
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			this.ShowPopMenu();
		}
		if (Goods.isFuturesCode((long)this.m_goods.id)) {
			b = Globals.saltA;
		}
		final CBlockPager pager = this.OnGoodsPager(this.m_blockBack);
		pager.InitData();
		pager.SetGoods(this.m_goods);
		this.copyStateTo(pager);
		pager.selectPage(0);
		// The chart is looked up inside the pager, so selectPage must run first; SetGoods is
		// called again after SetContentView.
		final CBlockPicHis viewById = (CBlockPicHis)pager.getViewById(R.id.c_blockpichis);
		viewById.InitData();
		viewById.SetGoods(this.m_goods);
		viewById.setOrientation(LinearLayout.VERTICAL);
		viewById.setBackAndPeriod(this.m_blockBack, b);
		viewById.SetContentView();
		viewById.SetGoods(this.m_goods);
		this.copyStateTo(viewById);
		if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
			StockFrameManager.instance.currentBlock.StopSocket();
		}
		this.AddBlock((CBlock)pager);
	}
	
	/**
	 * Does nothing on a custom server. The first open of an id sets firstOpen to true and records
	 * the id, and each later open of the same id sets it to false.
	 */
	protected final void openMemo(final int n, final String s) {
		if (!Globals.useCustomServer) {
			if (this.addedIds.contains(n)) {
				this.m_goods.firstOpen = false;
			}
			else {
				this.m_goods.firstOpen = true;
				this.addedIds.add(n);
			}
			final CBlockMemo cBlockMemo = new CBlockMemo(this.getContext());
			cBlockMemo.setLayoutParams(this.getLayoutParams());
			cBlockMemo.setMemoParams(this, n, 0, s);
			// With dataStatus 0 and a chart as the memo's back block, the orientation is reset to
			// portrait and that chart is destroyed before the memo requests data.
			if (Globals.dataStatus == 0 && (cBlockMemo.m_blockBack instanceof CBlockPicCur || cBlockMemo.m_blockBack instanceof CBlockPicHis)) {
				this.orientationStateResetToPort();
				cBlockMemo.m_blockBack.OnDestroy();
			}
			cBlockMemo.RequestData();
		}
	}
	
	/**
	 * Fills the price area with price, change and change rate, and the 2×2 detail grid with other
	 * fields. Both are skipped for a null goods or when the price area was not found by
	 * initPriceViews.
	 */
	public void updatePriceArea(final Goods goods) {
		if (goods != null && this.priceArea != null) {
			final TitleFormatter cellDrawer = new TitleFormatter(this.m_paint);
			cellDrawer.goodsId = goods.id;
			cellDrawer.fieldId = 0;
			cellDrawer.basePrice = goods.preClose;
			cellDrawer.fieldId = 2;
			cellDrawer.value = goods.price;
			final String priceText = cellDrawer.getText();
			// change against the reference price
			cellDrawer.fieldId = 41;
			// The base of the change differs by code type. Ordinary codes use preClose; futures
			// and settle codes use settlePrice, and 0 when that is 0; scaled settle codes use
			// settlePrice × 100. Example: settlePrice 30 and price 3100 give 3100 − 3000 = 100.
			// The change is 0 whenever price or preClose is 0.
			if (!Goods.isScaledSettleCode(goods.id)) {
				if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
					cellDrawer.value = ((goods.price != 0L && goods.preClose != 0L) ? (goods.price - goods.preClose) : 0L);
				}
				else if (goods.settlePrice != 0L) {
					cellDrawer.value = ((goods.price != 0L && goods.preClose != 0L) ? (goods.price - goods.settlePrice) : 0L);
				}
				else {
					cellDrawer.value = 0L;
				}
			}
			else {
				cellDrawer.value = ((goods.price != 0L && goods.preClose != 0L) ? (goods.price - goods.settlePrice * 100L) : 0L);
			}
			String changeText = cellDrawer.getText();
			// Only a positive change gets a plus sign; a negative one keeps its own minus sign
			// from the formatter.
			if (cellDrawer.value > 0L) {
				changeText = "+" + changeText;
			}
			// change rate, rounded half away from zero
			cellDrawer.fieldId = 42;
			// The rate is in ten-thousandths of the base. For ordinary codes: price 1050 and
			// preClose 1000 give 100000 × 50 / 1000 = 5000, then (5000 + 5) / 10 = 500. Price 950
			// gives (−5000 − 5) / 10 = −500, as Java division truncates toward zero. It stays 0
			// when basePrice or price is 0.
			if (cellDrawer.basePrice > 0L && goods.price != 0L) {
				if (!Goods.isScaledSettleCode(goods.id) && !Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
					// The sign of the change picks +5 or −5, so rounding goes away from zero both
					// ways. Example: preClose 3000 and price 3001 give 100000 / 3000 = 33, then
					// (33 + 5) / 10 = 3.
					if (goods.price - cellDrawer.basePrice > 0L) {
						if (Goods.isScaledSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L) + 5L) / 10;
						}
						else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.preClose) / goods.preClose + 5L) / 10;
						}
						else if (0L != goods.settlePrice) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice + 5L) / 10;
						}
						else {
							cellDrawer.value = 0L;
						}
					}
					else if (goods.price - cellDrawer.basePrice < 0L) {
						if (Goods.isScaledSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L) - 5L) / 10;
						}
						else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.preClose) / goods.preClose - 5L) / 10;
						}
						else if (0L != goods.settlePrice) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice - 5L) / 10;
						}
						else {
							cellDrawer.value = 0L;
						}
					}
					else if (Goods.isScaledSettleCode(goods.id)) {
						cellDrawer.value = (int)(10000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L));
					}
					else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
						cellDrawer.value = (int)(10000L * (goods.price - goods.preClose) / goods.preClose);
					}
					else if (0L != goods.settlePrice) {
						cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice);
					}
					else {
						cellDrawer.value = 0L;
					}
				}
				else {
					// Futures, settle and scaled settle codes take their sign from the gap to the
					// settle price (×100 when scaled). A zero settle price gives a rate of 0
					// instead of a division by zero.
					long n;
					if (Goods.isScaledSettleCode(goods.id)) {
						n = goods.price - goods.settlePrice * 100L;
					}
					else {
						n = goods.price - goods.settlePrice;
					}
					if (n > 0L) {
						if (Goods.isScaledSettleCode(goods.id)) {
							cellDrawer.value = (0L != goods.settlePrice) ? (int)(100000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L) + 5L) / 10 : 0L;
						}
						else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.preClose) / goods.preClose + 5L) / 10;
						}
						else if (0L != goods.settlePrice) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice + 5L) / 10;
						}
						else {
							cellDrawer.value = 0L;
						}
					}
					else if (n < 0L) {
						if (Goods.isScaledSettleCode(goods.id)) {
							cellDrawer.value = (0L != goods.settlePrice) ? (int)(100000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L) - 5L) / 10 : 0L;
						}
						else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.preClose) / goods.preClose - 5L) / 10;
						}
						else if (0L != goods.settlePrice) {
							cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice - 5L) / 10;
						}
						else {
							cellDrawer.value = 0L;
						}
					}
					else if (Goods.isScaledSettleCode(goods.id)) {
						cellDrawer.value = (int)(10000L * (goods.price - goods.settlePrice * 100L) / (goods.settlePrice * 100L));
					}
					else if (!Goods.isFuturesCode((long)goods.id) && !Goods.isSettleCode(goods.id)) {
						cellDrawer.value = (int)(10000L * (goods.price - goods.preClose) / goods.preClose);
					}
					else if (0L != goods.settlePrice) {
						cellDrawer.value = (int)(100000L * (goods.price - goods.settlePrice) / goods.settlePrice);
					}
					else {
						cellDrawer.value = 0L;
					}
				}
			}
			else {
				cellDrawer.value = 0L;
			}
			final String rateText = cellDrawer.getText();
			// The price area is updated only when the formatter gave a non-empty price; diagnosis
			// stays on only for goods that support it.
			if (this.priceArea != null && priceText.length() > 0) {
				this.priceArea.setPrices(priceText, changeText, rateText);
				this.priceArea.setPriceColor(cellDrawer.getColor());
				if (this.m_goods.supportsDiagnosis()) {
					this.priceArea.setDiagnoseEnabled(true);
				}
				else {
					this.priceArea.setDiagnoseEnabled(false);
				}
			}
			// A fresh 2×2 grid is used unless the diff area already holds non-empty text and
			// colour arrays; those are then edited in place, so cells not set below keep their old
			// content.
			CharSequence[][] array = (CharSequence[][])Array.newInstance(CharSequence.class, new int[] { 2, 2 });
			int[][] array2 = (int[][])Array.newInstance(Integer.TYPE, new int[] { 2, 2 });
			if (this.priceDiffArea != null && this.priceDiffArea.getTexts() != null && this.priceDiffArea.getColors() != null) {
				this.priceDiffArea.setTypeface(Typeface.DEFAULT_BOLD);
				if (this.priceDiffArea.getTexts().length > 0 && this.priceDiffArea.getColors().length > 0) {
					final CharSequence[][] texts = this.priceDiffArea.getTexts();
					final int[][] colors = this.priceDiffArea.getColors();
					array = texts;
					array2 = colors;
				}
			}
			else {
				for (int i = 0; i < array.length; ++i) {
					for (int j = 0; j < array[i].length; ++j) {
						array[i][j] = "";
					}
				}
			}
			// Landscape shows amount and turnover in the first column only.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				cellDrawer.fieldId = 6;
				cellDrawer.value = goods.getValue(cellDrawer.fieldId);
				array[0][0] = "成交额 :" + trimDecimal(cellDrawer.getText());
				array2[0][0] = Globals.colorWhite;
				cellDrawer.fieldId = 91;
				cellDrawer.value = goods.getValue(cellDrawer.fieldId);
				array[1][0] = "换手率 :" + trimDecimal(cellDrawer.getText());
				array2[1][0] = Globals.colorWhite;
			}
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				cellDrawer.fieldId = 91;
				cellDrawer.value = goods.getValue(cellDrawer.fieldId);
				array[0][0] = "换:" + trimDecimal(cellDrawer.getText());
				array2[0][0] = Globals.colorYellow;
				cellDrawer.fieldId = 3;
				cellDrawer.value = goods.getValue(cellDrawer.fieldId);
				array[0][1] = "高:" + trimDecimal(cellDrawer.getText());
				if (array2[0].length > 1) {
					array2[0][1] = cellDrawer.getColor();
				}
				if (!this.m_goods.isBlockIndex() && this.m_goods.getCatalog() != 11) {
					cellDrawer.fieldId = 1;
					cellDrawer.value = goods.getValue(cellDrawer.fieldId);
					array[1][0] = "开:" + trimDecimal(cellDrawer.getText());
					array2[1][0] = cellDrawer.getColor();
				}
				else {
					cellDrawer.fieldId = 6;
					cellDrawer.value = goods.getValue(cellDrawer.fieldId);
					array[1][0] = "额:" + trimDecimal(cellDrawer.getText());
					array2[1][0] = Globals.colorWhite;
				}
				cellDrawer.fieldId = 4;
				cellDrawer.value = goods.getValue(cellDrawer.fieldId);
				array[1][1] = "低:" + trimDecimal(cellDrawer.getText());
				array2[1][1] = cellDrawer.getColor();
				// On a current-chart group whose visible page is the money-flow chart, the
				// bottom-right cell shows the last loaded point's value instead, when that chart
				// is loading and has points.
				if (this != null && this instanceof CBlockPiccurGroup) {
					final ViewFlipper viewById = (ViewFlipper)((CBlockPiccurGroup)this).findViewById(R.id.e_flipper);
					final ViewGroup viewGroup = (ViewGroup)viewById.getCurrentView();
					if (viewGroup != null && viewGroup instanceof CBlockPicCur && viewGroup.getId() == R.id.c_flipperpiccurmoney) {
						final CBlockPicCur cBlockPicCur = (CBlockPicCur)viewGroup;
						if (cBlockPicCur != null && cBlockPicCur.loading && cBlockPicCur.points != null && cBlockPicCur.points.size() > 0) {
							cellDrawer.fieldId = -105;
							cellDrawer.value = ((CurSnapshotKey)cBlockPicCur.points.lastElement()).valueF;
							array[1][1] = "净流:" + cellDrawer.getText();
							array2[1][1] = cellDrawer.getColor();
						}
					}
				}
			}
			// The diff area is updated only when initPriceViews found it.
			if (this.priceDiffArea != null) {
				this.priceDiffArea.setTexts(array);
				this.priceDiffArea.setColors(array2);
			}
		}
	}
	
	/**
	 * Sends a watch-list change (1 adds, 2 deletes) to the server when a user is logged in there;
	 * in local mode (custom server, no user name or dataStatus 0) there is nothing to send. False
	 * when the change does not apply: adding a listed stock or deleting an unlisted one.
	 */
	public boolean OperateZXG(final GoodsItem goodsItem, final short operation) {
		// Membership is checked in Globals.recentStocks by id, before any mode test, so an add
		// that doesn't apply is refused even in local mode.
		final boolean listed = Globals.indexOfId(Globals.recentStocks, goodsItem.id) >= 0;
		if ((operation == 1 && listed) || (operation == 2 && !listed)) {
			return false;
		}
		if (Globals.useCustomServer || Globals.userName.length() <= 0 || Globals.dataStatus == 0) {
			return true;
		}
		// The request goes through a new CBlockAddZXG, with this block as the requester and
		// m_bJustIO set before the sync starts.
		final CBlockAddZXG addBlock = new CBlockAddZXG(this.getContext());
		addBlock.queueOperation(this, operation, goodsItem, true);
		addBlock.m_bJustIO = true;
		addBlock.startSyncRequest();
		return true;
	}
	
	/**
	 * Binds the watch-list button inside a chart block: the icon shows delete when the id is in
	 * Globals.recentStocks and add otherwise. The click listener gets the id and the icon so it
	 * can switch the icon; both branches make the icon visible.
	 */
	protected void bindAddButton(final CBlock block) {
		final LinearLayout linearLayout = (LinearLayout)block.findViewById(R.id.goods_addLayout);
		if (linearLayout != null) {
			final ImageView imageView = (ImageView)linearLayout.findViewById(R.id.addOrDel_pic);
			((TextView)linearLayout.findViewById(R.id.goods_addbtn)).setTextSize(13.0f);
			((TextView)linearLayout.findViewById(R.id.goods_addbtn)).setTextColor(Globals.colorWhite);
			((TextView)linearLayout.findViewById(R.id.goods_addbtn)).setText((CharSequence)"自选");
			final int goodsId = block.m_goods.id;
			// Static, so it holds the name from the most recent bind across all instances.
			CBlockGoods.GoodsStrName = block.m_goods.name;
			if (Globals.indexOfId(Globals.recentStocks, goodsId) >= 0) {
				imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.optional_del));
				imageView.setVisibility(View.VISIBLE);
			}
			else {
				imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.optional_add));
				imageView.setVisibility(View.VISIBLE);
			}
			linearLayout.setOnClickListener(new ZxgToggleClickListener(this, goodsId, imageView));
		}
	}
	
	/**
	 * Passes this block's category to a newly opened block. The target's goods being a block
	 * index, a positive goodsType, or goodsType -14 (name fixed to the string below) cause a copy;
	 * otherwise the target keeps its own values. The target's popup menu is rebuilt in every case
	 * where its goods exists.
	 */
	protected final void copyStateTo(final CBlockGoods cBlockGoods) {
		if (cBlockGoods != null && cBlockGoods.m_goods != null) {
			if (cBlockGoods.m_goods.isBlockIndex()) {
				cBlockGoods.goodsType = this.goodsType;
				cBlockGoods.goodsTypeName = this.goodsTypeName;
			}
			else if (this.goodsType > 0) {
				cBlockGoods.goodsType = this.goodsType;
				cBlockGoods.goodsTypeName = this.goodsTypeName;
			}
			else if (this.goodsType == -14) {
				cBlockGoods.goodsType = this.goodsType;
				cBlockGoods.goodsTypeName = "创业板";
			}
			cBlockGoods.InitPopMenu(0);
		}
	}
	
	/**
	 * Returns false here, so buildMenuBar marks no menu button as selected unless a subclass
	 * overrides this.
	 */
	protected boolean handleMenuKey(final int n, final byte b) {
		return false;
	}
	
	/**
	 * Returns false here; overrides returning true mark the trend button as selected in
	 * buildMenuBar.
	 */
	protected boolean handleToggle(final boolean b) {
		return false;
	}
	
	/**
	 * Binds watch-list buttons on the current-chart group and the history chart, when either is
	 * present in this block's views; the id argument is not read here.
	 */
	protected void bindGoodsPics(final int n) {
		final CBlockPiccurGroup cBlockPiccurGroup = (CBlockPiccurGroup)this.getViewById(R.id.c_blockpiccurgroup);
		final CBlockPicHis cBlockPicHis = (CBlockPicHis)this.getViewById(R.id.c_blockpichis);
		if (cBlockPiccurGroup != null) {
			this.bindAddButton((CBlock)cBlockPiccurGroup);
		}
		if (cBlockPicHis != null) {
			this.bindAddButton((CBlock)cBlockPicHis);
		}
	}
	
	/**
	 * Loads goods into the frame manager's current block, not necessarily this one, and only when
	 * that block is a CBlockGoods. The category rule is that of copyStateTo, but it tests the
	 * incoming goods for a block index instead of the target's.
	 */
	protected void switchGoods(final Goods goods) {
		final CBlock currentBlock = StockFrameManager.instance.currentBlock;
		if (currentBlock != null && goods != null && currentBlock instanceof CBlockGoods) {
			if (goods.isBlockIndex()) {
				((CBlockGoods)currentBlock).goodsType = this.goodsType;
				((CBlockGoods)currentBlock).goodsTypeName = this.goodsTypeName;
			}
			else if (this.goodsType > 0) {
				((CBlockGoods)currentBlock).goodsType = this.goodsType;
				((CBlockGoods)currentBlock).goodsTypeName = this.goodsTypeName;
			}
			else if (this.goodsType == -14) {
				((CBlockGoods)currentBlock).goodsType = this.goodsType;
				((CBlockGoods)currentBlock).goodsTypeName = "创业板";
			}
			// Cleared so the RequestData at the end does a full request for the new goods.
			currentBlock.m_bSocketed = false;
			// A fresh Goods keeps only id, name and extraInfo, so no price data from the list
			// carries over to the new block.
			final Goods m_goods = new Goods(goods.id, goods.name);
			m_goods.extraInfo = goods.extraInfo;
			currentBlock.SetGoods(m_goods);
			currentBlock.SetMenuBar();
			if (currentBlock instanceof CBlockGoodsInfo) {
				((CBlockGoodsInfo)currentBlock).selectCategory(this.getGoodsKind());
			}
			if (((CBlockGoods)currentBlock).useFiveColumns()) {
				((CBlockGoods)currentBlock).onAfterSwitch();
			}
			// The sub-title bar of a current-sets view, if present, is refreshed before the data
			// request.
			final CBlockCurSets cBlockCurSets = (CBlockCurSets)currentBlock.findViewById(R.id.c_flippercursets);
			if (cBlockCurSets != null) {
				cBlockCurSets.refreshSubTitleBar();
			}
			currentBlock.RequestData();
		}
	}
	
	/**
	 * Builds the menu bar for this goods; b forces the base menu bar, which is also used when the
	 * goods id is 0. Each button is added only when its field is null, so buttons are not doubled
	 * on repeated calls unless clearMenuBarRefs reset the fields first.
	 */
	public final boolean buildMenuBar(final boolean b) {
		Globals.noOp();
		int n;
		if (this.m_goods.id != 0 && !b) {
			n = 0;
		}
		else {
			n = 1;
		}
		if (n != 0) {
			super.SetMenuBar();
		}
		else {
			// An existing bar is cleared and its button fields nulled, so the buttons below are
			// added again in a fixed order.
			if (CBlock.m_MenuBar == null) {
				this.InitMenuBar();
			}
			else {
				this.clearMenuBarRefs();
			}
			// The home button is static on CBlock, so it is shared and made once until
			// clearMenuBarRefs sets it to null.
			if (CBlock.m_rlHome == null) {
				CBlock.m_rlHome = this.addRelativeBar(R.drawable.menubar_home, "首页");
				CBlock.m_rlHome.setOnClickListener(new GoodsHomeClickListener(this));
			}
			final boolean futures = Goods.isFuturesCode((long)this.m_goods.id);
			final boolean hk = Goods.isHongKongStock((long)this.m_goods.id);
			if (!futures && !hk) {
				Globals.isFeatureD();
			}
			// hasFlagA picks the order of the kline and trend buttons and their listeners; when it
			// matches neither flagZero nor flagOne, neither button is added.
			if (Globals.hasFlagA == Globals.flagZero) {
				if (this.klineBar == null) {
					this.klineBar = this.addRelativeBar(R.drawable.xkline, "k线");
					this.klineBar.setOnClickListener(new GoodsActionClickListener(this));
				}
				if (this.handleMenuKey(1, Globals.saltA)) {
					this.klineBar.setSelected(true);
				}
				if (this.trendBar == null) {
					this.trendBar = this.addRelativeBar(R.drawable.zoushi, "走势");
					this.trendBar.setOnClickListener(new GoodsPageClickListener(this));
				}
				if (this.handleToggle(false)) {
					this.trendBar.setSelected(true);
				}
			}
			else if (Globals.hasFlagA == Globals.flagOne) {
				if (this.trendBar == null) {
					this.trendBar = this.addRelativeBar(R.drawable.zoushi, "走势");
					this.trendBar.setOnClickListener(new GoodsAltPageClickListener(this));
				}
				if (this.handleToggle(false)) {
					this.trendBar.setSelected(true);
				}
				if (this.klineBar == null) {
					this.klineBar = this.addRelativeBar(R.drawable.xkline, "k线");
					this.klineBar.setOnClickListener(new GoodsSecondaryClickListener(this));
				}
				if (this.handleMenuKey(1, Globals.saltA)) {
					this.klineBar.setSelected(true);
				}
			}
			if (this.subBar == null && this.isSubBarVisible()) {
				this.subBar.setSelected(true);
			}
			// The main-force button has the same label and icon in both cases; futures and Hong
			// Kong codes get a different click listener.
			if (this.mainForceBar == null) {
				if (!futures && !hk) {
					this.mainForceBar = this.addRelativeBar(R.drawable.caopanxian, "主力");
					this.mainForceBar.setOnClickListener(new GoodsCpAltClickListener(this));
					if (this.handleMenuKey(0, Globals.saltB)) {
						this.mainForceBar.setSelected(true);
					}
				}
				else {
					this.mainForceBar = this.addRelativeBar(R.drawable.caopanxian, "主力");
					this.mainForceBar.setOnClickListener(new GoodsCpClickListener(this));
					if (this.handleMenuKey(0, Globals.saltB)) {
						this.mainForceBar.setSelected(true);
					}
				}
			}
			// The menu button opens the shared popup and is always added last.
			if (this.moreBar == null) {
				this.moreBar = this.addRelativeBar(R.drawable.menubar_more, "菜单");
				this.moreBar.setOnClickListener(new GoodsPopupClickListener(this));
			}
		}
		return true;
	}
	
	protected Goods prevGoods() {
		// May return null when there is no list to step through; onKeyDown then restarts the
		// current block's socket.
		final Goods prevGoods = this.findPrevGoods();
		this.switchGoods(prevGoods);
		return prevGoods;
	}
	
	protected void initPriceViews() {
		// Both controls are looked up by id on every call, so a block whose layout lacks them
		// leaves the fields null and updatePriceArea skips them. reset clears the price area
		// before diagnosis is turned on or off for the current goods.
		if ((this.priceArea = (CTrlPriceArea)this.findViewById(R.id.goods_pricearea)) != null) {
			this.priceArea.reset();
			if (this.m_goods.supportsDiagnosis()) {
				this.priceArea.setDiagnoseListener(new GoodsDiagnoseTouchListener(this));
				this.priceArea.setDiagnoseEnabled(true);
			}
			else {
				this.priceArea.setDiagnoseEnabled(false);
			}
		}
		if ((this.priceDiffArea = (CTrlPriceDiffArea)this.findViewById(R.id.goods_pricediffarea)) != null) {
			this.priceDiffArea.setTextSize(15.0f);
		}
	}
	
	protected Goods nextGoods() {
		// Same as prevGoods but forwards; a null result means there was no neighbour.
		final Goods nextGoods = this.findNextGoods();
		this.switchGoods(nextGoods);
		return nextGoods;
	}
	
	public void onHook() {
	}
	
	@Override
	public String getKey() {
		// The goods id is appended to the base key, so blocks of different goods get different
		// keys.
		return String.valueOf(super.getKey()) + this.m_goods.id;
	}
	
	@Override
	public boolean isTransferPermission() {
		// Always false on a custom server; otherwise true if the base allows it or this block has
		// transferable set to false.
		return !Globals.useCustomServer && (super.isTransferPermission() || !this.transferable);
	}
	
	/**
	 * The title bar is built only when both navigation sides are on. Otherwise the left and right
	 * titles are made invisible, which keeps their space.
	 */
	protected void initTitleBar() {
		// Both checks read the same condition, so either both arrows are shown or neither.
		if (this.isRightNavEnabled() && this.isLeftNavEnabled()) {
			final int fontSize = Globals.fontSize;
			final int fontSize2 = Globals.fontSize;
			float n3;
			int gravity2;
			int gravity;
			int n4;
			// In portrait both title texts are centred at size 19. Otherwise the first is
			// right-aligned and the second left-aligned at size 15.
			if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				final float n = 1.0f;
				final int n2 = Gravity.CENTER;
				gravity = Gravity.CENTER;
				gravity2 = n2;
				n3 = n;
				n4 = 19;
			}
			else {
				final float n5 = 1.2f;
				final int n6 = Gravity.RIGHT;
				gravity2 = Gravity.LEFT;
				gravity = n6;
				n3 = n5;
				n4 = 15;
			}
			// An existing left title view found by id is reused; only when none exists is one
			// inflated and put first in the title row with the orientation's weight.
			if ((this.titleLeft = (TextView)this.getViewById(R.id.title_left)) == null) {
				final LinearLayout linearLayout = (LinearLayout)CStock.instance.getLayoutInflater().inflate(R.layout.title_left, (ViewGroup)null);
				((LinearLayout)this.getViewById(R.id.title_content)).addView((View)linearLayout, 0);
				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.weight = n3;
				linearLayout.setLayoutParams(layoutParams);
				(this.titleLeft = (TextView)linearLayout.findViewById(R.id.title_left)).setPadding(0, 0, 20, 0);
				this.titleLeft.setTextSize((float)n4);
			}
			// Same reuse rule for the right title, which is added last in the row; its size stays
			// 15 in both orientations.
			if ((this.titleRight = (TextView)this.getViewById(R.id.title_right)) == null) {
				final LinearLayout linearLayout2 = (LinearLayout)CStock.instance.getLayoutInflater().inflate(R.layout.title_right, (ViewGroup)null);
				((LinearLayout)this.getViewById(R.id.title_content)).addView((View)linearLayout2);
				final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams2.weight = n3;
				linearLayout2.setLayoutParams(layoutParams2);
				(this.titleRight = (TextView)linearLayout2.findViewById(R.id.title_right)).setPadding(20, 0, 0, 0);
				this.titleRight.setTextSize(15.0f);
			}
			if (this.titleLeft != null && this.isLeftNavEnabled()) {
				this.titleLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.left_move), null);
				this.titleLeft.setOnClickListener(new GoodsExitClickListener(this));
			}
			if (this.titleRight != null && this.isRightNavEnabled()) {
				this.titleRight.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.right_move), null, null, null);
				this.titleRight.setOnClickListener(new GoodsStopAndCloseClickListener(this));
			}
			final LinearLayout linearLayout3 = (LinearLayout)this.getViewById(R.id.title_textcontent);
			// The title takes its text's width; the weighted arrows beside it share what the bar's buttons leave.
			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			final TextView tvTitleText1 = (TextView)linearLayout3.findViewById(R.id.title_text);
			// The main title view is stored in a static field of CBlock, so it is shared with
			// other blocks.
			if ((CBlock.m_tvTitleText1 = tvTitleText1) != null) {
				CBlock.m_tvTitleText1.setTextSize((float)n4);
				CBlock.m_tvTitleText1.setGravity(gravity);
			}
			// The second title may still hang in an earlier parent; it is detached so the addView
			// at the end does not fail.
			if (this.m_tvTitleText2 != null && this.m_tvTitleText2.getParent() != null) {
				((ViewGroup)this.m_tvTitleText2.getParent()).removeView((View)this.m_tvTitleText2);
			}
			if (this.m_tvTitleText2 == null) {
				this.m_tvTitleText2 = new TextView(this.getContext());
				final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams3.weight = 1.0f;
				this.m_tvTitleText2.setLayoutParams(layoutParams3);
				this.m_tvTitleText2.setTextSize(15.0f);
				this.m_tvTitleText2.setTextColor(-1052673);
			}
			this.m_tvTitleText2.setGravity(gravity2);
			if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				linearLayout3.setOrientation(LinearLayout.VERTICAL);
			}
			else {
				linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
			}
			// Without a second title, the first title may wrap to two lines and the second is
			// hidden.
			if (!this.m_goods.hasSubName()) {
				CBlock.m_tvTitleText1.setMaxLines(2);
				this.m_tvTitleText2.setVisibility(View.GONE);
			}
			else {
				CBlock.m_tvTitleText1.setMaxLines(1);
				this.m_tvTitleText2.setVisibility(View.VISIBLE);
			}
			// Removing and adding again keeps the second title as the last child, under the first
			// in portrait and to its right in landscape.
			linearLayout3.removeView((View)this.m_tvTitleText2);
			linearLayout3.addView((View)this.m_tvTitleText2);
			linearLayout3.requestLayout();
		}
		else {
			final TextView textView = (TextView)this.getViewById(R.id.leftTitle);
			final TextView textView2 = (TextView)this.getViewById(R.id.rightTitle);
			if (textView != null && textView2 != null) {
				textView.setVisibility(View.INVISIBLE);
				textView2.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Returns false here; overrides that return true get a five-column popup menu in portrait and
	 * an onAfterSwitch call after switchGoods.
	 */
	protected boolean useFiveColumns() {
		return false;
	}
	
	protected void onAfterSwitch() {
	}
	
	protected final void clearSubTitleBar() {
		// Any block clears its sub-title bar; the history chart also refreshes it.
		if (!(this instanceof CBlockPicHis)) {
			if (this.m_SubTitleBar != null) {
				this.m_SubTitleBar.removeAllViews();
			}
		}
		else if (this.m_SubTitleBar != null) {
			this.m_SubTitleBar.removeAllViews();
			this.m_SubTitleBar.refresh();
		}
	}
	
	/**
	 * Checks run in a fixed order and the first match wins: index or block index gives -1, then
	 * fund 2, A share 1, bond 3, warrant 4, Hong Kong 5, and 0 for anything else. switchGoods
	 * passes the result to CBlockGoodsInfo.selectCategory.
	 */
	protected final int getGoodsKind() {
		int goodsKind;
		if (this.m_goods.isIndex() || this.m_goods.isBlockIndex()) {
			goodsKind = -1;
		}
		else if (Goods.isFund(this.m_goods.id)) {
			goodsKind = 2;
		}
		else if (Goods.isAShare(this.m_goods.id)) {
			goodsKind = 1;
		}
		else if (Goods.isBond(this.m_goods.id)) {
			goodsKind = 3;
		}
		else if (Goods.isWarrant(this.m_goods.id)) {
			goodsKind = 4;
		}
		else if (Goods.isHongKongStock((long)this.m_goods.id)) {
			goodsKind = 5;
		}
		else {
			goodsKind = 0;
		}
		return goodsKind;
	}
	
	protected boolean isLeftNavEnabled() {
		// Shown when this block was opened from a CBlockGrid or gridMode is set; isRightNavEnabled
		// uses the same test.
		return this.m_blockBack instanceof CBlockGrid || this.gridMode;
	}
	
	@Override
	public boolean onKeyDown(int n, final KeyEvent keyEvent) {
		boolean handled = false;
		boolean result = true;
		switch (n) {
			// Key code 4 is BACK: it closes the popup first, else detaches the goods grid, else
			// goes back a block. Only this key counts as handled, so the base onKeyDown is not
			// called for it.
			case 4: {
				// back: closes the popup menu first, then the goods grid, then leaves the block
				if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
					this.ShowPopMenu();
					return result;
				}
				if (this.gridVisible) {
					this.gridVisible = !this.gridVisible;
					this.updateGridView(this.gridVisible);
				}
				else {
					StockFrameManager.instance.goBack();
				}
				handled = true;
				break;
			}
			// Key code 21 is DPAD_LEFT: the socket is stopped before switching, then restarted on
			// the same block if there is no previous goods. Arrow and menu keys still reach the
			// base onKeyDown afterwards.
			case 21: {
				if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
					StockFrameManager.instance.currentBlock.StopSocket();
				}
				if (this.prevGoods() == null && StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
					StockFrameManager.instance.currentBlock.StartSocket();
				}
				break;
			}
			// Key code 22 is DPAD_RIGHT, the forward step with the same socket handling.
			case 22: {
				if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
					StockFrameManager.instance.currentBlock.StopSocket();
				}
				if (this.nextGoods() == null && StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
					StockFrameManager.instance.currentBlock.StartSocket();
				}
				break;
			}
			// Key code 82 is MENU: the popup is toggled only when it exists and has items.
			case 82: {
				if (CBlock.m_popupWindow != null && CBlock.m_menuGridViewItem != null && CBlock.m_menuGridViewItem.size() > 0) {
					this.ShowPopMenu();
				}
				break;
			}
			default: {
				break;
			}
		}
		if (!handled) {
			result = super.onKeyDown(n, keyEvent);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		// A NullPointerException from the detector is printed and the event falls through to the
		// base handler instead of ending the app.
		if (this.gestureDetector != null) {
			try {
				if (this.gestureDetector.onTouchEvent(motionEvent)) {
					return true;
				}
			}
			catch (NullPointerException ex) {
				ex.printStackTrace();
			}
		}
		return super.onTouchEvent(motionEvent);
	}
	
	protected boolean isRightNavEnabled() {
		return this.m_blockBack instanceof CBlockGrid || this.gridMode;
	}
	
	/**
	 * Opens a pager on page 0 for this goods. Its back block is the frame's current block, not
	 * this block's back block. A pending grid flag turns on gridMode in the pager and is then
	 * cleared.
	 */
	protected final void openDetailPager() {
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			this.ShowPopMenu();
		}
		final CBlockPager pager = this.OnGoodsPager(this.m_blockBack);
		pager.InitData();
		pager.SetGoods(this.m_goods);
		this.copyStateTo(pager);
		pager.selectPage(0);
		pager.m_blockBack = StockFrameManager.instance.currentBlock;
		if (this.pendingGridFlag) {
			pager.gridMode = true;
			this.pendingGridFlag = false;
		}
		this.AddBlock((CBlock)pager);
	}
	
	/**
	 * Detaches the goods grid and closes the popup before switching to the order-count layout; the
	 * new block gets this block's back block, goods and category.
	 */
	protected final void openOrderCount() {
		if (this.gridVisible) {
			this.gridVisible = !this.gridVisible;
			this.updateGridView(this.gridVisible);
		}
		if (CBlock.m_popupWindow != null && CBlock.m_popupWindow.isShowing()) {
			this.ShowPopMenu();
		}
		final CBlockOrderCount cBlockOrderCount = (CBlockOrderCount)this.SwitchBlock(R.layout.cstock_ordercount, R.id.c_block);
		cBlockOrderCount.setBlockBack(this.m_blockBack);
		cBlockOrderCount.InitData();
		cBlockOrderCount.SetGoods(this.m_goods);
		this.copyStateTo(cBlockOrderCount);
		this.AddBlock((CBlock)cBlockOrderCount);
	}
	
	/**
	 * Like openDetailPager but on page 1, keeping the pager's own back block and leaving the popup
	 * as it is.
	 */
	protected final void openTrendPager() {
		final CBlockPager pager = this.OnGoodsPager(this.m_blockBack);
		pager.InitData();
		pager.SetGoods(this.m_goods);
		this.copyStateTo(pager);
		pager.selectPage(1);
		this.AddBlock((CBlock)pager);
	}
	
	/**
	 * Finds the previous goods and updates this block's category to match it. The source is the
	 * CBlockGrid back block; in gridMode also the search results under a CBlockMenu3, or the grid
	 * behind a CBlockBKDetail. Returns null when none applies or the id is not in the search
	 * results.
	 */
	protected final Goods findPrevGoods() {
		Object o = null;
		if (this.m_blockBack instanceof CBlockGrid) {
			final CBlockGrid cBlockGrid = (CBlockGrid)this.m_blockBack;
			final Goods previousGoods = cBlockGrid.previousGoods();
			o=previousGoods;
			if (previousGoods.isBlockIndex()) {
				// For a block index the category becomes negative: minus its block group when the
				// grid's type is 18, else minus the grid's type; the name becomes the goods name.
				this.goodsType=(short) ((cBlockGrid.blockType == 18) ? (-previousGoods.blockGroup) : (-cBlockGrid.blockType));
				this.goodsTypeName = previousGoods.name;
				o=previousGoods;
			}
			else if (this.goodsType > 0) {
				this.goodsType = cBlockGrid.blockType;
				// The market name is taken only when the type is a valid index into
				// Globals.marketNames; otherwise the old name stays.
				if (this.goodsType >= 0 && this.goodsType < Globals.marketNames.length) {
					this.goodsTypeName = Globals.marketNames[this.goodsType];
				}
				o=previousGoods;
			}
			else if (this.goodsType == -14) {
				this.goodsType = cBlockGrid.blockType;
				this.goodsTypeName = "创业板";
				o=previousGoods;
			}
		} else {
			if (this.gridMode && this.m_blockBack instanceof CBlockMenu3) {
			// Search results are looked up by id; an id not in the list leaves the result null.
			final int index = Globals.indexOfId(Globals.searchResults, this.m_goods.id);
			if (index >= 0) {
				// wraps around to the last entry
				if (index == 0) {
					final GoodsItem h = (GoodsItem) Globals.searchResults.get(Globals.searchResults.size() - 1);
					o=new Goods(h.id, h.name);
				}
				else {
					Vector results = Globals.searchResults;
					int i = index - 1;
					final GoodsItem h = (GoodsItem)results.get(i);
					o=new Goods(h.id, h.name);
				}
			}
		} else {
			if (this.gridMode && this.m_blockBack instanceof CBlockBKDetail) {
				// The grid is two levels back: the back block of the CBlockBKDetail this block
				// came from.
				final CBlockGrid cBlockGrid = (CBlockGrid)((CBlockBKDetail)this.m_blockBack).m_blockBack;
				if (cBlockGrid != null) {
					final Goods previousGoods = cBlockGrid.previousGoods();
					o=previousGoods;
					if (previousGoods.isBlockIndex()) {
						this.goodsType=(short) ((cBlockGrid.blockType == 18) ? (-previousGoods.blockGroup) : (-cBlockGrid.blockType));
						this.goodsTypeName = previousGoods.name;
						o=previousGoods;
					}
					else if (this.goodsType > 0) {
						this.goodsType = cBlockGrid.blockType;
						if (this.goodsType >= 0 && this.goodsType < Globals.marketNames.length) {
							this.goodsTypeName = Globals.marketNames[this.goodsType];
						}
						o=previousGoods;
					}
					else if (this.goodsType == -14) {
						this.goodsType = cBlockGrid.blockType;
						this.goodsTypeName = "创业板";
						o=previousGoods;
					}
				}
			}
		}
		}
		return (Goods)o;
	}
	
	/**
	 * Mirror of findPrevGoods stepping forward, with the same category updates; here the search
	 * results are also checked for null or empty before the lookup.
	 */
	protected final Goods findNextGoods() {
		Object o = null;
		if (this.m_blockBack instanceof CBlockGrid) {
			final CBlockGrid cBlockGrid = (CBlockGrid)this.m_blockBack;
			final Goods nextGoods = cBlockGrid.nextGoods();
			o=nextGoods;
			if (nextGoods.isBlockIndex()) {
				this.goodsType=(short) ((cBlockGrid.blockType == 18) ? (-nextGoods.blockGroup) : (-cBlockGrid.blockType));
				this.goodsTypeName = nextGoods.name;
				o=nextGoods;
			}
			else if (this.goodsType > 0) {
				this.goodsType = cBlockGrid.blockType;
				if (this.goodsType >= 0 && this.goodsType < Globals.marketNames.length) {
					this.goodsTypeName = Globals.marketNames[this.goodsType];
				}
				o=nextGoods;
			}
			else if (this.goodsType == -14) {
				this.goodsType = cBlockGrid.blockType;
				this.goodsTypeName = "创业板";
				o=nextGoods;
			}
		} else {
			if (this.gridMode && this.m_blockBack instanceof CBlockMenu3) {
			if (Globals.searchResults != null && Globals.searchResults.size() != 0) {
				final int index = Globals.indexOfId(Globals.searchResults, this.m_goods.id);
				if (index >= 0) {
					// wraps around to the first entry
					if (index == Globals.searchResults.size() - 1) {
						final GoodsItem h = (GoodsItem) Globals.searchResults.get(0);
						o=new Goods(h.id, h.name);
					}
					else {
						Vector results = Globals.searchResults;
						int i = index + 1;
						final GoodsItem h = (GoodsItem)results.get(i);
						o=new Goods(h.id, h.name);
					}
				}
			}
		} else {
			if (this.gridMode && this.m_blockBack instanceof CBlockBKDetail) {
				final CBlockGrid cBlockGrid = (CBlockGrid)((CBlockBKDetail)this.m_blockBack).m_blockBack;
				if (cBlockGrid != null) {
					final Goods nextGoods = cBlockGrid.nextGoods();
					o=nextGoods;
					if (nextGoods.isBlockIndex()) {
						this.goodsType=(short) ((cBlockGrid.blockType == 18) ? (-nextGoods.blockGroup) : (-cBlockGrid.blockType));
						this.goodsTypeName = nextGoods.name;
						o=nextGoods;
					}
					else if (this.goodsType > 0) {
						this.goodsType = cBlockGrid.blockType;
						if (this.goodsType >= 0 && this.goodsType < Globals.marketNames.length) {
							this.goodsTypeName = Globals.marketNames[this.goodsType];
						}
						o=nextGoods;
					}
					else if (this.goodsType == -14) {
						this.goodsType = cBlockGrid.blockType;
						this.goodsTypeName = "创业板";
						o=nextGoods;
					}
				}
			}
		}
		}
		return (Goods)o;
	}
	
	/**
	 * Clears the shared menu bar and nulls every button field, including the static home and info
	 * buttons, so buildMenuBar adds them again; nothing changes when no menu bar exists.
	 */
	public final void clearMenuBarRefs() {
		if (CBlock.m_MenuBar != null) {
			CBlock.m_MenuBar.clear();
			CBlock.m_rlHome = null;
			this.subBar = null;
			this.klineBar = null;
			this.trendBar = null;
			this.extraBar = null;
			this.optionBar = null;
			this.auxBar = null;
			this.moreBar = null;
			this.infoBar = null;
			CBlock.m_rlInfo = null;
			this.mainForceBar = null;
			this.secondaryBar = null;
			this.tertiaryBar = null;
			this.quoteBar = null;
			this.noteBar = null;
		}
	}
	
	/**
	 * Returns false here, so buildMenuBar leaves subBar alone.
	 */
	protected boolean isSubBarVisible() {
		return false;
	}
	
	/**
	 * Needs the quote view and a sub-title bar with at least two children. It swaps the labels of
	 * the first two tabs and flips the quote view between full and compact mode; the label is
	 * "买卖档" when the goods has bid-ask levels and "五档" otherwise.
	 */
	protected final void toggleQuoteMode() {
		final CBlockQuote cBlockQuote = (CBlockQuote)this.getViewById(R.id.c_blockpicquote);
		final CSubTitleBar cSubTitleBar = (CSubTitleBar)this.getViewById(R.id.cblockpiccur_subtitle);
		if (cBlockQuote != null && cSubTitleBar != null && cSubTitleBar.getChildCount() > 1) {
			if (((TextView)cSubTitleBar.getChildAt(0)).getText().equals(this.m_goods.hasBidAskLevels() ? "买卖档" : "五档")) {
				((TextView)cSubTitleBar.getChildAt(0)).setText((CharSequence)"盘口");
				((TextView)cSubTitleBar.getChildAt(1)).setText((CharSequence)(this.m_goods.hasBidAskLevels() ? "买卖档" : "五档"));
			}
			else if (((TextView)cSubTitleBar.getChildAt(0)).getText().equals("盘口")) {
				((TextView)cSubTitleBar.getChildAt(1)).setText((CharSequence)"盘口");
				((TextView)cSubTitleBar.getChildAt(0)).setText((CharSequence)(this.m_goods.hasBidAskLevels() ? "买卖档" : "五档"));
			}
			// Full and compact alternate; any other mode is left unchanged, and the block is
			// redrawn after each change.
			if (cBlockQuote.viewMode == CBlockQuote.MODE_FULL) {
				cBlockQuote.viewMode = CBlockQuote.MODE_COMPACT;
				this.setVisibility(View.VISIBLE);
				this.invalidate();
			}
			else if (cBlockQuote.viewMode == CBlockQuote.MODE_COMPACT) {
				cBlockQuote.viewMode = CBlockQuote.MODE_FULL;
				this.setVisibility(View.VISIBLE);
				this.invalidate();
			}
		}
	}
	
	public float getPriceScale() {
		// -1 is returned here; getPriceMargin below does the same.
		return -1.0f;
	}
	
	public float getPriceMargin() {
		return -1.0f;
	}
}
