package cn.galvizo.protocol;

import cn.galvizo.data.Goods;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the packed tail of a quote reply: a bit stream taken MSB first from the bytes that
 * follow the plain fields, one byte at a time as the bits are needed (the unused bits of the
 * last byte are padding).
 * <p>
 * The coding, the same for every spec (a spec only names the field):
 * <ul>
 * <li>bits: n bits, MSB first, unsigned or two's complement ({@link #readBits});</li>
 * <li>field: a 6-bit width w (0-63), then w bits of a two's-complement value d (w = 0: d = 0);
 * a value field is base + d (or base - d when negated; no base: d or -d), a DataItem field
 * base.getValue() + d;</li>
 * <li>string: a field with the length, then that many 16-bit chars;</li>
 * <li>order book: see {@link #readOrderBook}.</li>
 * </ul>
 */
public class PacketReader {
	// CBlockGrid
	public static final int SPEC_COUNT = 1, SPEC_INFO_ID = 2, SPEC_PRICE = 3, SPEC_PRICE_DIFF = 4,
			SPEC_PRICE_DIFF2 = 5, SPEC_STRING_LENGTH = 6, SPEC_PERCENT = 7, SPEC_VOLUME = 8,
			SPEC_AMOUNT = 9, SPEC_POSITION = 10, SPEC_TURNOVER = 11, SPEC_VOLUME_RATIO = 12,
			SPEC_CAPITAL_RATIO = 13, SPEC_CAPITAL_DAYS = 14;
	// CBlockBargain
	public static final int TYPE_INT = 20, TYPE_COUNT = 21, TYPE_FIRST_TIME = 22, TYPE_TIME_DELTA = 23,
			TYPE_PRICE_DELTA = 24, TYPE_VALUE = 25, TYPE_AMOUNT = 26, TYPE_AMOUNT_ITEM = 27, TYPE_ITEM = 28;
	// CBlockQuote, CBlockCurChart
	public static final int COUNT = 40, PRICE = 41, PRICE_STEP = 42, LIMIT_PRICE = 43, FIRST_PRICE = 44,
			PRICE_DIFF = 45, TIME_DELTA = 46, TIME_STEP = 47, VOLUME = 48, VOLUME_STEP = 49,
			TOTAL_VOLUME = 50, AMOUNT = 51, AMOUNT_STEP = 52, AMOUNT_DIFF = 53, VALUE = 54,
			FIRST_LONG_SHORT = 55, LONG_SHORT_DIFF = 56;
	// CBlockPicCur
	public static final int KEY_COUNT = 60, KEY_LIMIT_DELTA = 61, KEY_TIME_DELTA = 62, KEY_FIRST_TIME = 63,
			KEY_DELTA_VALUE = 64, KEY_PRICE_ITEM = 65, KEY_FIRST_VOLUME = 66, KEY_VOLUME_DELTA = 67,
			KEY_AMOUNT = 68, KEY_DATA = 69, KEY_DATA_DELTA = 70;

	/** Slots of Goods.orderPrices / orderVolumes: 0-9 sell 10 to sell 1, 10-19 buy 1 to buy 10. */
	private static final int BOOK_SLOTS = 20;

	private final DataInputStream m_in;
	private int m_byte;
	private int m_bitsLeft;

	public PacketReader(DataInputStream in) {
		m_in = in;
	}

	/** Reads n bits (0-32), zero-extended when unsigned, else sign-extended. */
	public int readBits(int n, boolean unsigned) throws IOException {
		return (int) readLong(n, unsigned);
	}

	/** Reads a value field: base + d, or base - d when negate is set (no base: d or -d). */
	public int readValue(int spec, Integer base, boolean negate) throws IOException {
		long d = readField();
		long b = base == null ? 0 : base.intValue();
		return (int) (negate ? b - d : b + d);
	}

	/** Reads a DataItem field: base.getValue() + d, or d when there is no base. */
	public DataItem readItem(int spec, DataItem base) throws IOException {
		long d = readField();
		return new DataItem(base == null ? d : base.getValue() + d);
	}

	/**
	 * Reads the ten-level book into all 20 slots, then the bid and ask totals (buyTotal,
	 * sellTotal). Each slot is a price field against price / priceScale (times priceScale
	 * after reading), then a volume DataItem field with no base; the totals are DataItem fields
	 * with no base.
	 */
	public void readOrderBook(Goods goods) throws IOException {
		readBook(goods, null, 0, BOOK_SLOTS, true);
	}

	/**
	 * Reads a compact book: slots 5-14 (five levels a side), or slots 9-10 (the best level a
	 * side) when bookFlag is set; the other slots are cleared, and no totals follow.
	 */
	public void readCompactOrderBook(Goods goods, byte bookFlag) throws IOException {
		for (int i = 0; i < BOOK_SLOTS; i++) {
			goods.orderPrices[i] = 0;
			goods.orderVolumes[i] = 0;
		}
		readBook(goods, null, compactFrom(bookFlag), BOOK_SLOTS - compactFrom(bookFlag), false);
	}

	/** As {@link #readOrderBook}, each field against the same slot or total of previous. */
	public void readOrderBookDelta(Goods goods, Goods previous) throws IOException {
		readBook(goods, previous, 0, BOOK_SLOTS, true);
	}

	/** As {@link #readCompactOrderBook} against previous; the other slots keep their values. */
	public void readCompactOrderBookDelta(Goods goods, Goods previous, byte bookFlag) throws IOException {
		readBook(goods, previous, compactFrom(bookFlag), BOOK_SLOTS - compactFrom(bookFlag), false);
	}

	private static int compactFrom(byte bookFlag) {
		return bookFlag != 0 ? 9 : 5;
	}

	private void readBook(Goods goods, Goods previous, int from, int to, boolean totals) throws IOException {
		int unit = goods.priceScale;
		for (int i = from; i < to; i++) {
			int base = (previous == null ? goods.price : previous.orderPrices[i]) / unit;
			goods.orderPrices[i] = readValue(PRICE, new Integer(base), false) * unit;
			goods.orderVolumes[i] = readItem(VOLUME, previous == null ? null : new DataItem(previous.orderVolumes[i])).getValue();
		}
		if (totals) {
			goods.buyTotal = readItem(VOLUME, previous == null ? null : new DataItem(previous.buyTotal)).getValue();
			goods.sellTotal = readItem(VOLUME, previous == null ? null : new DataItem(previous.sellTotal)).getValue();
		}
	}

	/** Reads a field: 6-bit width, then that many bits in two's complement. */
	private long readField() throws IOException {
		return readLong((int) readLong(6, true), false);
	}

	private long readLong(int n, boolean unsigned) throws IOException {
		long v = 0;
		for (int i = 0; i < n; i++) {
			if (m_bitsLeft == 0) {
				m_byte = m_in.readUnsignedByte();
				m_bitsLeft = 8;
			}
			m_bitsLeft--;
			v = (v << 1) | ((m_byte >> m_bitsLeft) & 1);
		}
		if (!unsigned && n > 0 && n < 64) {
			v = (v << (64 - n)) >> (64 - n);
		}
		return v;
	}
}
