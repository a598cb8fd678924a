/*
 * Paints the history chart's overlay. In select mode it frames the span between
 * secondSelectedIndex and selectedIndex and marks both edges with pointBitmap. Otherwise, for a
 * visible selection, it draws a rounded box of labelled rows for the selected PicHisItem, laid out
 * with m_paint's ascent at text size 13 and valued through TitleFormatter.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CTrlPicPopArea;
import cn.galvizo.ctrl.PopAreaPainter;

import com.alnozo.stock.R;

final class HisPopupDrawer implements PopAreaPainter {
    final CBlockPicHis picHis;

    private final CTrlPicPopArea popArea;

    HisPopupDrawer(CBlockPicHis picHis, CTrlPicPopArea popArea) {
        this.picHis = picHis;
        this.popArea = popArea;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.picHis.isSelectMode()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(this.picHis.getResources().getColor(R.color.orange));
            float dimension = this.picHis.getResources().getDimension(R.dimen.d2);
            paint.setStrokeWidth(dimension);
            // Both edges turn item indices into screen x by subtracting scrollOffset before
            // indexToPixel; the left edge moves right by the stroke width and the bottom moves up
            // by it.
            CTrlPicPopArea.drawFrame(canvas, this.picHis.indexToPixel(this.picHis.secondSelectedIndex - this.picHis.scrollOffset) + dimension, this.picHis.pichisArea.getContentTop(), this.picHis.indexToPixel(this.picHis.selectedIndex - this.picHis.scrollOffset), this.picHis.pichisArea.getHeight() - dimension, Paint.Style.STROKE, paint);
            if (this.picHis.pointBitmap != null) {
                Bitmap bitmap = this.picHis.pointBitmap.getBitmap();
                // f1 centres the bitmap vertically between the content top and the frame bottom;
                // f2 and f3 centre it horizontally on the left and right frame edges.
                float f1 = (this.picHis.pichisArea.getHeight() - dimension + this.picHis.pichisArea.getContentTop()) / 2.0F - bitmap.getHeight() / 2;
                float f2 = this.picHis.indexToPixel(this.picHis.secondSelectedIndex - this.picHis.scrollOffset) + dimension - bitmap.getWidth() / 2;
                float f3 = this.picHis.indexToPixel(this.picHis.selectedIndex - this.picHis.scrollOffset) - bitmap.getWidth() / 2;
                canvas.drawBitmap(bitmap, f2, f1, paint);
                canvas.drawBitmap(bitmap, f3, f1, paint);
            }
        } else {
            int i;
            CTrlPicPopArea cTrlPicPopArea = this.popArea;
            // A null list counts as size 0, which fails the range test below, so nothing is drawn.
            if (this.picHis.dataList == null) {
                i = 0;
            } else {
                i = this.picHis.dataList.size();
            }
            if (this.picHis.selectedIndex >= this.picHis.scrollOffset && this.picHis.selectedIndex < i) {
                this.picHis.setTextSize(this.picHis.m_paint, 13.0F);
                float f1 = (this.picHis.leftBound - this.picHis.chartRect.left) + 24.0F;
                // The box starts at leftBound unless the test below moves it; with scrollOffset 40
                // and 100 items the midpoint is 70, so index 55 moves it to rightBound - f1 - 1
                // and index 80 keeps it at leftBound.
                float f2 = this.picHis.leftBound;
                // a selection in the left half puts the box on the right side
                if (this.picHis.selectedIndex < (this.picHis.scrollOffset + i) / 2)
                    f2 = this.picHis.rightBound - f1 - 1.0F;
                float f3 = cTrlPicPopArea.getPaddingTop();
                // f4 is the box top: one pixel below the pop area's top padding added to the
                // content top, with a missing pichisArea counting as 0.
                float f4 = 1.0F + ((this.picHis.pichisArea == null ? 0.0F : this.picHis.pichisArea.getContentTop()) + f3);
                // i is reused as the row count: 6 label-and-value pairs when minuteMode is 0,
                // otherwise 3 (header, close and change rows).
                if (this.picHis.minuteMode == 0) {
                    i = 6;
                } else {
                    i = 3;
                }
                this.picHis.m_paint.setAntiAlias(false);
                this.picHis.m_paint.setColor(Globals.colorRed ^ 0x3a000000);
                this.picHis.m_paint.setStyle(Paint.Style.FILL);
                // Height gives each row two lines of (-ascent - 0.8) pixels; the fill is drawn
                // first and a stroke border 1 px narrower over it.
                canvas.drawRoundRect(new RectF(f2, f4 - 1.0F, f2 + f1, ((-this.picHis.m_paint.ascent() - 0.8F) * 2.0F) * i + f4), 6.0F, 6.0F, this.picHis.m_paint);
                this.picHis.m_paint.setColor(Globals.bgColor ^ 0x3a000000);
                this.picHis.m_paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(new RectF(f2, f4 - 1.0F, (f2 + f1) - 1.0F, (i * ((-this.picHis.m_paint.ascent() - 0.8F) * 2.0F) + f4)), 6.0F, 6.0F, this.picHis.m_paint);
                this.picHis.m_paint.setStyle(Paint.Style.FILL);
                this.picHis.m_paint.setAntiAlias(true);
                // ascent is negative, so subtracting (ascent - 3) moves f4 down by one text height
                // plus 3 to the first baseline.
                f4 -= (this.picHis.m_paint.ascent() - 3.0F);
                // Periods below 100 label the header row 日期 (date), 100 and above 时间 (time); the
                // period listeners set 0, 1, 2 and 100 to 103.
                if (this.picHis.period < 100) {
                    Globals.drawText(canvas, "日期", 2.0F + f2, f4, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                } else {
                    Globals.drawText(canvas, "时间", 2.0F + f2, f4, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                }
                f3 = f4 - (this.picHis.m_paint.ascent() + 1.5F);
                PicHisItem picHisItem = (PicHisItem) this.picHis.dataList.elementAt(this.picHis.selectedIndex);
                // date % 10000 keeps the last four decimal digits, e.g. 1234567 gives 4567, before
                // getLabel formats it.
                Globals.drawText(canvas, this.picHis.getLabel(picHisItem.date % 10000), f2 + f1 - 1.0F, f3, Paint.Align.RIGHT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                TitleFormatter titleFormatter = new TitleFormatter(this.picHis.m_paint);
                titleFormatter.textSize = 13;
                titleFormatter.goodsId = this.picHis.m_goods.id;
                // The change base is the previous item's flag, or the item's own low for the first
                // item.
                if (this.picHis.selectedIndex > 0) {
                    titleFormatter.basePrice = ((PicHisItem) this.picHis.dataList.elementAt(this.picHis.selectedIndex - 1)).flag;
                } else {
                    titleFormatter.basePrice = picHisItem.low;
                }
                titleFormatter.fieldId = 0;
                // The three extra rows appear only when minuteMode is 0 and take their values from
                // low, high and count in that order.
                if (this.picHis.minuteMode == 0) {
                    Globals.drawText(canvas, "开盘", 2.0F + f2, f3, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                    titleFormatter.value = picHisItem.low;
                    titleFormatter.draw(canvas, f2 + f1 - 1.0F, f3, Paint.Align.RIGHT);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                    Globals.drawText(canvas, "最高", 2.0F + f2, f3, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                    titleFormatter.value = picHisItem.high;
                    titleFormatter.draw(canvas, f2 + f1 - 1.0F, f3, Paint.Align.RIGHT);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                    Globals.drawText(canvas, "最低", 2.0F + f2, f3, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                    titleFormatter.value = picHisItem.count;
                    titleFormatter.draw(canvas, f2 + f1 - 1.0F, f3, Paint.Align.RIGHT);
                    f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                }
                Globals.drawText(canvas, "收盘", 2.0F + f2, f3, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                titleFormatter.value = picHisItem.flag;
                titleFormatter.draw(canvas, f2 + f1 - 1.0F, f3, Paint.Align.RIGHT);
                f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                Globals.drawText(canvas, "涨跌幅", 2.0F + f2, f3, Paint.Align.LEFT, Globals.bgColor, 13.0F, this.picHis.m_paint);
                f3 -= (this.picHis.m_paint.ascent() + 1.5F);
                titleFormatter.fieldId = 42;
                if (titleFormatter.basePrice > 0) {
                    // The change is scaled by 10000 of the base: base 4000 and flag 4001 give 2.5,
                    // rounded to 3; flag 3999 gives -3.
                    float change = 10000.0F * (picHisItem.flag - titleFormatter.basePrice) / titleFormatter.basePrice;
                    // round half away from zero
                    if (change < 0.0F) {
                        change -= 0.5F;
                    } else if (change > 0.0F) {
                        change += 0.5F;
                    }
                    titleFormatter.value = (int) change;
                } else {
                    // A base of 0 or below shows a change of 0 and is never divided by.
                    titleFormatter.value = 0L;
                }
                titleFormatter.draw(canvas, f2 + f1 - 1.0F, f3, Paint.Align.RIGHT);
            }
        }
    }
}
