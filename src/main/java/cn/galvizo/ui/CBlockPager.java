/*
 * Shows one goods in a ViewPager of pages: four inflated pages in portrait, a single page
 * otherwise. InitBlock(boolean) builds the pages when there are none, or when portrait finds only
 * the one-page set. It then wires the indicator, initialises the child groups and the quote block,
 * restores the selected page and shows or hides the bars by orientation. Goods changes are copied
 * to direct children, every page and the quote block, while RequestData asks only the current
 * page. Touch moves over a chart with an active selection are routed to that chart. Static helpers
 * act on a pager for the Pager* listener classes.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galvizo.AppFlags;
import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ctrl.ymViewPager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;
import com.alnozo.ui.SWAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CBlockPager extends CBlockGoods {
	
	/**
	 * Portrait pages are inflated in this order, so a page's index in pageViews equals its index
	 * here. RequestData maps indexes 0 to 3 to the four page items of the menu bar, and
	 * setHisViewType and onAfterSwitch treat index 1 as the history chart page.
	 */
	protected static final int[] portLayoutIds = new int[] {
			R.layout.cstock_goods_group_piccursets, R.layout.cstock_goods_group_pichis,
			R.layout.cstock_goods_group_info, R.layout.cstock_goods_group_analyse };

	/**
	 * The one page used outside portrait; a portrait InitBlock that finds exactly one page takes
	 * it for this set and rebuilds.
	 */
	protected static final int[] landLayoutIds = new int[] { R.layout.cstock_goods_group_land };

	/**
	 * Created on the first showBlockLenovo call and reused after that; each later call runs
	 * Destroy on it before it is set up again.
	 */
	protected CBlockLenovo lenovoBlock;

	/**
	 * Looked up by R.id.pager only when pages are built. Most methods call getCurrentItem on it,
	 * so they expect InitBlock to have run.
	 */
	protected ViewPager viewPager;

	/**
	 * Set only by OnReSume, which rebuilds the previous pager's open parameter dialog here with
	 * the same selected code.
	 */
	protected CBlockSetParam setParamBlock;

	/**
	 * Popup for the board-associate block, made on demand in showBlockLenovo; the back key
	 * dismisses it and drops the reference so the next use builds a new one.
	 */
	protected PopupWindow popupWindow;

	protected AlertDialog setParamDialog;

	/**
	 * -1 until a page is chosen. setCurrentPage reads the old value to stop that page's socket
	 * before storing the new one, and InitBlock re-selects it whenever it is not 0.
	 */
	protected int currentIndex = -1;

	/**
	 * State handed over from the pager this one resumes.
	 */
	protected android.os.Parcelable savedState = null;

	public CBlockPager(Context context) {
		// initOrientation runs after super so that getActivity can reach the hosting activity.
		super(context);

		initOrientation();
	}

	public CBlockPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initOrientation();
	}

	/**
	 * List of all views in this Adapter.
	 */
	List pageViews = new ArrayList();

	private LayoutInflater inflater;

	private IndicatorPagerAdapter pagerAdapter;

	/**
	 * Page that was current before the last rebuild; its displayIndex carries over when both it
	 * and the new current page are CBlockEFlipper.
	 */
	private View lastPageView;

	/**
	 * Holds lenovoBlock inside popupWindow; emptied and refilled each time the popup opens.
	 */
	FrameLayout popupContainer;

	/**
	 * 初始化屏幕方向设置
	 */
	private void initOrientation() {
		// With no activity nothing changes. Rotate mode 1 hands rotation to the sensor; any other
		// mode locks the current orientation.
		if (getActivity() != null) {
			int orientation = getActivity().getRotateMode();
			if (orientation != 1) {
				getActivity().lockOrientation();
			} else {

				// 跟随传感器旋转
				((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	/**
	 * Builds the container with InitBlock(true), then adds an invisible logo at position 1 of the
	 * title row. The insert needs exactly four children, so once the logo is in and the row has
	 * five, a repeated call adds nothing. Rotate mode 1 is re-applied because the container setup
	 * may change orientation settings.
	 */
	@Override
	public void InitBlock() {
		InitBlock(true);

		TextView logo = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 2;
		logo.setBackgroundResource(R.drawable.logo);
		logo.setVisibility(INVISIBLE);
		logo.setLayoutParams(lp);
		LinearLayout title = (LinearLayout) getViewById(R.id.cstock_title_content);
		if (title != null && title.getChildCount() == 4) {
			title.addView(logo, 1);
		}

		if (getActivity().getRotateMode() == 1) {
			// 跟随传感器旋转
			((CStock) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		}
	}

	/**
	 * Runs in three stages. With bContainerOnly it sets up the title and the container through
	 * super.InitBlock. Next it builds pages only when needed, and runs the page and group
	 * initialisation only on a fresh build. Last it re-selects the page and shows or hides the
	 * bars for the current orientation.
	 */
	@Override
	public void InitBlock(boolean bContainerOnly) {
		boolean pagerCreated = false;

		if (bContainerOnly) {
			// Outside portrait, both title arrows hide when the goods is in none of searchResults,
			// recentStocks and stockCache, or when left navigation is off, given both arrows
			// exist. By precedence this reads (not found anywhere) || !isLeftNavEnabled().
			if (getActivity().getOrientation() != 1) {
				TextView leftTV = (TextView) getViewById(R.id.leftTitle);
				TextView rightTV = (TextView) getViewById(R.id.rightTitle);
				int index = Globals
						.indexOfId(Globals.searchResults, StockFrameManager.instance.currentBlock.m_goods.id);
				int index2 = Globals.indexOfId(Globals.recentStocks,
						StockFrameManager.instance.currentBlock.m_goods.id);
				boolean isCollected = Globals.stockCache.get(StockFrameManager.instance.currentBlock.m_goods.id) != null;
				if ((index < 0 && index2 < 0 && !isCollected || !isLeftNavEnabled()) && leftTV != null
						&& rightTV != null) {
					leftTV.setVisibility(INVISIBLE);
					rightTV.setVisibility(INVISIBLE);
				}
				// Arrow listeners bind to the first page's own title views. On the very first call
				// pageViews is still empty, so nothing binds here.
				View currentView = null;
				if (pageViews.size() > 0) currentView = (View) pageViews.get(0);
						
				if (currentView != null) {

					getViewById(R.id.titleGoodName);
					getViewById(R.id.titleGoodID);
					leftTV = (TextView) currentView.findViewById(R.id.leftTitle);
					if (leftTV != null) {
						leftTV.setOnClickListener(new PagerStopSocketBackClick(this));
					}
					rightTV = (TextView) currentView.findViewById(R.id.rightTitle);
					if (rightTV != null) {
						rightTV.setOnClickListener(new PagerBackClick(this));
					}
				}
			}
			super.InitBlock();
			bindTitleClick();
		}

		// 创建pager
		if (pageViews == null || pageViews.size() <= 0 || (getActivity().getOrientation() == 1 && pageViews.size() == 1)) {
			if (pageViews != null && pageViews.size() > 0) {
				// Saved before clear() so the display index can be copied onto the page shown
				// after the rebuild.
				lastPageView = getCurrentView2();
				pageViews.clear();
			}
			inflater = ((Activity) getContext()).getLayoutInflater();
			if (getActivity().getOrientation() == 1) {
				for (int i = 0; i < portLayoutIds.length; i++) {
					// 竖屏
					pageViews.add(inflater.inflate(portLayoutIds[i], null));
				}
			} else {
				for (int i = 0; i < landLayoutIds.length; i++) {
					pageViews.add(inflater.inflate(landLayoutIds[i], null));
				}
			}

			pagerAdapter = new IndicatorPagerAdapter(pageViews);
			viewPager = ((ViewPager) getViewById(R.id.pager));
			viewPager.setAdapter(pagerAdapter);
			viewPager.requestLayout();

			// The indicator is optional in the layout; page changes reach this pager through
			// PagerPageChangeListener.
			CBlockPageIndicator indicator = (CBlockPageIndicator) getViewById(R.id.indicator);

			if (null != indicator) {
				indicator.setViewPager(viewPager);
				indicator.setOnPageChangeListener(new PagerPageChangeListener(this));
			}
			pagerCreated = true;
		}

		// 初始化viewpager中的blockview
		if (pagerCreated) {
			CBlockPiccurGroup piccupGroup = (CBlockPiccurGroup) getViewById(R.id.c_blockpiccurgroup);
			if (piccupGroup != null) {
				piccupGroup.m_blockBack = this;
				piccupGroup.initChildren();
			}

			quoteBlock = new CBlockQuote(getContext());
			quoteBlock.setListener(new PagerDialogCallback(this));

			CBlockInfoGroup blockInfoGroup = (CBlockInfoGroup) getViewById(R.id.c_blockinfogroup);
			if (blockInfoGroup != null) {
				blockInfoGroup.m_blockBack = this;
				blockInfoGroup.initChildren();
			}

			CBlockAnalyseGroup analyseGroup = (CBlockAnalyseGroup) getViewById(R.id.c_blockAnalysegroup);
			if (analyseGroup != null) {
				analyseGroup.m_blockBack = this;
				analyseGroup.initChildren();
			}

			CBlockPicHis pichis = (CBlockPicHis) getViewById(R.id.c_blockpichis);
			if (null != pichis) {
				pichis.showGrid = (false);

				// isTransferPermission asks the current page, so the salt picked here depends on
				// which page is current during the build; viewType ends as 1 on both paths.
				if (isTransferPermission()) {
					pichis.showIndicator(this, Globals.saltB);
					pichis.viewType = (1);
				} else {
					pichis.showIndicator(this, Globals.saltA);
					pichis.viewType = (1);
				}
				pichis.InitBlock(false);
			}

			int pageCount = pageViews.size();

			// 页面初始化
			for (int i = 0; i < pageCount; i++) {
				View pageView = ((View) pageViews.get(i));
				if (pageView instanceof CBlock) {
					((CBlock) pageView).InitBlock(false);
				}
			}

		}

		// Re-applies the stored index to the new pager without a data request. The -1 initial
		// value also passes this test.
		if (currentIndex != 0) {
			setCurrentPage(currentIndex, false);
			View view = getCurrentView2();
			if (view != null && lastPageView != null && view instanceof CBlockEFlipper && lastPageView instanceof CBlockEFlipper) {
				((CBlockEFlipper) view).displayIndex = (((CBlockEFlipper) lastPageView).displayIndex);
			}
		}
		ReSetTitle();
		if (m_MenuBar != null) {
			// The +1 skips m_rlHome, which SetMenuBar adds ahead of the four page items.
			m_MenuBar.setSelectedIndex(viewPager.getCurrentItem() + 1);
		}
		
		bindTitleClick();
		// Portrait shows the scroll view, menu bar and title bar and leaves fullscreen; any other
		// orientation hides all three and enters fullscreen.
		if (CStock.instance != null && CStock.instance.getOrientation() == 1) {
			if (m_scrollview != null) {
				m_scrollview.setVisibility(View.VISIBLE);
			}
			
			if (m_MenuBar != null) {
				m_MenuBar.setVisibility(View.VISIBLE);
			}
			
			if (m_titBar != null) {
				m_titBar.setVisibility(View.VISIBLE);
			}
			
			CStock.instance.clearFullscreen();
		} else {
			if (m_scrollview != null) {
				m_scrollview.setVisibility(View.GONE);
			}
			
			if (m_MenuBar != null) {
				m_MenuBar.setVisibility(View.GONE);
			}
			
			if (m_titBar != null) {
				m_titBar.setVisibility(View.GONE);
			}
			
			if (CStock.instance != null) {
			    CStock.instance.setFullscreen();
			}
		}
		
		// Last, because the scroll range is read from whichever page is now current.
		syncPagerRange();
	}

	private void bindTitleClick() {
		// InitBlock(true) calls this twice. setOnClickListener replaces the earlier listener, so
		// the title gets one handler.
		ViewGroup container = (ViewGroup) getViewById(R.id.title_textcontent);
		if (container != null) {
			container.setOnClickListener(new PagerInitClick(this));
		}
	}

	/**
	 * Rebuilds m_menuGridViewItem from empty, so the menu always matches the current goods and
	 * page. With a custom server the items are: hall, watchlist, then board detail or board
	 * associate. Chart tools and settings follow only on the history chart page, and an alert item
	 * on that page or the cur group. Fast trade, navigation and system come last. Otherwise the
	 * items are: hall, watchlist, fast trade, board detail or associate, settings, custom on pages
	 * 0 and 1, and refresh.
	 */
	@Override
	protected void InitPopMenu(int blockType) {
		if (Globals.useCustomServer) {
			//弹出菜单
			{
				m_menuGridViewItem.clear();
				//掌厅出入口
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_name", "掌厅");
				map.put("item_id", R.drawable.sywg_more_zhangting);
				map.put("item_listener", new PagerHallHomeClick(this));
				m_menuGridViewItem.add(map);

				//自选设置
				map = new HashMap<String, Object>();
				map.put("item_name", "自选股");
				map.put("item_id", R.drawable.sywg_more_zixuan);
				map.put("item_listener", new PagerZxgHomeClick(this));
				m_menuGridViewItem.add(map);

				//板块细节
				addBlockDetailItem(m_menuGridViewItem);

				//板块联想
				addBlockAssociateItem(m_menuGridViewItem);

				boolean bDataPage = useFiveColumns();
				if (bDataPage) {
					// useFiveColumns was true, so the current page is a CBlockPicHis and the cast
					// holds.
					CBlockPicHis pic = (CBlockPicHis) getCurrentView2();
					map = new HashMap<String, Object>();
					// The label names the mode the tap switches to: an adjusted chart offers "除权",
					// an unadjusted one "复权".
					map.put("item_name", pic.drawType.isAdjusted() ? "除权" : "复权");
					map.put("item_id", pic.drawType.isAdjusted() ? R.drawable.chuquan : R.drawable.fuquan);
					map.put("item_listener", new PicHisResetClick(this, pic));
					m_menuGridViewItem.add(map);

					map = new HashMap<String, Object>();
					map.put("item_name", "区间统计");
					map.put("item_id", R.drawable.sywg_more_tongji);
					map.put("item_listener", new PicHisRefreshClick(this, pic));
					m_menuGridViewItem.add(map);

					addSettingItem(m_menuGridViewItem);
				}

				if(bDataPage || (Globals.useCustomServer && getCurrentView2() instanceof CBlockPiccurGroup)){
					//行情预警
					map = new HashMap<String, Object>();
					map.put("item_name", "行情预警");
					map.put("item_id", R.drawable.sywg_more_yujing);
					map.put("item_listener", new PagerDismissPopClick(this));
					m_menuGridViewItem.add(map);
				}

				boolean isShowFT = false;
				{
					// Goods of any of these kinds get no fast trade items here; addFastTradeItems
					// then applies its own filter, so an item needs to pass both.
					isShowFT = !m_goods.isIndex() && !m_goods.isFutures() && !m_goods.isHongKongStock() && !m_goods.isFund()
							&& !m_goods.isBlockIndex() && !m_goods.isSearch() && !m_goods.isForex() && !m_goods.isWarrant()
							&& !m_goods.isOption() && !m_goods.isThirdBoard();
				}

				//快速交易
				if (isShowFT) {
					addFastTradeItems(m_menuGridViewItem);
				}

				//导航页
				map = new HashMap<String, Object>();
				map.put("item_name", "导航页");
				map.put("item_id", R.drawable.ng_home);
				map.put("item_listener", new PagerForwardClick(this));
				m_menuGridViewItem.add(map);

				//系统设置
				map = new HashMap<String, Object>();
				map.put("item_name", "系统");
				map.put("item_id", R.drawable.sywg_more_shezhi);
				map.put("item_listener", new PagerSystemClick(this));
				m_menuGridViewItem.add(map);

				if (m_menuGridView != null) {
					m_menuGridView.setAdapter(new PopMenuAdapter(this, getContext(), m_menuGridViewItem));
				}
			}
		} else {
			m_menuGridViewItem.clear();
			//掌厅出入口
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_name", "掌厅");
				map.put("item_id", R.drawable.sywg_more_zhangting);
				map.put("item_listener", new PagerHallClick(this));
				m_menuGridViewItem.add(map);

				//自选设置
				map = new HashMap<String, Object>();
				map.put("item_name", "自选股");
				map.put("item_id", R.drawable.sywg_more_zixuan);
				map.put("item_listener", new PagerZxgClick(this));
				m_menuGridViewItem.add(map);
			}

			//快速交易
			addFastTradeItems(m_menuGridViewItem);

			//板块细节
			addBlockDetailItem(m_menuGridViewItem);

			//板块联想
			addBlockAssociateItem(m_menuGridViewItem);

			//设置指标
			addSettingItem(m_menuGridViewItem);

			ArrayList<HashMap<String, Object>> items = m_menuGridViewItem;
			// The custom item appears only on pages 0 and 1.
			if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_name", "自定义");
				map.put("item_id", R.drawable.setstockstyle);
				map.put("item_listener", new PagerSetHomeClick(this));
				items.add(map);
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", "刷新");
			map.put("item_id", R.drawable.popmenu_refresh);
			map.put("item_listener", new PagerRefreshDataClick(this));
			items.add(map);

			if (m_menuGridView != null) {
				m_menuGridView.setAdapter(new PopMenuAdapter(this, getContext(), m_menuGridViewItem));
			}
		}
	}

	@Override
	public void OnActionUP() {
		View view = getCurrentView2();
		if (view instanceof CBlockPicHis) {
			((CBlockPicHis) view).OnActionUP();
		}
	}

	@Override
	public void OnDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.OnDestroy();
	}

	@Override
	public boolean OnReSume(CBlock targetBlock) {
		if (targetBlock instanceof CBlockPager && targetBlock != null) {
			if (targetBlock instanceof CBlockPager) {
				savedState = ((CBlockPager) targetBlock).savedState;
			}

			if (super.OnReSume(targetBlock)) {
				// A one-page old pager is the landscape set. Its flipper child index picks the
				// portrait page, capped at 1: child 0 gives page 0, and child 2 gives page 1.
				if (((CBlockPager) targetBlock).pageViews != null && ((CBlockPager) targetBlock).pageViews.size() == 1) {
					View childView = (View) ((CBlockPager) targetBlock).pageViews.get(0);
					if (childView instanceof CBlockPagerLand) {
						ViewFlipper viewFlipper = ((CBlockPagerLand) childView).flipper;
						if (viewFlipper != null) {
							int childCount = viewFlipper.indexOfChild(viewFlipper.getCurrentView());
							setCurrentPage(childCount > 1 ? 1 : childCount, false);
							if (viewFlipper.getCurrentView() instanceof CBlock) {
								((CBlock) getCurrentView2()).OnReSume((CBlock) viewFlipper.getCurrentView());
							}
						}
					}
				} else {
					setCurrentPage(((CBlockPager) targetBlock).viewPager.getCurrentItem(), false);
					if (((CBlockPager) targetBlock).getCurrentView2() instanceof CBlock) {
						((CBlock) getCurrentView2()).OnReSume((CBlock) ((CBlockPager) targetBlock).getCurrentView2());
					}
				}

				// The old dialog is dismissed and cleared on the old pager. A new one is built on
				// CStock.instance and set up with the function code it had selected.
				if (((CBlockPager) targetBlock).setParamDialog != null && ((CBlockPager) targetBlock).setParamDialog.isShowing()) {
					int funcId = ((CBlockPager) targetBlock).setParamBlock.getSelectedCode();
					((CBlockPager) targetBlock).setParamDialog.dismiss();

					((CBlockPager) targetBlock).setParamDialog = null;
					((CBlockPager) targetBlock).setParamBlock = null;

					setParamBlock = new CBlockSetParam(getContext());
					setParamBlock.setBackgroundColor(Globals.colorRed);
					setParamDialog = new AlertDialog.Builder(CStock.instance).setTitle("设置指标参数　　").setView(setParamBlock)
							.create();
					if (setParamBlock != null) {
						setParamBlock.setupDialog((short) funcId, setParamDialog);
					}

					setParamDialog.setCancelable(true);
					setParamDialog.show();
				}

				if (CStock.instance != null && CStock.instance.getOrientation() == 1) {
					if (m_scrollview != null) {
						m_scrollview.setVisibility(View.VISIBLE);
					}
				} else {
					if (m_scrollview != null) {
						m_scrollview.setVisibility(View.GONE);
					}
				}
				
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void ReSetData() {
		super.ReSetData();
		CBlockPicHis pichis = (CBlockPicHis) getViewById(R.id.c_blockpichis);
		if (null != pichis) {
			pichis.InitData();
			// shown again: its indicator pager, attached anew, moves to a tab without the settle that asks for the tab's data until it is laid out again
			pichis.indicatorPager.requestLayout();
		}

		// Pushes the current goods again to the children, the pages and the quote block.
		SetGoods(m_goods);// 设置商品的状态
	}
	
	/***
	 * 请求当前页面的数据
	 */
	@Override
	public void RequestData() {
		super.RequestData();

		// Only the visible page requests data; other pages request when setCurrentPage selects
		// them with isRequestData true.
		View pageView = (View) pageViews.get(viewPager.getCurrentItem());
		if (pageView instanceof CBlock) {
			((CBlock) pageView).RequestData();
		}

		if (quoteBlock != null) {
			// The quote block re-subscribes when it has no goods, holds another id, lost its
			// network, or is not socketed. It gets a fresh Goods with only id and name, and its
			// socket starts only on pages 0 and 1.
			if (quoteBlock.m_goods == null || m_goods.id != quoteBlock.m_goods.id || quoteBlock.m_bNetDestroy
					|| !quoteBlock.m_bSocketed) {
				
				quoteBlock.m_bSocketed = false;

				Goods cgoods = new Goods(m_goods.id, m_goods.name);
				quoteBlock.SetGoods(cgoods);

                if (viewPager.getCurrentItem() < 2) {
					quoteBlock.StartSocket();
				}
			}
		}

		// Highlights the menu item for the page: 0 trend, 1 K-line, 2 info, 3 analyse; other
		// indexes change nothing.
		switch (viewPager.getCurrentItem()) {
		case 0:
			if (m_rlTrend != null) {
				m_MenuBar.selectItem(m_rlTrend);
			}
			break;
		case 1:
			if (m_rlKLine != null) {
				m_MenuBar.selectItem(m_rlKLine);
			}
			break;
		case 2:
			if (m_rlInfo != null) {
				m_MenuBar.selectItem(m_rlInfo);
			}
			break;
		case 3:
			if (m_rlAnalyse != null) {
				m_MenuBar.selectItem(m_rlAnalyse);
			}
			break;
		}
	}

	@Override
	public void ResetFrame() {
		super.ResetFrame();
	}

	/**
	 * 设置数据块的内容视图
	 */
	@Override
	public void SetContentView() {
		
		// Orientation 2 skips the frame's content view and goes fullscreen without the title bar;
		// any other value uses the frame layout.
		int orientation = getActivity().getOrientation();
		if (orientation != 2) {
			super.SetContentView();
		} else {
			
		    setLandContentView();
			ReSetTitle();
		}
	}

	/**
	 * Kept outside pageViews. It follows the goods and feeds updatePriceArea; RequestData starts
	 * its socket and StopSocket stops it.
	 */
	protected CBlockQuote quoteBlock;

	/**
	 * The landscape page fills the screen: the frame's title bar is hidden.
	 */
	private void setLandContentView() {
		getActivity().setFullscreen();
		if (m_titBar != null) {
			m_titBar.setVisibility(GONE);
		}
	}

	/**
	 * Empties the menu bar and forgets its items, so SetMenuBar adds each one again.
	 */
	private void resetMenuBar() {
		clearMenuBarRefs();
		m_rlTrend = null;
		m_rlKLine = null;
		m_rlAnalyse = null;
		m_rlMore = null;
	}

	/** Also finds the views of the pages that the view pager has not attached yet. */
	@Override
	public View getViewById(int id) {
		// The block's own tree is searched first, then each page in list order; the first match
		// wins.
		View v = super.getViewById(id);
		for (int i = 0; v == null && i < pageViews.size(); i++) {
			v = ((View) pageViews.get(i)).findViewById(id);
		}
		return v;
	}

	/**
	 * Order matters. The old page's socket stops first, and both chart selections clear so
	 * getInterceptBlock stops taking moves. The pager switches before RequestData, which reads
	 * getCurrentItem. The index is stored after the switch, and page 0 then refreshes its price
	 * area from quoteBlock, which InitBlock must have built.
	 */
	public final void setCurrentPage(final int currentIndex, final boolean isRequestData) {
		View curView = null;
		if (this.currentIndex >= 0 && this.currentIndex < pageViews.size()) {
			curView = (View) pageViews.get(this.currentIndex);
		}

		if (curView instanceof CBlock) {
			((CBlock) curView).StopSocket();
		}
		
		if (getViewById(R.id.c_flipperpiccurmoney) != null) {
		    ((CBlockPicCur) getViewById(R.id.c_flipperpiccurmoney)).hasSelection = false;
		}
		if (getViewById(R.id.c_blockpichis) != null) {
		    ((CBlockPicHis) getViewById(R.id.c_blockpichis)).hasSelection = false;
		}
		ReSetTitle();

		viewPager.setCurrentItem(currentIndex, true);
		if (isRequestData) {
			RequestData();
		}
		
        this.currentIndex = currentIndex;
        
		if (m_MenuBar != null) {
			m_MenuBar.setSelectedIndex(currentIndex + 1);
		}

		if (currentIndex == 0) {
			updatePriceArea(quoteBlock.m_goods);
		}
	}

	@Override
	public final void updatePriceArea(final Goods goods) {
		View pageView = (View) pageViews.get(viewPager.getCurrentItem());
		if (pageView instanceof CBlockGoods) {
			((CBlockGoods) pageView).updatePriceArea(goods);
		}
	}

	public final void selectPage(int pageIndex) {
		// Switches without a data request.
		setCurrentPage(pageIndex, false);
	}

	@Override
	protected final void switchGoods(Goods goods) {
		// After the switch, the current page's price area is redrawn from the quote block's goods.
		super.switchGoods(goods);
		refreshQuoteGoods();
	}

	/**
	 * @param blockBack
	 *            the BlockBack to set
	 */
	public final void setBlockBack(CBlock blockBack) {
		m_blockBack = blockBack;
	}

	protected final void updateTitleIcon(Goods lastGoods) {
		// A null goods leaves both icons as they are. m_tvTitleText2 is used when visible,
		// otherwise m_TitleView. An alias containing "融" gets the badge on the left, and any other
		// alias clears it.
		if (lastGoods != null) {
			if (m_tvTitleText2 != null && m_tvTitleText2.getVisibility() == View.VISIBLE) {
				String stockName = lastGoods.alias;
				if (stockName != null && stockName.contains("融")) {
					Drawable d = CStock.instance.getResources().getDrawable(R.drawable.sywg_rong);
					m_tvTitleText2.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				} else {
					m_tvTitleText2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			} else if (m_TitleView != null) {
				String stockName = lastGoods.alias;
				if (stockName != null && stockName.contains("融")) {
					Drawable d = CStock.instance.getResources().getDrawable(R.drawable.sywg_rong);
					m_TitleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				} else {
					m_TitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		}
	}

	public final View getCurrentView2() {
		// Null until InitBlock sets viewPager; after that it is the page at the pager's current
		// item.
		if(viewPager!=null) return (View) pageViews.get(viewPager.getCurrentItem());
		return null;
	}

	public final void syncPagerRange() {
		// Only a ymViewPager takes a scroll area, and only when the current page is a CBlockGoods,
		// from whose price scale and margin it is built.
		if (viewPager instanceof ymViewPager) {
			CBlockGoods blockView = null;
			View pageView = getCurrentView2();
			if (pageView instanceof CBlockGoods) {
				blockView = (CBlockGoods) pageView;
			}

			if (null != blockView) {
				((ymViewPager) viewPager).setScrollArea(blockView.getPriceScale(), blockView.getPriceMargin());
			}
		}
	}

	public final void refreshQuoteGoods() {
		// Does nothing until InitBlock has created the quote block.
		if(quoteBlock!=null){
	       updatePriceArea(quoteBlock.m_goods);
		}
	}

	protected final void updateGoodsInfo() {

		// Only board-index goods set these fields. goodsType is the negated sector id, so sector
		// 12 gives -12. An empty or null name falls back to the matching recentStockNames entry,
		// and stays empty when there is none.
		if (m_goods.isBlockIndex()) {
			goodsType = (short) (-m_goods.getSectorId());
			goodsTypeName = m_goods.name;

			if (goodsTypeName == null || goodsTypeName.equals("")) {
				int index = Globals.indexOfId(Globals.recentStockNames, m_goods.id);
				if (index >= 0) {
					GoodsItem item = (GoodsItem) Globals.recentStockNames.elementAt(index);
					goodsTypeName = item.name;
				}
			}
		}
	}


	
	@Override
	public void hidePopWindow(){
		// Acts on m_popupWindow, not on this class's popupWindow field.
		if(null != m_popupWindow && m_popupWindow.isShowing()){
			m_popupWindow.dismiss();
		}
	}
	
	// 添加   板块细节  item
	private void addBlockDetailItem(ArrayList<HashMap<String, Object>> items) {
		// Only board-index goods get this item. updateGoodsInfo runs first so showBlockDetail
		// finds goodsType and goodsTypeName set.
		if (m_goods.isBlockIndex()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			updateGoodsInfo();
			map.put("item_name", "板块细节");
			map.put("item_id", R.drawable.block_detail);
			map.put("item_listener", new PagerResetClick(this));
			items.add(map);
		}	
	}
	
	// 添加  板块联想  item
	private void addBlockAssociateItem(ArrayList<HashMap<String, Object>> items) {
		// The test is the reverse of addBlockDetailItem, so each menu gets exactly one of the two
		// board items.
		if (!m_goods.isBlockIndex()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", "板块联想");
			map.put("item_id", R.drawable.bknx);
			map.put("item_listener", new PagerToggleClick(this));
			items.add(map);
		}	
	}
	
    // 添加   设置指标   item
	private void addSettingItem(ArrayList<HashMap<String, Object>> items) {
		// GetMenuItem() of 1004 gives 5. The item shows for 1 or 5, or whenever page 1 is current.
		int nViewType = GetMenuItem() % 1000 + 1;
		if (nViewType == 1 || nViewType == 5 || viewPager.getCurrentItem() == 1) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", "设置指标");
			map.put("item_id", R.drawable.setting);
			map.put("item_listener", new PagerSetParamClick(this));
			items.add(map);
		}
		
	}
	
	/**
	 * Fast buy and sell need a goods on the page and a logged-in user; otherwise the user is told
	 * and nothing is traded.
	 */
	final boolean tradeVerify() {
		// A missing goods or id 0 fails without a message; only the logged-out case shows an
		// alert.
		if (m_goods == null || m_goods.id == 0) {
			return false;
		}
		if (!checkLogined()) {
			ShowAlert("快速交易", "请先登录后再进行交易。", "确定");
			return false;
		}
		return true;
	}

	// 添加  快速交易  item
	private void addFastTradeItems(ArrayList<HashMap<String, Object>> items){
		{
			// With trading disabled no items are added. Board indexes, bonds, funds, type 4 and
			// search goods get none either; others get buy then sell.
			if (!AppFlags.tradeEnabled)
				return;
			boolean isShowFT = !m_goods.isBlockIndex() && !Goods.isBond(m_goods.id)
					&& !m_goods.isFund() && m_goods.type!=4;
			isShowFT = isShowFT && !m_goods.isSearch();

			if (isShowFT) {
				PagerTradeBuyClick onTradeBuy = new PagerTradeBuyClick(this);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_name", "快速买入");
				map.put("item_id", R.drawable.fastbuy);
				map.put("item_listener", onTradeBuy);
				items.add(map);

				PagerTradeSellClick onTradeSell = new PagerTradeSellClick(this);
				map = new HashMap<String, Object>();
				map.put("item_name", "快速卖出");
				map.put("item_id", R.drawable.fastsell);
				map.put("item_listener", onTradeSell);
				items.add(map);
			}
		}
	}

	// 刷新当前页面的商品显示
	static void refreshCurrentPage(CBlockPager pager) {
		// Only a CBlockGoods page gets onHook; other pages are left alone.
		View view = pager.getCurrentView2();
		if (view instanceof CBlockGoods) {
			((CBlockGoods) view).onHook();
		}
	}

	// 设置K线页面的显示类型
	static void setHisViewType(CBlockPager pager, int viewType) {
		// When the id lookup finds nothing, page 1 is tried directly, which expects the portrait
		// page set.
		CBlockPicHis pichis = (CBlockPicHis) pager.getViewById(R.id.c_blockpichis);
		if (pichis == null && pager.pageViews.get(1) instanceof CBlockPicHis) {
			pichis = (CBlockPicHis) pager.pageViews.get(1);
		}
		if (pichis != null) {
			pichis.viewType = viewType;
		}
	}

	// 切换到商品预警页面
	static void showGoodAlert(CBlockPager blockBack) {
		// The alert block gets its own Goods with id and name and a back link to this pager before
		// it is pushed with AddBlock.
		SWAlert alert = (SWAlert) blockBack.SwitchBlock(R.layout.cstock_frame, R.layout.sywg_good_alert,
				R.id.c_block);
		if (alert != null) {
			alert.m_blockBack = blockBack;
			alert.SetGoods(new Goods(blockBack.m_goods.id, blockBack.m_goods.name));
			blockBack.AddBlock(alert);
		}
	}

	// 打开板块细节列表
	static void showBlockDetail(CBlockPager pager) {
		// The grid keeps the back block's marketKind when that block is a grid, else TYPE_MARKET.
		// It uses goodsType and goodsTypeName as last set by updateGoodsInfo.
		CBlockGrid grid = (CBlockGrid) pager.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
		int defaultType = CBlockGrid.TYPE_MARKET;
		int gridType = pager.m_blockBack instanceof CBlockGrid ? ((CBlockGrid) pager.m_blockBack).marketKind
				: defaultType;
		grid.setBlockWithTitle(pager.m_blockBack, "板块细节", pager.goodsType, pager.goodsTypeName, (short) 42, gridType);
		pager.AddBlock(grid);
	}

	// 弹出或关闭板块联想窗口
	static void showBlockLenovo(CBlockPager pager) {
		// Each call toggles the popup: it opens when hidden and is dismissed when showing. In both
		// cases the block then gets the goods, state, a fresh InitBlock and a data request.
		if (pager.lenovoBlock == null) {
			pager.lenovoBlock = new CBlockLenovo(pager.getContext());
		} else {
			pager.lenovoBlock.Destroy();
		}
		CBlockLenovo lenovo = pager.lenovoBlock;
		if (lenovo != null) {
			lenovo.setBackgroundColor(Globals.colorRed);
			if (pager.popupWindow == null) {
				pager.popupContainer = new FrameLayout(pager.getContext());
				pager.popupContainer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				Display display = ((Activity) pager.getContext()).getWindowManager().getDefaultDisplay();
				// Division comes before multiplication, so a 1085 by 1920 display gives 108*9 =
				// 972 wide and 192*7 = 1344 high.
				int width = display.getWidth() / 10 * 9;
				int height = display.getHeight() / 10 * 7;
				pager.popupWindow = new PopupWindow(pager.popupContainer, width, height);
				pager.popupWindow.setOutsideTouchable(true);
				pager.popupWindow.setBackgroundDrawable(pager.getResources().getDrawable(R.drawable.shape8));
			}
			if (!pager.popupWindow.isShowing()) {
				pager.popupContainer.removeAllViews();
				if (lenovo != null) {
					// A view can have only one parent, so the block is detached from any earlier
					// container before it is added.
					ViewGroup parent = (ViewGroup) lenovo.getParent();
					if (parent != null) {
						parent.removeView(lenovo);
					}
				}
				pager.popupContainer.addView(lenovo);
				pager.popupWindow.setContentView(pager.popupContainer);
				pager.popupWindow.showAtLocation(pager, Gravity.CENTER, 0, 0);
			} else {
				pager.popupWindow.dismiss();
			}
		}
		pager.lenovoBlock.setPopupWindow(pager.popupWindow);
		pager.lenovoBlock.SetGoods(new Goods(pager.m_goods.id, pager.m_goods.name));
		pager.copyStateTo(pager.lenovoBlock);
		pager.BeforeDelete();
		pager.lenovoBlock.m_bJustIO = true;
		pager.lenovoBlock.requestLayout();
		pager.lenovoBlock.InitBlock();
		pager.lenovoBlock.RequestData();
	}
	
	@Override
	protected boolean isNeedSetMenuBar() {
		// Parsed as (manager present, not on the welcome block, no menu bar yet, goods with
		// non-zero id) || demo, so demo mode always answers true.
		boolean bNeedSet = StockFrameManager.instance != null
				&& !((StockFrameManager.instance.currentBlock instanceof CBlockWelcome))
				&& m_MenuBar == null && m_goods != null && m_goods.id != 0 || Globals.isDemo;
		return bNeedSet;
	}
	
	@Override
	public boolean isTransferPermission() {
		View view = getCurrentView2();
		if (view != null && view instanceof CBlock) {
			return ((CBlock) view).isTransferPermission();
		}
		return super.isTransferPermission();
	}

	@Override
	protected final boolean useFiveColumns() {
		return Globals.useCustomServer 
				&& getCurrentView2() instanceof CBlockPicHis;
	}
	
	@Override
	protected final void onAfterSwitch() {
		if (viewPager.getCurrentItem() == 1) {
			((CBlockPicHis) getCurrentView2()).setDrawType(DrawType.TYPE_XIA);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		CBlock childView = getInterceptBlock(ev);
		if (childView != null) {
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				return true;
			}
			
			orientationStateResetToPort();
		}

		Globals.lastQuery = "";

		ViewGroup vg = (ViewGroup) getCurrentView2();
		if (vg instanceof CBlockInfoGroup && vg.onKeyDown(keyCode, event)) {
		} else if ((vg instanceof CBlockPic || vg instanceof CBlockPiccurGroup) && vg.onKeyDown(keyCode, event)) {

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			if (getHeight() > 0) {
				syncPagerRange();
			}
		}
	}

	/**
	 * Only ACTION_MOVE can return a block. A history chart page needs hasSelection. A cur chart,
	 * alone or inside CBlockCurSets, and a child chart of the landscape page also need
	 * selectedIndex >= 0. Every other case returns null.
	 */
	private CBlock getInterceptBlock(MotionEvent ev) {
		CBlock dockView = null;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			View pageView = getCurrentView2();
			if (pageView instanceof CBlockPicHis && ((CBlockPicHis) pageView).hasSelection) {
				dockView = (CBlock) pageView;
				
			} else if (pageView instanceof CBlockPiccurGroup) {
				CBlock subBlock = (CBlock) ((CBlockPiccurGroup) pageView).currentChild();
				if (subBlock instanceof CBlockCurSets) {
					dockView = ((CBlockPicCur) subBlock.getViewById(R.id.c_flipperpiccur));
					if (dockView != null && ((CBlockPicCur) dockView).hasSelection
							&& ((CBlockPicCur) dockView).selectedIndex >= 0) {
					} else {
						dockView = null;
					}
				} else if (subBlock instanceof CBlockPicCur) {
					dockView = subBlock;
					if (dockView != null && ((CBlockPicCur) dockView).hasSelection
							&& ((CBlockPicCur) dockView).selectedIndex >= 0) {
					} else {
						dockView = null;
					}
				}
			}

			if (pageView instanceof CBlockPagerLand) {
				CBlock subBlock = (CBlock) ((CBlockPagerLand) pageView).currentChild();
				if (subBlock instanceof CBlockPicCur) {
					dockView = subBlock;
					if (dockView != null && ((CBlockPicCur) dockView).hasSelection
							&& ((CBlockPicCur) dockView).selectedIndex >= 0) {
					} else {
						dockView = null;
					}
				} else if (subBlock instanceof CBlockPicHis) {
					dockView = subBlock;
					if (dockView != null && ((CBlockPicHis) dockView).hasSelection
							&& ((CBlockPicHis) dockView).selectedIndex >= 0) {
					} else {
						dockView = null;
					}
				}
			}

			break;
		}

		return dockView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		CBlock dockView = getInterceptBlock(event);
		if (dockView != null) {
			dockView.onTouchEvent(event);
			handled = true;
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public void resetSocket() {
		View pageView = getCurrentView2();
		if (pageView instanceof CBlock) {
			CBlock subBlock = (CBlock) pageView;
			subBlock.resetSocket();
		}

		if (quoteBlock != null) {
			quoteBlock.resetSocket();
		}
	}

	@Override
	public void SetGoods(int nCode) {
		super.SetGoods(nCode);

		InitPopMenu(0);
		
		copyStateTo(this);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// m_bSocketed is cleared so the child opens a new subscription for the new goods on
			// its next request.
			if (childView instanceof CBlock) {
				((CBlock) childView).m_bSocketed = (false);
				Goods cgoods = new Goods(m_goods.id, m_goods.name);
				cgoods.extraInfo = m_goods.extraInfo;
				((CBlock) childView).SetGoods(cgoods);
			}

			// Pages may not all be attached, so they are reached through pageViews; each page is
			// cast to CBlock, so every page is expected to be one.
			if (childView instanceof ViewPager) {
				int pageCount = pageViews.size();
				for (int pageIdx = 0; pageIdx < pageCount; pageIdx++) {
					Goods cgoods = new Goods(m_goods.id, m_goods.name);
					cgoods.extraInfo = m_goods.extraInfo;
					((CBlock) pageViews.get(pageIdx)).SetGoods(cgoods);
				}
			}

			if (childView instanceof CBlockGoods) {
				((CBlockGoods) childView).copyStateTo((CBlockGoods) childView);
			}
		}

		// A quote block with no goods is skipped; RequestData sets its goods on the next request.
		if (quoteBlock != null && quoteBlock.m_goods != null && quoteBlock.m_goods.id != nCode) {
	       quoteBlock.SetGoods(nCode);
		   quoteBlock.m_goods.extraInfo = m_goods.extraInfo;
		}

        ReSetTitle();
		
		if(null == m_MenuBar) {
			if (isNeedSetMenuBar()) {
				SetMenuBar();			
			}
		}
	}

	@Override
	public void SetGoods(Goods goods) {
		super.SetGoods(goods);

		copyStateTo(this);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if (childView instanceof CBlock) {
				((CBlock) childView).m_bSocketed = (false);
				Goods cgoods = new Goods(goods.id, goods.name);
				cgoods.extraInfo = goods.extraInfo;
				((CBlock) childView).SetGoods(cgoods);
			}

			if (childView instanceof ViewPager) {
				int pageCount = pageViews.size();
				for (int pageIdx = 0; pageIdx < pageCount; pageIdx++) {
					Goods cgoods = new Goods(goods.id, goods.name);
					cgoods.extraInfo = goods.extraInfo;
					((CBlock) pageViews.get(pageIdx)).SetGoods(cgoods);
				}
			}

			if (childView instanceof CBlockGoods) {
				((CBlockGoods) childView).copyStateTo((CBlockGoods) childView);
			}
		}

		if (quoteBlock != null && quoteBlock.m_goods != null
				&& quoteBlock.m_goods.id != goods.id) {
			Goods cgoods = new Goods(goods.id, goods.name);
			cgoods.extraInfo = goods.extraInfo;
			quoteBlock.SetGoods(cgoods);
		}

		ReSetTitle();
		
		if(null == m_MenuBar) {
			if (isNeedSetMenuBar()) {
				SetMenuBar();			
			}
		}
	}

	@Override
	public boolean SetMenuBar() {
		if (m_MenuBar == null) {
			InitMenuBar();
		} else {
			resetMenuBar();
		}

		if (m_rlHome == null) {
			m_rlHome = addRelativeBar(
					CStock.instance.getOrientation() == 1 ? R.drawable.menubar_home
							: R.drawable.menubar_home17, "首页");
			m_rlHome.setOnClickListener(new PagerHomeClick(this));
		}

		if (m_rlTrend == null) {
			
			m_rlTrend = addRelativeBar(
					CStock.instance.getOrientation() == 1 ? R.drawable.menubar_xfxby
							: R.drawable.menubar_xfxby17, "分时");
			m_rlTrend.setOnClickListener(new PagerMenuBarClick(this));
		}

		if (handleToggle(true)) {
			m_rlTrend.setSelected(true);
		}
		if (m_rlKLine == null) {
			String menuStr = isHaveBaseLevel1Permission() ? "操盘线" : "k线";
			m_rlKLine = addRelativeBar(
					CStock.instance.getOrientation() == 1 ? R.drawable.menubar_xzjby
							: R.drawable.menubar_xzjby17, menuStr);
			if (m_rlKLine != null) {
				m_rlKLine.setOnClickListener(new PagerLevel1Click(this));
			}
		}

		if (handleMenuKey(0, Globals.saltB)) {
			m_rlKLine.setSelected(true);
		}

		if (m_rlInfo == null) {
			m_rlInfo = addRelativeBar(
					CStock.instance.getOrientation() == 1 ? R.drawable.menubar_xinxi
							: R.drawable.menubar_xinxi17, "信息");
			m_rlInfo.setOnClickListener(new PagerTab2Click(this));
		}

		if (m_rlAnalyse == null) {
			m_rlAnalyse = addRelativeBar(CStock.instance.getOrientation() == 1 ? R.drawable.menubar_analyse
					: R.drawable.menubar_analyse17, "研究");
			m_rlAnalyse.setOnClickListener(new PagerTab3Click(this));
		}

		if (m_rlMore == null) {
			m_rlMore = addRelativeBar(CStock.instance.getOrientation() == 1 ? R.drawable.menubar_more
					: R.drawable.menubar_more17, "更多");
			if (m_rlMore != null) {
				m_rlMore.setOnClickListener(new PagerPopupDismissClick(this));
			}
		}

		return true;
	}

	@Override
	public void StopSocket() {
		super.StopSocket();

		if (pageViews != null) {
			int pageCount = pageViews.size();

			for (int i = 0; i < pageCount; i++) {
				View pageView = (View) pageViews.get(i);
				if (pageView instanceof CBlock) {
					((CBlock) pageView).StopSocket();
				}
			}
		}

		if (quoteBlock != null) {
			quoteBlock.StopSocket();
		}
	}
}
