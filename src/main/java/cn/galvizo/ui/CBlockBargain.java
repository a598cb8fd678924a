/*
 * Shows a stock's tick-by-tick trades as a paged list with pull-to-refresh. RequestData first
 * restores state cached under getKey and renders it, then may call StartSocket. WriteData sends
 * the goods id, sort type, start and page size, and ReadData decodes the delta-packed reply into
 * records, trims them and posts a refresh runnable. refreshList turns records into one HashMap per
 * row for BargainListAdapter, and option codes get six columns instead of four. prevPage and
 * nextPage move between pages by recomputing start and pageSize and starting a new request.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.protocol.PacketReader;
import cn.galvizo.data.Goods;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.CachedBargainData;
import cn.galvizo.ctrl.PullToRefreshListView2;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

// 分时成交
public class CBlockBargain extends CBlockGoods
{
	private static final String TAG = CBlockBargain.class.getSimpleName();
	private ViewGroup footerView;

	PullToRefreshListView2 refreshListView;
	BargainListAdapter adapter;
	
	/**
	 * Column headers for ordinary goods; titles, columnKeys and textIds are parallel, so position
	 * k gives the header, the row map key and the TextView id of one column.
	 */
	private String[] titles = { "时间", "价格", "量", "笔" };
	/**
	 * Six-column headers for option codes, parallel to optionColumnKeys and optionTextIds.
	 */
	private String[] optionTitles = { "时间", "价格", "量", "开", "平", "性质" };
	protected ListView listView = null;
	/**
	 * One HashMap per displayed row, passed to the adapter when it is created; refreshList clears
	 * and refills this same list rather than replacing it.
	 */
	protected ArrayList rows = new ArrayList();
	private int[] textIds = { R.id.text0, R.id.text1, R.id.text2, R.id.text3 };
	private String[] columnKeys = { "time", "m_lValue", "m_amount", "few" };
	private int[] optionTextIds = { R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
	String[] optionColumnKeys = { "time", "m_lValue", "m_amount", "few", "other2", "other3" };

	/**
	 * BargainState records, with the last one inserted at index 0; a record whose time equals an
	 * existing one replaces it in place.
	 */
	Vector records = new Vector();

	private int colWidth1 = 0;
	private int colWidth2 = 0;
	private int colWidth3 = 0;
	private int colWidth4 = 0;

	boolean isOptionMarket = false;

	/**
	 * Sent in every request; starts at 1, goes back to 1 on a goods change, and becomes 0 once a
	 * reply carries the header flag 0x8.
	 */
	protected byte sortType = 1;
	protected int total = 0;
	/**
	 * First record index sent to the server; -1 until a page is chosen, otherwise total -
	 * pageIndex * m_nLinesPerPage.
	 */
	protected int start = -1;
	private String unusedText = null;
	/**
	 * Signed in requests: positive after prevPage and negative after nextPage; getKey encodes the
	 * sign separately.
	 */
	short pageSize = (short) m_nLinesPerPage;
	private int lastAction = 0; // 最后动作:1: next; 2: prev
	private int pageIndex = -1; // 当前页数
	
	public CBlockBargain(Context context)
	{
		super(context);
		setCache(cn.galvizo.cache.store.CacheManager.getInstance());
		// The detector and the adapter are created only when both are still null, and one
		// GestureListener serves as both.
		if ((gestureDetector == null) && (listAdapter == null))
		{
			GestureListener listener = new GestureListener(this);
			gestureDetector = new GestureDetector(listener);
			listAdapter = listener;
		}
	}

	public CBlockBargain(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setCache(cn.galvizo.cache.store.CacheManager.getInstance());
		if ((gestureDetector == null) && (listAdapter == null))
		{
			GestureListener listener = new GestureListener(this);
			gestureDetector = new GestureDetector(listener);
			listAdapter = listener;
		}
	}

	/**
	 * Builds the header row with one bold, centred TextView per title; every cell has weight 1
	 * except the second column, which gets 0.85 and is slightly narrower.
	 */
	private LinearLayout createTitleRow(String[] columnTitles)
	{
		int i = 0;
		LinearLayout row = new LinearLayout(getContext());
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.CENTER;
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(rowParams);
		row.setBackgroundDrawable(getResources().getDrawable(R.drawable.bargain_title_bg));
		TextView[] cells = new TextView[columnTitles.length];
		while (i < cells.length)
		{
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			cellParams.weight = 1.0F;
			cells[i] = new TextView(getContext());
			switch (i)
			{
				case 0:
					cellParams.weight = 1.0F;
					break;
				case 1:
					cellParams.weight = 0.85F;
			}
			cells[i].setLayoutParams(cellParams);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].getPaint().setFakeBoldText(true);
			cells[i].setTextColor(getResources().getColor(R.color.bargain_title_textcolor));
			cells[i].setText(columnTitles[i]);
			cells[i].setTextSize(14.0F);
			row.addView(cells[i]);
			i++;
		}
		return row;
	}

	/**
	 * Prepends one full-width space for every two characters (rounded up) the string is short of
	 * n, as a full-width space is as wide as two digits: ":15" comes back as wide as "09:30". A
	 * string already that long or longer comes back unchanged.
	 */
	private static String padLeft(String text, int width)
	{
		int i = 0;
		// Each pass adds one full-width space, so a string k characters short of width gets k
		// spaces: ":15" against width 5 gets two.
		while (i < width - text.length())
		{
			text = "　" + text;
			i++;
		}
		return text;
	}

	/**
	 * Linear search for a record with the same time. A match is overwritten at its index;
	 * otherwise the record goes to the front, so later inserts end up above earlier ones.
	 */
	private void insertRecord(BargainState record)
	{
		int i = -1;
		int j = 0;
		while (j < records.size())
		{
			if (record.time == ((BargainState) records.elementAt(j)).time)
			{
				i = j;
				break;
			}
			j++;
		}
		if (i != -1)
		{
			records.remove(i);
			records.insertElementAt(record, i);
		}
		else
		{
			records.insertElementAt(record, 0);
		}
	}

	/**
	 * Rebuilds rows from the first m_nLinesPerPage records and notifies the adapter. Before any
	 * reply (m_bSocketed false), or with no records, it returns right after clearing rows and does
	 * not notify the adapter.
	 */
	final synchronized void refreshList()
	{
		int i = 0;
		int prevHhmm = 0;
		int maxTimeLength = 0;
		this.rows.clear();
		HashMap status = new HashMap();
		TitleFormatter formatter = new TitleFormatter(m_paint);
		formatter.goodsId = m_goods.id;
		formatter.basePrice = m_goods.preClose;
		int count = this.records.size();
		if (!m_bSocketed)
		{
			status.put("progrees", "正在下载数据, 请稍等...");
			return;
		}
		else
		{
			if (count == 0)
			{
				status.put("error", "没有相关信息!");
				return;
			}
			// prevPrice starts as the first row's own price, so that row never gets a ZD1 mark;
			// each later row is compared with the row above it.
			int prevPrice = ((BargainState) this.records.elementAt(0)).price;
			while (i < m_nLinesPerPage)
			{
				HashMap row = new HashMap();
				if (i >= this.records.size())
					break;
				BargainState record = (BargainState) this.records.elementAt(i);
				// time is split into hhmm and seconds. For example, 93015 gives hhmm = 930 and
				// seconds = 15.
				int hhmm = record.time / 100;
				// For Hong Kong codes 700 is added and values past 2400 wrap: 2030 becomes 2730,
				// then 330, shown as 03:30.
				if (Goods.isHongKongStock(m_goods.id))
				{
					hhmm += 700;
					if (hhmm > 2400)
					{
						hhmm -= 2400;
					}
				}
				int seconds = record.time % 100;
				// When a row has the same HHMM as the row above, only ":SS" is shown, padded to
				// the width of the widest full time so far. prevHhmm starts at 0, so the first row
				// always shows the full time.
				if ((prevHhmm != 0) && (prevHhmm == hhmm))
				{
					String shortTime = ':' + Globals.zeroPad(seconds, 2);
					if (shortTime.length() < maxTimeLength)
					{
						shortTime = padLeft(shortTime, maxTimeLength);
					}
					row.put("time", shortTime);
				}
				else
				{
					String fullTime = Globals.zeroPad(hhmm / 100, 2) + ':' + Globals.zeroPad(hhmm % 100, 2);
					if (fullTime.length() > maxTimeLength)
					{
						maxTimeLength = fullTime.length();
					}
					row.put("time", fullTime);
				}
				formatter.fieldId = 2;
				formatter.value = record.price;
				row.put("m_lValue", formatter.getText());
				// ZD1 is 1 when this row's price is above the price of the row above and -1 when
				// it is below; equal prices or a non-positive prevPrice leave it unset.
				if ((prevPrice > 0) && (prevPrice != record.price))
				{
					if (prevPrice < record.price)
						row.put("ZD1", "1");
					else
						row.put("ZD1", "-1");
				}
				formatter.fieldId = -8;
				formatter.value = record.volume;
				formatter.direction = record.direction;
				row.put("m_amount", formatter.getText());
				// ZD2 follows the sign of direction; a zero direction leaves it unset.
				if (formatter.direction > 0)
					row.put("ZD2", "1");
				else if (formatter.direction < 0)
					row.put("ZD2", "-1");
				// Non-option rows fill "few" with the trade count. Option rows use the same
				// TitleFormatter with fields -9/-10/-11 to fill "few", "other2" and "other3" from
				// positionChange, volume and direction.
				if (!this.isOptionMarket)
				{
					formatter.fieldId = 7;
					formatter.value = record.tradeCount;
					row.put("few", formatter.getText());
				}
				else
				{
					formatter.fieldId = -9;
					formatter.value = record.positionChange;
					formatter.volume = record.volume;
					formatter.direction = record.direction;
					row.put("few", formatter.getText());
					formatter.fieldId = -10;
					row.put("other2", formatter.getText());
					formatter.fieldId = -11;
					row.put("other3", formatter.getText());
				}
				this.rows.add(row);
				prevPrice = record.price;
				i++;
				prevHhmm = hhmm;
			}
		}
		// The adapter is built once per goods, with the column set chosen by isOptionMarket at
		// that moment; SetGoods nulls it so that the next call chooses again.
		if (this.adapter == null)
		{
			if (this.isOptionMarket)
				adapter = new BargainListAdapter(this, getContext(), rows, optionColumnKeys, optionTextIds);
			else
				adapter = new BargainListAdapter(this, getContext(), rows, columnKeys, textIds);
			if (this.adapter != null)
				listView.setAdapter(adapter);
		}
		if (this.adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Trims records to m_nLinesPerPage + 1 entries and finds the largest volume, trade count and
	 * position change among them. It then derives column widths from text measured with m_paint.
	 */
	private void computeColumnWidths()
	{
		int i = 0;
		long l1 = 0L;
		int n = records.size();
		if (n == 0)
		{
			return;
		}
		// Removes n - m_nLinesPerPage - 1 entries from the end, where the oldest trades sit (each
		// arrival goes in at index 0). For example, 30 records with 20 lines per page leaves 21.
		for (int i1 = 0; i1 < n - m_nLinesPerPage - 1; i1++)
			records.removeElementAt(records.size() - 1);
		long l2 = 0;
		int j = records.size();
		int k = 0;
		while (k < j)
		{
			BargainState record = (BargainState) records.elementAt(k);
			// k == 0 seeds each maximum from the first record, so negative values still count. For
			// position change this seeding happens only for option codes; otherwise l2 never drops
			// below 0.
			if ((k == 0) || (l1 < record.volume))
			{
				l1 = record.volume;
			}
			if ((k == 0) || (i < record.tradeCount))
			{
				i = record.tradeCount;
			}
			if (((isOptionMarket) && (k == 0)) || (l2 < record.positionChange))
			{
				l2 = record.positionChange;
			}
			k++;
		}
		// Widths are measured for a sample time, the previous close and the largest volume; each
		// price-like text gets 8 pixels of padding.
		float f1 = m_paint.measureText("15:00");
		float f2 = m_paint.measureText(Goods.formatPrice(m_goods.preClose, m_goods.id)) + 8.0F;
		float f3 = m_paint.measureText(Goods.formatPrice(l1, m_goods.id)) + 8.0F;
		if (!isOptionMarket)
		{
			float f5 = m_paint.measureText(String.valueOf(i));
			colWidth1 = ((int) (m_nScreenWidth + f1 * 2.0F + f2 * 2.0F - f3 - f5) / 3 - 8);
			colWidth2 = ((int) (f1 + m_nScreenWidth * 2 + f2 + f3 - f5 * 2.0F) / 3);
		}
		else
		{
			float f4 = m_paint.measureText(String.valueOf(10L * l2));
			colWidth1 = ((int) (m_nScreenWidth + f1 + f2 + f2 / 2.0F - f3 - f4 - f4) / 3 - 8);
			colWidth2 = ((int) (m_nScreenWidth * 2 + f1 + f2 + f2 / 2.0F + f3 - f4 * 2.0F - f4 * 2.0F) / 4);
			colWidth3 = ((int) (m_nScreenWidth * 3 + f1 + f2 + f2 + f3 + f4 - f4) / 5);
			colWidth4 = ((int) (f1 + m_nScreenWidth * 4 + f2 + f2 + f3 + f4 * 2.0F + f4 * 2.0F) / 6);
		}
	}

	public int GetDataLength()
	{
		return 11;
	}

	public short GetDataType()
	{
		return 21505;
	}

	public void InitBlock()
	{
		super.InitBlock();
		SetContentView();
	}

	public void InitBlock(boolean force)
	{
		if (force)
		{
			InitBlock();
		}
		else
		{
			SetContentView();
			requestLayout();
		}
	}

	public synchronized boolean ReadData(DataInputStream in, SocketRequestThread thread)
	{
		// Code passed to BargainRefreshRunnable: 100000 normally, or 190500 when flag bit 0x1
		// marks the request as finished.
		int i = 100000;
		try
		{
			int goodsCode = in.readInt();
			// A reply for another goods id is skipped and m_bSocketed is left as it was, but
			// column widths are still recomputed and a refresh is still posted.
			if (goodsCode == m_goods.id)
			{
				// Every matching reply starts from an empty record list, so the new page replaces
				// what was shown before.
				if (records != null)
					records.removeAllElements();
				isOptionMarket = Goods.isOptionCode(goodsCode);
				byte flags = in.readByte();
				if ((flags & 0x1) != 0)
				{
					thread.finished = true;
					i = 190500;
				}
				// Bit 0x2 marks a body; bit 0x8 inside it adds a header with the previous close
				// and the name.
				if ((flags & 0x2) != 0)
				{
					if ((flags & 0x8) != 0)
					{
						sortType = 0;
						m_goods.preClose = in.readInt();
						m_goods.name = Globals.readString(in);
						Globals.addRecentName(m_goods.id, m_goods.name, "");
					}
					PacketReader reader = new PacketReader(in);
					total = reader.readValue(PacketReader.TYPE_INT, null, false);
					
					boolean bClearData = (byte) reader.readBits(1, true) != 0;
					
					if (bClearData)
					{
						records.removeAllElements();
					}
					int j = (byte) reader.readBits(1, true);
					if (j == 0)
					{
						m_goods.priceScale = 1;
					}
					else
					{
						m_goods.priceScale = 10;
					}
					this.start = reader.readValue(PacketReader.TYPE_INT, null, false);
					// Once paging has started, the locally derived start replaces the server's
					// value: total 95, pageIndex 2 and 20 lines give 55.
					if(pageIndex>=0){
						this.start = total - pageIndex * m_nLinesPerPage;
					}

					int rawPrice = 0;
					DataItem prevItem = new DataItem();
					int recordCount = reader.readValue(PacketReader.TYPE_COUNT, null, false);
					int n = 0;
					int prevTime = 0;
					while (n < recordCount)
					{
						BargainState record = new BargainState(this);
						DataItem item = new DataItem();
						if (n == 0)
						{
							// Only the first record carries an absolute time and price. Later
							// records add a seconds delta to the previous time, and a price delta
							// to the previous rawPrice.
							record.time = reader.readBits(18, true);
							rawPrice = reader.readValue(PacketReader.TYPE_FIRST_TIME, null, false);
						}
						else
						{
							record.time = Globals.addSeconds(prevTime, reader.readValue(PacketReader.TYPE_TIME_DELTA, null, false));
							rawPrice = reader.readValue(PacketReader.TYPE_PRICE_DELTA, new Integer(rawPrice), false);
						}
						// priceScale is 1 when the scale byte is 0 and 10 for any other value. For
						// example, rawPrice = 1234 with scale 10 gives price 12340.
						record.price = (m_goods.priceScale * rawPrice);
						if (!this.isOptionMarket)
						{
							// The stream fixes the field order: trade count, then volume, then a
							// 2-bit direction stored with an offset of one, so the values 0..3
							// become -1..2.
							record.tradeCount = reader.readValue(PacketReader.TYPE_VALUE, null, false);
							record.volume = reader.readItem(PacketReader.TYPE_AMOUNT, null).getValue();
							record.direction = ((byte) (reader.readBits(2, true) - 1));
						}
						else
						{
							record.volume = reader.readItem(PacketReader.TYPE_AMOUNT_ITEM, null).getValue();
							record.direction = ((byte) (reader.readBits(2, true) - 1));
							// For option codes the first record reads a base item and then its own
							// item, while later records read one item decoded against prevItem.
							// positionChange is the difference between consecutive items.
							if (n == 0)
							{
								prevItem = reader.readItem(PacketReader.TYPE_ITEM, null);
								item = reader.readItem(PacketReader.TYPE_ITEM, null);
							}
							else
							{
								item = reader.readItem(PacketReader.TYPE_ITEM, prevItem);
							}
							record.positionChange = (item.getValue() - prevItem.getValue());
						}
						insertRecord(record);
						prevTime = record.time;
						n++;
						prevItem = item;						
					}
				}
				m_bSocketed = true;
			}
		}
		catch (Exception e)
		{
		}

		// Runs even after an exception or a skipped reply, and the method returns true in every
		// case.
		computeColumnWidths();
		m_handler.post(new BargainRefreshRunnable(this, i));
		return true;
	}

	public void RequestData()
	{
		boolean dataRead = false;
		Cache cache = this.getCache();
		CachedBargainData lastData = null;
		
		if (cache != null){
			// The cache key includes start and pageSize, so each page and direction is cached
			// separately. An entry is used only if it is CachedBargainData for the current goods
			// id.
			Object cachedData = cache.get(this.getKey(), CachePolicy.getDefault());
			lastData = (cachedData!=null && cachedData instanceof CachedBargainData)? (CachedBargainData) cachedData:null;
		}

		if (lastData != null) {
			Goods lastGoods = lastData.getGoods();
			
			if (lastGoods != null && lastGoods.id == m_goods.id) {
				this.sortType = lastData.getSortType();
				this.records = lastData.getRecords();
				this.total = lastData.getTotal();
				this.isOptionMarket = lastData.isOptionMarket();
				this.start = lastData.getStart();
				this.pageSize = lastData.getPageSize();
				this.m_nCacheRefreshTime = lastData.refreshTime;

				//更新界面
				this.SetContentView();
				if (this.refreshListView != null){
					this.refreshListView.onRefreshComplete();
				}
				ReSetTitle();

				refreshList();
				
				this.requestLayout();
				this.invalidate();

				dataRead = true;
			}
		}

		//请求新数据
		if (isOpenMarket(s_MarketTime) 
				|| (isCloseMarket(s_MarketTime) && !dataRead) //市场关闭时只有首次才请求
				|| isOpenMarket(m_nCacheRefreshTime)) 
		{			
			StartSocket();
		}
		
		// GetDataType is non-zero here, so the progress dialog shows whenever no reply has arrived
		// and nothing came from the cache.
		if (!m_bSocketed && (GetDataType() != 0) && !dataRead) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
		ReSetTitle();
	}

	public void SetContentView()
	{
		setOrientation(LinearLayout.VERTICAL);
		// The option column layout is used for option codes, the rows ReadData parses in it.
		this.isOptionMarket = Goods.isOptionCode(this.m_goods.id);
		if (this.isOptionMarket)
		{
			removeAllViews();
			addView(createTitleRow(optionTitles));
		}
		else
		{
			removeAllViews();
			addView(createTitleRow(titles));
		}
		// The header is rebuilt on every call, but the list view, its refresh listener and the
		// footer are created only once; the refresh list is added back after removeAllViews.
		if (listView == null)
		{
			refreshListView = createRefreshListView2();

			listView =  refreshListView.getListView();
			listView.setCacheColorHint(getResources().getColor(R.color.bargain_title_bgd));
			listView.setClickable(false);
			listView.setSelector(R.color.bargain_title_bgd);
			
			if(refreshListView != null && listView != null) {
				refreshListView.setOnRefreshListener(new BargainCallback(this));				
				if(footerView == null) {
					footerView = (ViewGroup)View.inflate(this.getContext(), R.layout.listview_footer, null);
					footerView.setOnClickListener(new BargainClickListener(this));			
				}
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, true);
			}
		}
		addView(refreshListView);
	}

	public void SetGoods(int goodsId)
	{
		// On a change of goods, paging returns to its starting values with a page size of 20, and
		// the old records and adapter are dropped; the same goods id keeps all paging state.
		boolean bEq = (goodsId == m_goods.id);
		if (!bEq) {
			this.start = -1;
			this.sortType = 1;
			this.pageIndex = -1;
			this.lastAction = 0;
			this.pageSize = 20;
			if (this.records!=null)
				this.records.clear();
			this.adapter = null;
			if (listView != null)
				listView.setAdapter(null); // lets go of the rows that refreshList rebuilds
		}
		super.SetGoods(goodsId);
		this.isOptionMarket = Goods.isOptionCode(goodsId);
	}

	public void SetGoods(Goods goods)
	{
		boolean bEq = (goods.id == m_goods.id);
		if (!bEq) {
			this.start = -1;
			this.sortType = 1;
			this.pageIndex = -1;
			this.lastAction = 0;
			this.pageSize = 20;
			if (this.records!=null)
				this.records.clear();
			this.adapter = null;
			if (listView != null)
				listView.setAdapter(null); // lets go of the rows that refreshList rebuilds
		}
		super.SetGoods(goods);
		this.isOptionMarket = Goods.isOptionCode(goods.id);
	}

	public void StartSocket()
	{
		super.StartSocket();
	}

	/**
	 * Request body: goods id, sortType, start and the signed pageSize, in that order; write errors
	 * are ignored.
	 */
	public void WriteData(DataOutputStream out)
	{
		try
		{
			out.writeInt(m_goods.id);
			out.writeByte(sortType);
			out.writeInt(this.start);
			out.writeShort(this.pageSize);
		}
		catch (Exception e)
		{
		}
	}
	
	protected final void prevPage()
	{
		// The first press after a different action only records the direction, and repeated
		// presses step pageIndex down to no lower than 0. At pageIndex 1 after nextPage, one
		// prevPage keeps pageIndex 1 and start at total - 20; a second gives 0 and start at total.
		if(lastAction == 2)
			pageIndex--;
		else
			lastAction = 2;
		
		if(pageIndex < 0)
			pageIndex = 0;
		
		if(pageIndex >= 0 && total > 0)
			start = total - pageIndex * m_nLinesPerPage;
		else
			start = -1;
		pageSize = (short)m_nLinesPerPage;	
		
		// m_bSocketed is cleared so that refreshList and RequestData treat the page as not loaded
		// until ReadData sets the flag again.
		m_bSocketed = false;
		StartSocket();
	}
	
	protected final void nextPage()
	{
		pageSize = (short)(-m_nLinesPerPage);
		// Repeated presses step pageIndex up, capped at ceil(total / m_nLinesPerPage) - 1: total
		// 95 with 20 lines gives 5 pages, an index of at most 4 and start 15. From the initial -1,
		// the first press clamps to 0, which gives start = total.
		if(lastAction == 1)
			pageIndex++;
		else
			lastAction = 1;
		
		if(pageIndex < 0)
			pageIndex = 0;
		
		int maxPageIndex = total/m_nLinesPerPage;
		if(total%m_nLinesPerPage != 0)
			maxPageIndex += 1;
		if(pageIndex + 1  > maxPageIndex)
			pageIndex = maxPageIndex - 1;
			
		// With total 0 the cap drives pageIndex to -1, so start falls back to -1.
		if(pageIndex >= 0 && total > 0)
			start = total - pageIndex * m_nLinesPerPage;
		else
			start = -1;
		
		m_bSocketed = false;
		StartSocket();
	}	
	
	/* 获取页面标识 */
	public String getKey()
	{
		// Appends start, the size of pageSize and 1 for a negative size (0 otherwise): start 55
		// with pageSize -20 appends "55201".
		return super.getKey() + start + Math.abs(pageSize)+ (pageSize>0?0:1);
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  
         boolean result = false;
                 
         result = super.onKeyDown(keyCode, event);

         return result;
    }
}
