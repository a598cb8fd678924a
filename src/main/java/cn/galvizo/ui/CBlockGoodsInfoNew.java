package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.Goods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The F10 page of a stock (or, with goodsCode "XXLD", the info radar): a grid of page names
 * above the page's text. Each page is an info type of request 909 (Globals.indexCodeD: i16 type,
 * i8 -1, i32 goods id, u8 count); the reply's items (title and text) are listed. A paid page
 * answers "out of test", and its tip is shown.
 */
public class CBlockGoodsInfoNew extends CBlock {
	/** "XXLD" for the info radar; anything else shows the stock's F10 pages. */
	public String goodsCode = "";
	/** Position of the highlighted page in the grid. */
	public int subIndex = 0;
	/** The info type of the page shown, as text. */
	public String selectedValue = null;

	protected GridView gridView = null;
	protected ArrayList gridItems = new ArrayList();
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	/** Titles and texts of the page read last. */
	protected ArrayList rows = new ArrayList();
	/** The goodsCode the grid was filled for. */
	protected String filledFor = null;

	protected static final String[] stockTitles = { "公司概况", "财务指标", "主营构成", "主要股东", "股东人数", "股本结构",
			"分红扩股", "投资评级", "公告提示" };
	protected static final String[] stockValues = { "601", "602", "603", "604", "605", "606", "607", "608", "609" };
	protected static final String[] radarTitles = { "信息雷达" };
	protected static final String[] radarValues = { "610" };

	public CBlockGoodsInfoNew(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CBlockGoodsInfoNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds the page grid and the scrolling text area.
	 */
	public void initLayout() {
		if (gridView != null) {
			return;
		}
		gridView = new GridView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 10;
		gridView.setLayoutParams(params);
		gridView.setNumColumns(Globals.screenWidth() > 240 ? 4 : 5);
		scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		scrollView.setPadding(15, 0, 0, 0);
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		addView(gridView);
		addView(scrollView);
	}

	/**
	 * Fills the grid with the pages of goodsCode and selects the first one.
	 */
	public void loadData() {
		initLayout();
		boolean radar = "XXLD".equals(goodsCode);
		String[] titles = radar ? radarTitles : stockTitles;
		String[] values = radar ? radarValues : stockValues;
		gridItems.clear();
		for (int i = 0; i < titles.length; i++) {
			HashMap item = new HashMap();
			item.put("item_name", titles[i]);
			item.put("item_id", Integer.valueOf(i));
			item.put("item_listener", new GoodsInfoNewSelectListener(this, values, i));
			gridItems.add(item);
		}
		subIndex = 0;
		selectedValue = values[0];
		filledFor = goodsCode;
		gridView.setAdapter(new GoodsInfoNewAdapter(this, getContext()));
	}

	/**
	 * Takes the goods of the page group: a Goods, or the goods of a block.
	 */
	public void setBlockData(Object data) {
		Goods goods = null;
		if (data instanceof Goods) {
			goods = (Goods) data;
		} else if (data instanceof CBlock) {
			goods = ((CBlock) data).m_goods;
		}
		if (goods != null && (m_goods == null || m_goods.id != goods.id)) {
			m_goods = goods;
			rows.clear();
			m_bSocketed = false;
		}
	}

	@Override
	public boolean OnReSume(CBlock from) {
		if (!(from instanceof CBlockGoodsInfoNew) || !super.OnReSume(from)) {
			return false;
		}
		CBlockGoodsInfoNew other = (CBlockGoodsInfoNew) from;
		goodsCode = other.goodsCode;
		loadData();
		subIndex = other.subIndex;
		selectedValue = other.selectedValue;
		m_bSocketed = false;
		return true;
	}

	@Override
	public void RequestData() {
		if (gridView == null || filledFor == null || !filledFor.equals(goodsCode)) {
			loadData();
		}
		if (selectedValue == null) {
			return;
		}
		m_bJustIO = true;
		m_strBlockTitle = "个股F10";
		super.RequestData();
	}

	/** The info type of the page shown. */
	protected short pageType() {
		try {
			return Short.parseShort(selectedValue);
		} catch (Exception e) {
			return 0;
		}
	}

	protected int goodsId() {
		return "XXLD".equals(goodsCode) || m_goods == null ? 0 : m_goods.id;
	}

	@Override
	public short GetDataType() {
		return Globals.indexCodeD;
	}

	@Override
	public int GetDataLength() {
		return 8;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			m_bOutofTest = false;
			out.writeShort(pageType());
			out.writeByte(-1);
			out.writeInt(goodsId());
			out.writeByte((byte) (m_nLinesPerPage / 2 > 0 ? m_nLinesPerPage / 2 : 10));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		EndRead(thread);
		try {
			short infoType = in.readShort();
			in.readByte();
			int code = in.readInt();
			if (infoType != pageType() || code != goodsId()) {
				return false;
			}
			byte flag = in.readByte();
			if ((flag & 0x80) != 0) {
				m_bOutofTest = true;
				in.readShort();
				Globals.readString(in);
				m_strOutofTest = Globals.readString(in);
				m_handler.post(new OutOfTestTip(this));
				return false;
			}
			short n = in.readShort();
			ArrayList read = new ArrayList();
			for (int i = 0; i < n; i++) {
				if (code <= 0) {
					in.readInt();
				}
				in.readLong();
				in.readInt();
				String title = Globals.readString(in).trim();
				String text = "";
				if (infoType != 101 && infoType != 102) {
					text = Globals.readString(in);
					Globals.readString(in);
				}
				read.add(new String[] { title, text });
			}
			rows = read;
		} catch (Exception e) {
			e.printStackTrace();
		}
		m_handler.post(new ShowTask(this));
		return false;
	}

	/**
	 * Lists the page's items: each title, with its text below.
	 */
	@Override
	public void SetContentView() {
		initLayout();
		contentLayout.removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			TextView tv = new TextView(getContext());
			tv.setTextSize(Globals.fontSize);
			tv.setTextColor(Globals.bgColor);
			tv.setText(row[1].length() > 0 ? row[0] + "\n" + row[1] : row[0]);
			tv.setPadding(0, 0, 0, 5);
			tv.setOnClickListener(new GoodsInfoNewNoopListener(this));
			contentLayout.addView(tv);
		}
	}

	/** Shows the read page on the UI thread. */
	private static final class ShowTask implements Runnable {
		final CBlockGoodsInfoNew block;

		ShowTask(CBlockGoodsInfoNew block) {
			this.block = block;
		}

		public final void run() {
			if (block.m_progress != null) {
				block.m_progress.dismiss();
			}
			block.SetContentView();
		}
	}

	/** The page is paid for: the out-of-test tip. */
	private static final class OutOfTestTip implements Runnable {
		final CBlockGoodsInfoNew block;

		OutOfTestTip(CBlockGoodsInfoNew block) {
			this.block = block;
		}

		public final void run() {
			block.rows.clear();
			block.SetContentView();
			block.OperationTip(null, 101, block.m_strOutofTest, (short) 0, "");
		}
	}
}
