/*
 * Home-screen block that combines a market grid, a trend chart and a tab strip of goods rows.
 * SetContentView finds the chart and tab views and wires the tab callback. RequestData then
 * creates the grid once, seeds the tabs from a goods array and requests grid data only in
 * portrait. If the chart holds goods with id 0, RequestData points it at a fixed index goods.
 * fillTabs rebuilds tabItems and posts a MenuRefreshRunnable to the handler so the strip is
 * redrawn on the UI thread, while StopSocket and resetSocket pass on to the grid and chart blocks.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import cn.galvizo.Globals;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

import java.util.HashMap;
import java.util.Vector;

public class CBlockMenu3 extends CBlockMenu {
	protected CBlockGrid gridBlock = null;
	protected CBlockCurChart chartBlock = null;
	protected Vector tabItems;
	protected Goods[] goodsArray;
	protected MarketTab marketTab;
	protected int selectedIndex = 0;

	/**
	 * Picks the title's right-hand drawable from the channel container's visibility: one drawable
	 * when the container exists and is shown, another when it exists but is hidden. When the
	 * container is null the drawable is left as it was.
	 */
	final void buildChannelButtons() {
		if (this.channelContainer != null && this.channelContainer.isShown()) {
			m_TitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.down_up, 0);

		} else {
			if (this.channelContainer != null) {
				m_TitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.down_move, 0);
			}
		}
	}

	public CBlockMenu3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockMenu3(Context context) {
		super(context);
	}

	@Override
	public void BeforeDelete() {
		super.BeforeDelete();
		// Runs after the parent teardown so the child grid and chart connections are closed as
		// well.
		StopSocket();
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		if (m_TitleView != null) {
			this.findViewById(R.id.c_gellryChannelContent);

			this.buildChannelButtons();

			// The toggle listener is only installed when a title view exists.
			m_TitleView.setOnClickListener(new MenuToggleClick(this));
		}
	}

	@Override
	protected void InitTitleBar() {
		if (this.m_titBar != null) {
			this.m_titBar.setLayout(R.layout.cstock_home_title);
			this.setTitleBarBg(this.m_titBar);
			this.setTitleMsgCount(this.m_titBar);
		}
	}

	@Override
	public void RequestData() {
		// The grid is created lazily, so only the first RequestData call loads the cache and seeds
		// the tabs; later calls reuse the same MarketGrid.
		if (this.gridBlock == null) {
			this.gridBlock = new MarketGrid(this, getContext());
			this.gridBlock.setCache(CacheManager.getInstance());
			if (this.gridBlock != null) {
				this.gridBlock.loadFromCache();
			}
			// Binds the grid to market slot 11, whose name comes from Globals.marketNames, so that
			// array must have at least 12 entries.
			this.gridBlock.setBlockSimple(this, (short) 11, Globals.marketNames[11], (short) 0);
			CBlockGrid.noOp();
			Goods[] cachedGoods = CBlockGrid.emptyGoods();

			// The tabs are filled only for a non-empty array; otherwise tabItems keeps whatever
			// SetContentView left in it.
			if (cachedGoods != null && cachedGoods.length > 0) {
				fillTabs(cachedGoods, true);
			}
		}
		// gridBlock is non-null here because the block above always creates it.
		if (Globals.isPortrait) {
			this.gridBlock.RequestData();
		}

		if (this.chartBlock == null) {
			this.chartBlock = (CBlockCurChart) this.findViewById(R.id.trendChart);
		}
		if (this.chartBlock != null) {
			this.chartBlock.showProgressDialog = false;
			// Only a chart holding goods with id 0 is switched to goods id 1 and has its time info
			// looked up; a null m_goods is left untouched.
			if (this.chartBlock.m_goods != null
					&& this.chartBlock.m_goods.id == 0) {
				this.chartBlock.SetGoods(new Goods(1, "上证指数"));
				this.chartBlock.findCurrentTimeInfo();
			}
		}

		// The inherited grid field is separate from gridBlock, and its watchlist is refreshed only
		// in portrait.
		if (this.grid != null && Globals.isPortrait) {
			refreshWatchlist();
		}
	}

	@Override
	public void SetContentView() {
		super.SetContentView();
		if (this.grid != null) {
			this.grid.isSorted = true;
		}

		// Setup runs only when the chart is first found here; if RequestData already assigned
		// chartBlock, this setup and chartType are skipped.
		if (this.chartBlock == null) {
			this.chartBlock = (CBlockCurChart) this.findViewById(R.id.trendChart);
			if (this.chartBlock != null) {
				this.chartBlock.setup(null, false);
				this.chartBlock.chartType = 1;
			}
		}
		// tabItems is emptied on every call, so at the setItems call below its size is 0 and null
		// is passed as the item list.
		if (this.tabItems == null) {
			this.tabItems = new Vector();
		} else {
			this.tabItems.removeAllElements();
		}
		// The tab lookup, layout and listener wiring happen once; later calls only clear tabItems.
		if (this.marketTab == null) {
			this.marketTab = (MarketTab) this.findViewById(R.id.market_tab);
			if (this.tabItems != null && this.marketTab != null) {
				this.marketTab
						.setItems(
								new int[] { R.id.text_tab_goodname, R.id.text_tab_goodsum,
										R.id.text_tab_updown },
								(tabItems.size() <= 0 ? null : tabItems));
				this.marketTab.layoutTabs();
				this.marketTab.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}

			MarketTabCallback callback = new MarketTabCallback(this);
			if (this.marketTab != null) {
				this.marketTab.setOnTabListener(callback);
				this.marketTab.showTabs();
			}
		}
	}

	@Override
	public void StopSocket() {
		super.StopSocket();
		if (this.gridBlock != null) {
			this.gridBlock.StopSocket();
		}
		if (this.chartBlock != null) {
			this.chartBlock.StopSocket();
		}
		// Also stops whichever view is now registered under trendChart, in case it is not the
		// cached chartBlock; when it is the same view, StopSocket runs on it twice.
		CBlockCurChart chartBlock = (CBlockCurChart) this
				.findViewById(R.id.trendChart);
		if (chartBlock != null) {
			chartBlock.StopSocket();
		}
	}

	/**
	 * Convenience overload that always passes repeat as true.
	 */
	protected final void fillTabs(Goods[] goods) {
		fillTabs(goods, true);
	}

	/**
	 * Each goods row becomes a HashMap keyed by view id: goodsum holds the name, goodname holds
	 * the price formatted as field 2, updown holds field 42, and key 1 holds the goods id.
	 */
	protected final void fillTabs(Goods[] goods, boolean repeat) {
		if (goods != null && goods.length > 0) {
			if (this.tabItems == null) {
				this.tabItems = new Vector();
			} else {
				this.tabItems.removeAllElements();
			}
			TitleFormatter tf = new TitleFormatter(new Paint());
			HashMap itemMap = null;
			Goods g = null;

			for (int index = 0; index < goods.length; index++) {
				g = goods[index];
				// Goods without a name are skipped, so a row's position in tabItems can differ
				// from its source index.
				if (g.name == null || g.name.length() <= 0) {
					continue;
				}
				itemMap = new HashMap();
				itemMap.put(R.id.text_tab_goodsum, g.name);
				tf.goodsId = goods[index].id;
				tf.basePrice = goods[index].type;
				tf.fieldId = 2;
				tf.value = g.price;
				itemMap.put(R.id.text_tab_goodname, tf.getText());
				tf.fieldId = 42;
				tf.value = goods[index].getValue(tf.fieldId);
				itemMap.put(R.id.text_tab_updown, tf.getText());
				itemMap.put(1, tf.goodsId);
				// Goods 2801003 is inserted at position 2 once at least two rows exist; for
				// example, with rows A, B, C it yields A, B, X, C.
				if (goods[index].id == 2801003
						&& this.tabItems.size() > 1) {
					this.tabItems.add(2, itemMap);
				} else {
					this.tabItems.add(itemMap);
				}

				// The swap depends on the source index and only runs when two rows are already in
				// the list.
				if (index == 1 && this.tabItems.size() > 1) {// 将前两个互换
					Object object = this.tabItems.get(0);
					this.tabItems.set(0, itemMap);
					this.tabItems.set(1, (HashMap)object);
				}
			}
		}
		// The refresh is posted even for null or empty input, and in that case the tab strip shows
		// the unchanged tabItems.
		m_handler.post(new MenuRefreshRunnable(this, repeat));
	}

	@Override
	public void resetSocket() {
		// Only clears the socketed flags on the grid and chart; no connection is stopped here.
		if (this.gridBlock != null) {
			this.gridBlock.m_bSocketed = false;
		}

		if (this.chartBlock != null) {
			this.chartBlock.m_bSocketed = false;
		}
	}

	@Override
	protected boolean isNeedFresh() {
		return true;
	}

	@Override
	public boolean onKeyDown(int iKey, KeyEvent event) {
		boolean handled = false;
		// The chart gets the key only when the parent block did not handle it.
		if (super.onKeyDown(iKey, event)) {
			handled = true;
		} else if (this.chartBlock != null) {
			handled = this.chartBlock.onKeyDown(iKey, event);
		}
		return handled;
	}

}
