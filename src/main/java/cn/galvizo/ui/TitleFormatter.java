package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;
import cn.galvizo.level2.CStock;

/**
 * Formats one quote value for display and draws it.
 * <p>
 * Set goodsId (decides the decimals and the code layout), basePrice (the reference the value is
 * coloured against: the previous close or settlement), fieldId (what the value is, the same codes
 * as Goods.getValue) and value, then read getText() / getColor() or draw it.
 * <p>
 * Units: prices in thousandths of a yuan (shown with 2 decimals, 3 for funds, B shares and
 * warrants); rates (change %, turnover, amplitude, speed) in hundredths of a percent; volume
 * ratio in hundredths; volumes in lots and amounts in yuan (shown with 万 / 亿).
 * <p>
 * Field codes: -2 code, 0 previous close, 1 open, 2 last, 3 high, 4 low, 5 total volume,
 * 6 amount, 7 trade count, 12 position change now, 13 position change today, 14 open interest,
 * 16 settlement, 17 previous settlement, 18 basis, 19 basis %, 20 buy today, 21 days bought,
 * 22 bought in 5 days, 24 / 25 increase in 10 / 20 days, 26 big-order ratio, 27 last volume,
 * 28 earnings per share, 29 float market value, 30 P/E, 31 rating, 39 average price,
 * 40 volume ratio, 41 change, 42 change %, 46 amplitude, 48 speed, 49 / 50 limit up / down,
 * 56-65 order book prices, 76-85 order book volumes, 91 turnover, 92 turnover in 5 days,
 * 93 change in 5 days, 94 closing-auction price, 97-99 rising / flat / falling counts,
 * -5 / 1029 outer / inner volume, -6 order difference, -7 order ratio, -8 volume of a trade
 * (coloured by direction), -9 / -10 / -11 position change, open or close, and the nature of a
 * futures trade (from value, volume and direction), -100 / -103 indicator values (ratio /
 * volume), -104 / -105 money flow, 1000 report date,
 * 1001-1005 per-share figures and ratios, 1006-1010 share counts and market values (in 10000s:
 * the report's plain i32 can't hold them whole), 1011 holders, 1012 shares per holder.
 */
public class TitleFormatter {
	/** Text size in sp used by draw; 0 leaves the paint's size. */
	public int textSize = 13;
	public int goodsId;
	/** Reference price the value is compared with for the up / down colour. */
	public int basePrice;
	public short fieldId;
	public long value;
	/** Trade volume, with value and direction, for the position fields -9 to -11. */
	public long volume;
	/** Direction of a trade or of the last tick: > 0 buy (up), < 0 sell (down). */
	public int direction;
	/** Report date (yyyyMMdd) shown by field 1000. */
	public int date;
	/** draw() does nothing while false. */
	public boolean visible = true;

	private final Paint paint;

	public TitleFormatter(Paint paint) {
		this.paint = paint;
	}

	/** Price decimals of the goods. */
	private int decimals() {
		int type = Goods.getMarketType(goodsId);
		if (type == 2 || type == 4 || type == 5 || type == 6 || type == 10)
			return 3;
		return 2;
	}

	/** A value in 1/scale units with the given decimals, rounded half away from zero. */
	private static String fixed(long v, int scale, int decimals) {
		String sign = "";
		if (v < 0) {
			sign = "-";
			v = -v;
		}
		int div = 1;
		for (int i = decimals; i < 3 && scale == 1000; i++)
			div *= 10;
		if (scale == 100)
			div = decimals >= 2 ? 1 : (decimals == 1 ? 10 : 100);
		long r = (v + div / 2) / div;
		int unit = 1;
		for (int i = 0; i < decimals; i++)
			unit *= 10;
		if (decimals == 0)
			return sign + r;
		return sign + r / unit + '.' + Globals.zeroPad((int) (r % unit), decimals);
	}

	private static String signed(long v, String s) {
		return v > 0 ? '+' + s : s;
	}

	/** The display code of goodsId: six digits, five for Hong Kong. */
	public String getCodeText() {
		return codeOf(goodsId);
	}

	private static String codeOf(long id) {
		if (Goods.isHongKongStock(id))
			return Globals.zeroPad((int) (id % 1000000), 5);
		return Globals.zeroPad((int) (id % 1000000), 6);
	}

	/** The value as text, according to fieldId. */
	public String getText() {
		long v = value;
		switch (fieldId) {
		case -2:
			return codeOf(v);
		case 0: case 1: case 2: case 3: case 4: case 16: case 17: case 39: case 49: case 50: case 94:
			return fixed(v, 1000, decimals());
		case 41: case 18:
			return signed(v, fixed(v, 1000, decimals()));
		case 42: case 48: case 93: case 19: case 24: case 25:
			return signed(v, fixed(v, 100, 2)) + '%';
		case 46: case 91: case 92: case 26: case -7:
			return fixed(v, 100, 2) + '%';
		case 40: case 30: case 1004: case -100:
			return fixed(v, 100, 2);
		case 28:
			return fixed(v, 1000, 3);
		case 31:
			return Goods.currentRating == null ? "--" : Goods.currentRating;
		case 7: case 21: case 97: case 98: case 99:
			return String.valueOf(v);
		case 5: case 6: case 12: case 14: case 20: case 22: case 27: case 29: case -5: case -6: case -8: case -103: case 1029:
			return formatVolume(v);
		case 13: case -9: case -104: case -105:
			return signed(v, formatVolume(v));
		case -10:
			return v > 0 ? "开" : (v < 0 ? "平" : "换");
		case -11:
			return nature();
		case 1000:
			return date / 10000 + "-" + Globals.zeroPad(date / 100 % 100, 2) + '-' + Globals.zeroPad(date % 100, 2);
		default:
			if (fieldId >= 56 && fieldId <= 65)
				return fixed(v, 1000, decimals());
			if (fieldId >= 76 && fieldId <= 85)
				return formatVolume(v);
			if (fieldId > 1000 && fieldId <= 1002)
				return fixed(v, 1000, 3);
			if (fieldId > 1002 && fieldId <= 1005)
				return fixed(v, 100, 2);
			if (fieldId > 1005 && fieldId <= 1010)
				return formatVolume(v * 10000);
			if (fieldId > 1005)
				return formatVolume(v);
			return String.valueOf(v);
		}
	}

	private static String formatVolume(long v) {
		if (v == 0)
			return "0";
		if (v < 0)
			return '-' + Globals.formatMoneyUnit(-v);
		return Globals.formatMoneyUnit(v);
	}

	/** The nature of a futures trade from the position change (value), its volume and direction. */
	private String nature() {
		if (volume > 0 && value == volume)
			return "双开";
		if (volume > 0 && value == -volume)
			return "双平";
		if (value > 0)
			return direction >= 0 ? "多开" : "空开";
		if (value < 0)
			return direction >= 0 ? "空平" : "多平";
		return direction >= 0 ? "多换" : "空换";
	}

	/** True where the colour tells up or down. */
	private boolean isCompared() {
		switch (fieldId) {
		case 0: case 1: case 2: case 3: case 4: case 16: case 39: case 49: case 50: case 94:
		case 41: case 42: case 48: case 93: case 13: case 18: case 19: case 24: case 25:
		case -8: case -9: case -10: case -11: case -104: case -105: case 1004:
			return true;
		default:
			return fieldId >= 56 && fieldId <= 65;
		}
	}

	/** Up / down colour of the value; Globals.colorPure where the field has none. */
	public int getColor() {
		if (!isCompared())
			return Globals.colorPure;
		switch (fieldId) {
		case 41: case 42: case 48: case 93: case 13: case 18: case 19: case 24: case 25:
		case -9: case -10: case -104: case -105: case 1004:
			return Globals.compareColor(value > 0 ? 1 : (value < 0 ? -1 : 0), 0);
		case -8: case -11:
			return Globals.compareColor(direction, 0);
		default:
			if (value == 0 || basePrice <= 0)
				return Globals.colorPure;
			return Globals.compareColor((int) value, basePrice);
		}
	}

	/** Draws getText() at (x, y) with textSize and, where the field has one, its up / down colour. */
	public void draw(Canvas canvas, float x, float y, Paint.Align align) {
		if (!visible || canvas == null || paint == null)
			return;
		if (textSize > 0) {
			float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
					CStock.instance == null ? android.content.res.Resources.getSystem().getDisplayMetrics()
							: CStock.instance.getResources().getDisplayMetrics());
			paint.setTextSize(size);
		}
		if (isCompared())
			paint.setColor(getColor());
		paint.setTextAlign(align);
		canvas.drawText(getText(), x, y, paint);
	}
}
