/*
 * Shows per-security information for one info type: a grid of category buttons above a scrolling
 * list of item titles. selectCategory fills the grid for a tab and picks a default type into
 * goodsType2. RequestData either reuses cached data or asks the superclass to send a request;
 * WriteData writes the request body and ReadData parses the reply into itemsMap (or the roll list
 * for type 400), then posts a load task to the handler. SetContentView flattens the parsed items
 * into rowItems and builds one TextView per item. goodsType2 decides the request format, parse
 * path, data length and cache key, so set it before requesting.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.cache.data.CachedBlockData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.level2.CStock;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CBlockGoodsInfo extends CBlockGoods
{
	//***************************************************
	protected short goodsType2;	
	/**
	 * Sent with every non-400 request; a reply is accepted only when its sub-type byte equals this
	 * value.
	 */
	protected byte dataSubType = -1;	//请求的数据子类型
	/**
	 * Parallel table with goodsCodes: the title at index i belongs to the code at index i; both
	 * end with an empty entry (0 and "").
	 */
	protected static String goodsTitles[];
	protected static short goodsCodes[];
	private GoodsItem2[] rowItems = null;
	/**
	 * Applied as the left padding of scrollView.
	 */
	protected static int leftPadding = 15;

	/**
	 * Maps an Integer info type to its GoodsItem2[]; filled by ReadData or replaced wholesale from
	 * the cache in RequestData.
	 */
	protected HashMap itemsMap = new HashMap();
	/**
	 * goodsType2 has no initializer, so this starts at 0; RequestData keeps it in step with
	 * goodsType2.
	 */
	private short lastGoodsType = goodsType2;
	protected GridView gridView = null;
	/**
	 * Each entry is a map with "item_name" and "item_listener"; fillGrid rebuilds it before
	 * setting a new adapter.
	 */
	protected ArrayList gridItems = new ArrayList();
	
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	
	protected int tabIndex;		//当前分类类别
	/**
	 * When above 0, selectCategory keeps the current goodsType2 instead of resetting it to the
	 * tab's first code.
	 */
	protected int subIndex = 0;
	
	
	static 
	{
		goodsCodes = new short[] {601, 602, 603, 604, 605, 606, 607, 608, 609, 611, 
				612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624, 625, 
				626, 627, 628, 629, 630, 631, 0};
		goodsTitles = new String[] {"公司概况", "财务指标", "主营构成",
				"主要股东", "股东人数", "股本结构",
				"分红扩股", "投资评级", "公告提示",
				"基金概况","基金大事","基金净值",
				"申购赎回","资产配置","行业组合",
				"股票组合", "份额结构","基金财务",
				"基金分红", "权证概况","操盘精要",
				"行权提示","持有人","权证公告","债券概况",
				"债券大事","付息情况","债券财务","动态评论","债券回购",""
				};
	}
	
	/**
	 * Matches the bytes WriteData writes: type 400 sends int+byte+int = 9, other types send
	 * short+byte+int+byte = 8.
	 */
	@Override
	public int GetDataLength()
	{
		if (goodsType2 == 400)
			return 9;
		else
			return 8;
	}

	public CBlockGoodsInfo(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		this.setOrientation(LinearLayout.VERTICAL);
		// Field initializers run before this body, so these views are always created here; the
		// grid is added above the scroll view.
		if (gridView == null)
		{
			gridView = new GridView(getContext());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		params.bottomMargin = 10;
		gridView.setLayoutParams(params);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		
		if( scrollView == null)
		{
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams swParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(swParams);
			scrollView.setPadding(leftPadding, 0, 0, 0);
		}
		
		if (contentLayout == null)
		{
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.setLayoutParams(loParams);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			if (scrollView != null)
			{
				scrollView.addView(contentLayout);
			}
		}
		addView(gridView);
		addView(scrollView);
		// The shared cache lets RequestData show stored data without a network round trip.
		setCache(CacheManager.getInstance());
	}

	/**
	 * Tabs 0 to 5 map to company, fund, warrant, bond, a single 610 item and a single 609 item;
	 * other values leave the grid untouched. For example, tab 2 with subIndex 0 sets goodsType2 to
	 * 621 and shows five buttons. Always returns true.
	 */
	protected final boolean selectCategory(int _tab) 
	{
		tabIndex = _tab;
		if (tabIndex == 4)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 610;
			}
			String arrItems[] = new String[]{"信息雷达"};
			short arrCodes[] = new short[]{610};
			fillGrid(gridView, arrItems, arrCodes);
			
		}
		else if (_tab == 0)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 601;
			}
			String arrItems[] = null;
			// Screens 240 pixels wide or less get two-character labels; the codes stay the same.
			if (Globals.screenWidth() > 240)
			{
				arrItems = new String[] {"公司概况", "财务指标", "主营构成",
						"主要股东", "股东人数", "股本结构",
						"分红扩股", "投资评级", "公告提示"};
			}
			else
			{
				arrItems = new String[] {"概况", "财务", "主营",
						"股东", "人数", "股本",
						"分红", "评级", "提示"};
			}
			
			short arrCodes[] = new short[]{601, 602, 603, 604, 605, 606, 607, 608, 609};
			fillGrid(gridView, arrItems, arrCodes);
		}
		else if (_tab == 1)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 611;
			}
			String arrItems[] = new String[]{"基金概况", "基金大事", "基金净值",
						"申购赎回", "资产配置", "行业组合",
						"股票组合", "份额结构", "基金财务",
						"基金分红"};	
			short arrCodes[] = new short[]{611, 612, 613, 614, 615, 616, 617, 618, 619, 620};
			fillGrid(gridView, arrItems, arrCodes);
		}
		else if (_tab == 2)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 621;
			}
			String arrItems[] = new String[]{"权证概况", "操盘精要", "行权提示",
					"持有人", "权证公告"};
			short arrCodes[] = new short[]{621, 622, 623, 624, 625};
			fillGrid(gridView, arrItems, arrCodes);
		}
		else if (_tab == 3)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 626;
			}
			String arrItems[] = new String[]{"债券概况", "债券大事", "付息情况",
					"债券财务", "动态评论", "债券回购"};
			short arrCodes[] = new short[]{626, 627, 628, 629, 630, 631};
			fillGrid(gridView, arrItems, arrCodes);
		}
		else if (_tab == 5)
		{
			if (subIndex <= 0)
			{
				goodsType2 = 609;
			}
			String arrItems[] = new String[]{"公告提示"};
			short arrCodes[] = new short[]{609};
			fillGrid(gridView, arrItems, arrCodes);
		}
		return true;
	}

	/**
	 * Uses 4 columns only in portrait on screens wider than 240, else 5. addSpace may return
	 * replacement label and code arrays in slots 0 and 1; a null or empty result keeps the
	 * originals. Each listener gets the whole code array plus its own index.
	 */
	private void fillGrid(GridView gridView, String[] items, short[] itemCodes) 
	{
		if (gridView == null || gridItems == null)
			return;
		
		int columns = 5;
		if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT
				&& Globals.screenWidth() > 240)
		{
			columns = 4;
		}
		gridView.setNumColumns(columns);
		
		Object[] result = addSpace(items, itemCodes, columns);
		if (result != null && result.length > 0)
		{
			items = (String[])result[0];
			itemCodes = (short[])result[1];
		}
		gridItems.clear();
		for (int j = 0; j < items.length; j++) 
		{
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			mapItem.put("item_name", items[j]);
			mapItem.put("item_listener", 
					new GoodsInfoSelectListener(this, itemCodes, j));
			gridItems.add(mapItem);
		}
		gridView.setAdapter(new GoodsInfoAdapter(this, getContext()));
	}

	/**
	 * Builds fresh GoodsItem2 objects so rowItems holds its own instances; detail is carried over
	 * by reference.
	 */
	private void setRowItems(Vector v) 
	{
		rowItems = null;
		rowItems = new GoodsItem2[v.size()];
		for (int i = 0; i < v.size(); i++) 
		{
			GoodsItem2 item = (GoodsItem2) v.elementAt(i);

			rowItems[i] = new GoodsItem2(item.category, item.goodsId, item.date, item.subType, item.title, item.summary);
			rowItems[i].detail = item.detail;
		}
	}

	@Override
	public void InitBlock()
	{
		super.InitBlock();
		
		// The ticker starts with the default roll text; the cast needs the context to be an
		// Activity.
		m_scrollview = (CScrollTextView) getViewById(R.id.c_scroll);
		if (m_scrollview != null)
		{
			m_scrollview.setText(m_strRollDefault);
			m_scrollview.setTextSize(Globals.fontSize);
			m_scrollview.setWindowManager(((Activity)getContext()).getWindowManager());
			m_scrollview.startScroll();
			m_scrollview.setFocusable(false);
		}
	}
	
	@Override
	public short GetDataType()
	{
		// Returns 0 once the reply has been consumed; otherwise 400 uses indexCodeE and all other
		// types use indexCodeD.
		if( m_bSocketed )
			return 0;
		else if (goodsType2 == 400)
			return Globals.indexCodeE;
		else
			return Globals.indexCodeD;
	}

	@Override
	public boolean OnReSume(CBlock pBlock) 
	{
		if (pBlock instanceof CBlockGoodsInfo && super.OnReSume(pBlock))
		{
			// Runs with this block's own subIndex before it is overwritten; goodsType2 is then
			// replaced by the previous block's value anyway.
			selectCategory(((CBlockGoodsInfo)pBlock).tabIndex);
			goodsType2 = ((CBlockGoodsInfo)pBlock).goodsType2;
			subIndex = ((CBlockGoodsInfo)pBlock).subIndex;
			lastGoodsType = ((CBlockGoodsInfo)pBlock).lastGoodsType;
			// Clearing these flags makes GetDataType nonzero again so RequestData can send a fresh
			// request.
			m_bSocketed = false;
			if( m_threadSocket != null )
				m_threadSocket.finished = false;
			RequestData();
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean ReadData(DataInputStream dis, SocketRequestThread pThread) 
	{
		try 
		{
			// Old items are dropped first so stale data is never shown under the new reply.
			if( itemsMap != null && itemsMap.size() != 0 )
				itemsMap.clear();
			rowItems = null;
			
			if (goodsType2 == 400)
			{
				short wContextId = dis.readShort();
				byte flag = dis.readByte();
		
				// Bit 0 means a list follows: sequence int, count short, then per item a date,
				// subtype and three strings.
				if ((flag & 1) != 0)
				{
					m_vRollInfo.removeAllElements();
					int sequenceNumber = dis.readInt();
					// A new sequence number is stored for the next request and sets
					// Globals.showVolume.
					if (StockFrameManager.sequenceNumber != sequenceNumber)
					{
						StockFrameManager.sequenceNumber = sequenceNumber;
						Globals.showVolume = true;
					}
					// 读取数据
					short size = dis.readShort();
					GoodsItem2 goodsItem;
					
					for( int i = 0; i < size; i++ )
					{
						long date = dis.readLong();
						int subtype = dis.readInt();
						String title = Globals.readString(dis);
						String detail = Globals.readString(dis);
						String shortTitle = Globals.readString(dis);
						title = title.trim();
						goodsItem = new GoodsItem2(wContextId, 0, date, 
								subtype, title, shortTitle+"...");
						goodsItem.detail = detail;
						m_vRollInfo.addElement(goodsItem);
					}
					if (size > 0 )
					{
						setRowItems(m_vRollInfo);
					}
				
					// Restarts the roll display from the first item.
					m_nInfoStart = 0;
					m_nYOffset = 0;
					m_iRollCurrentIndex = 0;					
				}
			}
			else
			{
				short infoType = dis.readShort();
				byte subType = dis.readByte();
				int goodCode =  dis.readInt();
				// The header must echo the requested type, sub-type and goods id; a mismatched
				// body is skipped, but the thread is still marked finished below.
				if (goodsType2 == infoType && dataSubType == subType && m_goods.id == goodCode)
				{
					byte flag = dis.readByte();
					// Bit 0x80 marks an error reply carrying a code, title and message; only the
					// error task is posted and the load task is skipped.
					if((flag&0x80)!=0 )
					{
						m_bOutofTest = true;
						short errno = dis.readShort();
						String strTitle = Globals.readString(dis);
						m_strOutofTest = Globals.readString(dis);
						m_bSocketed = true;
						pThread.finished = true;	
						m_handler.post(new GoodsInfoErrorTask(this, errno, strTitle));
						return true;
					}
					
					// 读取数据
					short size = dis.readShort();
					if (size > 0)
						m_bSocketed = true;
					
					GoodsItem2[] array = new GoodsItem2[size];
							
					for( int i = 0; i < size; i++ )
					{
						// 代码不大于0时每条数据自带代码
						int itemGoodsId = goodCode <= 0 ? dis.readInt() : goodCode;
						long date = dis.readLong();
						int subtype = dis.readInt();
						String title = Globals.readString(dis);				
						String shortTitle = "";
						String detail = "";
						// Types 101 and 102 carry only a title; other types also send a detail and
						// a short title, which gets "..." appended.
						if (goodsType2 == 101 || goodsType2 == 102)
						{
							shortTitle = "";
						}
						else
						{
							detail = Globals.readString(dis);
							shortTitle = Globals.readString(dis) + "...";
						}
						
						title = title.trim();
						shortTitle = shortTitle.trim();
						array[i] = new GoodsItem2(goodsType2,
								itemGoodsId, date, subtype, title, shortTitle );
						array[i].detail = detail;
					}
					// Stored only after the whole list is read, so a parse failure leaves no
					// partial array in the map.
					itemsMap.put(new Integer(infoType), array);
				}
				
				m_bSocketed = true;
				pThread.finished = true;	
			}
		} 
		catch (Exception ex) 
		{
			// The load task is still posted after a failure, so the view refreshes with whatever
			// was parsed.
			ex.printStackTrace();
		}
		m_handler.post(new GoodsInfoLoadTask(this));
		
		return true;
	}

	/**
	 * A cache hit needs the same goods id and info type; then the cached map is shown directly.
	 * Otherwise, when goodsType2 is positive, the title is reset and the superclass sends the
	 * request; with no hit and a type of 0 or less nothing happens.
	 */
	@Override
	public void RequestData() 
	{
		boolean flag = false;
		
		Cache cache = getCache();
		if (cache != null) 
		{
			Object obj = cache.get(getKey(), CachePolicy.getDefault());
		    CachedBlockData data = null;
		    if (obj != null && obj instanceof CachedBlockData)
		    	data = (CachedBlockData)obj;
		    if (data != null) 
		    {
		    	Goods goods = data.getGoods();
		    	if (goods != null && goods.id == m_goods.id 
					&& goodsType2 == data.getType()) //当前内容一致
				{
		    		itemsMap = data.getItemsMap();
					lastGoodsType = goodsType2;
					rowItems = null;
					ReSetTitle();
					SetContentView();
					flag = true;
				}
		    }
		}
		
		if (!flag && goodsType2 > 0)
		{
			lastGoodsType = goodsType2;
			m_strBlockTitle = "个股F10";
			ReSetTitle();
		 	super.RequestData();
		}
	}

	@Override
	public void WriteData(DataOutputStream dos) 
	{
		try 
		{
			if (goodsType2 == 400)
			{
				dos.writeInt(StockFrameManager.sequenceNumber);
				dos.writeByte((byte) m_nLinesPerPage);
				dos.writeInt(m_nOnlineDays);
			}
			else
			{
				// Lines per page are halved for these types, so 20 lines sends 10.
				m_bOutofTest = false;
				dos.writeShort(goodsType2);
				dos.writeByte(dataSubType);
				dos.writeInt(m_goods.id);
				dos.writeByte((byte) (m_nLinesPerPage/2));
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public String getKey()
	{
		String key = super.getKey();
		// Appends the decimal type, so each info type of the same goods is cached under its own
		// key.
		return key + goodsType2;
	}
	
	@Override
	public void SetContentView() 
	{
		if (itemsMap == null || contentLayout == null)
			return;
		
		// Item order follows the HashMap's iteration order over info types.
		Iterator it = itemsMap.keySet().iterator();
		
		Vector vItems = new Vector();
		while(it.hasNext())
		{
			Object key = it.next();
			GoodsItem2[] items = (GoodsItem2[]) itemsMap.get(key);
			if (items != null)
			{
				for (int i = 0; i<items.length; i++)
				{
					vItems.addElement(items[i]);
				}
			}
		}
		
		int size = vItems.size();
		// An empty map leaves rowItems as it was, so the roll list set by setRowItems for type 400
		// is still shown.
		if (size > 0)
		{
			rowItems = new GoodsItem2[size];
			for (int i = 0; i<size; i++)
			{
				rowItems[i] = (GoodsItem2)vItems.elementAt(i);
			}
		}
		
		if (rowItems == null)
		{
			contentLayout.removeAllViews();
			return;
		}

		int count = rowItems.length;
		TextView tv;
		
		// One full-width TextView per item showing its title, each with a 5-pixel bottom margin.
		contentLayout.removeAllViews();
		for (int i = 0; i<count; i++)
		{
			GoodsItem2 item[] = rowItems;
			tv = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 5;
			tv.setLayoutParams(params);
			tv.setTextSize(Globals.fontSize);
			tv.setTextColor(Globals.bgColor);
			tv.setText(item[i].title);
			tv.setOnClickListener(new GoodsInfoNoopListener(this));
			contentLayout.addView(tv);
		}
	}

}
