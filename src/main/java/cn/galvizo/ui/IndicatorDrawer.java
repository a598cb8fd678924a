/*
 * Base drawer for one indicator page of the history chart: draw paints the date grid, then each
 * series as a line, then the title bar. Subclasses change series count, labels, limits, value
 * source, colors and saved config by overriding getLimit, getItemValue, drawSeries and the config
 * methods. computeRange gathers the series' range into maxValue and minValue, while valueToY
 * scales by the owner's timeTicks. Every x and y is taken from the page the owner's pager
 * currently shows.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CTrlPicAreaAbstract;
import cn.galvizo.ctrl.CTrlPicIndArea;
import cn.galvizo.ctrl.CanvasDrawer;
import cn.galvizo.data.MySetItem;
import cn.galvizo.widget.item.WidgetGoodsItem;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class IndicatorDrawer implements CanvasDrawer {
	final CBlockPicHis owner;
	/**
	 * Index into Globals.indicatorList of the parameter set; values outside the list go to
	 * Globals.getIndicator instead.
	 */
	int paramSetIndex;
	/**
	 * labels has seven slots, so this must stay at most seven.
	 */
	int seriesCount;
	long maxValue;
	long minValue;
	long sum;		// 第一个系列在统计范围内的累加值
	String title;
	String[] labels;	
	boolean hasValue;
	boolean alerted;
	    
	public IndicatorDrawer(CBlockPicHis owner) {
		this.owner = owner;
		paramSetIndex = -1;
		seriesCount = 0;
		maxValue = 0;
		minValue = 0;
		sum = 0;
		hasValue = false;
		title = "";
		labels = new String[7];
		alerted = false;
	}

	// 序号对应柱子中心的x坐标
	protected float indexToX(int arg)
	{
		
		// Center x of visible bar arg: contentLeft + barWidth*arg + barWidth/2, e.g. left 10,
		// width 6, arg 3 gives 31; without a pager the left edge is 0.
		CTrlPicIndArea cur = null;
		if(owner.indicatorPager!=null)
		{
			cur = (CTrlPicIndArea)owner.areaList.get(owner.indicatorPager.getCurrentItem());	
		}
		
		return (cur==null ? 0:cur.getContentLeft()) + owner.barWidth*arg + owner.barWidth / 2;
	}

	// 计算指标的PanMax与PanMin
	void computeRange(int fromIndex, int max) {
		// Each call starts a fresh range, but if no series has a value in range, maxValue and
		// minValue keep what they held before.
		hasValue = false;
		sum = 0;
		for (int i = 0; i < seriesCount; i++) {
			if (getLimit(i) >= 0) {
				accumulate(i, fromIndex, max);
			}
		}
		
		// 调整上下限，使零值线处于中轴
		long maxFactor = Math.abs(maxValue);
		long minFactor = Math.abs(minValue);
		long t1 = maxFactor > minFactor ? maxFactor : minFactor;
		// The larger magnitude mirrors onto the other side plus one: max 50, min -20 gives min
		// -51; max 10, min -30 gives max 31; equal magnitudes take this first branch.
		if (t1 == maxFactor) {
			if (minValue < 0) {
				minValue = -maxFactor - 1;

			}
		} else {
			if (maxValue > 0) {
				maxValue = minFactor + 1;
			}
		}
	}

	// 统计阶段最大最小值，以便于决定比例尺
	final void accumulate(int index, int fromIndex, int max) {
		// Only items from the series' limit on count, and series 0 also adds into sum; the first
		// counted value sets both bounds.
		for (int i = fromIndex; i < max; i++) {
			if (i >= getLimit(index)) {
				long value = getItemValue(i, index);
				if (index == 0) {
					sum += value;
				}
				if (!hasValue) {
					maxValue = value;
					minValue = value;
					hasValue = true;
				} else {
					if (maxValue < value) {
						maxValue = value;
					}
					if (minValue > value) {
						minValue = value;
					}
				}
			}
		}
	}

	// 计算数值对应的y坐标
	float valueToY(long value) {
		CTrlPicIndArea cur = null;
		if(owner.indicatorPager!=null){
			cur = (CTrlPicIndArea)owner.areaList.get(owner.indicatorPager.getCurrentItem());
		}
		float t = 0;		//指标区的上值
		float b = 0;		//指标区的底值
		if(cur != null){
			t = cur.getContentTop();
			b = cur.getHeight();				//getHeight() = getBottom() - getTop()
		}
		
		float y;
		// timeTicks[0] is the top value and timeTicks[2] the bottom; equal ticks would divide by
		// zero, so nonzero values go to the top and zero to the bottom.
		if(owner.timeTicks[0] - owner.timeTicks[2] == 0){		//上下值相等，如指标中上下值都为0时
			y = (value != 0? t:b);
		} else {
			// Linear map: ticks 100 and 0 with t 10 and b 110 put value 25 at (25*10 + 75*110)/100
			// = 85.
			y = ((value - owner.timeTicks[2]) * t + (owner.timeTicks[0] - value) * b)
					/ (owner.timeTicks[0] - owner.timeTicks[2]);
		}
		
		if(y < t){
			y = t;
		}else if(y > b){
			y = b;
		}
		
		return y; 
	}

	/**
	 * The y of value in the given area (PriceIndicator, VolumeAreaIndicator): max at its content
	 * top, min at its bottom, clamped to both; equal ends put a nonzero value at the top.
	 */
	static float areaY(CTrlPicAreaAbstract area, long max, long min, long value) {
		float t = area == null ? 0 : area.getContentTop();
		float b = area == null ? 0 : area.getHeight();
		if (max == min) {
			return value != 0 ? t : b;
		}
		float y = ((value - min) * t + (max - value) * b) / (max - min);
		return y < t ? t : (y > b ? b : y);
	}

	// 绘制最近max范围内的指标区的日期分割线
	protected void drawDateGrid(Canvas canvas, int max) {

		// Draws only the gray vertical dividers of this page, using the same date keys as the
		// price-area labels; label text is measured but not drawn and serves only to space later
		// dividers.
		CTrlPicIndArea cur = owner.getCurrentIndArea();
		if(cur != null){
			final float x = cur.getContentLeft();
			final float y = (long) cur.getPaddingTop() + (long) cur.getContentTop();
			final float b = cur.getHeight() - cur.getPaddingBottom();

			int lastLabel = 0;
			int lastYM = 0;
			float lastX = x;
			
			if(max > 0){
				// This changes the text size of the shared owner.m_paint.
				owner.setTextSize(owner.m_paint, 11.0F);
				int labelWidth = (int)owner.m_paint.measureText("08/20") + 1;
				float lastRight = x;
				
				lastX = indexToX(0); 
				for (int i = owner.scrollOffset; i < max; i++) {
					PicHisItem item = (PicHisItem) owner.dataList.elementAt(i);
					float t = indexToX(i - owner.scrollOffset);

					int label = 0;
					if (owner.period < 100) {
						label = item.date / 100;
					} else {
						label = item.date / 10000;
					}
					if (lastLabel != label && t >= lastRight) {	
						
						owner.m_paint.setAntiAlias(false);
						
						int ym = (label / 100);
						String dateString = null;
						if (lastYM != ym) {
							lastYM = ym;
							dateString = String.valueOf(lastYM) + '/' + Globals.zeroPad(label % 100, 2);
						} else {
							dateString = Globals.zeroPad(label % 100, 2);
						}
						
						int dateWidth = (int) owner.m_paint.measureText(dateString) + 1;
						
						// A label that would pass the time strip's right edge is pulled left
						// instead of ending the walk, so dividers further right still get a
						// chance.
						float rx = t + 1;
						// 如果超出画板右边，要强制调整
						if(owner.bottomTime != null){
							if (rx + dateWidth >= owner.bottomTime.getRight()) {// getRight是画板的右
								rx = owner.bottomTime.getRight() - dateWidth; // getRight是画板的右
							}
						}
						
						owner.m_paint.setAntiAlias(true);
						owner.m_paint.setTextAlign(Paint.Align.LEFT);

						// 显示分隔线
						if (i != owner.scrollOffset && t - lastX >= labelWidth) {
							owner.DrawPath(canvas, t, y, t, b, Globals.colorGray);
							lastX = t;
						}
						
						lastRight = rx + dateWidth;
						lastLabel = label;
					}
				}
			}
		}
	}

	// 绘制最近max范围内的指标系列
	void drawSeries(Canvas canvas, int fromIndex, int max) {
		for (int i = 0; i < seriesCount; i++) {
			drawLine(canvas, i, fromIndex, max, Globals.rsiColors[i]);
		}
	}

	// 取指标计算的下限
	int getLimit(int i) {
		// Negative means the series is absent and is skipped when ranging, drawing and titling;
		// otherwise items before this index have no value. i must index owner.indicatorValues3.
		return owner.indicatorValues3[i];
	}

	long getItemValue(int i, int indicatorIndex) {
		return ((PicHisItem) owner.dataList.elementAt(i)).volumeValues[indicatorIndex];
	}

	public int getPriceLineCount() {
		return 0;
	}

	/**
	 * How the chart scales this indicator's area: 1 pads the drawn range beyond the values and
	 * labels the values' own range (0 leaves the plain range unlabelled, 2 labels the padded one).
	 */
	int getRangeMode() {
		return 1;
	}

	@Override
	public final void draw(Canvas canvas) {
		int l = owner.dataList	==null? 0 : owner.dataList.size();
		drawDateGrid(canvas, l);
		drawSeries(canvas, owner.scrollOffset, l);
		drawArea(canvas, owner.getCurrentIndArea(), l);
	}

	void drawTitle(Canvas canvas, float leftX, float bottomY, int fromIndex, short mark) {
		drawTitleAndValues(canvas, leftX, bottomY, fromIndex, mark, Globals.rsiColors);
	}

	// 画指标的标题和数值
	final void drawTitleAndValues(Canvas canvas, float leftX, float bottomY, int fromIndex, short mark, int[] colors) {

		 
		Globals.drawText(canvas, title, leftX, bottomY, Paint.Align.LEFT, Globals.colorYellow, 12.0F, owner.m_paint);
		
		TitleFormatter formatter = new TitleFormatter(owner.m_paint);
		formatter.textSize = 12;
		formatter.goodsId = owner.m_goods.id;		//小数位数
		formatter.basePrice = owner.m_goods.preClose;
		formatter.fieldId = mark;

		String text;
		int max = owner.dataList.size();

		float barWidth = owner.m_paint.measureText(title); 

		for (int i = 0; i < seriesCount; i++) {
			text = labels[i];

			// Series not yet valid at fromIndex are left out; a negative limit prints the bare
			// label, and an index outside the data shows 0.
			int limit = getLimit(i);
			if (fromIndex >= limit) {
				if (limit >= 0) {
					if (fromIndex >= 0 && fromIndex < max) {
						formatter.value = getItemValue(fromIndex, i);
					} else {
						formatter.value = 0;
					}
					text += formatter.getText();
				}
				if (text != null) {
					// Colors past the palette's end use -1, opaque white as an Android color.
					int color = i < colors.length ? colors[i] : -1;
					Globals.drawText(canvas, text, leftX + barWidth,bottomY, Paint.Align.LEFT, color, 12.0F,owner.m_paint);
					barWidth += owner.m_paint.measureText(text)+ owner.chartBottom / 5.0F;
				}
			}
		}
	}

	// 画一个指标的系列, 传入参数： 要画的系列， 起点， 结点， 颜色
	void drawLine(Canvas canvas, int valueIndex, int fromIndex, int max, int color) {
		int limit = getLimit(valueIndex);
		if (limit < 0) {
			return;
		}

		owner.m_paint.setAntiAlias(true);
		owner.m_paint.setColor(color);
		owner.m_paint.setStrokeWidth(2);
		float lastX = -1;
		float lastY = -1;
		for (int i = fromIndex; i < max; i++) {
			if (i >= limit) {
				float x = indexToX(i - fromIndex);
				long value = getItemValue(i, valueIndex);
				
				// With a positive oiValue, a zero value dated after it draws no point, and the
				// line bridges from the last drawn point to the next.
				if( value != 0 || (((PicHisItem)owner.dataList.elementAt(i)).date <= owner.oiValue) || (owner.oiValue <= 0)){
					float y = valueToY(value);
					
					// 没有上一点时，从前一个数据点起画
					if (lastX < 0 || lastY < 0) {
						// With no earlier point, the segment starts at the previous item when it
						// is on screen and valid; otherwise a zero-length segment marks the point.
						if (i - fromIndex > 0 && i > limit) {
							lastX = indexToX(i - fromIndex - 1);
							lastY = valueToY(getItemValue(i - 1, valueIndex));
						} else {
							lastX = x;
							lastY = y;
						}
					}
					canvas.drawLine(lastX, lastY, x, y, owner.m_paint);
					lastX = x;
					lastY = y;
				}
			}
		}
		owner.m_paint.setAntiAlias(false);
		owner.m_paint.setStrokeWidth(1);
	}

	void drawArea(Canvas canvas, CTrlPicAreaAbstract indicatorArea, int max) {
		owner.drawTitleBar(canvas, indicatorArea, max);
	}

	int[] getColors() {
		return Globals.rsiColors;
	}

	void initLabels() {
	}

	// 导出配置
	void writeConfig(DataOutputStream dos_config) {
	}

	// 计算输出配置的字节数
	int getByteSize() {
		// One count byte plus two bytes per short, the layout writeShorts uses; three params give
		// 7 bytes.
		short[] params = getParams();
		return params.length * 2 + 1;
	}

	// 取合法的参数
	final short[] getParams() {
		short[] a = new short[] {};
		MySetItem item = null;
		// A valid index reads the list directly; any other, including -1, goes through
		// Globals.getIndicator.
		if (paramSetIndex >= 0
				&& paramSetIndex < Globals.indicatorList.size()) {
			item = (MySetItem) Globals.indicatorList.elementAt(paramSetIndex);
		} else {
			item = Globals.getIndicator(Globals.indicatorList, paramSetIndex);
		}
		if (item != null) {
			// Length follows getParamCount; ints are cast to short, keeping their low 16 bits, and
			// slots getParams does not fill stay 0. With no item the result is empty.
			a = new short[item.getParamCount()];
			int[] b = item.getParams();
			for (int i = 0; i < a.length && i < b.length; i++) {
				a[i] = (short) b[i];
			}
		}
		return a;
	}

	static String joinShorts(short[] array) {
		// Comma-separated with no trailing comma: {1, 2, 3} gives "1,2,3"; an empty array gives an
		// empty string.
		String result = "";
		for (int i = 0; i < array.length; i++) {
			result += array[i];
			if (i != array.length - 1) {
				result += ("," );
			}
		}
		return result;
	}

	// 写出个数（一个字节）和各个参数
	static void writeShorts(DataOutputStream writer, short[] array) {
		try {
			// A null array writes count 0; writeByte keeps only the low eight bits of the count,
			// shorts are written big-endian, and an IOException ends the write silently.
			int l = array == null ? 0 : array.length;
			writer.writeByte( l );
			for (int i = 0; i < l; i++) {
				writer.writeShort(array[i]);
			}
		} catch (IOException e) {
		}
	}

	final ArrayList buildTooltipItems(short mark, int fromIndex) {
		// Labels are rebuilt first so subclasses that fill them in initLabels show current text.
		initLabels();

		ArrayList result = new ArrayList();
		result.add(new WidgetGoodsItem(-1, title, Globals.colorYellow));

		TitleFormatter formatter = new TitleFormatter(owner.m_paint);
		formatter.textSize = 12;
		formatter.goodsId = owner.m_goods.id;
		formatter.basePrice = owner.m_goods.preClose;
		formatter.fieldId = mark;

		int[] colors = getColors();

		int max = owner.dataList.size();
		for (int i=0; i<seriesCount; i++) {
			int limit = getLimit(i);
			if (fromIndex < limit) continue;
			String s = labels[i];
			if (limit >= 0) {
				if (fromIndex >= 0 && fromIndex < max) {
					formatter.value = getItemValue(fromIndex, i);
				} else {
					formatter.value = 0;
				}
				s += formatter.getText();
			}
			if (s != null) {
				int color = i < colors.length ? colors[i] : -1;
				result.add(new WidgetGoodsItem(-1, s, color));
				 
			}
		}
		return result;
	}

	// 画过期提示
	final void drawAlert(Canvas canvas, int fromIndex, int max) {
		float top = 0, bottom = 0;
		float right = 0;
		alerted = false;
		
		CTrlPicIndArea cur = owner.getCurrentIndArea();
		if(cur != null){
			top = cur.getContentTop();
			bottom = cur.getHeight();
			right = cur.getRight();
		}
		
		// alert keeps the first index in range dated after a positive owner.oiValue, since the
		// expression only replaces a zero; an index of 0 counts as none found.
		int alert = 0;
		for (int i = fromIndex; i < max; i++) {
			alert = 0 == alert && ((PicHisItem) owner.dataList.elementAt(i)).date > owner.oiValue && owner.oiValue > 0 ? i: alert;
		}

		if (alert > 0 && !alerted) {
			alerted = true;
			// The notice spans from the bar before the first such item to the page's right edge,
			// and only for indicator types above 7.
			float left = indexToX(alert - fromIndex - 1);
			if(owner.indicatorType > 7)
			{
				owner.drawText(canvas, new String[]{"特色功能已过期，咨询400-000-0000", "过期"}, left, top, right, bottom+1);
			}
		}
	}

	// 画第三个系列的柱线
	final void drawLines(Canvas canvas, int fromIndex, int max) {
		if (getLimit(2) < 0) return;

		float basicY = valueToY(0);
		for (int i = fromIndex; i < max; i++) {
			long value = getItemValue(i, 2);
			float x = indexToX(i - fromIndex);
			float y = valueToY(value);

			// Zero or more draws orange-red and negatives lime, each from the zero line to the
			// value.
			if (value >= 0) {
				owner.m_paint.setColor(Globals.colorOrangeRed);
			} else {
				owner.m_paint.setColor(Globals.colorLime);
			}
			canvas.drawLine(x, basicY, x, y, owner.m_paint);
		}
	}

	// 画第一个系列的柱状图
	final void drawBars(Canvas canvas, int fromIndex, int max) {
		if (getLimit(0) < 0) return;

		// barWidth 7 gives margin 2, so a bar spans about x-2 to x+2; its base sits one pixel
		// below the zero line.
		int margin = owner.barWidth / 2 - 1;
		float oldY = valueToY(0) + 1;
		for (int i = fromIndex; i < max; i++) {
			PicHisItem item = (PicHisItem) owner.dataList.elementAt(i);
			float x = indexToX(i - fromIndex);
			
			float y = valueToY(getItemValue(i, 0));

			// Items whose flag is at least low get an orange-red outline, others a bar filled in
			// priceLineColor; heights under one pixel draw as a flat line.
			if (item.flag >= item.low ) {
 
					if (Math.abs(y - oldY) < 1) {
						Globals.drawLine(canvas, x - margin, oldY, x + margin, oldY, Globals.colorOrangeRed,owner.m_paint);
					} else {
						Globals.drawRectStroke(canvas, x - margin-0.5F, y, x + margin, oldY, Globals.colorOrangeRed,owner.m_paint);
					}
			} else {
					if (Math.abs(y - oldY) < 1) {
						Globals.drawLine(canvas, x - margin, oldY, x + margin+1, oldY, Globals.priceLineColor,owner.m_paint);
					} else {
						Globals.fillRect(canvas, x - margin-1, y, x + margin, oldY, Globals.priceLineColor,owner.m_paint);
					}
			}
		}
	}
	
	
}
