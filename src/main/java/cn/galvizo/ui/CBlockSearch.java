/*
 * Sends a stock search and lists the matching stocks for selection. WriteData sends a type byte, a
 * one-byte keyword length and the keyword bytes. ReadData fills stocks from the reply, updates the
 * global name table and posts SearchResultTask. SetContentView then builds a header (two columns
 * for an exact search, one for a fuzzy one) and a list whose rows are maps fed to
 * SearchResultAdapter. toggleSelection flips a row's selected flag unless that stock is already in
 * the watchlist.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查询股票信息
 */
public class CBlockSearch extends CBlock {
 	/**
 	 * Header text for non-fuzzy results; OnReSume carries it over to the new block.
 	 */
 	private String matchTitle = "匹配股票";
 	/**
 	 * Must be set before a request, since GetDataLength and WriteData both read its length.
 	 */
 	protected byte[] keywordBytes = null;
 	protected byte searchType = -1;
	/**
	 * Chooses a one-column header, the csearch_list1 row layout and the "匹配模糊" wording.
	 */
	protected boolean fuzzy = false;
	protected CBlockAddZXG zxgAddBlock = null;
	protected AlertDialog dialog = null;
	protected ImageView checkIcon = null;
	/**
	 * The row whose array index equals this value gets csearch_isSelected set to 1.
	 */
	protected int selectedIndex = 0;
	protected GoodsItem[] stocks = null;
	int stockCount = 0;
	protected SearchResultAdapter adapter = null;
	protected ArrayList itemList = null;	
	protected ListView listView = null;
	protected LinearLayout headerLayout = null;
	protected int columnCount = 2;
	public CBlockSearch(Context context) {
		super(context); 
	}
    public CBlockSearch(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public final void setupSearch(CBlock back) {
	    m_blockBack = back;
	    m_bCanSetGoods = false;
	    m_strOK = "选择";
	    m_strCancel = "返回";
	}

	@Override
    public int GetDataLength() {
    	// Example: a 4-byte keyword gives 6, that is the type byte plus the length byte plus 4.
    	return keywordBytes.length + 2;
    }
    @Override
    public short GetDataType() {
    	// 25007 is the request type until a reply sets m_bSocketed, after which 0 is returned.
    	return (m_bSocketed ? (short)0 : (short)25007);
    }
    @Override
    protected void OnKeyDown(int keycode) {
    }
    @Override
    public boolean OnReSume( CBlock oldb )  {
        if ((oldb instanceof CBlockSearch)==false || super.OnReSume(oldb)==false) {
            return false;
        }
        // Copies the search state from the old block, so a resumed screen shows the same results
        // without a new request.
        CBlockSearch newb = (CBlockSearch)oldb;
        keywordBytes = newb.keywordBytes;
        searchType = newb.searchType;
		fuzzy = newb.fuzzy;
		zxgAddBlock = newb.zxgAddBlock;
		dialog = newb.dialog;
		selectedIndex = newb.selectedIndex;
		stocks = newb.stocks;
		stockCount = newb.stockCount;
		matchTitle = newb.matchTitle;
		return true;
    }
    @Override
    protected void OnDraw(Canvas canvas) {
    }
    @Override
    public void WriteData(DataOutputStream d)
    {
        try {
        	d.writeByte(searchType);
        	int len = keywordBytes.length;
        	// The length goes out as a single byte ahead of the raw keyword bytes.
        	d.writeByte((byte)len);
        	d.write(keywordBytes, 0, len);
        } 
        catch (Exception e) {}
    }
    @Override
    public boolean ReadData(DataInputStream d, SocketRequestThread socketRequestThread) {
        try {
        	stocks = null;
			// A negative count makes the array allocation throw, which ends in the false return
			// below.
			short count = d.readShort();
			stocks = new GoodsItem[count];
			for (short i = 0; i < count; i++) {
				stocks[i] = new GoodsItem(d.readInt(), Globals.readString(d));
				stocks[i].alias = Globals.readString(d);
				stocks[i].altName = Globals.readString(d);
				// Each parsed stock also updates the global name table, keyed by id.
				Globals.updateNames(stocks[i].id, stocks[i].name, stocks[i].altName);
			}

			m_bSocketed = true;
			socketRequestThread.finished = true;
        }
        catch (Exception e) {
        	// No result task is posted on failure, and stocks may be left partly filled.
        	return false;
        }
        // Posted only after a complete read, so the view refreshes with the parsed results.
        m_handler.post(new SearchResultTask(this));
        return true;
    }
	private LinearLayout createHeaderLayout(int columnCount) {
		// Every column gets weight 1, so the columns share the width equally; column 0 is
		// left-aligned and column 1 right-aligned.
		LinearLayout bar = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		bar.setLayoutParams(lp);
		bar.setPadding(5, 0, 5, 0);
		for (int i=0; i<columnCount; i++) {
			TextView text = new TextView(getContext());
			if (i==0) {
				text.setGravity(Gravity.LEFT);
			}
			else if (i==1) {
				text.setGravity(Gravity.RIGHT);
			}
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.weight = 1.0f;
			lp1.topMargin = lp1.bottomMargin = 3;
			lp1.leftMargin = lp1.rightMargin = 2;
			text.setLayoutParams(lp1);
			text.setClickable(true);
			text.setTextSize(Globals.fontSize - 2);
			bar.addView(text);
		}
		return bar;
	}
	/**
	 * 切换列表项的选中状态（已在自选股中的不切换）
	 */
	static void toggleSelection(CBlockSearch search, View view, int index) {
		// The icon is redrawn from the current flag even when the toggle is skipped because
		// VerifyIsZXG(id, true) returned true.
		ImageView icon = (ImageView) view.findViewById(R.id.csearch_selectedimg);
		if (icon != null) {
			if (search.stocks[index] != null && !search.VerifyIsZXG(search.stocks[index].id, true)) {
				search.stocks[index].selected = !search.stocks[index].selected;
			}
			icon.setBackgroundDrawable(search.getResources()
					.getDrawable(search.stocks[index].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off));
		}
	}
    @Override
    public void SetContentView() {
    	// The header is created only once, so its column count is fixed by the fuzzy value at
    	// first display.
    	if (headerLayout == null && !fuzzy) {
			headerLayout = createHeaderLayout(2);
			headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));
			this.addView(headerLayout);
		}
		else if (headerLayout == null) {
			headerLayout = createHeaderLayout(1);
			headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));
			this.addView(headerLayout);
		}
		if ( headerLayout != null ) {
			// An empty result shows the keyword plus "匹配不成功". The non-fuzzy branch also writes
			// child 1, which only the two-column header has.
			if (stocks != null && stocks.length == 0) {
				((TextView)headerLayout.getChildAt(0)).setText(new String(keywordBytes) + "匹配不成功，请重新输入。");
			}
			else if (!fuzzy) {
				((TextView)headerLayout.getChildAt(0)).setText(matchTitle);
				((TextView)headerLayout.getChildAt(0)).setTextColor(Globals.colorWhite);
				((TextView)headerLayout.getChildAt(1)).setText("股票代码");
				((TextView)headerLayout.getChildAt(1)).setTextColor(Globals.colorWhite);
			}
			else {
				((TextView)headerLayout.getChildAt(0)).setText(new String(keywordBytes) + "匹配模糊，请选择。");
				((TextView)headerLayout.getChildAt(0)).setTextColor(Globals.colorWhite);
			}
		}
		// The list exists only once a reply has filled stocks.
		if (stocks != null) {
			if (listView == null) {
				listView = createOneListView();
				listView.setLongClickable(true);
				this.addView(listView);
			}
			HashMap map;
			if (itemList == null) {
				itemList = new ArrayList();
			}
			// The same itemList is cleared and refilled in place, because the adapter, created
			// once below, keeps using this list.
			itemList.clear();
			TitleFormatter f = new TitleFormatter(null);
			for (int i=0; i<stocks.length; i++) {
				if (stocks[i] == null)
					continue;
				map = new HashMap();
				map.put("csearch_column0", stocks[i].name);
				// The formatter is pointed at each stock in turn so getCodeText yields that
				// stock's code.
				f.fieldId = -2;
				f.goodsId = stocks[i].id;
				// Special goods show altName in the second column instead of a formatted code.
				if (Goods.isSpecialGoods(stocks[i].id)) {
					map.put("csearch_column1", stocks[i].altName);
					map.put("csearch_isSelected", selectedIndex==i?1:0);
				}
				else {
					map.put("csearch_column1", f.getCodeText());
					map.put("csearch_isSelected", selectedIndex==i?1:0);
				}
				itemList.add(map);
			}
			if (adapter == null) {
				adapter = new SearchResultAdapter(this,
						getContext(),
						itemList, fuzzy ? R.layout.csearch_list1 : R.layout.csearch_list,
						new String[] {
							"csearch_column0", "csearch_column1"
						},
						new int[] {
							R.id.csearch_column0, R.id.csearch_column1
						});
				listView.setAdapter(adapter);
			}
			// Needed because later calls change itemList in place instead of building a new
			// adapter.
			adapter.notifyDataSetChanged();
			listView.requestLayout();
			listView.invalidate();
			// The click listener is set again on every rebuild.
			listView.setOnItemClickListener(new SearchItemClickListener(this));
		}
    }
}
