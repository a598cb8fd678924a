/*
 * Draws a four-series fund indicator as plain lines in the chartColorsB palette, adding an expiry
 * notice over the lines when the owner's m_bOutofTest is set. It takes no parameters, so its saved
 * configuration is a single zero count byte, which is the one byte getByteSize reports.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.Globals;

import java.io.DataOutputStream;

final class FundIndicator extends IndicatorDrawer {
	FundIndicator(CBlockPicHis owner) {
		super(owner);
		hasValue = true;
		seriesCount = 4;
		paramSetIndex = -1;
		title = "资金博弈";
		labels[0] = "超=";
		labels[1] = "大=";
		labels[2] = "中=";
		labels[3] = "散=";
	}

	@Override
	void drawTitle(Canvas canvas, float leftX, float bottomY, int fromIndex, short mark) {
		// Unlike the base title, no basePrice is set and every series is listed whatever its limit,
		// with half of chartBottom between entries. chartColorsB needs at least four entries.
		Globals.drawText(canvas, title, leftX, bottomY, Paint.Align.LEFT, Globals.colorIvory, 12.0F, owner.m_paint);

		TitleFormatter formatter = new TitleFormatter(owner.m_paint);
		formatter.textSize = 12;
		formatter.goodsId = owner.m_goods.id;
		formatter.fieldId = mark;
		String text;
		int max = owner.dataList.size();

		float barWidth = owner.m_paint.measureText(title);
		for (int i=0; i<seriesCount; i++) {
			text = labels[i];
			// A series with a negative limit is listed with its bare label; otherwise the value at
			// fromIndex is shown, or 0 outside the data, even before that series' limit.
			if (getLimit(i) >= 0) {
				if (fromIndex >= 0 && fromIndex < max) {
					formatter.value = getItemValue(fromIndex, i);
				} else {
					formatter.value = 0;
				}
				text += formatter.getText();
			}
			Globals.drawText(canvas, text, leftX + barWidth, bottomY, Paint.Align.LEFT, Globals.chartColorsB[i], 12.0F, owner.m_paint);
			barWidth += owner.m_paint.measureText(text) + owner.chartBottom / 2.0F;
		}
	}

	@Override
	void drawSeries(Canvas canvas, int fromIndex, int max) {
		for (int i = 0; i < seriesCount; i++) {
			drawLine(canvas, i, fromIndex, max, Globals.chartColorsB[i]);
		}
		if(owner.m_bOutofTest)
		{
			drawAlert(canvas, fromIndex, max);
		}
	}

	@Override
	int[] getColors() {
		// buildTooltipItems colors its entries from this, so tooltips match the drawn lines.
		return Globals.chartColorsB;
	}

	@Override
	void writeConfig(DataOutputStream dos_config) {
		try {
			dos_config.writeByte(0);
		} catch (Exception e) {
		}
	}

	@Override
	int getByteSize() {
		return 1;
	}
}
