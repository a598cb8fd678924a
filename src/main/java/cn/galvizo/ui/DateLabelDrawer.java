/*
 * Draws date dividers over the price area and date labels in the bottom time strip, walking the
 * visible items from scrollOffset and starting a new label whenever an item's date key changes and
 * the previous label's right edge has been passed. A divider and its text appear only when they
 * sit at least one sample label width past the last drawn divider, and the walk stops once a label
 * would reach the strip's right edge.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CanvasDrawer;

final class DateLabelDrawer implements CanvasDrawer {
	final CBlockPicHis owner;
	
	DateLabelDrawer(CBlockPicHis his) {
		super();
		owner = his;
	}

    @Override
	public final void draw(Canvas canvas) {
		// 价格区的上边距
		float y = owner.pichisArea.getPaddingTop();
		// 绘制日期分界线
		int max = owner.dataList==null ? 0 : owner.dataList.size();
		int lastLabel = 0;
		int lastYM = 0;
		float lastRight = owner.leftBound;

		Paint paint = new Paint();
		owner.setTextSize(paint, 11.0F);
		int labelWidth = (int)paint.measureText("08/20") + 1;
		float lastX = owner.indexToPixel(0);

		for (int i = owner.scrollOffset; i < max; i++) {
			PicHisItem item = (PicHisItem) owner.dataList.elementAt(i);
			float x = owner.indexToPixel(i - owner.scrollOffset);

			int label = 0;
			if (owner.period < 100) {
				// For example a date of 1234567 gives key 12345, shown as 123/45 when 123 differs
				// from the previous key's prefix and as 45 otherwise; a period of 100 or more
				// divides by 10000 instead.
				label = item.date / 100;
			} else {
				label = item.date / 10000;
			}
			if (lastLabel != label && x >= lastRight) {
				paint.setColor(Globals.colorGray);
				paint.setAntiAlias(false);		
				float rx = x+1;

				int ym;
				String dateString = null;
				if (lastYM != (ym = (label / 100))) {
					dateString = String.valueOf(ym) + '/' + Globals.zeroPad(label % 100, 2);
				} else {
					ym = lastYM;
					dateString = Globals.zeroPad(label % 100, 2);
				}
				
				
				int dateWidth = (int)paint.measureText(dateString) + 1;
				if(rx+dateWidth >= owner.bottomTime.getRight()) {
					break;
				}
				
				paint.setAntiAlias(true);
				paint.setColor(Globals.bgColor);
				paint.setTextAlign(Paint.Align.LEFT);

				float tty = (owner.bottomTime.getHeight() - owner.bottomTime.getPaddingBottom() + owner.getPaddingTop() - paint.ascent()) / 2;

				// 与上一条分隔线的距离不足一个日期宽度时不显示
				if (x - lastX >= labelWidth) {
					// 显示分隔线和日期
					canvas.drawLine(x, y + 1.0F, x, owner.pichisArea.getBottom() - owner.pichisArea.getPaddingBottom(), paint);

					canvas.drawText(dateString, rx, tty, paint);
					lastX = x;
				}

				lastRight = rx + dateWidth;
				lastYM = ym;
				lastLabel = label;
			}
		}
	}}
