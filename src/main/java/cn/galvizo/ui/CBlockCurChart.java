/*
 * Draws an intraday trend chart for one goods. It shows a price line and an average-price line,
 * volume bars, optional long/short bars, and an optional fund-flow panel with net inflow and four
 * flow series. ReadData decodes a bit-packed reply into TickEntry objects in tickList and then
 * calls updateScale to rebuild the axis ranges. onPrepareDraw lays out clipRect, textRect and the
 * panel edges (axisLeft, maxPrice, minValue, maxValue, labelLeft, labelRight), which drawContent,
 * OnDraw and onDrawOverlay all read. RequestData tries the cache first through findCurrentTimeInfo
 * and opens the socket only as market time allows. chartType 1 selects a compact variant
 * throughout.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.data.PicCurCacheData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.protocol.PacketReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Intraday chart block. It owns tickList and the layout rectangles, and takes its axis state
 * (xTicks, timeTicks, leftBound, rightBound and the panel edges) from CBlockPic. It redraws from
 * that state whenever drawContent and OnDraw run.
 */
public class CBlockCurChart extends CBlockPic {
	/**
	 * 资金流数据缺失时重新请求的次数及上限
	 */
	protected static int retryCounter[] = {
		0
	};

	/**
	 * Limit compared against retryCounter[0]. With 1, the first reply without a fund-flow part
	 * posts one refresh and later replies post none while the counter stays at 1.
	 */
	protected static int maxRetries[] = {
		1
	};

	/**
	 * Layout selector. 1 picks the compact variant: no average line or volume bars, a gradient
	 * fill under the price, a white price line and solid grid lines. Every other value takes the
	 * full layout. The constructors and setup set 2, and OnReSume copies the value from the
	 * previous block.
	 */
	public int chartType;
	/**
	 * RequestData shows the progress dialog only while this is true and no data has arrived yet.
	 */
	public boolean showProgressDialog;
	/**
	 * Also decides whether onPrepareDraw reserves clipRect above the chart and whether drawContent
	 * draws any header at all.
	 */
	protected boolean showHeader;	//显示顶部信息栏
	/**
	 * Holds TickEntry objects in the order they were first added. OnReSume makes this block share
	 * the previous block's Vector, and findCurrentTimeInfo replaces it with the cached list.
	 */
	Vector tickList;		//分时数据明细
	/**
	 * Set from one bit of each reply. When it is non-zero (and the layout is not compact), OnDraw
	 * draws long/short bars and the overlay box gains a row.
	 */
	private byte longShortMode = 0;
	/**
	 * Filled by onPrepareDraw only when the header is shown. Its left edge minus one becomes
	 * textRect's right edge.
	 */
	protected Rect sideRect;
	/** Chart area below the header (set in onPrepareDraw). */
	protected Rect textRect = new Rect();
	/**
	 * textHeight is the line height of the 13 px font. headerHeight is the header band height.
	 * Both are set in onPrepareDraw before any drawing reads them.
	 */
	protected float textHeight, headerHeight;
	/** Whether the fund-flow part is drawn under the trend (setup). */
	protected boolean showFundFlow = false;
	/** Set when the last reply had no fund-flow part (flag 0x40). */
	private boolean skipDetail = false;
	/**
	 * When non-null and fund flow is shown, onKeyDown clicks it instead of opening the picture
	 * history.
	 */
	protected View addButton = null;
	/** Set by the home market tabs when the chart switches to another goods. */
	boolean goodsChanged = false;

	/**
	 * Both constructors set the same start state. The cache registered here is what
	 * findCurrentTimeInfo reads.
	 */
	public CBlockCurChart(Context context) {
		super(context);
		chartType = 2;
		showProgressDialog = true;
		showHeader = false;
		tickList = new Vector();
		sideRect = new Rect();
		unitScale = 1;
		timeLabelsDrawn = false;
		setCache(CacheManager.getInstance());
	}

	/**
	 * Inflation-from-layout form of the constructor, with the same start state.
	 */
	public CBlockCurChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		chartType = 2;
		showProgressDialog = true;
		showHeader = false;
		tickList = new Vector();
		sideRect = new Rect();
		unitScale = 1;
		timeLabelsDrawn = false;
		setCache(CacheManager.getInstance());
	}

	/**
	 * 根据分时数据计算价格、成交量和资金流的坐标范围
	 */
	void updateScale() {
		// The price range starts at the limit prices, so the axis always spans both limits before
		// any tick goes past them.
		long maxVol = 0L;
		int pricePivot = m_goods.preClose;
		int upper = m_goods.upperLimit;
		int lower = m_goods.lowerLimit;
		long maxNetin = 0L, minNetin = 0L;
		long maxYt = 0L, minYt = 0L;
		int count = tickList.size();
		int min = lower;
		int max = upper;
		// A single pass collects the largest volume, the price extent, the net-inflow extent and
		// one shared extent for all four flow series.
		for (int m = 0; m < count; m++) {
			TickEntry dt = (TickEntry) tickList.elementAt(m);
			// The first tick seeds maxVol even when its volume is zero, so later ticks compare
			// against real data.
			if (m == 0 || maxVol < dt.volume) {
				maxVol = dt.volume;
			}

			// The full layout scales on the average price and the compact layout on the price.
			// Values outside [lower/5, upper*5] are ignored so a bad point cannot stretch the
			// axis. For example, limits 900 and 1100 accept 180 to 5500.
			if (chartType != 1) {
				if (dt.avgPrice >= lower / 5 && dt.avgPrice <= upper * 5) {
					if (max < dt.avgPrice)
						max = dt.avgPrice;
					if (min > dt.avgPrice)
						min = dt.avgPrice;
				}
			} else {
				if (dt.price >= lower / 5 && dt.price <= upper * 5) {
					if (max < dt.price)
						max = dt.price;
					if (min > dt.price)
						min = dt.price;
				}

			}
			// maxNetin keeps the largest magnitude. minNetin starts at 0, so it only ever records
			// the most negative value.
			if (maxNetin < Globals.absValue(dt.netInflow)) {
				maxNetin = Globals.absValue(dt.netInflow);
			}
			if (minNetin > dt.netInflow)
				minNetin = dt.netInflow;
			// All four flow series feed the same maxYt/minYt, so they share one scale in the flow
			// panel.
			if (maxYt < Globals.absValue(dt.flows[0]))
				maxYt = Globals.absValue(dt.flows[0]);
			if (minYt > dt.flows[0])
				minYt = dt.flows[0];

			if (maxYt < Globals.absValue(dt.flows[1]))
				maxYt = Globals.absValue(dt.flows[1]);
			if (minYt > dt.flows[1])
				minYt = dt.flows[1];

			if (maxYt < Globals.absValue(dt.flows[2]))
				maxYt = Globals.absValue(dt.flows[2]);
			if (minYt > dt.flows[2])
				minYt = dt.flows[2];

			if (maxYt < Globals.absValue(dt.flows[3]))
				maxYt = Globals.absValue(dt.flows[3]);
			if (minYt > dt.flows[3])
				minYt = dt.flows[3];

		}
		// deta is the larger distance from preClose to either extreme, which keeps the price axis
		// symmetric around preClose.
		int deta = max - pricePivot;
		if (deta < pricePivot - min)
			deta = pricePivot - min;

		// The half-range is at least 20 and kept even. Example: preClose 1000, max 1037, min 985
		// gives deta 37, then 38, so the axis runs from 962 to 1038.
		if (deta < 20) {
			deta = 20;
		} else if (deta % 2 != 0) {
			deta++;
		}

		int hi = pricePivot + deta;
		int lo = pricePivot - deta;

		setXTicks(hi, lo);

		// A floor of 2 keeps the volume axis from collapsing when every tick has zero or one
		// volume.
		if (maxVol < 2L)
			maxVol = 2L;
		setTimeTicks(maxVol, 0L);

		// cachedTicks scales the net-inflow line and cachedRange scales the four flow lines.
		// OnDraw uses index 0 of each as the full range, and drawContent labels the flow panel
		// from cachedRange.
		cachedTicks = buildTicks(maxNetin, minNetin);
		cachedRange = buildTicks(maxYt, minYt);

		if (getActivity().getLayoutMode() != 1) {
			int type = chartType;
		}
		// leftBound comes from the label width and rightBound from textRect, so onPrepareDraw must
		// have laid out textRect before this runs.
		leftBound = measureLabelWidth();

		//更新文本框尺寸
		rightBound = textRect.right;

		// m_goods.time is HHMMSS elsewhere in this class, so dividing by 100 gives HHMM. For
		// example, 143025 becomes 1430.
		pendingIndex = m_goods.time / 100;
	}

	/**
	 * 绘制顶部行情信息栏
	 */
	private void drawDetailPanel(Canvas canvas) {
		// The full layout draws a wide header: name and code on the left, then three columns of
		// quote fields. The compact layout stacks the fields centred in clipRect.
		if (chartType != 1) {
			m_nWidthLogo = 0;
			Rect clipRect = this.clipRect;

			// Column positions are multiples of this unit. With clip left 0 and width 900 the unit
			// is 200, so the volume rows start at 500 and their values at 600.
			float leftText = clipRect.left + clipRect.width() / 4.5F;//行情盘口开始绘制的位置
			if (chartType == 1)
				leftText = clipRect.left + clipRect.width() / 2;
			float headerTop = clipRect.top + Globals.BLANK_PIXEL;
			float x = 80.0F;
			TitleFormatter cd = new TitleFormatter(m_paint);
			float nameY = 0.0F;
			float codeY = 0.0F;

			//第一行绘制商品名，其下绘制代码
			if (m_goods != null) {
				setTextSize(m_paint, 22.0F);
				// Ascent is negative, so (headerHeight + 2*ascent)/3 is one third of the header
				// space left after two text lines. For example, height 90 and ascent -20 give a
				// gap of about 16.7, which sits above the name and again above the code line.
				float textTop = headerTop - m_paint.ascent();
				//绘制商品名
				nameY = (headerHeight + 2.0F * m_paint.ascent()) / 3.0F + textTop;
				m_paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(m_goods.name, m_nWidthLogo + 10, nameY, m_paint);
				float nameLeft = m_nWidthLogo + 20;
				x = m_paint.measureText(m_goods.name) + nameLeft;
				//绘制代码
				cd.goodsId = m_goods.id;
				cd.fieldId = -2;
				cd.value = m_goods.id;
				m_paint.setColor(Globals.colorCyan);
				codeY = nameY - m_paint.ascent() + (headerHeight + 2.0F * m_paint.ascent()) / 3.0F;
				cd.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
			}

			//计算下一行y值
			float baseline = this.clipRect.top + Globals.BLANK_PIXEL;
			// Gap between four evenly spaced rows. It uses whatever text size the paint holds at
			// this point and is recomputed at 13 px only when the fund-flow row is added.
			float gap = (clipRect.height() - -m_paint.ascent() * 4.0F - Globals.BLANK_PIXEL) / 4.0F;

			if (chartType == 1) {
				setTextSize(m_paint, Globals.fontSize * 2);
				m_paint.setAntiAlias(true);
				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setColor(Globals.colorWhite);
				m_paint.setTypeface(Typeface.DEFAULT_BOLD);

				if (m_goods.id == 1) {
					canvas.drawText("沪", leftText / 2.0F, baseline + gap + clipRect.height() / 2, m_paint);
				} else if (m_goods.id == 1399001 || m_goods.id == 399001) {
					canvas.drawText("深", leftText / 2.0F, baseline + gap + clipRect.height() / 2, m_paint);
				}

			}

			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			m_paint.setAntiAlias(true);
			setTextSize(m_paint, 13.0F);
			if (showFundFlow) {
				gap = (clipRect.height() - -m_paint.ascent() * 4.0F - Globals.BLANK_PIXEL) / 4.0F;
			}

			// Both branches read the newest tick, so the header shows the latest minute whatever
			// the selection is.
			int count = tickList.size();

			if (count > 0 && selectedIndex <= count) {
				TickEntry tick = null;
				if (selectedIndex >= scrollOffset && selectedIndex < count) {
					tick = (TickEntry) tickList.elementAt(count - 1);
				} else if (count > 0) {
					tick = (TickEntry) tickList.elementAt(count - 1);
				}
				// 画分时数据
				cd.textSize = 13;
				setTextSize(m_paint, cd.textSize);
				cd.goodsId = m_goods.id;
				cd.fieldId = 0;
				cd.basePrice = m_goods.preClose;
				// A non-positive average price marks an empty tick. A blank entry replaces it, and
				// basePrice 0 makes the change percentage below come out as 0.
				if (tick.avgPrice <= 0) {
					tick = new TickEntry(this);
					cd.basePrice = 0;
				}
				cd.fieldId = 2;
				cd.value = tick.price;
				cd.textSize = 23;
				setTextSize(m_paint, cd.textSize);
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				// The height of the large price font. The compact placements below use it to put
				// the change rows under the price.
				float priceHeight = -m_paint.ascent();
				//实时价格用大号字体突出显示
				if (chartType != 1) {
					cd.draw(canvas, x, nameY, Paint.Align.LEFT);
				} else {
					cd.draw(canvas, leftText - 10.0F, baseline - m_paint.ascent(), Paint.Align.CENTER);
				}
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				// 画涨跌
				cd.fieldId = 41;
				cd.value = tick.price - cd.basePrice;
				cd.textSize = 13;
				float changeWidth = 0.0F;
				if (chartType != 1) {
					cd.draw(canvas, x, codeY, Paint.Align.LEFT);
					changeWidth = m_paint.measureText(cd.getText());
				} else {
					cd.draw(canvas, leftText - 20.0F, priceHeight + baseline + textHeight + 5.0F, Paint.Align.RIGHT);
				}
				cd.fieldId = 42;
				// The ratio is scaled by 100000, then rounded half away from zero and divided by
				// 10, giving ten-thousandths of the ratio. Example: base 1000 and price 1037 give
				// 3700, then 3705/10 = 370. Base 3000 and price 3001 give 33, then 38/10 = 3.
				if (cd.basePrice > 0) {
					if (tick.price - cd.basePrice > 0) {
						cd.value = (int) (100000L * (tick.price - cd.basePrice) / cd.basePrice + 5L) / 10;
					} else if (tick.price - cd.basePrice < 0) {
						cd.value = (int) (100000L * (tick.price - cd.basePrice) / cd.basePrice - 5L) / 10;
					} else {
						cd.value = (int) (10000L * (tick.price - cd.basePrice) / cd.basePrice);
					}
				} else {
					cd.value = 0L;
				}

				//绘制涨跌幅的值
				if (chartType != 1) {
					cd.draw(canvas, changeWidth + x + 10.0F, codeY, Paint.Align.LEFT);
				} else {
					cd.draw(canvas, leftText - 10.0F, baseline + priceHeight + textHeight + 5.0F, Paint.Align.LEFT);
				}
				float x2;
				if (chartType != 1) {
					// x2 is where the label column for volume, total and turnover starts.
					x2 = 2.0F * leftText + leftText / 2.0F;
				} else {
					x2 = 5.0F * leftText / 4.0F - 10.0F;
				}
				// Each further row moves down by one text height plus gap.
				float dy = baseline - m_paint.ascent();
				if (chartType == 1)
					dy = baseline - m_paint.ascent() + gap;

				cd.fieldId = 5;
				cd.value = tick.volume;
				Globals.drawText(canvas, "成交: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
				if (chartType != 1) {
					cd.draw(canvas, 3.0F * leftText, dy, Paint.Align.LEFT);
				} else {
					cd.draw(canvas, leftText, dy, Paint.Align.RIGHT);
				}
				dy = dy - m_paint.ascent() + gap;
				cd.fieldId = 5;
				Globals.drawText(canvas, "总手: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
				cd.value = m_goods.totalVolume.getValue();
				if (chartType != 1) {
					cd.draw(canvas, 3.0F * leftText, dy, Paint.Align.LEFT);
				} else {
					cd.draw(canvas, 3.0F * leftText, dy, Paint.Align.RIGHT);
				}

				//换手率
				dy = dy - m_paint.ascent() + gap;
				cd.fieldId = 91;
				Globals.drawText(canvas, "换手: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
				cd.value = m_goods.getValue(cd.fieldId);
				if (chartType != 1) {
					cd.draw(canvas, 3.0F * leftText, dy, Paint.Align.LEFT);
				} else {
					cd.draw(canvas, 3.0F * leftText, dy, Paint.Align.RIGHT);
				}

				//绘制净流
				if (showFundFlow) {
					// The net-flow row sits one row below turnover and also prints the quote time.
					float flowY = dy - m_paint.ascent() + gap;
					Globals.drawText(canvas, "资金净流:", x2, flowY, Paint.Align.LEFT, Globals.colorAqua, -1.0F, m_paint);
					cd.fieldId = -105;
					cd.value = tick.netInflow;
					cd.draw(canvas, 3.0F * leftText + leftText / 2.0F, flowY, Paint.Align.LEFT);
					Globals.drawText(canvas, "时间: ", 5.0F * leftText + leftText / 2.0F - 10.0F, flowY, Paint.Align.LEFT,
							Globals.bgColor, -1.0F, m_paint);
					// m_goods.time is HHMMSS, so 93500 is shown as "9:35".
					Globals.drawText(canvas, String.valueOf(String.valueOf(m_goods.time / 10000)) + ':'
							+ Globals.zeroPad(m_goods.time % 10000 / 100, 2), leftText / 2.0F + 6.0F * leftText, flowY,
							Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
				}

				//绘制均价、金额、昨收
				if (chartType != 1) {
					x2 = leftText * 4.0F;
					dy = baseline - m_paint.ascent();
					cd.fieldId = 39;
					Globals.drawText(canvas, "均价: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.value = tick.avgPrice;
					cd.draw(canvas, 5.0F * leftText + 10.0F, dy, Paint.Align.RIGHT);

					dy = dy - m_paint.ascent() + gap;
					Globals.drawText(canvas, "金额: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.fieldId = 6;
					cd.value = m_goods.getValue(cd.fieldId);
					cd.draw(canvas, 5.0F * leftText + 10.0F, dy, Paint.Align.RIGHT);

					dy = dy - m_paint.ascent() + gap;
					Globals.drawText(canvas, "昨收: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.fieldId = 0;
					cd.value = m_goods.getValue(cd.fieldId);
					cd.draw(canvas, 5.0F * leftText + 10.0F, dy, Paint.Align.RIGHT);
				}

				//绘制开盘、最高、最低
				if (chartType != 1) {
					x2 = 5.0F * leftText + leftText / 2.0F - 10.0F;
					dy = baseline - m_paint.ascent();
					cd.fieldId = 1;
					Globals.drawText(canvas, "开盘: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.value = m_goods.getValue(cd.fieldId);
					cd.draw(canvas, 6.0F * leftText + leftText / 2.0F, dy, Paint.Align.RIGHT);

					dy = dy - m_paint.ascent() + gap;
					cd.fieldId = 3;
					Globals.drawText(canvas, "最高: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.value = m_goods.getValue(cd.fieldId);
					cd.draw(canvas, 6.0F * leftText + leftText / 2.0F, dy, Paint.Align.RIGHT);

					dy = dy - m_paint.ascent() + gap;
					cd.fieldId = 4;
					Globals.drawText(canvas, "最低: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd.value = m_goods.getValue(cd.fieldId);
					cd.draw(canvas, 6.0F * leftText + leftText / 2.0F, dy, Paint.Align.RIGHT);
				}
			}
		} else {
			// Compact header: everything is centred on the middle of clipRect.
			m_paint.setAntiAlias(true);
			setTextSize(m_paint, 13.0F);
			Rect clipRect = this.clipRect;
			float leftTop = clipRect.top + Globals.BLANK_PIXEL;
			if (chartType == 1) {
				setTextSize(m_paint, Globals.fontSize * 2);
				m_paint.setAntiAlias(true);
				m_paint.setTextAlign(Paint.Align.CENTER);
				m_paint.setColor(Globals.colorWhite);
				m_paint.setTypeface(Typeface.DEFAULT_BOLD);

				// For these goods ids a single large character is drawn above the price, and the
				// text below starts under it.
				if (m_goods.id == 1) {
					canvas.drawText("沪", clipRect.left + clipRect.width() / 2, leftTop - m_paint.ascent(), m_paint);
				} else if (m_goods.id == 1399001 || m_goods.id == 399001) {
					canvas.drawText("深", clipRect.left + clipRect.width() / 2, leftTop - m_paint.ascent(), m_paint);
				}

				// Moves the top of the following rows below that character plus 10 px.
				leftTop = leftTop - m_paint.ascent() + 10.0F;
			}

			m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			m_paint.setAntiAlias(true);
			setTextSize(m_paint, Globals.fontSize);
			//画分时信息
			int count = tickList.size();
			if (count > 0 && selectedIndex <= count) {
				TickEntry tick = null;
				if (selectedIndex >= scrollOffset && selectedIndex < count) {
					tick = (TickEntry) tickList.elementAt(count - 1);
				} else if (count > 0) {
					tick = (TickEntry) tickList.elementAt(count - 1);
				}
				// 画分时数据
				TitleFormatter cd = new TitleFormatter(m_paint);
				setTextSize(m_paint, cd.textSize);
				cd.goodsId = m_goods.id;
				cd.fieldId = 0;
				cd.basePrice = m_goods.preClose;
				if (tick.avgPrice <= 0) {
					tick = new TickEntry(this);
					cd.basePrice = 0;
				}
				// The name is right-aligned at its own width from m_nWidthLogo, so it starts at
				// m_nWidthLogo, and the code follows it on the same baseline.
				if (chartType != 1 && m_goods != null) {
					float baseline = leftTop - m_paint.ascent();
					m_paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(m_goods.name, m_nWidthLogo + m_paint.measureText(m_goods.name), baseline, m_paint);
					cd.goodsId = m_goods.id;
					cd.fieldId = -2;
					cd.value = m_goods.id;
					cd.draw(canvas, m_nWidthLogo, 0.0F, Paint.Align.LEFT);
					m_paint.setTextAlign(Paint.Align.LEFT);
					m_paint.setColor(Globals.colorCyan);
					canvas.drawText(cd.getText(), m_nWidthLogo + m_paint.measureText(m_goods.name), baseline, m_paint);
					leftTop = 10.0F + baseline;
				}
				cd.textSize = 13;

				cd.fieldId = 2;
				cd.value = tick.price;
				cd.textSize = 23;
				setTextSize(m_paint, cd.textSize);
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				float priceHeight = -m_paint.ascent();
				cd.draw(canvas, clipRect.left + clipRect.width() / 2, leftTop - m_paint.ascent(), Paint.Align.CENTER);
				//画涨跌
				cd.textSize = 13;
				setTextSize(m_paint, cd.textSize);
				cd.goodsId = m_goods.id;
				cd.fieldId = 0;
				cd.basePrice = m_goods.preClose;

				// The space left after the large price and five small rows (six with fund flow) is
				// split into six (or seven) equal gaps.
				float dy = (clipRect.height() - priceHeight - -m_paint.ascent() * 5.0F - Globals.BLANK_PIXEL) / 6.0F;
				if (showFundFlow) {
					dy = (clipRect.height() - priceHeight - -m_paint.ascent() * 6.0F - Globals.BLANK_PIXEL) / 7.0F;
				}
				// dy2 is the baseline of the change row, one gap below the large price.
				float dy2 = priceHeight + leftTop + dy - m_paint.ascent();
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				cd.fieldId = 41;
				cd.value = tick.price - cd.basePrice;
				cd.textSize = 13;
				cd.draw(canvas, clipRect.left + clipRect.width() / 2 - 10, dy2, Paint.Align.RIGHT);
				cd.fieldId = 42;
				if (cd.basePrice > 0) {
					if (tick.price - cd.basePrice > 0) {
						cd.value = (int) (100000L * (tick.price - cd.basePrice) / cd.basePrice + 5L) / 10;
					} else if (tick.price - cd.basePrice < 0) {
						cd.value = (int) (100000L * (tick.price - cd.basePrice) / cd.basePrice - 5L) / 10;
					} else {
						cd.value = (int) (10000L * (tick.price - cd.basePrice) / cd.basePrice);
					}
				} else {
					cd.value = 0L;
				}
				cd.draw(canvas, clipRect.left + clipRect.width() / 2 + 5, dy2, Paint.Align.LEFT);

				// Labels are right-aligned just left of centre and values left-aligned just right
				// of it, so each row reads across the middle.
				if (chartType == 0 || chartType == 1 || chartType == 2) {
					//画成交
					float x2 = clipRect.left + clipRect.width() / 2 - 10;
					float dy3 = dy2 - m_paint.ascent() + dy;
					cd.fieldId = 5;
					cd.value = tick.volume;
					Globals.drawText(canvas, "成交:", x2, dy3, Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
					cd.draw(canvas, 5.0F + x2, dy3, Paint.Align.LEFT);
					//画总手
					dy3 = dy3 - m_paint.ascent() + dy;
					cd.fieldId = 5;
					Globals.drawText(canvas, "总手:", x2, dy3, Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
					cd.value = m_goods.totalVolume.getValue();
					cd.draw(canvas, 5.0F + x2, dy3, Paint.Align.LEFT);

					//画均价
					if (chartType != 1) {
						dy3 = dy3 - m_paint.ascent() + dy;
						cd.fieldId = 39;
						Globals.drawText(canvas, "均价:", x2, dy3, Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
						cd.value = tick.avgPrice;
						cd.draw(canvas, 5.0F + x2, dy3, Paint.Align.LEFT);

						// tick.time % 10000 keeps the last four digits before getLabel formats
						// them as H:MM.
						dy3 = dy3 - m_paint.ascent() + dy;
						Globals.drawText(canvas, "时间:", x2, dy3, Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
						Globals.drawText(canvas, getLabel(tick.time % 10000), x2 + 5.0F, dy3, Paint.Align.LEFT, Globals.bgColor, -1.0F,
								m_paint);
					}

					if (showFundFlow) {
						dy3 = dy3 - m_paint.ascent() + dy;
						Globals.drawText(canvas, "净流:", x2, dy3, Paint.Align.RIGHT, Globals.colorAqua, -1.0F, m_paint);
						cd.fieldId = -105;
						cd.value = tick.netInflow;
						cd.draw(canvas, 5.0F + x2, dy3, Paint.Align.LEFT);
					}

				}
			}
		}
	}

	/**
	 * 绘制横轴的时间标签
	 */
	private void drawTimeAxis(Canvas canvas) {
		int i = 0;
		// The labels are drawn only while timeLabelsDrawn is false, and resetTimeLabels clears it.
		if (!timeLabelsDrawn) {
			setTextSize(m_paint, 13.0F);
			m_paint.setColor(Globals.colorYellow);
			if (chartType == 1) {
				m_paint.setColor(Globals.colorWhite);
			}
			m_paint.setAntiAlias(true);
			m_paint.setTextAlign(Paint.Align.CENTER);
			float mid = (leftBound + rightBound) / 2.0F;
			// The baseline sits one ascent below the chart bottom, so the text hangs directly
			// under the axis.
			float y = chartBottom - 1.0F - m_paint.ascent();
			boolean hongKong = Goods.isHongKongStock((long) m_goods.id);
			boolean futures = Goods.isFuturesCode((long) m_goods.id);
			String[] labels = null;
			float[] xs = null;
			// The middle label is placed in proportion to the length of the morning session. For
			// 9:30–12:00 and 13:00–16:00 that is 150 of 330 minutes, or 5/11 of the width. For
			// 10:00–12:30 and 14:30–16:00 it is 150 of 240, or 5/8. Equal sessions put it at the
			// middle.
			if (hongKong) {
				if (Goods.hkSessionMode == 1) {
					xs = new float[]{leftBound, mid, rightBound};
					labels = new String[]{"9:30", "12:00 13:30", "16:00"};
				} else if (Goods.hkSessionMode == 2) {
					xs = new float[]{leftBound, 6.0F * leftBound / 11.0F + 5.0F * rightBound / 11.0F, rightBound};
					labels = new String[]{"9:30", "12:00 13:00", "16:00"};
				} else {
					xs = new float[]{leftBound, leftBound * 3.0F / 8.0F + 5.0F * rightBound / 8.0F, rightBound};
					labels = new String[]{"10:00", "12:30 14:30", "16:00"};
				}
			} else if (futures) {
				xs = new float[]{leftBound, mid, rightBound};
				labels = new String[]{"9:15", "11:30 13:00", "15:15"};
			} else if (m_goods.isAShare()) {
				// An A-share day has four hours, so the labels fall at the quarter points: 9:30,
				// 10:30, the 11:30/13:00 break, 14:00 and 15:00.
				xs = new float[]{leftBound, (leftBound * 3.0F + rightBound) / 4.0F, mid, (leftBound + rightBound * 3.0F) / 4.0F, rightBound};
				labels = new String[]{"9:30", "10:30", "11:30 13:00", "14:00", "15:00"};
				float width = 0.0F;
				for (int k = 0; k < labels.length; k++) {
					width += m_paint.measureText(labels[k]);
				}
				//宽度不够时只显示三个时间点
				if (chartType == 1 || width > m_nScreenWidth - leftBound) {
					xs = new float[]{leftBound, mid, rightBound};
					labels = new String[]{"9:30", "11:30 13:00", "15:00"};
				}
			} else if (currentTimeInfo != null) {
				// Other markets take the break position and labels from the session info found for
				// the goods.
				float split = indexToPixel(currentTimeInfo.getBreakIndex());
				xs = new float[]{leftBound, split, rightBound};
				labels = currentTimeInfo.getTimeLabels();
			}
			// The first label is left-aligned and the last right-aligned so both stay inside the
			// axis ends. Middle labels are centred, and null labels are skipped.
			int length = xs == null ? 0 : xs.length;
			for (; i < length; i++) {
				if (labels[i] != null) {
					if (i == 0) {
						m_paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(labels[i], xs[i], y, m_paint);
					} else if (i == length - 1) {
						m_paint.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(labels[i], xs[i], y, m_paint);
					} else {
						m_paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(labels[i], xs[i], y, m_paint);
					}
				}
			}
		}
	}

	protected static void resetStatics() {
	}

	/**
	 * Matches WriteData, which writes 4+1+1+4+4+4+4+4+2 = 28 bytes.
	 */
	@Override
	public int GetDataLength() {
		return 28;
	}

	@Override
	public short GetDataType() {
		// The request type depends on orientation: 0 in landscape.
		return !Globals.isPortrait ? 0 : (short) 21305;
	}

	@Override
	public int GetMenuItem() {
		return 3;
	}

	/**
	 * Base initialisation runs first, then the long-click listener is attached and price views are
	 * set up.
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		setOnLongClickListener(new ChartLongClickListener(this));
		initPriceViews();
	}

	/**
	 * Empties the tick list and the long/short flag. setup calls this, so a reconfigured block
	 * starts with no points.
	 */
	@Override
	protected void InitData() {
		super.InitData();
		if (tickList != null) {
			tickList.removeAllElements();
		}
		longShortMode = 0;
	}

	/**
	 * The Vector may be shared with a block that took it over in OnReSume, so clearing it here
	 * also empties it for that block.
	 */
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		if (tickList != null) {
			tickList.removeAllElements();
		}
	}

	@Override
	protected void OnDraw(Canvas canvas) {
		super.OnDraw(canvas);
		m_paint.setStyle(Paint.Style.STROKE);

		// Each series keeps its previous point (price, average, net inflow and the four flows in
		// preD), so every tick draws a segment from lastX to x.
		float preY = 0.0F, preX = 0.0F, preAvgY = 0.0F, preFlowY = 0.0F, preD[] = new float[4];
		int pre = 0;
		// valueToPrice maps a price to a y pixel. The top axis value gives the y where the compact
		// gradient starts.
		float max = maxPrice;
		if (xTicks.length > 0) {
			max = valueToPrice(xTicks[0]);
		}

		int count = tickList.size();
		m_paint.setAntiAlias(false);
		Paint paint = new Paint(1);
		paint.setStrokeWidth(2.5F);
		float lastX = 0.0F;
		// Nothing is drawn while m_goods is null or lastPrice is negative.
		for (int i = 0; i < count && m_goods != null && m_goods.lastPrice >= 0; i++) {
			float x = indexToPixel(i);
			if (i == 0) {
				lastX = x;
			}
			TickEntry tick = (TickEntry) tickList.elementAt(i);
			// Long/short bars start at the middle of the price panel. Example: axisLeft 10,
			// maxPrice 210 and a value of 5000 give lsY (10*15000 + 210*5000)/20000 = 60. A value
			// of 10000 reaches axisLeft and -10000 reaches maxPrice.
			if (longShortMode != 0 && tick.longShort != 0 && chartType != 1) {
				if (tick.longShort >= 0) {
					m_paint.setColor(Globals.colorOrangeRed);
				} else {
					m_paint.setColor(Globals.colorLime);
				}
				int zonggu = tick.longShort;
				float lsY = (int) (((long) axisLeft * (zonggu + 10000) + (long) maxPrice * (10000 - zonggu)) / 20000L);
				canvas.drawLine(x, (axisLeft + maxPrice) / 2.0F, x, lsY, m_paint);
			}
			float avgY;
			// Only the full layout draws the average line. The compact layout carries the previous
			// value forward unchanged.
			if (chartType != 1) {
				m_paint.setColor(Globals.colorAmber);
				avgY = valueToPrice(tick.avgPrice);
				canvas.drawLine(lastX, i == 0 ? avgY : preAvgY, x, avgY, m_paint);
			} else {
				avgY = preAvgY;
			}
			m_paint.setColor(Globals.colorIvory);
			float y = valueToPrice(tick.price);
			// The full layout draws the price line here, starting the first segment at its own
			// point.
			if (chartType != 1) {
				Paint paint2 = new Paint(1);
				paint2.setAntiAlias(true);
				if (chartType == 1) {
					paint2.setColor(Globals.colorYellow);
					paint2.setStrokeWidth(2.0F);
				} else {
					paint2.setColor(Globals.colorWhite);
				}
				paint2.setAntiAlias(false);
				if (i == 0) {
					preX = x;
					preY = y;
				}
				canvas.drawLine(preX, preY, x, y, paint2);
				paint2.setAntiAlias(true);
				preX = x;
				preY = y;
			}
			// Compact layout: each tick fills the column from the price y down to chartBottom with
			// a vertical gradient. The gradient runs from the top axis value's y to the bottom of
			// the price panel and is clamped beyond it.
			if (chartType == 1) {
				//绘制背景
				float lightYtStops[] = {
					0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
				};
				int lightYtColors[] = {
					-369072755, -369072755, -369072755, -2013182866, 124921941
				};
				Paint backPaint = new Paint();
				float bottom = chartBottom;
				float top = maxPrice;
				backPaint.setShader(new LinearGradient(0.0F, max, 0.0F, top, lightYtColors, null, Shader.TileMode.CLAMP));
				canvas.drawRect(lastX, y, x, bottom, backPaint);
			}
			// Volume bars are orange-red when the price is at or above the previous tick's price
			// and lime otherwise. The first tick compares against the middle axis value. Bars rise
			// from maxValue, the bottom of the volume panel.
			if (tick.volume > 0L && chartType != 1) {
				int base = i == 0 ? xTicks[2] : pre;
				if (tick.price >= base) {
					m_paint.setColor(Globals.colorOrangeRed);
				} else {
					m_paint.setColor(Globals.colorLime);
				}
				y = timeToY(tick.volume);
				canvas.drawLine(x, maxValue, x, y, m_paint);
			}
			pre = tick.price;
			// The net-inflow line is drawn inside the price panel, around its midline. Example:
			// panel 0 to 200, range 1000 and net inflow -250 give an offset of 25, so y is 125.
			// The offset is clamped to half the panel height.
			if (showFundFlow) {
				paint.setColor(Globals.colorSlate);
				long netin = tick.netInflow;
				long range = cachedTicks[0];
				float dy;
				if (range == 0L) {
					dy = maxPrice / 2.0F + axisLeft / 2.0F;
				} else {
					float offset = (maxPrice - axisLeft) / 2.0F * Globals.absValue(netin) / range;
					if (offset < 0.0F) {
						offset = 0.0F;
					} else if (offset > (maxPrice - axisLeft) / 2.0F) {
						offset = (maxPrice - axisLeft) / 2.0F;
					}
					if (netin < 0L) {
						dy = maxPrice / 2.0F + axisLeft / 2.0F + offset;
					} else {
						dy = maxPrice / 2.0F + axisLeft / 2.0F - offset;
					}
				}
				canvas.drawLine(lastX, i == 0 ? dy : preFlowY, x, dy, paint);
				y = dy;
				// The four flow series use the flow panel between labelLeft and labelRight, with
				// the same midline-and-offset rule and one shared range.
				for (int v = 0; v < 4; v++) {
					m_paint.setColor(Globals.chartColorsA[v]);
					long v2 = tick.flows[v];
					long flowRange = cachedRange[0];
					if (flowRange == 0L) {
						y = labelRight / 2.0F + labelLeft / 2.0F;
					} else {
						// The cast truncates the product before it is divided by the long
						// flowRange, so this is integer division and offset is a whole number of
						// pixels. Example: a 100 px panel, |v2| 3 and range 7 give (long)150 / 7 =
						// 21.
						float offset = (long) ((labelRight - labelLeft) * Globals.absValue(v2) / 2.0F) / flowRange;
						if (offset < 0.0F) {
							offset = 0.0F;
						} else if (offset > (labelRight - labelLeft) / 2.0F) {
							offset = (labelRight - labelLeft) / 2.0F;
						}
						if (v2 < 0L) {
							y = labelRight / 2.0F + labelLeft / 2.0F + offset;
						} else {
							y = labelRight / 2.0F + labelLeft / 2.0F - offset;
						}
					}
					if (i == 0) {
						preD[v] = y;
					}
					canvas.drawLine(lastX, preD[v], x, y, m_paint);
					preD[v] = y;
				}
				preFlowY = dy;
			}
			// Ticks that carry an item get a yellow asterisk two text heights below the chart top.
			// OnMouseDown looks for these marks.
			if (tick.item != null) {
				float markY = chartTop + textHeight * 2.0F;
				setTextSize(m_paint, 19.0F);
				m_paint.setColor(Globals.colorYellow);
				m_paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("*", x, markY - m_paint.ascent(), m_paint);
				setTextSize(m_paint, 13.0F);
			}
			// Compact layout: a 1.5 px line from the previous point. From the tick at pageSize - 1
			// onward, a small dot is drawn at each point.
			if (chartType == 1) {
				Paint whitePaint = new Paint(m_paint);
				whitePaint.setAntiAlias(true);
				whitePaint.setColor(-348353);
				whitePaint.setStrokeWidth(1.5F);
				if (i == 0) {
					preX = x;
					preY = y;
				}
				canvas.drawLine(preX - 0.5F, preY, x - 0.5F, y, whitePaint);
				if (i >= pageSize - 1) {
					whitePaint.setStrokeWidth(3.0F);
					canvas.drawCircle(1.0F + x, y - 1.0F, 1.7F, whitePaint);
				}
				preX = x;
			} else {
				// In the full layout preY already holds this tick's price y, so restoring y keeps
				// the next segment starting at the price even though the fund-flow code reused y.
				y = preY;
			}
			preAvgY = avgY;
			preY = y;
			lastX = x;
		}

		//绘制时间标签
		drawTimeAxis(canvas);

		// The overlay is drawn last so the selection box covers the lines under it.
		onDrawOverlay(canvas);
	}

	@Override
	protected void OnInput(String input) {
		super.OnInput(input);
	}

	@Override
	protected boolean OnMouseDown(float x, float y) {
		// Only touches in the strip of four text heights below chartTop, where the asterisks sit,
		// are examined. The search checks up to 6 ticks on each side of the touched index. Every
		// path returns false, so the event is never consumed here.
		if (y > chartTop && y < chartTop + textHeight * 4.0F && tickList != null) {
			int index = (int) pixelToIndex(x) + scrollOffset;
			if (tickList != null && index < tickList.size() && index >= 0) {
				for (int i = 0; i < 6; i++) {
					if (index + i < tickList.size() && index + i >= 0) {
						TickEntry tick = (TickEntry) tickList.elementAt(index + i);
						if (tick.item != null) {
							GoodsItem2 item = tick.item;
							return false;
						}
					}
					if (index - i < tickList.size() && index - i >= 0) {
						TickEntry tick = (TickEntry) tickList.elementAt(index - i);
						if (tick.item != null) {
							GoodsItem2 item = tick.item;
							return false;
						}
					}
				}
				return false;
			}
		} else if (selectedIndex < 0) {
			return false;
		}
		return false;
	}

	@Override
	protected boolean OnMouseUp(float x, float y) {
		// Tap handling is left entirely to the enter-key trigger.
		boolean consumed = triggerEnterKey(x, y);
		return consumed;
	}

	@Override
	public boolean OnReSume(CBlock lastBlock) {
		boolean bSuccess = false;
		// Takes over state only from another block of this class, and only after the base resume
		// succeeds. setup runs first because its InitData clears this block's own list. The
		// previous block's list is assigned afterwards, so that list survives.
		if (lastBlock instanceof CBlockCurChart) {
			if (super.OnReSume(lastBlock)) {
				{
					setup(lastBlock.m_blockBack, ((CBlockCurChart) lastBlock).showFundFlow);
					tickList = ((CBlockCurChart) lastBlock).tickList;
					selectedIndex = ((CBlockCurChart) lastBlock).selectedIndex;
					chartType = ((CBlockCurChart) lastBlock).chartType;
					// Uses the same type codes as setup: 260 for the full layout and 120 for the
					// compact one.
					if (chartType != 1)
						blockTypeCode = 260;
					else
						blockTypeCode = 120;
					// Closes a progress dialog the previous block left open, so it does not stay
					// over this block.
					if (lastBlock.m_progress != null && lastBlock.m_progress.isShowing()) {
						lastBlock.m_progress.dismiss();
						lastBlock.m_progress = null;
					}
					bSuccess = true;
				}
			}
		}
		return bSuccess;
	}

	@Override
	public void ReSetTitle() {
	}

	@Override
	public boolean ReadData(DataInputStream dis, SocketRequestThread sockThread) {
		// Delay handed to the completion runnable. It is 100000 by default and 190500 once the
		// server marks the data finished.
		int pauseTime = 100000;
		try {
			// A reply is applied only when its leading id matches the current goods. Otherwise
			// only the default delay is posted.
			if (dis.readInt() == m_goods.id) {
				byte mask = dis.readByte();
				if (mask != 0) {
					// Mask bits seen here: 0x04 carries the tick body, 0x08 a header with previous
					// close and name, 0x20 a marker volume/price pair, 0x40 no fund-flow part,
					// 0x10 a retry request and 0x02 finished.
					if ((mask & 0x04) != 0) {
						if ((mask & 0x08) != 0) {
							// A fresh header resets the direction that WriteData echoes back in
							// the next request.
							scrollDirection = 0;
							m_goods.preClose = dis.readInt();
							m_goods.name = Globals.readString(dis);
							Globals.addRecentName(m_goods.id, m_goods.name, "");
						}
						int size = 0;
						if ((mask & 0x20) != 0) {
							int totalVolume = dis.readInt();
							long priceVol = dis.readLong();

							// A marker item is built only when both numbers are non-zero. size 1
							// then makes the pass after the tick loop attach it to a tick.
							if ((m_goods != null) && (priceVol != 0L) && (totalVolume != 0)) {
								m_goods.items = new GoodsItem2[1];
								m_goods.items[0] = new GoodsItem2(m_goods.id, priceVol, totalVolume, "", "");
								size = 1;
							} else {
								size = 0;
							}
						}
						if ((mask & 0x40) != 0) {
							skipDetail = true;
						} else {
							skipDetail = false;
						}
						// From here on, fields are bit-packed, and the read order must match the
						// sender field by field.
						PacketReader pr = new PacketReader(dis);
						// One bit sets the price scale to 1 or 10. Prices are decoded in reduced
						// units and multiplied back. Example: preClose 12340 at scale 10 gives
						// base 1234, and a decoded limit of 1357 becomes 13570.
						byte priceUnit = (byte) pr.readBits(1, true);
						if (priceUnit == 0) {
							m_goods.priceScale = 1;
						} else {
							m_goods.priceScale = 10;
						}
						int basePrice = m_goods.preClose / m_goods.priceScale;
						byte has_upper_limit = (byte) pr.readBits(1, true);
						if (has_upper_limit == 1) {
							int a = pr.readValue(PacketReader.LIMIT_PRICE, basePrice, false);
							m_goods.upperLimit = a * m_goods.priceScale;
						}
						byte has_lower_limit = (byte) pr.readBits(1, true);
						if (has_lower_limit == 1) {
							int a = pr.readValue(PacketReader.LIMIT_PRICE, basePrice, false);
							m_goods.lowerLimit = a * m_goods.priceScale;
						}
						//最后一次更新的总手和金额
						boolean has_total_info = (byte) pr.readBits(1, true) == 1;
						if (has_total_info) {
							m_goods.totalVolume = pr.readItem(PacketReader.TOTAL_VOLUME, m_goods.totalVolume);
							m_goods.totalAmount = pr.readItem(PacketReader.AMOUNT, m_goods.totalAmount);
						}

						int count = pr.readValue(PacketReader.COUNT, null, false);

						//是否含有多空数据
						longShortMode = (byte) pr.readBits(1, true);

						short time = 0;
						int volumeTotal = 0;
						int closes = 0;
						int openInt = 0;
						// Each tick's time is a delta from the previous one. The first price is
						// absolute, and each later price is a diff from the previous price. The
						// first average is a diff from the first price, and each later average is
						// a diff from the previous average.
						for (int i = 0; i < count; i++) {
							TickEntry tick = new TickEntry(this);
							short startTime = (short) pr.readValue(PacketReader.TIME_DELTA, null, false);
							tick.time = Globals.addTime(time, startTime);
							time = tick.time;
							if (i == 0) {
								openInt = pr.readValue(PacketReader.FIRST_PRICE, null, false);
								closes = pr.readValue(PacketReader.PRICE_DIFF, openInt, false);
							} else {
								openInt = pr.readValue(PacketReader.PRICE_DIFF, openInt, false);
								closes = pr.readValue(PacketReader.PRICE_DIFF, closes, false);
							}
							tick.price = m_goods.priceScale * openInt;
							tick.avgPrice = m_goods.priceScale * closes;
							tick.volume = pr.readItem(PacketReader.VOLUME, null).getValue();
							//多空
							if (longShortMode != 0) {
								if (i == 0) {
									tick.longShort = pr.readValue(PacketReader.FIRST_LONG_SHORT, null, false);
								} else {
									tick.longShort = pr.readValue(PacketReader.LONG_SHORT_DIFF, volumeTotal, false);
								}
								volumeTotal = tick.longShort;
							}

							// An entry that indexOf matches is replaced in place and anything else
							// is appended, so repeated replies overwrite the same minutes instead
							// of duplicating them.
							int index = tickList.indexOf(tick);
							if (index >= 0) {
								tickList.setElementAt(tick, index);
							} else {
								tickList.addElement(tick);
							}
						}
						if (size > 0) {
							count = tickList.size();
							for (int i = 0; i < count; i++) {
								TickEntry tick = (TickEntry) tickList.elementAt(i);
								if (m_goods.items != null) {
									for (int k = 0; k < m_goods.items.length; k++) {
										GoodsItem2 item = m_goods.items[k];
										// A tick takes the item when its time matches exactly. The
										// first tick also takes an item timed before it, and the
										// last tick takes one timed after it.
										if (item.subType == tick.time || i == 0 && item.subType < tick.time || i == count - 1 && item.subType > tick.time) {
											tick.item = item;
											break;
										}
									}
								}
							}
						}

						// The fund-flow part has its own count and time deltas. Net inflow and
						// each of the four flows start absolute and then follow as diffs from the
						// previous item.
						if (!skipDetail) {
							DataItem val = new DataItem();
							DataItem closesDi[] = new DataItem[4];
							count = pr.readValue(PacketReader.COUNT, null, false);
							time = 0;
							for (int i = 0; i < count; i++) {
								TickEntry tick = new TickEntry(this);
								short startTime = (short) pr.readValue(PacketReader.TIME_DELTA, null, false);
								tick.time = Globals.addTime(time, startTime);
								time = tick.time;
								DataItem di = new DataItem();
								if (i == 0) {
									di = pr.readItem(PacketReader.AMOUNT, null);
								} else {
									di = pr.readItem(PacketReader.AMOUNT_DIFF, val);
								}
								val = di;
								tick.netInflow = val.getValue();
								for (int k = 0; k < 4; k++) {
									DataItem closeVal = new DataItem();
									if (i == 0) {
										closeVal = pr.readItem(PacketReader.AMOUNT, null);
										closesDi[k] = new DataItem();
									} else {
										closeVal = pr.readItem(PacketReader.AMOUNT_DIFF, closesDi[k]);
									}
									tick.flows[k] = closeVal.getValue();
									closesDi[k] = closeVal;
								}
								// Matching ticks get only the flow fields copied in, which keeps
								// the prices already set. Unmatched ones are appended.
								int dataIndex = tickList.indexOf(tick);
								if (dataIndex >= 0) {
									TickEntry tick_ = (TickEntry) tickList.elementAt(dataIndex);
									tick_.netInflow = tick.netInflow;
									for (int k = 0; k < 4; k++) {
										tick_.flows[k] = tick.flows[k];
									}
								} else {
									tickList.addElement(tick);
								}

							}
						} else {
							//资金流数据缺失时，有限次数地重新请求
							if (showFundFlow && !Globals.useCustomServer && m_goods.fundFlowEnabled) {
								if (retryCounter[0] < maxRetries[0]) {
									retryCounter[0]++;
									Runnable task = new ChartRefreshRunnable(this);
									m_handler.post(task);
								}
							}
						}

						// Axis ranges are rebuilt after every body, so drawing uses the merged
						// list.
						updateScale();
					}

					// A retry request sets flipState 0 and flags the socket thread. Otherwise
					// flipState 1 is sent next time, and bit 0x02 ends the stream with the longer
					// delay.
					if ((mask & 0x10) != 0) {
						flipState = 0;
						m_threadSocket.retryPending = true;
						pauseTime = 100000;
					} else {
						flipState = 1;
						if ((mask & 0x02) != 0) {
							m_threadSocket.finished = true;
							pauseTime = 190500;
						}
						// The newest tick updates the goods' last price and net inflow. On an
						// empty list lastElement throws, the catch below absorbs it, and
						// m_bSocketed stays unset.
						TickEntry tick = (TickEntry) tickList.lastElement();
						if (tick != null) {
							pendingIndex = tick.time;
							m_goods.lastPrice = tick.price;
							m_goods.netInflow = tick.netInflow;
						}
					}
				}
				// Marks that data arrived, which stops RequestData from showing the progress
				// dialog.
				m_bSocketed = true;
			} else {
				pauseTime = 100000;
			}
		} catch (Exception ex) {

		}

		// The completion runnable is always posted and true is always returned, even after a read
		// error or an id mismatch.
		Runnable task = new ChartLoadedRunnable(this, pauseTime);
		m_handler.post(task);
		return true;
	}

	@Override
	public void RequestData() {
		// Loads cached points first. hit is true when a cache entry exists and the list is empty,
		// missing or already has pageSize points.
		boolean hit = findCurrentTimeInfo();
		m_strBlockTitle = "走势";
		ReSetTitle();

		// The socket starts while the market is open, after the close only without a cache hit, or
		// when the cached data was refreshed during opening hours.
		if (isOpenMarket(s_MarketTime) || (isCloseMarket(s_MarketTime) && !hit) || isOpenMarket(m_nCacheRefreshTime)) {
			StartSocket();
		}

		//尚未收到数据时显示进度框
		if (!m_bSocketed && showProgressDialog && !hit) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_progress != null) {
				m_progress.setMessage(m_strRequestInfo);
				m_progress.show();
			}
		}
	}

	@Override
	public boolean SetMenuBar() {
		return super.SetMenuBar();
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			// Request layout in 28 bytes: id, direction, flip state, both limits, total volume,
			// total amount, net inflow cast to int, and the tick count as a short. Write errors
			// are ignored.
			dos.writeInt(m_goods.id);
			dos.writeByte(scrollDirection);
			dos.writeByte(flipState);
			dos.writeInt(m_goods.upperLimit);
			dos.writeInt(m_goods.lowerLimit);
			dos.writeInt(m_goods.totalVolume.getIntValue());
			dos.writeInt(m_goods.totalAmount.getIntValue());
			dos.writeInt((int) m_goods.netInflow);

			short sz = (short) tickList.size();
			dos.writeShort(sz);
		} catch (Exception ex) {
		}
	}

	/**
	 * 绘制选中点的数据框
	 */
	@Override
	protected final void onDrawOverlay(Canvas canvas) {
		int count = tickList.size();
		// Draws only for a valid selection. A negative index hides the box.
		if (selectedIndex >= 0 && selectedIndex < count) {
			TickEntry tick = (TickEntry) tickList.elementAt(selectedIndex);
			float x = indexToPixel(selectedIndex);

			// 画一根经过选中点的直线
			m_paint.setColor(Globals.bgColor);
			m_paint.setAntiAlias(false);
			// One vertical line runs through the price, volume and flow panels at the selected x.
			canvas.drawLine(x, axisLeft, x, maxPrice, m_paint);
			canvas.drawLine(x, minValue, x, maxValue, m_paint);
			canvas.drawLine(x, labelLeft, x, labelRight, m_paint);

			float boxLeft = leftBound;
			// The box has four rows, plus one for long/short and one for fund flow. Each row takes
			// two text lines: a label, then a right-aligned value.
			int numLines = 4;
			if (longShortMode != 0 && chartType != 1) {
				numLines = 5;
			}
			if (showFundFlow) {
				numLines++;
			}

			// The box is the label column width plus 24 px. It sits at the right for the first 120
			// points and at leftBound after that, so it stays clear of the selected point on a
			// 240-point day.
			float boxWidth = leftBound - textRect.left + 24.0F;
			if (selectedIndex < 120) {
				boxLeft = textRect.right - boxWidth - 1.0F;
			} else {
				boxLeft = leftBound;
			}
			// 从上往下绘图
			float boxTop = 1.0F + axisLeft;
			int fs;
			if (chartType == 1) {
				fs = 12;
			} else {
				fs = 13;
			}
			setTextSize(m_paint, fs);

			// 绘制半透明背景框
			m_paint.setColor(Globals.colorRed ^ 0x3f000000);
			m_paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(boxLeft, boxTop - 1.0F, boxLeft + boxWidth, boxTop - 1.0F + -m_paint.ascent() * 2.0F * numLines + 6.0F),
					3.0F, 3.0F, m_paint);
			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setColor(Globals.bgColor ^ 0x3f000000);
			canvas.drawRoundRect(new RectF(1.0F + boxLeft, boxTop, boxLeft + boxWidth - 1.0F, numLines * (-m_paint.ascent() * 2.0F) + boxTop + 6.0F),
					3.0F, 3.0F, m_paint);

			// 时间
			float boxLineSpan = boxTop - (m_paint.ascent() - 6.0F);
			m_paint.setAntiAlias(true);
			setTextSize(m_paint, fs);
			Globals.drawText(canvas, "时间", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
			boxLineSpan -= m_paint.ascent() + 1.0F;
			Globals.drawText(canvas, getLabel(tick.time), boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT, Globals.bgColor, fs, m_paint);
			boxLineSpan -= m_paint.ascent() + 1.0F;

			// 价格
			TitleFormatter cd = new TitleFormatter(m_paint);
			cd.textSize = fs;
			cd.goodsId = m_goods.id;
			cd.basePrice = m_goods.preClose;
			cd.fieldId = 0;
			Globals.drawText(canvas, "价格", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
			boxLineSpan = boxLineSpan - m_paint.ascent() + 1.0F;
			cd.value = tick.price;
			cd.draw(canvas, boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT);
			boxLineSpan -= m_paint.ascent() + 1.0F;

			// 涨跌
			Globals.drawText(canvas, "涨跌", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
			boxLineSpan -= m_paint.ascent() + 1.0F;
			cd.fieldId = 42;
			// Unlike the header, this truncates instead of rounding. Base 1000 and price 1037 give
			// 370, and base 3000 and price 3001 give 3.
			if (cd.basePrice > 0) {
				cd.value = (int) (10000L * (tick.price - cd.basePrice) / cd.basePrice);
			} else {
				cd.value = 0L;
			}
			cd.draw(canvas, boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT);
			boxLineSpan -= m_paint.ascent() + 1.0F;

			// 成交
			Globals.drawText(canvas, "成交", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
			boxLineSpan -= m_paint.ascent() + 1.0F;
			cd.fieldId = 5;
			cd.value = tick.volume;
			cd.draw(canvas, boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT);
			if (longShortMode == 1 && chartType != 1) {
				boxLineSpan -= m_paint.ascent() + 1.0F;
				Globals.drawText(canvas, "多空", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
				boxLineSpan -= m_paint.ascent() + 1.0F;
				cd.fieldId = 1004;
				cd.value = tick.longShort;
				cd.draw(canvas, boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT);
			}

			// 资金流
			if (showFundFlow) {
				boxLineSpan -= m_paint.ascent() + 1.0F;
				Globals.drawText(canvas, "净流", boxLeft + 2.0F, boxLineSpan, Paint.Align.LEFT, Globals.bgColor, fs, m_paint);
				boxLineSpan -= m_paint.ascent() + 1.0F;
				cd.fieldId = -105;
				cd.value = tick.netInflow;
				cd.draw(canvas, boxLeft + boxWidth - 1.0F, boxLineSpan, Paint.Align.RIGHT);
			}
		}
	}

	/**
	 * 配置页面参数
	 */
	public final void setup(CBlock blockBack, boolean bBack) {
		// Always resets to a 240-point page and chartType 2, so blockTypeCode is 260 here. The
		// list is then emptied through InitData.
		m_blockBack = blockBack;
		showFundFlow = bBack;
		hasPendingUpdate = false;
		pageSize = 240;
		chartType = 2;
		if (chartType != 1)
			blockTypeCode = 260;
		else
			blockTypeCode = 120;
		InitData();
	}

	@Override
	protected final boolean handleToggle(boolean reverse) {
		// True when the requested direction equals the current fund-flow state.
		return reverse == showFundFlow;
	}

	/**
	 * 获取HH:MM形式的时间字符串
	 */
	@Override
	protected final String getLabel(int tm) {
		// Turns an HHMM integer into H:MM. 930 gives "9:30" and 1405 gives "14:05".
		return String.valueOf(String.valueOf(tm / 100)) + ':' + Globals.zeroPad(tm % 100, 2);
	}

	/**
	 * 绘制图表主体区域
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
		// Rebuilt on every draw, which also resets leftBound. That is why the compact shift of
		// leftBound below does not add up across frames.
		updateScale();

		m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		setTextSize(m_paint, 13.0F);
		m_paint.setAlpha(255);
		TitleFormatter cd = new TitleFormatter(m_paint);
		cd.textSize = 13;
		cd.goodsId = m_goods.id;
		cd.basePrice = m_goods.preClose;
		Rect r = textRect;
		float rightText = 0.0F;
		float leftText = 0.0F;
		float labelLeft_ = 0.0F;
		float rightVol = 0.0F;
		// Compact layout moves the axis and labels 10 px left and starts the frame 20 px before
		// textRect.
		if (chartType == 1) {
			leftBound -= 10.0F;
			labelLeft_ = leftBound - 1.0F - 10.0F;
			leftText = r.left - 20;
			rightVol = leftBound - 5.0F;
		} else {
			labelLeft_ = leftBound - 1.0F;
			leftText = r.left;
			rightVol = leftBound;
		}
		rightText = r.right;
		m_paint.setColor(Globals.colorGray);
		if (chartType == 1) {
			m_paint.setColor(Globals.colorDarkGray);
		}

		m_paint.setAntiAlias(false);
		m_paint.setStyle(Paint.Style.STROKE);
		// Frame lines: the price panel bottom, the right edge, the top and the left axis.
		if (chartType != 1)
			canvas.drawRect(r, m_paint);
		canvas.drawLine(rightVol, 1.0F + maxPrice, rightText - 1.0F, 1.0F + maxPrice, m_paint);
		canvas.drawLine(rightText - 1.0F, axisLeft - 1.0F, rightText - 1.0F, maxPrice + 2.0F, m_paint);
		canvas.drawLine(rightVol, axisLeft - 1.0F, 1.0F + leftBound, axisLeft - 1.0F, m_paint);
		canvas.drawLine(leftBound, axisLeft, leftBound, maxPrice + 2.0F, m_paint);
		float y = (axisLeft + maxPrice) / 2.0F;
		int pre = m_paint.getColor();
		m_paint.setColor(-7829368);
		canvas.drawLine(rightVol, y, rightText - 1.0F, y, m_paint);
		m_paint.setColor(pre);
		// The volume panel is framed only when it has height. Compact without fund flow gives
		// minValue = chartBottom + 1 and maxValue = chartBottom, and compact with fund flow gives
		// equal values, so neither draws it.
		if (maxValue > minValue) {
			canvas.drawLine(leftText, minValue - 1.0F, rightText - 1.0F, minValue - 1.0F, m_paint);
			canvas.drawLine(leftBound, minValue, leftBound, maxValue, m_paint);
		}
		// Y轴

		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		setTextSize(m_paint, 12.0F);
		cd.fieldId = 2;
		// Price labels are hidden in the compact layout and for futures codes.
		if (chartType == 1 || Goods.isFuturesCode(m_goods.id)) {
			cd.visible = false;
		}
		// Five price labels: index 0 at the top, 4 at the bottom, 2 at the midline, and 1 and 3 at
		// the quarter lines. Half an ascent centres each on its line.
		cd.value = xTicks[0];
		cd.draw(canvas, labelLeft_, axisLeft - m_paint.ascent(), Paint.Align.RIGHT);
		cd.value = xTicks[4];
		cd.draw(canvas, labelLeft_, maxPrice, Paint.Align.RIGHT);
		cd.value = xTicks[2];
		cd.draw(canvas, labelLeft_, y - m_paint.ascent() / 2.0F, Paint.Align.RIGHT);
		float y2 = (axisLeft * 3.0F + maxPrice) / 4.0F;
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		cd.value = xTicks[1];
		cd.draw(canvas, labelLeft_, y2 - m_paint.ascent() / 2.0F, Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(Globals.colorGray);
		if (chartType == 1) {
			m_paint.setColor(Globals.colorDarkGray);
		}
		// The compact layout draws plain grid lines. The full layout draws them through DrawPath
		// in gray.
		if (chartType == 1)
			canvas.drawLine(rightVol, y2, rightText, y2, m_paint);
		else
			DrawPath(canvas, leftBound, y2, rightText, y2, Globals.colorGray);
		y2 = (axisLeft + maxPrice * 3.0F) / 4.0F;
		cd.value = xTicks[3];
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		cd.draw(canvas, labelLeft_, y2 - m_paint.ascent() / 2.0F, Paint.Align.RIGHT);
		m_paint.setFlags(0);
		m_paint.setColor(Globals.colorGray);
		if (chartType == 1) {
			m_paint.setColor(Globals.colorDarkGray);
		}
		if (chartType == 1)
			canvas.drawLine(rightVol, y2, rightText, y2, m_paint);
		else
			DrawPath(canvas, leftBound, y2, rightText, y2, Globals.colorGray);

		m_paint.setFlags(0);
		m_paint.setColor(Globals.colorGray);
		if (chartType == 1) {
			m_paint.setColor(Globals.colorDarkGray);
		}
		// The flow panel gets a line one text height above labelLeft, bounding the row of four
		// flow values, plus a line at labelLeft and a midline.
		if (showFundFlow && labelRight > labelLeft) {
			canvas.drawLine(leftText, labelLeft - textHeight, rightText, labelLeft - textHeight, m_paint);
			canvas.drawLine(leftText, labelLeft, rightText - 1.0F, labelLeft, m_paint);
			y = (labelLeft + labelRight) / 2.0F;
			if (chartType == 1)
				canvas.drawLine(rightVol, y, rightText, y, m_paint);
			else
				DrawPath(canvas, leftBound, y, rightText, y, Globals.colorGray);
			canvas.drawLine(leftBound, labelLeft, leftBound, labelRight, m_paint);
		}

		// Vertical grid lines at the middle and quarter points of the time axis are drawn only
		// while no update is pending.
		if (!hasPendingUpdate) {
			y = (leftBound + rightText) / 2.0F;
			canvas.drawLine(y, axisLeft, y, maxValue, m_paint);

			if (showFundFlow)
				canvas.drawLine(y, labelLeft, y, labelRight, m_paint);

			y = (leftBound * 3.0F + rightText) / 4.0F;

			if (chartType == 1)
				canvas.drawLine(y, axisLeft, y, maxValue, m_paint);
			else
				DrawPath(canvas, y, axisLeft, y, maxValue, Globals.colorGray);

			if (showFundFlow) {
				if (chartType == 1) {
					canvas.drawLine(y, labelLeft, y, labelRight, m_paint);
				} else {
					DrawPath(canvas, y, labelLeft, y, labelRight, Globals.colorGray);
				}
			}
			y = (leftBound + 3.0F * rightText) / 4.0F;

			if (chartType == 1)
				canvas.drawLine(y, axisLeft, y, maxValue, m_paint);
			else
				DrawPath(canvas, y, axisLeft, y, maxValue, Globals.colorGray);
			if (showFundFlow) {
				if (chartType == 1)
					canvas.drawLine(y, labelLeft, y, labelRight, m_paint);
				else
					DrawPath(canvas, y, labelLeft, y, labelRight, Globals.colorGray);
			}
		}

		// Volume labels: bottom and top always, the middle one only during auto-scroll. The field
		// id comes from labelStep.
		if (maxValue > minValue) {
			cd.fieldId = labelStep;
			if (hasPendingUpdate && labelStep == 5)
				cd.goodsId = 1;
			cd.value = timeTicks[0];
			m_paint.setAntiAlias(true);
			cd.draw(canvas, labelLeft_, minValue - m_paint.ascent(), Paint.Align.RIGHT);
			cd.value = timeTicks[2];
			cd.draw(canvas, labelLeft_, maxValue, Paint.Align.RIGHT);
			if (isAutoScroll) {
				y = (minValue + maxValue) / 2.0F;
				m_paint.setAntiAlias(false);
				m_paint.setColor(Globals.colorGray);
				if (chartType == 1) {
					m_paint.setColor(Globals.colorDarkGray);
				}
				if (chartType == 1)
					canvas.drawLine(rightVol, y, rightText, y, m_paint);
				else
					DrawPath(canvas, leftBound, y, rightText, y, Globals.colorGray);
				cd.value = timeTicks[1];
				m_paint.setAntiAlias(true);
				cd.draw(canvas, labelLeft_, y - m_paint.ascent() / 2.0F, Paint.Align.RIGHT);
			}
		}

		// 顶部信息栏
		if (getActivity().getLayoutMode() == 1 && showHeader) {
			if (chartType != 1) {
				m_nWidthLogo = 0;
				Rect clipRect = this.clipRect;
				// Column unit for the inline header. With clip left 0 and width 900 it is 300, so
				// the volume column starts at 750.
				float colWidth = clipRect.left + clipRect.width() / 3.0F;
				float headerTop = clipRect.top + Globals.BLANK_PIXEL;
				float x = 80.0F;
				TitleFormatter cd2 = new TitleFormatter(m_paint);
				float nameY = 0.0F;
				float codeY = 0.0F;
				if (m_goods != null) {
					setTextSize(m_paint, 21.0F);
					float textTop = headerTop - m_paint.ascent();
					nameY = (headerHeight + 2.0F * m_paint.ascent()) / 3.0F + textTop;
					m_paint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(m_goods.name, m_nWidthLogo + 10, nameY, m_paint);
					float nameLeft = m_nWidthLogo + 20;
					x = m_paint.measureText(m_goods.name) + nameLeft;
					cd2.goodsId = m_goods.id;
					cd2.fieldId = -2;
					cd2.value = m_goods.id;
					m_paint.setColor(Globals.colorCyan);
					setTextSize(m_paint, 17.0F);
					codeY = nameY - m_paint.ascent() + (headerHeight + 2.0F * m_paint.ascent()) / 3.0F;
					cd2.draw(canvas, m_nWidthLogo + 10, codeY, Paint.Align.LEFT);
				}
				float baseline = this.clipRect.top + Globals.BLANK_PIXEL;
				// Gap for three rows, or four once fund flow is added, using the current text
				// size.
				float gap = (clipRect.height() - -m_paint.ascent() * 3.0F - Globals.BLANK_PIXEL) / 3.0F;
				if (chartType == 1) {
					setTextSize(m_paint, Globals.fontSize * 2);
					m_paint.setAntiAlias(true);
					m_paint.setTextAlign(Paint.Align.CENTER);
					m_paint.setColor(Globals.colorWhite);
					m_paint.setTypeface(Typeface.DEFAULT_BOLD);
					if (m_goods.id == 1) {
						canvas.drawText("沪", colWidth / 2.0F, baseline + gap + clipRect.height() / 2, m_paint);
					} else if (m_goods.id == 1399001 || m_goods.id == 399001) {
						canvas.drawText("深", colWidth / 2.0F, baseline + gap + clipRect.height() / 2, m_paint);
					}
				}
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				m_paint.setAntiAlias(true);
				setTextSize(m_paint, 13.0F);
				if (showFundFlow) {
					gap = (clipRect.height() - -m_paint.ascent() * 4.0F - Globals.BLANK_PIXEL) / 4.0F;
				}
				int count = tickList.size();
				if (count > 0 && selectedIndex <= count) {
					TickEntry tick = null;
					// As in drawDetailPanel, both branches show the newest tick.
					if (selectedIndex >= scrollOffset && selectedIndex < count) {
						tick = (TickEntry) tickList.elementAt(count - 1);
					} else if (count > 0) {
						tick = (TickEntry) tickList.elementAt(count - 1);
					}
					cd2.textSize = 13;
					setTextSize(m_paint, cd2.textSize);
					cd2.goodsId = m_goods.id;
					cd2.fieldId = 0;
					cd2.basePrice = m_goods.preClose;
					if (tick.avgPrice <= 0) {
						tick = new TickEntry(this);
						cd2.basePrice = 0;
					}
					cd2.fieldId = 2;
					cd2.value = tick.price;
					cd2.textSize = 23;
					setTextSize(m_paint, cd2.textSize);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float priceHeight = -m_paint.ascent();
					if (chartType != 1) {
						cd2.draw(canvas, x, nameY, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, colWidth - 10.0F, baseline - m_paint.ascent(), Paint.Align.CENTER);
					}
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					cd2.fieldId = 41;
					cd2.value = tick.price - cd2.basePrice;
					cd2.textSize = 13;
					float changeWidth = 0.0F;
					if (chartType != 1) {
						cd2.draw(canvas, x, codeY, Paint.Align.LEFT);
						changeWidth = m_paint.measureText(cd2.getText());
					} else {
						cd2.draw(canvas, colWidth - 20.0F, priceHeight + baseline + textHeight + 5.0F, Paint.Align.RIGHT);
					}
					cd2.fieldId = 42;
					if (cd2.basePrice > 0) {
						if (tick.price - cd2.basePrice > 0) {
							cd2.value = (int) (100000L * (tick.price - cd2.basePrice) / cd2.basePrice + 5L) / 10;
						} else if (tick.price - cd2.basePrice < 0) {
							cd2.value = (int) (100000L * (tick.price - cd2.basePrice) / cd2.basePrice - 5L) / 10;
						} else {
							cd2.value = (int) (10000L * (tick.price - cd2.basePrice) / cd2.basePrice);
						}
					} else {
						cd2.value = 0L;
					}
					if (chartType != 1) {
						cd2.draw(canvas, changeWidth + x + 10.0F, codeY, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, colWidth - 10.0F, baseline + priceHeight + textHeight + 5.0F, Paint.Align.LEFT);
					}
					float x2;
					if (chartType != 1) {
						x2 = 2.0F * colWidth + colWidth / 2.0F;
					} else {
						x2 = 5.0F * colWidth / 4.0F - 10.0F;
					}
					float dy = baseline - m_paint.ascent();
					if (chartType == 1) {
						dy = baseline - m_paint.ascent() + gap;
					}
					cd2.fieldId = 5;
					cd2.value = tick.volume;
					Globals.drawText(canvas, "成交: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					if (chartType != 1) {
						cd2.draw(canvas, 3.0F * colWidth, dy, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, colWidth, dy, Paint.Align.RIGHT);
					}
					dy = dy - m_paint.ascent() + gap;
					cd2.fieldId = 5;
					Globals.drawText(canvas, "总手: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd2.value = m_goods.totalVolume.getValue();
					if (chartType != 1) {
						cd2.draw(canvas, 3.0F * colWidth, dy, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, 3.0F * colWidth, dy, Paint.Align.RIGHT);
					}
					dy = dy - m_paint.ascent() + gap;
					cd2.fieldId = 91;
					Globals.drawText(canvas, "换手: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd2.value = m_goods.getValue(cd2.fieldId);
					if (chartType != 1) {
						cd2.draw(canvas, 3.0F * colWidth, dy, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, 3.0F * colWidth, dy, Paint.Align.RIGHT);
					}
					if (showFundFlow) {
						float flowY = dy - m_paint.ascent() + gap;
						Globals.drawText(canvas, "资金净流:", x2, flowY, Paint.Align.LEFT, Globals.colorAqua, -1.0F, m_paint);
						cd2.fieldId = -105;
						cd2.value = tick.netInflow;
						cd2.draw(canvas, 3.0F * colWidth + colWidth / 2.0F, flowY, Paint.Align.LEFT);
						Globals.drawText(canvas, "时间: ", colWidth / 2.0F + 5.0F * colWidth, flowY, Paint.Align.LEFT, Globals.bgColor, -1.0F,
								m_paint);
						Globals.drawText(canvas, String.valueOf(String.valueOf(m_goods.time / 10000)) + ':'
								+ Globals.zeroPad(m_goods.time % 10000 / 100, 2), colWidth / 2.0F + 6.0F * colWidth, flowY,
								Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
					}
					if (chartType != 1) {
						x2 = colWidth * 4.0F;
						dy = baseline - m_paint.ascent();
						cd2.fieldId = 39;
						Globals.drawText(canvas, "均价: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.value = tick.avgPrice;
						cd2.draw(canvas, 5.0F * colWidth + 10.0F, dy, Paint.Align.RIGHT);
						dy = dy - m_paint.ascent() + gap;
						Globals.drawText(canvas, "金额: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.fieldId = 6;
						cd2.value = m_goods.getValue(cd2.fieldId);
						cd2.draw(canvas, 5.0F * colWidth + 10.0F, dy, Paint.Align.RIGHT);
						dy = dy - m_paint.ascent() + gap;
						Globals.drawText(canvas, "昨收: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.fieldId = 0;
						cd2.value = m_goods.getValue(cd2.fieldId);
						cd2.draw(canvas, 5.0F * colWidth + 10.0F, dy, Paint.Align.RIGHT);
					}
					if (chartType != 1) {
						x2 = 5.0F * colWidth + colWidth / 2.0F;
						dy = baseline - m_paint.ascent();
						cd2.fieldId = 1;
						Globals.drawText(canvas, "开盘: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.value = m_goods.getValue(cd2.fieldId);
						cd2.draw(canvas, 6.0F * colWidth + colWidth / 2.0F, dy, Paint.Align.RIGHT);
						dy = dy - m_paint.ascent() + gap;
						cd2.fieldId = 3;
						Globals.drawText(canvas, "最高: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.value = m_goods.getValue(cd2.fieldId);
						cd2.draw(canvas, 6.0F * colWidth + colWidth / 2.0F, dy, Paint.Align.RIGHT);
						dy = dy - m_paint.ascent() + gap;
						cd2.fieldId = 4;
						Globals.drawText(canvas, "最低: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.value = m_goods.getValue(cd2.fieldId);
						cd2.draw(canvas, 6.0F * colWidth + colWidth / 2.0F, dy, Paint.Align.RIGHT);
					}
				}
			} else {
				m_nWidthLogo = 0;
				Rect clipRect = this.clipRect;
				// Integer column unit, so every position below uses integer division. Width 900
				// gives 300, and the price is centred at 160.
				int colWidth = clipRect.left + clipRect.width() / 3;
				float baseline = clipRect.top + Globals.BLANK_PIXEL;
				float gap = (clipRect.height() - -m_paint.ascent() * 3.0F - Globals.BLANK_PIXEL) / 4.0F;
				if (chartType == 1) {
					setTextSize(m_paint, Globals.fontSize * 2);
					m_paint.setAntiAlias(true);
					m_paint.setTextAlign(Paint.Align.CENTER);
					m_paint.setColor(Globals.colorWhite);
					m_paint.setTypeface(Typeface.DEFAULT_BOLD);
					if (m_goods.id == 1) {
						canvas.drawText("沪", colWidth / 2, baseline + gap + clipRect.height() / 2, m_paint);
					} else if (m_goods.id == 1399001 || m_goods.id == 399001) {
						canvas.drawText("深", colWidth / 2, baseline + gap + clipRect.height() / 2, m_paint);
					}
				}
				m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				m_paint.setAntiAlias(true);
				setTextSize(m_paint, 13.0F);
				if (showFundFlow) {
					gap = (clipRect.height() - -m_paint.ascent() * 3.0F - Globals.BLANK_PIXEL) / 4.0F;
				}
				int count = tickList.size();
				if (count > 0 && selectedIndex <= count) {
					TickEntry tick = null;
					if (selectedIndex >= scrollOffset && selectedIndex < count) {
						tick = (TickEntry) tickList.elementAt(count - 1);
					} else if (count > 0) {
						tick = (TickEntry) tickList.elementAt(count - 1);
					}
					TitleFormatter cd2 = new TitleFormatter(m_paint);
					cd2.textSize = 13;
					setTextSize(m_paint, cd2.textSize);
					cd2.goodsId = m_goods.id;
					cd2.fieldId = 0;
					cd2.basePrice = m_goods.preClose;
					if (tick.avgPrice <= 0) {
						tick = new TickEntry(this);
						cd2.basePrice = 0;
					}
					cd2.fieldId = 2;
					cd2.value = tick.price;
					// The large price size follows the global font size, 3 px below double.
					cd2.textSize = Globals.fontSize * 2 - 3;
					setTextSize(m_paint, cd2.textSize);
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					float priceHeight = -m_paint.ascent();
					if (chartType != 1) {
						cd2.draw(canvas, colWidth / 2 + 10, baseline - m_paint.ascent(), Paint.Align.CENTER);
					} else {
						cd2.draw(canvas, colWidth / 2 + colWidth - 10, baseline - m_paint.ascent(), Paint.Align.CENTER);
					}
					m_paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					cd2.fieldId = 41;
					cd2.value = tick.price - cd2.basePrice;
					cd2.textSize = 13;
					if (chartType != 1) {
						cd2.draw(canvas, colWidth / 2 - 5, priceHeight + baseline + textHeight + 5.0F, Paint.Align.RIGHT);
					} else {
						cd2.draw(canvas, colWidth / 2 + colWidth - 20, priceHeight + baseline + textHeight + 5.0F, Paint.Align.RIGHT);
					}
					cd2.fieldId = 42;
					if (cd2.basePrice > 0) {
						if (tick.price - cd2.basePrice > 0) {
							cd2.value = (int) (100000L * (tick.price - cd2.basePrice) / cd2.basePrice + 5L) / 10;
						} else if (tick.price - cd2.basePrice < 0) {
							cd2.value = (int) (100000L * (tick.price - cd2.basePrice) / cd2.basePrice - 5L) / 10;
						} else {
							cd2.value = (int) (10000L * (tick.price - cd2.basePrice) / cd2.basePrice);
						}
					} else {
						cd2.value = 0L;
					}
					if (chartType != 1) {
						cd2.draw(canvas, colWidth / 2 + 5, priceHeight + baseline + textHeight + 5.0F, Paint.Align.LEFT);
					} else {
						cd2.draw(canvas, colWidth / 2 + colWidth - 10, priceHeight + baseline + textHeight + 5.0F, Paint.Align.LEFT);
					}
					float x2;
					if (chartType != 1) {
						// With an int unit of 300 this puts the labels at 375 and their values
						// right-aligned at 610.
						x2 = colWidth * 5 / 4;
					} else {
						x2 = colWidth * 5 / 4 + colWidth - 10;
					}
					float dy = baseline - m_paint.ascent();
					if (chartType == 1) {
						dy = baseline - m_paint.ascent() + gap;
					}
					cd2.fieldId = 5;
					cd2.value = tick.volume;
					Globals.drawText(canvas, "成交: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					if (chartType != 1) {
						cd2.draw(canvas, colWidth * 2 + 10, dy, Paint.Align.RIGHT);
					} else {
						cd2.draw(canvas, colWidth * 3, dy, Paint.Align.RIGHT);
					}
					dy = dy - m_paint.ascent() + gap;
					cd2.fieldId = 5;
					Globals.drawText(canvas, "总手: ", x2, dy, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
					cd2.value = m_goods.totalVolume.getValue();
					if (chartType != 1) {
						cd2.draw(canvas, colWidth * 2 + 10, dy, Paint.Align.RIGHT);
					} else {
						cd2.draw(canvas, colWidth * 3, dy, Paint.Align.RIGHT);
					}
					if (showFundFlow) {
						float flowY = dy - m_paint.ascent() + gap;
						Globals.drawText(canvas, "资金净流:", x2, flowY, Paint.Align.LEFT, Globals.colorAqua, -1.0F, m_paint);
						cd2.fieldId = -105;
						cd2.value = tick.netInflow;
						cd2.draw(canvas, colWidth * 2, flowY, Paint.Align.LEFT);
					}
					if (chartType != 1) {
						// A narrow average and time column, right-aligned at three units.
						float x3 = colWidth * 2 + colWidth / 4 + 10;
						float dy2 = baseline - m_paint.ascent();
						cd2.fieldId = 39;
						Globals.drawText(canvas, "均: ", x3, dy2, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						cd2.value = tick.avgPrice;
						cd2.draw(canvas, colWidth * 3, dy2, Paint.Align.RIGHT);
						dy2 = dy2 - m_paint.ascent() + gap;
						Globals.drawText(canvas, "时: ", x3, dy2, Paint.Align.LEFT, Globals.bgColor, -1.0F, m_paint);
						Globals.drawText(canvas, getLabel(tick.time % 10000), colWidth * 3, dy2, Paint.Align.RIGHT, Globals.bgColor, -1.0F, m_paint);
					}
				}
			}
		} else if (showHeader) {
			drawDetailPanel(canvas);
		}

		//资金流各分类数值
		int count = tickList.size();
		if (showFundFlow && count > 0) {
			TickEntry tick = null;
			// Unlike the header, this row follows the selection and falls back to the newest tick.
			if (selectedIndex >= 0 && selectedIndex < count) {
				tick = (TickEntry) tickList.elementAt(selectedIndex);
			} else {
				tick = (TickEntry) tickList.elementAt(tickList.size() - 1);
			}

			cd.textSize = 13;
			cd.goodsId = m_goods.id;
			cd.basePrice = m_goods.preClose;
			cd.fieldId = 0;

			float x = leftText + 2.0F;
			// The four flow values are drawn on one line just above the flow panel, each prefixed
			// with its category and coloured like its line. The value returned by drawText
			// advances x.
			for (int v = 0; v < 4; v++) {
				cd.fieldId = -104;
				cd.value = tick.flows[v];
				String temp;
				if (v == 0) {
					temp = "超=";
				} else if (v == 1) {
					temp = "大=";
				} else if (v == 2) {
					temp = "中=";
				} else {
					temp = "散=";
				}
				temp += cd.getText();
				temp += "  ";
				setTextSize(m_paint, 13.0F);
				x += Globals.drawText(canvas, temp, x, labelLeft - 3.0F, Paint.Align.LEFT, Globals.chartColorsA[v], -13.0F, m_paint);
			}
		}

		// Flow axis labels: range index 0 at the top, 2 at the bottom and 1 at the middle.
		if (labelRight > labelLeft && showFundFlow) {
			cd.fieldId = -104;
			cd.value = cachedRange[0];
			cd.draw(canvas, labelLeft_, labelLeft - m_paint.ascent(), Paint.Align.RIGHT);
			cd.value = cachedRange[2];
			cd.draw(canvas, labelLeft_, labelRight, Paint.Align.RIGHT);
			y = (labelLeft + labelRight + textHeight) / 2.0F;
			cd.value = cachedRange[1];
			cd.draw(canvas, labelLeft_, y, Paint.Align.RIGHT);
		}
	}

	@Override
	protected final void switchGoods(Goods goods) {
		CBlock cb = StockFrameManager.Analytics.currentBlock;
		// Acts only when the current block is a CBlockGoods. It copies this block's category there
		// for indexes and positive types, and type -14 gets a fixed name.
		if (cb != null && goods != null && cb instanceof CBlockGoods) {
			if (goods.isIndex()) {
				((CBlockGoods) cb).goodsType = goodsType;
				((CBlockGoods) cb).goodsTypeName = goodsTypeName;
			} else if (goodsType > 0) {
				((CBlockGoods) cb).goodsType = goodsType;
				((CBlockGoods) cb).goodsTypeName = goodsTypeName;
			} else if (goodsType == -14) {
				((CBlockGoods) cb).goodsType = goodsType;
				((CBlockGoods) cb).goodsTypeName = "创业板";
			}

			// Futures and Hong Kong goods turn off this block's fund-flow flag.
			boolean isFu = Goods.isFuturesCode((long) goods.id) || Goods.isHongKongStock((long) goods.id);
			if (isFu && showFundFlow) {
				showFundFlow = false;
			}
			// The current block gets a fresh Goods and is marked as not yet socketed, so its
			// progress dialog can show again before it requests data.
			cb.SetGoods(new Goods(goods.id, goods.name));
			cb.m_bSocketed = false;
			cb.SetMenuBar();
			cb.RequestData();
		}
	}

	/**
	 * 切换上一个商品
	 */
	@Override
	protected final Goods prevGoods() {
		return findPrevGoods();
	}

	@Override
	protected final void initPriceViews() {
		if (chartType == 1) {

		}
	}

	/**
	 * 切换下一个商品
	 */
	@Override
	protected final Goods nextGoods() {
		return findNextGoods();
	}

	/**
	 * 从缓存中读取分时数据
	 */
	protected final boolean findCurrentTimeInfo() {
		Cache cache = getCache();
		if (cache != null) {
			PicCurCacheData ce = null;
			// The key includes the fund-flow flag, so each goods has separate cache entries with
			// and without fund flow.
			Object objCe = cache.get(getKey(), CachePolicy.getDefault());
			if (objCe != null && objCe instanceof PicCurCacheData) {
				ce = (PicCurCacheData) objCe;
			}
			if (ce != null) {
				Goods goods = ce.getGoods();
				// Cached quote fields and points are adopted only when the cached goods id matches
				// the current one.
				if (goods != null && goods.id == m_goods.id) {
					scrollDirection = ce.getScrollDirection();
					flipState = ce.getFlipState();
					m_goods.totalAmount = goods.totalAmount;
					m_goods.totalVolume = goods.totalVolume;
					m_goods.netInflow = goods.netInflow;
					m_goods.upperLimit = goods.upperLimit;
					m_goods.lowerLimit = goods.lowerLimit;
					m_goods.preClose = goods.preClose;
					tickList = ce.getPoints();

					m_nCacheRefreshTime = ce.refreshTime;
				}

				ReSetTitle();
				invalidate();
				// The return value is computed from whatever tickList holds, even when the ids did
				// not match.
				return tickList == null || tickList.size() <= 0 || tickList.size() >= pageSize;
			}
		}
		return false;
	}

	/**
	 * 计算信息栏与图表区域的位置
	 */
	@Override
	protected final void onPrepareDraw() {
		setTextSize(m_paint, 13.0F);
		textHeight = m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top;
		setTextSize(m_paint, Globals.fontSize * 2);
		// The header must fit at least one large line plus one small line. Its default is four
		// small lines plus padding and the blank margin.
		int minHeader = (int) (m_paint.getFontMetrics().bottom - m_paint.getFontMetrics().top + textHeight);
		headerHeight = getPaddingTop() + textHeight * 4.0F + Globals.BLANK_PIXEL;
		if (headerHeight < minHeader) {
			headerHeight = minHeader;
		}
		// An existing line height larger than the header raises the header to it. Otherwise the
		// line height becomes half the header.
		if (headerHeight < m_nLineHeight) {
			headerHeight = m_nLineHeight;
		} else {
			m_nLineHeight = headerHeight / 2.0F;
		}
		if (getActivity().getLayoutMode() == 1) {
			if (chartType == 1) {
				int paddingLeft = getPaddingLeft();
				// Compact layout in mode 1 uses 94% of the screen width. When shown, the header
				// takes a band above the chart.
				int right = (int) (0.94F * m_nScreenWidth) + paddingLeft - 1;
				int top = getPaddingTop() + 1 + 10;
				if (showHeader) {
					int headerBottom = (int) headerHeight + top + 1;
					clipRect.set(paddingLeft, top, right, headerBottom);
					top = clipRect.bottom + 1;
				}
				int bottom = getHeight() + top - getPaddingBottom() - clipRect.height() - (int) (textHeight * 1.5F) - 1;
				textRect.set(paddingLeft, top, right, bottom);
			} else {
				int paddingLeft = getPaddingLeft();
				int right = m_nScreenWidth + paddingLeft - 1;
				int top = getPaddingTop() + 1;
				int headerBottom = (int) headerHeight + top + 1;
				if (showHeader) {
					clipRect.set(paddingLeft, top, right, headerBottom);
					int sideTop = clipRect.bottom + 2;
					// sideRect's left is padding plus screen width, so the chart's right edge ends
					// at padding + screen width - 1, the same as without a header.
					int sideLeft = getPaddingLeft() + m_nScreenWidth;
					int sideRight = getPaddingLeft() + m_nScreenWidth - 1;
					int sideBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
					sideRect.set(sideLeft, sideTop, sideRight, sideBottom);
					paddingLeft = getPaddingLeft();
					top = clipRect.bottom + 1;
					right = sideRect.left - 1;
				}
				int bottom = getPaddingTop() + getHeight() - getPaddingBottom() - (int) textHeight;
				textRect.set(paddingLeft, top, right, bottom);
			}
		} else if (chartType == 1) {
			int paddingLeft = getPaddingLeft();
			// Compact layout outside mode 1: with a header, the header column ends at
			// blockTypeCode - 1 and the chart starts there. Without one, the chart starts at the
			// padding.
			int right = blockTypeCode - 1;
			int top = getPaddingTop() + 1;
			int bottom = getHeight() + top - getPaddingBottom() - (int) textHeight - 1;
			if (showHeader) {
				clipRect.set(paddingLeft, top, right, bottom);
				top = getPaddingTop() + 1;
			} else {
				right = paddingLeft;
			}
			int chartRight = m_nScreenWidth + right - 1;
			textRect.set(right, top, chartRight, bottom);
		} else {
			int paddingLeft = getPaddingLeft();
			int right = m_nScreenWidth + paddingLeft - 1;
			int top = getPaddingTop() + 1;
			int headerBottom = (int) headerHeight + top + 1;
			if (showHeader) {
				clipRect.set(paddingLeft, top, right, headerBottom);
				int sideTop = clipRect.bottom + 2;
				int sideLeft = getPaddingLeft() + m_nScreenWidth;
				int sideRight = getPaddingLeft() + m_nScreenWidth - 1;
				int sideBottom = getPaddingTop() + getHeight() - getPaddingBottom() - 1;
				sideRect.set(sideLeft, sideTop, sideRight, sideBottom);
				paddingLeft = getPaddingLeft();
				top = clipRect.bottom + 1;
				right = sideRect.left - 1;
			}
			int bottom = getPaddingTop() + getHeight() - getPaddingBottom() - (int) textHeight - 2;
			textRect.set(paddingLeft, top, right, bottom);
		}
		chartTop = textRect.top;
		chartBottom = textRect.bottom;
		// Without fund flow, the full layout gives the price panel two thirds of the height and
		// volume one third. Example: top 0 and bottom 300 give price 1–199 and volume 201–300. The
		// compact layout gives price the whole height.
		if (!showFundFlow) {
			float split;
			if (chartType != 1) {
				split = (chartTop + chartBottom * 2.0F) / 3.0F;
			} else {
				split = chartBottom;
			}
			axisLeft = chartTop + 1.0F;
			maxPrice = split - 1.0F;
			minValue = split + 1.0F;
			maxValue = chartBottom;
		} else {
			// With fund flow, the height minus one text row is split into 8 units: 4 for price, 2
			// for volume and 2 for flows. Example: top 0, bottom 330 and text height 10 give unit
			// 40, price 1–159, volume 160–239 and flows 250–330.
			float unit = (chartBottom - chartTop - textHeight) / 8.0F;
			if (chartType != 1) {
				axisLeft = chartTop + 1.0F;
				maxPrice = chartTop + unit * 4.0F - 1.0F;
				minValue = maxPrice + 1.0F;
				maxValue = unit * 2.0F + minValue - 1.0F;
			} else {
				axisLeft = chartTop + 1.0F;
				maxPrice = unit * 6.0F + chartTop - 1.0F;
				minValue = maxPrice + 1.0F;
				maxValue = minValue;
			}
			labelLeft = (int) (maxValue + textHeight + 1.0F);
			labelRight = (int) chartBottom;
		}
	}

	@Override
	protected final int getItemCount() {
		return tickList.size();
	}

	/**
	 * 接口方法，配置缓存键
	 */
	@Override
	public String getKey() {
		// Appends "0" when fund flow is shown and "1" otherwise.
		return super.getKey() + String.valueOf(showFundFlow ? 0 : 1);
	}

	public final void resetTimeLabels() {
		timeLabelsDrawn = false;
	}

	@Override
	public final boolean isIntradayMode() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Only these two key codes are handled here, and every other key goes to the base class.
		// The compact layout opens the detail pager. Otherwise the order count opens when fund
		// flow is off or the goods is valid. The remaining branches run with fund flow on and the
		// goods missing or not valid, clicking addButton when present or opening the picture
		// history.
		if (keyCode == Globals.marketCodeY || keyCode == 42) {
			if (chartType == 1) {
				pendingGridFlag = true;
				openDetailPager();
				return handled;
			}

			Globals.isFeatureA();
			if (!showFundFlow || m_goods != null && m_goods.isValid()) {
				openOrderCount();
				return handled;
			}
			if (!showFundFlow && Goods.isFuturesCode((long) m_goods.id)) {
				return handled;
			}
			if (addButton != null && showFundFlow) {
				addButton.performClick();
				return handled;
			}
			if (!showFundFlow && addButton == null) {
				openPicHistory((byte) 2);
				return handled;
			}
			openPicHistory((byte) 2);
		}

		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	/**
	 * Gates drawTimeAxis. The constructors and resetTimeLabels set it to false.
	 */
	private boolean timeLabelsDrawn = false;
	/**
	 * Set to 1 by both constructors.
	 */
	protected int unitScale;
}
