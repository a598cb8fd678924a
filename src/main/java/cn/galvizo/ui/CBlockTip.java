/*
 * Shows per-stock tip text for the chart period taken from Globals.barIndex, one page at a time.
 * RequestData first tries the cache under a key that ends in the period, and otherwise falls back
 * to the inherited request path, which sends the goods id and period from WriteData and later
 * hands the reply to ReadData. ReadData rebuilds tipLines as header rows plus wrapped body rows
 * and posts a refresh to the UI thread. OnDraw and SetContentView both render the slice starting
 * at pageOffset, which OnKeyDown moves and InitData and OnReSume reset.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.cache.entry.CachedTipData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.data.Goods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockTip extends CBlockGoods {
	private int pageOffset = 0;
	protected static int[] sZeroHolder = new int[1];
	protected static int[] sOneHolder = { 1 };

	public CBlockTip(Context context) {
		super(context);

		// The gesture listener and detector are created only when neither inherited field is set
		// yet, so a later construction does not replace them.
		if ((gestureDetector == null) && (listAdapter == null)) {
			listAdapter = new GestureListener(this);
			gestureDetector = new GestureDetector(listAdapter);
		}

		setFocusable(true);
		setCache(CacheManager.getInstance());
	}

	public CBlockTip(Context context, AttributeSet attrs) {
		super(context, attrs);

		if ((gestureDetector == null) && (listAdapter == null)) {
			listAdapter = new GestureListener(this);
			gestureDetector = new GestureDetector(listAdapter);
		}

		setCache(CacheManager.getInstance());
	}

	/**
	 * Six is the byte count WriteData writes: a 4-byte goods id followed by a 2-byte period.
	 */
	public int GetDataLength() {
		return 6;
	}

	public short GetDataType() {
		// Returns 805 until a reply has set m_bSocketed, then 0.
		if (m_bSocketed) {
			return 0;
		}

		return 805;
	}

	public int GetMenuItem() {
		// Encodes the period in the thousands, e.g. period 101 gives 101001 and the default period
		// 0 gives 1.
		return 1 + period * 1000;
	}

	/**
	 * Chart period code; 1, 2 and 100 to 103 get their own labels, and every other value is
	 * labelled as daily. Set from Globals.barIndex in RequestData or copied in OnReSume.
	 */
	short period = 0;
	/**
	 * Ordered TipEntry rows; a row whose index equals Globals.colorCyan is a section header, and
	 * other rows use their index as text colour.
	 */
	Vector tipLines = new Vector();

	/**
	 * Clears the received rows and returns to the first page, so a stale tip does not show for the
	 * next request.
	 */
	protected void InitData() {
		m_bOutofTest = false;
		m_bSocketed = false;
		tipLines.removeAllElements();
		pageOffset = 0;
	}

	/**
	 * Header rows are those whose colour equals Globals.colorCyan. Each header adds 10 to headerShift, which
	 * pushes every later row down by 10 pixels.
	 */
	protected void OnDraw(Canvas canvas) {
		float ascent = m_paint.ascent();
		float top = getPaddingTop() + -ascent;
		Paint paint = m_paint;
		int count = tipLines.size();

		int width = getWidth();
		// Body text starts at 1.2 times an indent of 6% of the width, e.g. 240 px wide gives
		// indent 14 and x 16.8.
		int indent = (int) (0.06D * getWidth());
		int headerShift = 0;
		// Stops at whichever comes first: a full page of m_nLinesPerPage rows or the end of
		// tipLines.
		for (int row = 0;; row++) {
			if (row >= m_nLinesPerPage)
				break;

			int index = pageOffset + row;
			if (index >= count) {
				break;
			}

			// Baseline for row 2 after one header is top + 2 * m_nLineHeight + 5 + 10.
			float y = top + row * m_nLineHeight + 5.0F + headerShift;
			TipEntry tipEntry = (TipEntry) tipLines.elementAt(index);

			paint.setTextAlign(Paint.Align.LEFT);
			paint.setStyle(Paint.Style.FILL);
			if (tipEntry.index == Globals.colorCyan) {
				// Header text is drawn bold at 16.9 on a dark grey band, then the size and colour
				// are set back so following body rows start from 13.
				setTextSize(m_paint, 16.9F);

				paint.setColor(Color.DKGRAY);
				canvas
						.drawRect(0.0F, y
								- paint.getTextSize() + headerShift, width,
								3.0F + y + headerShift, paint);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setColor(Globals.colorYellow);
				canvas.drawText(tipEntry.text, 2.0F, headerShift + y, paint);

				paint.setColor(tipEntry.index);
				setTextSize(m_paint, 13.0F);

				headerShift += 10;
			} else {
				if (headerShift == 20)
					y += 10.0F;

				paint.setTypeface(Typeface.DEFAULT);
				canvas.drawText(tipEntry.text, (float) (indent * 1.2), y, m_paint);

				Globals.drawLine(canvas, 0.0F, y
						- (paint.ascent() / 4.0F), getWidth(), y
						- paint.ascent() / 4.0F, Globals.defaultTextColor, paint);
				Globals.drawText(canvas, tipEntry.text, (float) (indent * 1.2), y,
						Paint.Align.LEFT, tipEntry.index, 13.0F, paint);
			}
		}
	}

	protected void OnInput(String inputString) {
		super.OnInput(inputString);
	}

	protected void OnKeyDown(int keyCode) {
		// Only these two key codes page; all others go to the inherited handler. With 25 rows and
		// 10 per page, the next key moves 0 to 10, 10 to 15 (the last full page) and 15 back to 0;
		// the previous key moves 5 to 0 and wraps 0 to 15. Nothing moves when all rows fit on one
		// page.
		if ((keyCode == Globals.marketCodeSh)
				|| (keyCode == Globals.marketCodeSz)) {
			int count = tipLines.size();
			if (count > m_nLinesPerPage) {
				int oldOffset = pageOffset;
				if (keyCode == Globals.marketCodeSh) {
					pageOffset -= m_nLinesPerPage;
					if (pageOffset < 0) {
						if (oldOffset > 0) {
							pageOffset = 0;
						} else {
							pageOffset = (count - m_nLinesPerPage);
						}
					}
				} else {
					pageOffset += m_nLinesPerPage;
					if (pageOffset >= count) {
						pageOffset = 0;
					} else {
						if (pageOffset + m_nLinesPerPage >= count) {
							pageOffset = (count - m_nLinesPerPage);
						}
					}
				}
			}
		} else {
			super.OnKeyDown(keyCode);
		}
	}

	public boolean OnReSume(CBlock block) {
		boolean resumed = false;
		// Accepts state only from another CBlockTip whose inherited resume succeeded; it takes
		// over that block's back target and period and starts from the first page.
		if ((block instanceof CBlockTip)) {
			resumed = super.OnReSume(block);
			if (resumed) {
				m_blockBack = block.m_blockBack;
				period = ((CBlockTip) block).period;
				pageOffset = 0;
				m_bCanSetGoods = true;
				m_strBlockTitle = "明日提示";
				ReSetTitle();
			}
		}
		return resumed;
	}

	public boolean ReadData(DataInputStream dis, SocketRequestThread thread) {
		try {
			int goodsId = dis.readInt();
			short replyPeriod = dis.readShort();
			// The reply starts with the goods id and period, then a status byte; a reply for
			// another stock or period is ignored.
			if ((goodsId == m_goods.id) && (replyPeriod == period)) {
				byte status = dis.readByte();
				// Bit 0x80 means the request was refused: a mode, a message and m_strOutofTest are
				// read, ShowTipRunnable shows the message, and the method returns before the
				// refresh is posted.
				if ((status & 0x80) != 0) {
					m_bOutofTest = true;
					short mode = dis.readShort();
					String msg = Globals.readString(dis);
					m_strOutofTest = Globals.readString(dis);
					m_bSocketed = true;
					thread.finished = true;
					m_handler.post(new ShowTipRunnable(this, mode, msg));
					return true;
				}
				// Bit 0x1 carries the stock name followed by two sections, each a stamp and a
				// text; a section is skipped when its stamp is not positive or its text is empty.
				if ((status & 0x1) != 0) {
					m_goods.name = Globals.readString(dis);
					Globals.addRecentName(m_goods.id,
							m_goods.name, "");

					tipLines.removeAllElements();

					TipEntry tipEntry;
					int stamp = dis.readInt();
					String text = Globals.readString(dis);
					if ((stamp > 0) && (text.length() > 0)) {
						// For periods below 100 the stamp gives two fields, e.g. stamp 1230456
						// gives 4 and 56, joined with '/', the second passed through
						// Globals.zeroPad.
						String date = String
								.valueOf(stamp % 10000 / 100)
								+ '/' + Globals.zeroPad(stamp % 100, 2);
						// Periods of 100 and above use three fields: stamp 1230456 gives 23, 4 and
						// 56, joined with '/' and ':', the last two passed through
						// Globals.zeroPad.
						if (period >= 100) {
							date = String
									.valueOf(stamp % 1000000 / 10000)
									+ '/' + Globals.zeroPad(stamp % 10000 / 100, 2) + ':'
									+ Globals.zeroPad(stamp % 100, 2);
						}

						String periodName = "";
						if (period == 1)
							periodName = "周线";
						else if (period == 2)
							periodName = "月线";
						else if (period == 100)
							periodName = "5分钟线";
						else if (period == 101)
							periodName = "15分钟线";
						else if (period == 102)
							periodName = "30分钟线";
						else if (period == 103)
							periodName = "60分钟线";
						else {
							periodName = "日线";
						}

						String title = String.valueOf(date) + "　" + periodName
								+ "提示";

						// Header row; its cyan colour is what OnDraw uses to tell headers from
						// body rows.
						tipEntry = new TipEntry(this, Globals.colorCyan, title);
						tipLines.addElement(tipEntry);

						Vector lines = new Vector();
						// CreateTipArray splits the text into display lines, and each line is
						// added as a white body row.
						CreateTipArray(text, lines);
						for (int row = 0; row < lines.size(); row++) {
							tipEntry = new TipEntry(this, Globals.colorWhite,
									(String) lines.elementAt(row));
							tipLines.addElement(tipEntry);
						}

					}

					// The second section is handled the same way as the first.
					stamp = dis.readInt();
					text = Globals.readString(dis);
					if ((stamp > 0) && (text.length() > 0)) {
						String date = String
								.valueOf(stamp % 10000 / 100)
								+ '/' + Globals.zeroPad(stamp % 100, 2);

						if (period >= 100) {
							date = String
									.valueOf(stamp % 1000000 / 10000)
									+ '/' + Globals.zeroPad(stamp % 10000 / 100, 2) + ':'	+ Globals.zeroPad(stamp % 100, 2);
						}

						String periodName = "";
						if (period == 1)
							periodName = "周线";
						else if (period == 2)
							periodName = "月线";
						else if (period == 100)
							periodName = "5分钟线";
						else if (period == 101)
							periodName = "15分钟线";
						else if (period == 102)
							periodName = "30分钟线";
						else if (period == 103)
							periodName = "60分钟线";
						else {
							periodName = "日线";
						}

						String title = String.valueOf(date) + "　" + periodName
								+ "提示";

						tipEntry = new TipEntry(this, Globals.colorCyan, title);
						tipLines.addElement(tipEntry);

						Vector lines = new Vector();
						CreateTipArray(text, lines);
						for (int row = 0; row < lines.size(); row++) {
							tipEntry = new TipEntry(this, Globals.colorWhite,
									(String) lines.elementAt(row));
							tipLines.addElement(tipEntry);
						}

					}

					m_bSocketed = true;
					thread.finished = true;
				}
			}
		} catch (Exception e) {
		}

		// Posted on every path except the refused case, including when the reply was ignored or
		// reading threw, so the view is redrawn from whatever tipLines holds.
		m_handler.post(new TipRefreshRunnable(this));
		return true;
	}

	public void RequestData() {
		// Picks up the current chart period; a change clears m_bSocketed so the next request is
		// treated as new.
		if (Globals.barIndex != period) {
			m_bSocketed = false;
			period = (short) Globals.barIndex;
		}

		boolean bCached = false;
		Cache cache = getCache();
		if (cache != null) {
			Object item = cache.get(getKey(), CachePolicy.getDefault());

			CachedTipData tipData = null;
			if ((item != null) && ((item instanceof CachedTipData))) {
				tipData = (CachedTipData) item;
			}

			// Cached rows are used only when both the stock id and the period match; otherwise the
			// inherited request fetches fresh data.
			if (tipData != null) {
				Goods cachedGoods = tipData.getGoods();
				if ((cachedGoods != null) && (cachedGoods.id == m_goods.id)
						&& (period == tipData.period)) {
					bCached = true;
					tipLines = tipData.getTipLines(); // 取数据
					ReSetTitle();
					requestLayout();
					invalidate();
				}
			}
		}

		if (!bCached)
			super.RequestData();
	}

	/**
	 * Builds a list of TextViews: a title with the stock name, or TitleFormatter text for the id
	 * when the name is empty, followed by the current page of rows, each coloured by its entry's
	 * index.
	 */
	public void SetContentView() {
		TipEntry entry = null;
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = null;

		String periodName = "日线";
		if (period == 1)
			periodName = "周线";
		else if (period == 2)
			periodName = "月线";
		else if (period == 100)
			periodName = "5分钟线";
		else if (period == 101)
			periodName = "15分钟线";
		else if (period == 102)
			periodName = "30分钟线";
		else if (period == 103) {
			periodName = "60分钟线";
		}

		TextView stockName = new TextView(getContext());
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		stockName.setLayoutParams(params);
		stockName.setTextSize(Globals.fontSize);

		if (m_goods.name.length() != 0) {
			stockName.setText(String.valueOf(m_goods.name) + " - " + periodName);
		} else {
			TitleFormatter tf = new TitleFormatter(m_paint);
			tf.goodsId = this.m_goods.id;
			tf.fieldId = -2;
			tf.value = m_goods.id;
			stockName.setText(tf.getText() + " - " + periodName);
		}
		addView(stockName);

		int count = tipLines.size();
		for (int i = 0; i < m_nLinesPerPage; i++) {
			int index = pageOffset + i;
			if (index >= count) {
				break;
			}

			entry = (TipEntry) tipLines.elementAt(index);
			TextView lineView = new TextView(getContext());
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineView.setLayoutParams(params);
			lineView.setTextSize(Globals.fontSize);
			lineView.setTextColor(entry.index);
			lineView.setText(entry.text);
			addView(lineView);
		}
	}

	public void WriteData(DataOutputStream dos) {
		try {
			// Clears m_bOutofTest before sending; the goods id and period written here are what
			// ReadData compares the reply against.
			m_bOutofTest = false;
			
			dos.writeInt(m_goods.id);
			dos.writeShort(period);
		} catch (Exception e) {
		}
	}

	public String getKey() {
		// Appends the period so each period of a stock has its own cache entry.
		return super.getKey() + period;
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return super.onKeyDown(keyCode, keyEvent);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// When the size is not exact, the width is capped at 320. The 5 is always taken off.
		if (mode != View.MeasureSpec.EXACTLY) {
			if (mode == View.MeasureSpec.AT_MOST)
				width = Math.min(320, width);
			else
				width = 320;
		}
		width -= 5;

		mode = View.MeasureSpec.getMode(heightMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The text ascent serves as line height, with room for seven extra lines: ascent 12 and 10
		// rows give 12 * 17 = 204 before the top margin, padding and 10 are added.
		int lineHeight = (int) -m_paint.ascent();
		if (mode != View.MeasureSpec.EXACTLY) {
			int wanted = lineHeight * (tipLines.size() + 7) + Globals.marginTop
					+ getPaddingTop() + getPaddingBottom() + 10;

			if (mode == View.MeasureSpec.AT_MOST) {
				height = Math.min(wanted, height);
			} else {
				height = wanted;
			}
		}

		// Small portrait screens get one sixth more height, e.g. 300 becomes 350.
		if (getActivity().getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT 
				&& Globals.screenHeight() < 480)
			height += height / 6;

		setMeasuredDimension(width, height);
	}
}
