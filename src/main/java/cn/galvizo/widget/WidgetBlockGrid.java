/*
 * Adapts the CBlockGrid quote grid to run headless inside UpdateService: it draws no views,
 * returns no activity, and hands received Goods to the service, which redraws the app widgets.
 * prepareRequestIds builds one page of symbols for block types 12 (copied from
 * Globals.recentStocks) and 13 (Globals.recentStockNames). The page is sized by
 * UpdateService.rowIds and chosen by service.pageIndex, with goods taken from
 * UpdateService.goodsCache where cached. StartSocket opens a request thread only while
 * SocketRequestThread.enabled is set, and onMarketClosed stops it.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockGrid;

import java.io.DataInputStream;
import java.util.Vector;

final class WidgetBlockGrid extends CBlockGrid {
	final UpdateService service;

	WidgetBlockGrid(UpdateService updateService, Context context) {
		super(context);
		this.service = updateService;
	}

	@Override
	public final boolean ReadData(DataInputStream dataInputStream,
			SocketRequestThread socketRequestThread) {
		return super.ReadData(dataInputStream, socketRequestThread);

	}

	@Override
	public final void SetContentView() {
	}

	@Override
	public final void StartSocket() {

		// Offline: the socket is marked down and destroyed, and no thread is started.
		if (!SocketRequestThread.enabled) {
			this.m_bSocketed = false;
			this.m_bNetDestroy = true;
			return;
		}

		this.m_bNetDestroy = false;

		// 已连接且线程存在时无需重连
		if (this.m_bSocketed && this.m_threadSocket != null) {
			return;
		}

		// m_bNetDestroy is cleared again after StopSocket, so it is false whatever StopSocket left
		// it as.
		StopSocket();
		this.m_bNetDestroy = false;

		// A thread is started only for a pending one-shot I/O or a nonzero data type; otherwise
		// the old thread is stopped and nothing replaces it.
		if (this.m_bJustIO || GetDataType() != 0) {
			this.m_bJustIO = false;
			this.m_threadSocket = new SocketRequestThread((byte) 0);
			this.m_threadSocket.block = this;
			this.m_threadSocket.start();
		}

	}

	@Override
	protected final void prepareSortType(short type) {
		// For types 12 and 13, an empty recent list is filled by Globals.initStockList before
		// sorting.
		if (type == 12 || type == 13) {
			if (Globals.recentStocks != null
					&& Globals.recentStocks.size() == 0) {
				Globals.initStockList(Globals.recentStocks);
			}
		}
	}

	@Override
	public final void onNotifyData(Goods[] goodsArray) {
		// Each data push stores goods for itemCount rows, sets the status text and redraws all
		// widgets.
		UpdateService.setGoodsData(this.service, goodsArray, this.itemCount);
		this.service.statusText = "刷新中...";
		UpdateService.updateAppWidgets(this.service, this.getContext(),
				AppWidgetManager.getInstance(this.getContext()));
	}

	@Override
	protected final void prepareRequestIds() {
		// Only block types 12 and 13 with no sort field build their own id list here; other cases
		// keep the ids the base grid already has.
		if (blockType != 12 && blockType != 13) {
			return;
		}
		if(sortField != 0){
			return;
		}
		Vector v = null;
		int maxItems = 0;
		if (blockType == 12) {
			if (Globals.dataStatus != 0) {
				this.isLoaded = true;
			}
			v = this.getWatchList();
			maxItems = MAX_ITEMS;
		} else {
			// Type 13 drops goods and its cache entry, so the page is rebuilt from the recent
			// names.
			v = Globals.recentStockNames;
			goods = null;
			CacheManager.getInstance().remove(getKey());
			maxItems = m_nLinesPerPage;
		}

		int size = v == null ? 0 : v.size();
		// 计算当前页可展示的行数
		int pageItemCount = 0;
		// 当前页显示的股票代码
		int[] displaySymbols;

		pageItemCount = UpdateService.rowIds.length;
		
		int pageStart = 0;
		if (maxItems != 0 && size > maxItems) {
			// With a capped list, paging starts at the last maxItems entries: size 30, maxItems
			// 20, 4 rows and page 1 give 30-20+4=14.
			pageStart = size - maxItems + service.pageIndex * pageItemCount;
		} else {
			pageStart = service.pageIndex * pageItemCount;
		}

		// 起始位置超出列表时向前调整页码
		if (pageStart > size - 1) {
			// Pulls pageIndex back by the overshoot in whole pages, rounding up. Size 10, 4 rows
			// and page 3 give pageStart 12 and an overshoot of 3, so pageIndex drops by 1 to 2 and
			// pageStart becomes 8.
			int nPageOffset = pageStart - (size - 1);
			service.pageIndex -= nPageOffset / UpdateService.rowIds.length
					+ (nPageOffset % UpdateService.rowIds.length == 0 ? 0 : 1);

		}
		if (maxItems != 0 && size > maxItems) {
			pageStart = size - maxItems + service.pageIndex * pageItemCount;
		} else {
			pageStart = service.pageIndex * pageItemCount;
		}
		// With an empty list, size - 1 is -1, so the pull-back makes pageIndex -1 and pageStart
		// -4. The clamp brings both back to 0.
		if (pageStart < 0) {
			pageStart = 0;
			service.pageIndex = 0;
		}
		// itemCount and totalCount equal the widget row count even when fewer symbols remain on
		// the page.
		itemCount = pageItemCount;
		totalCount = pageItemCount;
		displaySymbols = new int[pageItemCount];

		// 获取当前页展示的股票
		CacheManager.getInstance().remove(getKey());
		if (pageItemCount > 0) {
			goods = new Goods[pageItemCount];
			for (int i = 0; i < goods.length; i++) {
				goods[i] = new Goods();
			}
		}

		int symbolIndex = 0;

		for (int i = pageStart; i < pageStart + pageItemCount && i < size; i++) {
			GoodsItem goodsItem = null;
			symbolIndex = i - pageStart;
			Goods g = goods[symbolIndex];
			if (g.id == 0 || g.name == null
					|| g.name.equals("")) {
				if (i < v.size()) {
					goodsItem = (GoodsItem) v.elementAt(i);
				}

				if (goodsItem != null) {
					g.id = goodsItem.id;
					displaySymbols[symbolIndex] = goodsItem.id;
					if (goodsItem.name != null && !goodsItem.name.equals("")) {
						goods[symbolIndex].name = goodsItem.name;
					}
					// A cached Goods for the id replaces the slot, so quote data from earlier
					// responses is reused.
					if (UpdateService.goodsCache != null
							&& UpdateService.goodsCache.containsKey(""
									+ g.id)) {
						goods[symbolIndex] = (Goods) UpdateService.goodsCache
								.get("" + g.id);
					}
				}
			}
		}
		
		// selectedIds changes only when the first slot got a symbol, so an empty page keeps the
		// previous request ids.
		if (displaySymbols[0] != 0) {
			selectedIds = displaySymbols;
		}
		
	}

	@Override
	protected final Vector getWatchList() {
		Vector v = new Vector();

		// With an empty recent list and CStock not initialized, the returned vector is filled by
		// initStockList. Otherwise it holds a copy of the recentStocks elements, and a null list
		// gives an empty vector.
		if (Globals.recentStocks != null && Globals.recentStocks.size() == 0) {
			if (!CStock.initialized) {
				Globals.initStockList(v);
			}
		} else {
			int max = Globals.recentStocks == null ? 0
					: Globals.recentStocks.size();
			for (int i = 0; i < max; i++) {
				GoodsItem data = (GoodsItem) Globals.recentStocks.elementAt(i);
				v.add(data);
			}
		}

		return v;

	}

	@Override
	public final CStock getActivity() {
		// The widget has no activity or views, so both lookups return null.
		return null;
	}

	@Override
	public final View getViewById(int id) {
		return null;
	}

	@Override
	protected final void onMarketClosed() {
		super.onMarketClosed();
		StopSocket();
		
	}
	
}
