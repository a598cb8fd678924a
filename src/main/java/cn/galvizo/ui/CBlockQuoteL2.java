/*
 * Draws a ten-level order book for one security on a canvas, using a cached snapshot first and
 * then a binary socket reply. RequestData copies a matching QuoteL2CacheEntry into m_goods and the
 * local count and volume fields, then decides whether to start the socket. WriteData sends the
 * request. ReadData parses the reply into m_goods.buyOrders, buyAmounts and the per-order volume
 * arrays, then posts a QuoteL2RefreshTask. OnDraw reads the same shared state to draw a 40-cell
 * price/volume grid, then summary lines for the levels at buyOrders[10] and buyOrders[9]. Nothing
 * is drawn for index securities.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.QuoteL2CacheEntry;
import cn.galvizo.data.Goods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockQuoteL2 extends CBlockGoods {
	boolean isIndexGoods = false;
	int scrollPosition = 0;
	/**
	 * Static, so the counter is shared by every instance. It is only incremented in ReadData, and
	 * a load task is posted only while it is below requestLimit[0].
	 */
	private static int[] requestCounter = { 0 };
	private static int[] requestLimit = { 1 };

	public CBlockQuoteL2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The gesture detector is created only when none is set yet. The cache is always the
		// CacheManager singleton.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(
					new GestureListener(this));
		}
		setCache(CacheManager.getInstance());
	}

	public CBlockQuoteL2(Context context) {
		super(context);

		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(
					new GestureListener(this));
		}
		setCache(CacheManager.getInstance());
	}

	@Override
	public int GetDataLength() {
		// Matches WriteData, which writes two ints, 4 + 4 = 8 bytes.
		return 8;
	}

	@Override
	public short GetDataType() {
		// GetMenuItem returns the same value.
		return 21803;
	}

	@Override
	public int GetMenuItem() {
		return 21803;
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
	}

	@Override
	protected void InitData() {
		super.InitData();
		// Recomputed for every new security. OnDraw draws nothing at all when this is true.
		isIndexGoods = Goods.isIndex(m_goods.id);
		scrollPosition = 0;
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	/**
	 * Recomputed on each draw as the usable height divided by 20 rows, so its initial value only
	 * lasts until the first OnDraw.
	 */
	public float rowHeight = 12.0F;

	@Override
	protected void OnDraw(Canvas canvas) {
		TitleFormatter cellDrawer = new TitleFormatter(m_paint);
		cellDrawer.goodsId = m_goods.id;
		cellDrawer.basePrice = m_goods.preClose;

		m_paint.setAntiAlias(true);
		setTextSize(m_paint, Globals.fontSize);
		float fBaseOfTop = -m_paint.ascent(); // ascent()是负数
		float fTop = Globals.marginTop + getPaddingTop();

		cellDrawer.fieldId = -2;
		cellDrawer.value = m_goods.id;
		setTextSize(m_paint, 13.0F);
		int nMaxLines = 20;
		// The grid has 40 cells laid out two per row, so 20 rows fill the block. For example, a
		// bottom of 420 with fTop 20 gives rows of 20 px.
		rowHeight = (getBottom() - fTop) / nMaxLines;
		if (!isIndexGoods) {
			// Starting at 1 keeps both maxima positive, so the bar scaling below never divides by
			// zero. Fields 71–90 are the volume cells and 51–70 the price cells.
			long maxAmount1 = 1;
			long maxAmount2 = 1;
			for (short i = 71; i <= 90; i++)
				maxAmount2 = Math.max(maxAmount2, m_goods.getValue(i));
			for (short i = 51; i <= 70; i++)
				maxAmount1 = Math.max(maxAmount1, m_goods.getValue(i));

			// The width of "000" serves as the width of the rightmost column, where the volume
			// bars are drawn.
			float fWidthOfDot = m_paint.measureText("000");
			final float fWidthOfBuy = m_paint.measureText("买");
			m_paint.measureText("00");

			int largeTextSize = 13;

			cellDrawer.fieldId = 60;
			cellDrawer.value = maxAmount1;
			// Column widths are measured from the largest value in each group, so every cell in
			// that group fits.
			float fWidthOfSellingVolume = m_paint.measureText(cellDrawer
					.getText()) + 2;

			cellDrawer.fieldId = 80;
			cellDrawer.value = maxAmount2;
			float fWidthOfBuyingVolume = m_paint.measureText(cellDrawer
					.getText()) + 2;

			// These defaults are replaced when the cell at index 20 is drawn. If scrolling skips
			// that cell, they stay as set here.
			float fBaseOfCaption = getHeight() / 2 + fTop + fBaseOfTop;
			float fBaseOfCenter = getPaddingLeft() + getWidth() / 2;

			m_paint.setAntiAlias(false);
			Globals.drawRectStroke(canvas, getPaddingLeft(), fTop, getRight() - 1,
					getBottom() - 1, Globals.colorGray, m_paint);

			// 绘制竖线
			float fDividerLine = getRight() - fWidthOfSellingVolume
					- fWidthOfBuyingVolume - fWidthOfDot - fWidthOfBuy * 3 - 2;
			canvas.drawLine(fDividerLine, fTop, fDividerLine, getBottom(),
					m_paint);
			float fDividerLine2 = fDividerLine + fWidthOfBuy * 3;
			canvas.drawLine(fDividerLine2, fTop, fDividerLine2, getBottom(),
					m_paint);

			// 显示 买盘、卖盘
			setTextSize(m_paint, 60.0F);
			m_paint.setAntiAlias(true);
			m_paint.setColor(0x88666666);
			m_paint.setTextAlign(Paint.Align.CENTER);
			m_paint.setTypeface(Typeface.DEFAULT_BOLD);

			canvas.drawText("卖盘", fDividerLine / 2,
					(getBottom() + fTop) / 4 - m_paint.ascent() / 4, m_paint);
			canvas.drawText("买盘", fDividerLine / 2,
					(getBottom() + fTop) * 3 / 4 - m_paint.ascent() / 4,
					m_paint);
			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			setTextSize(m_paint, largeTextSize);
			m_paint.setAlpha(255);
			// 绘制售盘、买盘
			for (int i = 0; i < 200 / 5; i++) {
				// 跳过前 scrollPosition * 2 栏
				if (i + scrollPosition * 2 >= 200 / 5)
					break;
				// i / 2 puts each even/odd pair of cells on the same row. Cells 0 and 1 share row
				// 0, cells 2 and 3 share row 1.
				float rowTop = fTop + rowHeight * (i / 2);
				float dy = rowTop - m_paint.ascent();
				float textLeft;
				float textRight;

				// Even cell indexes fall in the price column (fields 51–70) and odd indexes in the
				// volume column (fields 71–90). This follows from the order of fieldCodes.
				if ((i + scrollPosition * 2) % 2 == 0) {
					textLeft = getRight() - fWidthOfSellingVolume
							- fWidthOfBuyingVolume - fWidthOfDot;
					textRight = textLeft + fWidthOfSellingVolume;
				} else {
					textLeft = getRight() - fWidthOfBuyingVolume - fWidthOfDot;
					textRight = textLeft + fWidthOfBuyingVolume;
				}

				cellDrawer.fieldId = fieldCodes[i + scrollPosition * 2];
				cellDrawer.value = m_goods.getValue(cellDrawer.fieldId);

				// 绘制各档价格和数量
				m_paint.setAntiAlias(true);
				// A zero value is drawn as "--". Only price cells are coloured against preClose;
				// volume cells use gold.
				if (cellDrawer.value != 0) {
					int color = Globals.colorGold;
					if (cellDrawer.fieldId >= 51 && cellDrawer.fieldId <= 70)
						color = Globals.compareColor((int) cellDrawer.value,
								cellDrawer.basePrice);

					Globals.drawText(canvas, cellDrawer.getText(), textRight, dy,
							Paint.Align.RIGHT, color, largeTextSize, m_paint);
				} else {
					Globals.drawText(canvas, "--",
							textLeft + (textRight - textLeft) / 2, dy,
							Paint.Align.RIGHT, Globals.colorPure, largeTextSize,
							m_paint);
				}

				// 绘制标识符
				m_paint.setColor(Globals.colorWhite);

				// captionStr holds text only at even indexes, so labels are drawn once per row,
				// beside the price.
				float captainLeft = getRight() - 2.5F * fWidthOfBuy
						- fWidthOfSellingVolume - fWidthOfBuyingVolume
						- fWidthOfDot;

				Globals.drawText(canvas, captionStr[i + scrollPosition * 2],
						captainLeft - 2, dy, Paint.Align.LEFT,
						Globals.colorWhite, largeTextSize, m_paint);

				// 绘制中间的分隔线
				if (i + scrollPosition * 2 == 20) {
					fBaseOfCenter = captainLeft - 2 - fWidthOfBuy * 1 / 2;
					m_paint.setAntiAlias(false);

					m_paint.setColor(Globals.colorGray);
					canvas.drawLine(0.0f, rowTop + Globals.marginTop,
							getRight(), rowTop + Globals.marginTop, m_paint);

					// 绘制10档的上下边界线
					canvas.drawLine(0.0f, Globals.marginTop + rowTop
							- rowHeight, fBaseOfCenter, Globals.marginTop
							+ rowTop - rowHeight, m_paint);
					canvas.drawLine(0.0f, Globals.marginTop + rowTop
							+ rowHeight, fBaseOfCenter, Globals.marginTop
							+ rowTop + rowHeight, m_paint);
					fBaseOfCaption = rowTop;
				}

				// 绘制买卖量条, 只考虑右边的
				if (i + scrollPosition * 2 < 0
						|| (i + scrollPosition * 2) % 2 == 0
						|| cellDrawer.value <= 0l)
					continue;

				float left = getRight();

				final int round = 1;

				// The bar grows leftward from the right edge in proportion to value / maxAmount2.
				// For example, fWidthOfDot 30, value 500 and max 1000 give (30 − 3) × 0.5 = 13.5
				// px. Its colour comes from the price field 20 codes below the volume field.
				if (cellDrawer.value <= maxAmount2 && maxAmount2 > 0) {
					int color = Globals.compareColor((int) m_goods
							.getValue((short) (cellDrawer.fieldId - 20)),
							cellDrawer.basePrice);

					Globals.fillRect(canvas, left - (fWidthOfDot - 3)
							* cellDrawer.value / maxAmount2 - round, rowTop
							+ rowHeight / 3, left - round, rowTop + 2
							* rowHeight / 3, color, m_paint);
				}
			}

			// Moves the summary baseline one text ascent plus 2 px below the row found at index
			// 20.
			fBaseOfCaption = fBaseOfCaption - m_paint.ascent() + 2;

			// 绘制委卖行
			if (m_goods.buyOrders[10] > 0) {
				// 绘制"卖①"
				float headerLeft = m_paint.measureText("卖① ");
				Globals.drawText(canvas, "卖① ", 0, fBaseOfCaption
						- rowHeight - 3, Paint.Align.LEFT, Globals.colorWhite,
						13, m_paint);

				// 卖一价, 颜色根据昨收比较
				cellDrawer.fieldId = 60;
				cellDrawer.value = m_goods.buyOrders[10];

				String value = cellDrawer.getText() + " ";
				float len3 = m_paint.measureText(value);
				int color = Globals.compareColor(
						(int) m_goods.getValue(cellDrawer.fieldId),
						cellDrawer.basePrice);

				Globals.drawText(canvas, value, headerLeft, fBaseOfCaption
						- rowHeight - 3, Paint.Align.LEFT, color, 13, m_paint);

				// 卖一量
				cellDrawer.fieldId = 80;
				cellDrawer.value = m_goods.buyAmounts[10].get();
				String tempStr = cellDrawer.getText();
				float len2 = m_paint.measureText(tempStr);

				Globals.drawText(canvas, tempStr, headerLeft + len3,
						fBaseOfCaption - rowHeight - 3, Paint.Align.LEFT,
						Globals.colorGold, 13, m_paint);

				float len1 = m_paint.measureText("手 ");
				Globals.drawText(canvas, "手 ", headerLeft + len3 + len2,
						fBaseOfCaption - rowHeight - 3, Paint.Align.LEFT,
						Globals.colorWhite, 13, m_paint);

				tempStr = String.valueOf(sellCount);
				float len4 = m_paint.measureText(tempStr);
				Globals.drawText(canvas, tempStr, headerLeft + len3 + len2
						+ len1, fBaseOfCaption - rowHeight - 3,
						Paint.Align.LEFT, Globals.colorGold, 13, m_paint);

				Globals.drawText(canvas, "单", headerLeft + len3 + len2 + len1
						+ len4, fBaseOfCaption - rowHeight - 3,
						Paint.Align.LEFT, Globals.colorWhite, 13, m_paint);

				if (sellCount > 0) {
					// Integer casts truncate the baseline and row height before the ten-row offset
					// is taken. The average is drawn only if the result still lies below
					// m_nLineHeight.
					float fAverageY = (int) fBaseOfCaption - (int) rowHeight
							* 10;
					if (fAverageY >= (int) m_nLineHeight) {
						long lSellingCount = m_goods.buyAmounts[10].get();
						lSellingCount /= sellCount;

						// This shows the average in hundreds with one rounded decimal. For
						// example, 12345: 45 + 5 = 50, and 50 / 10 = 5, which is not 0, so
						// "123.5手/单". For 12300: 5 / 10 = 0, so "123手/单".
						if ((lSellingCount % 100 + 5) / 10 != 0) {
							tempStr = String.valueOf((int) ((lSellingCount + 5) / 100))
									+ "."
									+ String.valueOf((int) ((lSellingCount + 5)
											/ 10 % 10)) + "手/单";
						} else
							tempStr = String.valueOf((int) lSellingCount / 100)
									+ "手/单";

						Globals.getMaxCount();

						Globals.drawText(canvas, tempStr, fBaseOfCenter - 10,
								fAverageY, Paint.Align.RIGHT,
								Globals.colorWhite, 13, m_paint);
					}

					float fCurrentY = fBaseOfCaption - rowHeight * 2;

					float startBuyingX = fBaseOfCenter;

					// 每行5笔
					int notes = 5;

					// Five volumes per row. The first column sits at fBaseOfCenter − 4 × eWidth −
					// 2, and each next one is eWidth further right, so the fifth is right-aligned
					// at fBaseOfCenter − 2.
					float eWidth = fBaseOfCenter / 5;
					for (int i = 0; i < sellCount; i++) {
						if (i % notes == 0) {
							startBuyingX = fBaseOfCenter - eWidth * 4 - 2;
							// The sell-side volume grid grows upward one row per five entries. It
							// stops once it would reach the header area.
							fCurrentY -= rowHeight;
						} else
							startBuyingX += eWidth;

						if (fCurrentY <= m_nLineHeight + Globals.currentTab)
							break;

						tempStr = String.valueOf(sellVolumes[i] / 100);

						// At most 31 volumes (indexes 0–30) are drawn. The 32nd slot shows "..."
						// instead, so index 31 or above in sellVolumes is never read.
						if (i >= 31) {
							Globals.drawText(canvas, "...", startBuyingX,
									fCurrentY, Paint.Align.RIGHT,
									Globals.colorWhite, 13, m_paint);
							break;
						}
						Globals.drawText(canvas, tempStr, startBuyingX,
								fCurrentY, Paint.Align.RIGHT,
								Globals.colorLime, 13, m_paint);
					}
				}
			}

			// Drawing ends here when the price at buyOrders[9] is zero or negative, so no buy
			// summary and no buy volume grid appear.
			if (1 > m_goods.buyOrders[9]) {
				return;
			}

			float left = m_paint.measureText("买① ");
			Globals.drawText(canvas, "买① ", 0, fBaseOfCaption,
					Paint.Align.LEFT, Globals.colorWhite, 13, m_paint);

			// 买一价, 颜色根据昨收比较
			cellDrawer.fieldId = 61;
			cellDrawer.value = m_goods.buyOrders[9];

			String value = cellDrawer.getText() + " ";
			float len3 = m_paint.measureText(value);
			int color = Globals.compareColor(
					(int) m_goods.getValue(cellDrawer.fieldId),
					cellDrawer.basePrice);

			Globals.drawText(canvas, value, left, fBaseOfCaption,
					Paint.Align.LEFT, color, 13, m_paint);

			// 买一量
			cellDrawer.fieldId = 81;
			cellDrawer.value = m_goods.buyAmounts[9].get();
			String tempStr = cellDrawer.getText();
			float len2 = m_paint.measureText(tempStr);
			Globals.drawText(canvas, tempStr, left + len3, fBaseOfCaption,
					Paint.Align.LEFT, Globals.colorGold, 13, m_paint);

			float len1 = m_paint.measureText("手 ");
			Globals.drawText(canvas, "手 ", left + len3 + len2,
					fBaseOfCaption, Paint.Align.LEFT, Globals.colorWhite, 13,
					m_paint);

			tempStr = String.valueOf(buyCount);
			float len4 = m_paint.measureText(tempStr);
			Globals.drawText(canvas, tempStr, left + len3 + len2 + len1,
					fBaseOfCaption, Paint.Align.LEFT, Globals.colorGold, 13,
					m_paint);

			Globals.drawText(canvas, "单", left + len3 + len2 + len1 + len4,
					fBaseOfCaption, Paint.Align.LEFT, Globals.colorWhite, 13,
					m_paint);

			// Uses the same rounding as the sell-side average. It is drawn nine rows below the
			// summary line, without the bounds check the sell side has.
			if (buyCount > 0) {
				long lBuyingCount = m_goods.buyAmounts[9].get();
				lBuyingCount /= buyCount;

				if ((lBuyingCount % 100 + 5) / 10 != 0) {
					tempStr = String.valueOf((int) ((lBuyingCount + 5) / 100)) + "."
							+ String.valueOf((int) ((lBuyingCount + 5) / 10 % 10))
							+ "手/单";
				} else
					tempStr = String.valueOf((int) lBuyingCount / 100) + "手/单";

				Globals.getMaxCount();

				Globals.drawText(canvas, tempStr, fBaseOfCenter - 10,
						(int) fBaseOfCaption + (int) rowHeight * 9,
						Paint.Align.RIGHT, Globals.colorWhite, 13, m_paint);

				// The buy-side grid starts half a row below the summary line and grows downward.
				// It has no lower bound check, only the 31-entry limit below.
				float fCurrentY = fBaseOfCaption + rowHeight / 2;

				float startBuyingX = fBaseOfCenter;

				// 每行5笔
				int notes = 5;

				float eWidth = fBaseOfCenter / 5;
				for (int i = 0; i < buyCount; i++) {
					if (i % notes == 0) {
						startBuyingX = fBaseOfCenter - eWidth * 4 - 2;
						fCurrentY += rowHeight;
					} else
						startBuyingX += eWidth;

					tempStr = String.valueOf(buyVolumes[i] / 100);

					if (i >= 31) {
						Globals.drawText(canvas, "...", startBuyingX,
								fCurrentY, Paint.Align.RIGHT,
								Globals.colorWhite, 13, m_paint);

						break;
					}
					Globals.drawText(canvas, tempStr, startBuyingX, fCurrentY,
							Paint.Align.RIGHT, Globals.colorOrangeRed, 13,
							m_paint);
				}
			}
		}

		return;
	}

	/**
	 * 40 entries aligned with fieldCodes. Even indexes carry the level label, odd ones are empty
	 * because volume cells share the row with a label.
	 */
	private String captionStr[] = { "卖十", "", "... 九", "", "... 八", "", "... 七", "",
			"... 六", "", "... 五", "", "... 四", "", "... 三", "", "... 二", "",
			"... 一", "", "买 一", "", "... 二", "", "... 三", "", "... 四", "",
			"... 五", "", "... 六", "", "... 七", "", "... 八", "", "... 九", "",
			"... 十", "", };

	/**
	 * Hold at most 50 per-order volumes each, filled by ReadData or replaced wholesale by the
	 * cached arrays in RequestData.
	 */
	int[] sellVolumes = new int[50];
	int[] buyVolumes = new int[50];
	int sellCount = 0;
	int buyCount = 0;

	@Override
	protected void OnInput(String str) {
		super.OnInput(str);
	}

	@Override
	public boolean OnReSume(CBlock prevBlock) {
		// Resumes only from another order-book block and only when the superclass accepts. It then
		// restarts at scroll 0 and reloads data for the current security.
		boolean res =  prevBlock instanceof CBlockQuoteL2 && super.OnReSume(prevBlock);
		
		if (res) {
			m_blockBack = prevBlock.m_blockBack;
			scrollPosition = 0;
			m_bCanSetGoods = true;
			m_strOK = "菜单";
			m_strBlockTitle = "买卖十档";

			InitData();
		}
		
		return (res);
	}

	@Override
	public boolean ReadData(DataInputStream input, SocketRequestThread socket) {
		// The default delay for the next refresh is 100 seconds. It becomes 190500 ms when flag
		// bit 16 marks the stream finished.
		int millis = 100 * 1000;
		try {
			int id = input.readInt();

			// A reply for another security is skipped whole, but a refresh is still posted.
			if (id == m_goods.id) {
				byte pacType = input.readByte();

				// Bit 64 marks a reply with no quote payload. It may queue one load task, and only
				// when the security needs refreshing, no custom server is in use, and the shared
				// counter is below its limit.
				if ((pacType & 64) != 0) {
					transferable = true;

					if (m_goods.needsRefresh && !Globals.useCustomServer
							&& requestCounter[0] < requestLimit[0]) {
						requestCounter[0]++;
						m_handler.post(new QuoteL2LoadTask(this));
					}
				} else if (pacType != 0) {
					if ((pacType & 2) != 0) {
						m_goods.preClose = input.readInt();

						m_goods.name = Globals.readString(input);
						Globals.addRecentName(m_goods.id, m_goods.name, "");
					}

					// The trade date is read for every non-zero flag byte. The bit-2 block before
					// it, when present, reads preClose and name first, which keeps the stream
					// aligned.
					m_goods.tradeDate = input.readInt();

					if ((pacType & 8) != 0) {
						isHalted = true;
					} else
						isHalted = false;

					if ((pacType & 16) != 0) {
						m_threadSocket.finished = true;
						millis = 190500;
					}

					// 买盘
					int len = input.readInt();
					// A depth above 10 would write outside the ten slots on each side, so it
					// aborts parsing. The outer catch then only prints the trace.
					if (len < 0 || len > 10)
						throw new IOException("invalid order depth: " + len);
					for (int i = 0; i < len; i++) {
						// The first list is right-aligned so its last entry lands at index 9. For
						// example, len 3 fills indexes 7, 8, 9. The second list starts at index
						// 10.
						m_goods.buyOrders[10 - len + i] = input.readInt();
						long amount = input.readLong();
						m_goods.buyAmounts[10 - len + i].set(amount);
					}

					// 卖盘
					len = input.readInt();
					if (len < 0 || len > 10)
						throw new IOException("invalid order depth: " + len);
					for (int i = 0; i < len; i++) {
						m_goods.buyOrders[i + 10] = input.readInt();
						long amount = input.readLong();
						m_goods.buyAmounts[i + 10].set(amount);
					}

					// The per-order volume lists are optional trailers, read only while bytes
					// remain. The count is stored as sent, but at most 50 values are read into the
					// arrays.
					if (input.available() > 0) {
						buyCount = input.readInt();
						for (int i = 0; i < buyCount && i < 50; i++)
							buyVolumes[i] = input.readInt();
					}
					if (input.available() > 0) {
						sellCount = input.readInt();

						for (int i = 0; i < sellCount && i < 50; i++)
							sellVolumes[i] = input.readInt();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted on every path, including parse failures, so polling continues. The method always
		// reports success.
		m_handler.post(new QuoteL2RefreshTask(this, millis));

		return true;
	}

	protected boolean isHalted = false;

	protected int pageIndex = 0;

	@Override
	public void RequestData() {
		Cache cache = getCache();
		boolean hasCacheData = false;

		if (cache != null) {
			// The cache is keyed by getKey(). An entry of another type or for a different security
			// is ignored.
			Object cacheOBject = cache.get(getKey(),
					CachePolicy.getDefault());

			QuoteL2CacheEntry cacheSnapshot = cacheOBject instanceof QuoteL2CacheEntry ? (QuoteL2CacheEntry) cacheOBject
					: null;

			if (cacheSnapshot != null) {
				Goods goods = cacheSnapshot.getGoods();

				if (goods != null && goods.id == m_goods.id) {
					QuoteL2CacheEntry.copyTo(m_goods, goods);

					scrollPosition = cacheSnapshot.getScrollPosition();
					isIndexGoods = cacheSnapshot.getIsIndex();
					isHalted = cacheSnapshot.isHalted();
					buyCount = cacheSnapshot.getBuyCount();
					sellCount = cacheSnapshot.getSellCount();
					// The arrays are taken from the snapshot rather than filled element by
					// element, so the block uses whatever arrays the entry returns.
					buyVolumes = cacheSnapshot.getBuyVolumes();
					sellVolumes = cacheSnapshot.getSellVolumes();
					hasCacheData = true;
					m_nCacheRefreshTime = cacheSnapshot.refreshTime;

					ReSetTitle();
					requestLayout();
					invalidate();
				}
			}
		}

		// The socket starts during market hours, after close when no cached data was found, or
		// when the cached data was refreshed during market hours.
		if (isOpenMarket(s_MarketTime)
				|| isCloseMarket(s_MarketTime) && !hasCacheData
				|| isOpenMarket(m_nCacheRefreshTime))
			StartSocket();

		// The progress dialog appears only when no socket is running and the cache gave nothing to
		// show. delayedClose then hides it.
		if (!m_bSocketed && GetDataType() != 0 && !hasCacheData) {
			if (m_progress == null)
				InitProgressDialog();

			m_progress.setMessage("正在请求数据...");
			m_progress.show();
			delayedClose(m_progress);
		}
		ReSetTitle();
	}

	@Override
	public boolean SetMenuBar() {
		Globals.isFeatureD();

		super.SetMenuBar();

		return true;
	}

	@Override
	protected final boolean isSubBarVisible() {
		return false;
	}

	@Override
	public void Size() {
		requestLayout();
		super.Size();
	}

	@Override
	public void WriteData(DataOutputStream output) {
		try {
			output.writeInt(m_goods.id);
			// The second int is always 0. Any write failure is silently ignored.
			output.writeInt(0);
		} catch (Exception e) {
		}
	}

	// 跳过指数, 最多跳过一页
	@Override
	protected final Goods prevGoods() {
		Goods goods = super.prevGoods();
		int count = 0;
		// Index securities are skipped. After m_nLinesPerPage extra steps the search stops, and
		// the goods returned may itself be an index.
		while (goods != null && Goods.isIndex(goods.id)) {
			goods = super.prevGoods();
			count++;
			if (count >= m_nLinesPerPage)
				break;
		}
		return goods;
	}

	@Override
	protected final Goods nextGoods() {
		Goods goods = super.nextGoods();
		int count = 0;
		while (goods != null && Goods.isIndex(goods.id)) {
			goods = super.nextGoods();
			count++;
			if (count >= m_nLinesPerPage)
				break;
		}
		return goods;
	}

	/**
	 * Pairs each price field (51–70) with its volume field 20 above (71–90). OnDraw's bar colour
	 * depends on that offset.
	 */
	private short[] fieldCodes = { 51, 71, 52, 72, 53, 73, 54, 74, 55, 75, 56,
			76, 57, 77, 58, 78, 59, 79, 60, 80, 61, 81, 62, 82, 63, 83, 64, 84,
			65, 85, 66, 86, 67, 87, 68, 88, 69, 89, 70, 90 };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wspec = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);

		// When the width is not exact, it is 320, capped by the parent's limit under AT_MOST.
		if (wspec != View.MeasureSpec.EXACTLY) {
			if (wspec == View.MeasureSpec.AT_MOST)
				width = Math.min(320, width);
			else
				width = 320;
		}

		// The width-mode variable is reused here for the height mode.
		wspec = View.MeasureSpec.getMode(heightMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		int lineHeight = (int) -m_paint.ascent();

		if (wspec != View.MeasureSpec.EXACTLY) {
			// Space for 24 text lines plus margins and padding. For example, an ascent of −12 with
			// zero margins and padding gives 12 × 24 + 10 = 298.
			int desiredHeight = lineHeight * 24 + Globals.marginTop
					+ getPaddingTop() + getPaddingBottom() + 10;
			if (wspec == View.MeasureSpec.AT_MOST)
				height = Math.min(desiredHeight, height);
			else
				height = desiredHeight;
		}
		setMeasuredDimension(width, height);
	}
}
