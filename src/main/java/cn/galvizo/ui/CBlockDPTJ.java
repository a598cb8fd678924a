/*
 * Draws a fixed list of labeled holding figures for the current goods, each row with a
 * right-aligned, color-coded value. RequestData first tries the shared cache and, without a cached
 * entry, falls back to the socket request, where WriteData sends only the goods id. ReadData
 * parses the binary reply into the values array and posts a redraw runnable; a set high flag bit
 * instead takes an error path that stores the message and posts a tip runnable. GetDataType
 * returns 0 once m_bSocketed is set, otherwise the request type.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.CachedGoodsData;
import cn.galvizo.data.Goods;
import cn.galvizo.protocol.DataItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockDPTJ extends CBlockGoods {

	protected static int maxValues[] = new int[1];
	protected static int defaultValues[] = { 1 };

	public CBlockDPTJ(Context context) {
		super(context);
		// The gesture detector and its listener are created once, with the GestureListener stored
		// as listAdapter.
		if (gestureDetector == null && listAdapter == null) {
			listAdapter = new GestureListener(this);
			gestureDetector = new GestureDetector(listAdapter);
		}
		setFocusable(true);
		// Cache entries read by RequestData come from the CacheManager singleton.
		this.setCache(CacheManager.getInstance());
	}

	public CBlockDPTJ(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (gestureDetector == null && listAdapter == null) {
			listAdapter = new GestureListener(this);
			gestureDetector = new GestureDetector(listAdapter);
		}
		setFocusable(true);
		this.setCache(CacheManager.getInstance());
	}

	private int scrollIndex = 0;

	/**
	 * Label index matches values index in ReadData and OnDraw; the last label has no branch of its
	 * own and falls to the generic one.
	 */
	private String labels[] = { "持股市值", "增量资金", "持股数量", "持股增减", "占流通股", "持筹增减", "持有基金", "基金增减", "时间", };
	long values[] = new long[11];

	@Override
	protected void InitData() {
		m_bOutofTest = false;
		m_bSocketed = false;
		// Zeroes only as many slots as there are labels.
		int length = labels.length;
		for (int i = 0; i < length; i++) {
			values[i] = 0;
		}
		scrollIndex = 0;
	}

	@Override
	public int GetDataLength() {
		return 4;
	}

	@Override
	public short GetDataType() {
		return m_bSocketed ? (short) 0 : (short) 21703;
	}

	@Override
	public int GetMenuItem() {
		return 10;
	}

	@Override
	protected void OnDraw(Canvas canvas) {

		int length = labels.length;
		// 单元格
		final TitleFormatter cd = new TitleFormatter(m_paint);
		cd.textSize = 13;
		cd.goodsId = m_goods.id;
		cd.basePrice = m_goods.id;

		setTextSize(m_paint,13);
		if (m_goods.name.length() != 0) {
			// 股票名称
			m_paint.setColor(Globals.colorYellow);
			m_paint.setTextAlign(Paint.Align.LEFT);
		} else {
			cd.fieldId = -2;
			cd.value = m_goods.id;
		}

		m_paint.setColor(Globals.colorYellow);

		String rightstr = "";
		int righttextcolor = 0;
		// Draws at most m_nLinesPerPage rows starting at scrollIndex, stopping at the last label.
		for (int i = 0; i < m_nLinesPerPage; i++) {
			int nPos = scrollIndex + i;
			if (nPos >= length) {
				break;
			}
			// Row y is the row offset plus 10 px, top padding, top margin and half the ascent;
			// ascent is negative, so that term moves the baseline down.
			float y = m_nLineHeight * i
					+ 10
					+ super.getPaddingTop()
					+ Globals.marginTop
					- m_paint.ascent() / 2;
			m_paint.setColor(Globals.colorWhite);
			m_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(labels[nPos], cellWidth, y, m_paint);

			m_paint.setColor(Globals.defaultTextColor);
			// Separator sits a quarter ascent below the baseline, again because ascent is
			// negative.
			canvas.drawLine(0, y - m_paint.ascent() / 4, this.getWidth(), y
					- m_paint.ascent() / 4, m_paint);

			if (nPos == 0) {// 持股市值
				righttextcolor = Globals.colorGold;

				String string = Globals.formatMoneyUnit(values[nPos]);
				rightstr = string + "元";
			} else if (nPos == 2) {// 持有股数
				righttextcolor = Globals.colorAqua;
				String string = Globals.formatMoneyUnit(values[nPos]);
				rightstr = string + "股";
			} else if (nPos == 1 || nPos == 3) {// 增量资金/持股增减
				// 金额：增加/红色、减少/绿色
				if (values[nPos] >= 0) {
					righttextcolor = Globals.colorOrangeRed;
				} else {
					righttextcolor = Globals.colorLime;
				}
				String string = Globals.formatMoneyUnit(values[nPos]);
				if (nPos == 1) {
					rightstr = string + "元";
				} else {
					rightstr = string + "股";
				}
			} else if (nPos == 4) {// 占流通股
				righttextcolor = Globals.colorGold;
				// Stored in hundredths of a percent: 1234 shows as "12.34%".
				rightstr = String.valueOf(values[nPos] / 100) + '.'
						+ Globals.zeroPad((int) (values[nPos] % 100), 2) + "%";
			} else if (nPos == 5) {// 持筹增减
				int value = (int) values[nPos];
				// Values below -10000 act as a marker: "<新增>" when shares held are positive, else
				// blank; otherwise -250 shows as "-2.50%".
				if (value < -10000) {
					if (values[2] > 0) {
						righttextcolor = Globals.colorOrangeRed;
						rightstr = "<新增>";
					} else {
						rightstr = "";
					}
				} else {
					righttextcolor = Globals.compareColor(value, 0);
					rightstr = value < 0 ? ('-' + String.valueOf(-value / 100)
							+ '.' + Globals.zeroPad(-value % 100, 2) + '%')
							: (String.valueOf(value / 100) + '.'
									+ Globals.zeroPad(value % 100, 2) + '%');
				}
			} else if (nPos == 6) {// 持有基金
				righttextcolor = Globals.colorAqua;
				rightstr = String.valueOf(values[nPos]);
			} else {
				int value = (int) values[nPos];
				righttextcolor = Globals.compareColor(value, 0);
				rightstr = String.valueOf(value);
			}
			Globals.drawText(canvas, rightstr, cellHeight, y, Paint.Align.RIGHT,
					righttextcolor, cd.textSize, m_paint);
		}
	}

	@Override
	protected void OnInput(String str) {
		super.OnInput(str);
	}

	@Override
	protected void OnKeyDown(int nKeyCode) {

	}

	@Override
	public boolean ReadData(DataInputStream dataInputStream,
			SocketRequestThread caller) {
		try {
			// Nothing is parsed unless the reply starts with the current goods id, though a redraw
			// is still posted.
			if (dataInputStream.readInt() == m_goods.id) { // 股票代码
				byte f = dataInputStream.readByte();
				// The high flag bit marks an error: code, message and m_strOutofTest are read, the
				// request is finished and a tip is posted, returning before the redraw post.
				if ((f & 0x80) != 0) {
					m_bOutofTest = true;
					short errorcode = dataInputStream.readShort();
					final String errmsg = Globals.readString(dataInputStream);
					m_strOutofTest = Globals.readString(dataInputStream);
					m_bSocketed = true;
					caller.finished = true;
					m_handler.post(new DptjTipRunnable(this, errorcode,
							errmsg));
					return true;
				}
				// Bit 0 means a body follows; reads must stay in wire order: name, four packed
				// ints decoded through DataItem, two ints, two shorts, one int.
				if ((f & 0x01) != 0) {
					m_goods.name = Globals.readString(dataInputStream);
					Globals.addRecentName(m_goods.id, m_goods.name, "");

					// 数据处理
					DataItem item;
					item = new DataItem();
					item.setPacked(dataInputStream.readInt());
					values[0] = item.getValue(); // 持股市值
					item.setPacked(dataInputStream.readInt());
					values[1] = item.getValue(); // 增量资金
					item.setPacked(dataInputStream.readInt());
					values[2] = item.getValue(); // 持股数量
					item.setPacked(dataInputStream.readInt());
					values[3] = item.getValue(); // 持股增减

					values[4] = dataInputStream.readInt();// 占流通股
					values[5] = dataInputStream.readInt();// 持筹增减

					values[6] = dataInputStream.readShort();// 持有基金
					values[7] = dataInputStream.readShort();// 基金增减
					values[8] = dataInputStream.readInt();// 时间

					m_bSocketed = true;
					caller.finished = true;
				}
			}
		} catch (Exception e) {
		}
		// Any read exception is swallowed, so a redraw is posted even after a partial read.
		m_handler.post(new DptjRefreshRunnable(this));
		return true;
	}

	@Override
	public void RequestData() {
		Cache c = this.getCache();
		boolean hasCache = false;
		if (c != null) {
			Object obj = c.get(this.getKey(), CachePolicy.getDefault());
			CachedGoodsData cachedGoodsData = null;
			// Cached values replace the array only for the same goods id, but any cache entry
			// refreshes the view and skips the socket request.
			if (obj != null && obj instanceof CachedGoodsData) {
				cachedGoodsData = (CachedGoodsData) obj;
			}
			if (cachedGoodsData != null) {
				hasCache = true;
				Goods data = cachedGoodsData.getGoods();
				if (data != null && data.id == m_goods.id) {
					values = cachedGoodsData.getValues();
				}
				this.ReSetTitle();
				this.requestLayout();
				this.invalidate();
			}
		}
		if (!hasCache) {
			super.RequestData();
		}
	}

	@Override
	public void WriteData(DataOutputStream dataOutputStream) {
		try {
			m_bOutofTest = false;

			dataOutputStream.writeInt(m_goods.id);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desirableWidth = 320; // 默认值
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.AT_MOST) {
				desirableWidth = Math.min(desirableWidth, widthSize);
			} else {
				desirableWidth = 320;
			}
		} else
			desirableWidth = widthSize;

		// Five pixels are taken off the width in every measure mode.
		desirableWidth -= 5;

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int desirableHeight = heightSize;

		int ascentHeight = (int) (-m_paint.ascent());
		if (heightMode != MeasureSpec.EXACTLY) {
			// Without an exact height: ascent times (label count + 5) plus margins and 10; ascent
			// 12 with 9 labels gives 168 plus margin and padding.
			desirableHeight = ascentHeight * (labels.length + 5)
					+ Globals.marginTop
					+ super.getPaddingTop()
					+ super.getPaddingBottom() + 10;

			if (heightMode == MeasureSpec.AT_MOST) {
				desirableHeight = Math.min(desirableHeight, heightSize);
			}
		}
		setMeasuredDimension(desirableWidth, desirableHeight);
	}

}
