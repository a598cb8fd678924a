package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The related-sectors popup of the stock pages (板块联想): the sectors the stock belongs to, in
 * groups (industry, concept, region...). A group name opens its market list, a sector its grid,
 * with every listed sector as a tab. Request 21009: i32 goods id; reply i32 goods id, i16 groups,
 * each i16 market code (32767 = none), S name, i16 n, n x (i16 code, i8 1 when the code is a market
 * type / 0 when it is a sector id, S name).
 */
public class CBlockLenovo extends CBlockGoods {
	/** The popup the block is shown in. */
	public PopupWindow popup = null;
	/** The groups read, each with its sectors as children. */
	protected BlockLenovoItem[] groups = null;
	/** Every sector of every group, in list order. */
	public Vector lenovoItems = new Vector();

	public CBlockLenovo(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CBlockLenovo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		popup = popupWindow;
	}

	@Override
	protected void Destroy() {
		StopSocket();
		groups = null;
		lenovoItems.clear();
		m_bSocketed = false;
	}

	/**
	 * The block sits in a popup: it has no frame of its own.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock(false);
		m_strBlockTitle = (m_goods != null && m_goods.name != null ? m_goods.name : "") + "相关板块";
		SetContentView();
	}

	@Override
	public void ReSetTitle() {
		m_strBlockTitle = (m_goods != null && m_goods.name != null ? m_goods.name : "") + "相关板块";
	}

	@Override
	public short GetDataType() {
		return m_goods == null ? 0 : (short) 21009;
	}

	@Override
	public int GetDataLength() {
		return 4;
	}

	@Override
	public void WriteData(DataOutputStream out) {
		try {
			out.writeInt(m_goods == null ? 0 : m_goods.id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		EndRead(thread);
		try {
			int id = in.readInt();
			if (m_goods != null && id == m_goods.id) {
				short n = in.readShort();
				BlockLenovoItem[] read = new BlockLenovoItem[n > 0 ? n : 0];
				Vector all = new Vector();
				for (int i = 0; i < read.length; i++) {
					BlockLenovoItem group = new BlockLenovoItem(this);
					group.code = in.readShort();
					group.text = Globals.readString(in);
					group.loaded = true;
					short m = in.readShort();
					group.children = new BlockLenovoItem[m > 0 ? m : 0];
					for (int j = 0; j < group.children.length; j++) {
						BlockLenovoItem item = new BlockLenovoItem(this);
						item.code = in.readShort();
						item.loaded = in.readByte() != 0;
						item.text = Globals.readString(in);
						group.children[j] = item;
						all.addElement(item);
					}
					read[i] = group;
				}
				groups = read;
				lenovoItems = all;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (m_handler != null) {
			m_handler.post(new LenovoProgressDismissTask(this));
		}
		return false;
	}

	/**
	 * Title, the groups with their sectors, and the close button.
	 */
	@Override
	public void SetContentView() {
		removeAllViews();
		TextView title = new TextView(getContext());
		title.setText(m_strBlockTitle);
		title.setTextSize(Globals.fontSize);
		title.setTextColor(Globals.colorWhite);
		title.setGravity(Gravity.CENTER);
		title.setPadding(5, 5, 5, 5);
		addView(title);

		ScrollView scroll = new ScrollView(getContext());
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		scrollParams.weight = 1;
		scroll.setLayoutParams(scrollParams);
		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		if (groups == null) {
			list.addView(row(m_bSocketed ? "无相关板块" : m_strRequestInfo, Globals.colorWhite));
		} else {
			for (int i = 0; i < groups.length; i++) {
				TextView group = row(groups[i].text, Globals.colorYellow);
				group.setOnClickListener(new LenovoGridOpenListener(this, groups[i].code, groups[i].text));
				list.addView(group);
				BlockLenovoItem[] items = groups[i].children;
				for (int j = 0; items != null && j < items.length; j++) {
					TextView item = row("    " + items[j].text, Globals.colorWhite);
					item.setOnClickListener(new LenovoSelectionGridListener(this, items, j));
					list.addView(item);
				}
			}
		}
		scroll.addView(list);
		addView(scroll);

		TextView close = createOneSubTitle("关闭", 20, 8);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new LenovoDismissClickListener(this));
		addView(close);
	}

	private TextView row(String text, int color) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(Globals.fontSize);
		tv.setTextColor(color);
		tv.setPadding(10, 8, 10, 8);
		return tv;
	}
}
