package cn.galvizo.stub;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stand-in's encoder for the project's packed-field codec: writes what
 * cn.galvizo.protocol.PacketReader, cn.galvizo.stream.BitReader and DataItem.setPacked read.
 * <p>
 * Start it after the plain fields of a reply; call {@link #finish()} at the end. The coding:
 * <ul>
 * <li>bits: n bits MSB first ({@link #writeBits}, read by readBits);</li>
 * <li>field: a 6-bit width w (0-63), then w bits of a two's-complement d, w as small as d allows
 * (d = 0: w = 0); a value field holds value - base (base - value when negated, no base: 0), read
 * by readValue / BitReader.readInt; an item field holds value - base, read by readItem /
 * BitReader.readPacked;</li>
 * <li>string: a field with the length, then 16-bit chars ({@link #writeString});</li>
 * <li>order book: 20 slots, 0-9 sell 10 to sell 1, 10-19 buy 1 to buy 10; each slot a price field
 * (price / unit against base / unit) and a volume item field; see the book methods.</li>
 * </ul>
 * The spec argument only names the field, as in the reader's calls; every spec is coded the same.
 */
public class PackedWriter {
	private static final int BOOK_SLOTS = 20;

	private final DataOutputStream m_out;
	private int m_byte;
	private int m_bits;

	public PackedWriter(DataOutputStream out) {
		m_out = out;
	}

	/** Writes the low n bits (0-32) of value, MSB first. */
	public void writeBits(int n, long value) throws IOException {
		if (n < 0 || n > 32)
			throw new IllegalArgumentException("bit count " + n);
		writeLong(n, value);
	}

	/** Writes a value field: value - base, or base - value when negate is set (base null: 0). */
	public void writeValue(int spec, int value, Integer base, boolean negate) throws IOException {
		long b = base == null ? 0 : base.intValue();
		writeField(negate ? b - value : value - b);
	}

	/** Writes an item field: value - base (base null: 0). */
	public void writeItem(int spec, long value, Long base) throws IOException {
		writeField(base == null ? value : value - base.longValue());
	}

	/** Writes a string: its length as a field, then each char in 16 bits. */
	public void writeString(String s) throws IOException {
		writeField(s.length());
		for (int i = 0; i < s.length(); i++)
			writeLong(16, s.charAt(i));
	}

	/** The full book for readOrderBook: all 20 slots against latestPrice, then the two totals. */
	public void writeOrderBook(int[] prices, long[] volumes, long buyTotal, long sellTotal, int latestPrice, int unit)
			throws IOException {
		writeBook(prices, volumes, latestPrice, unit, 0);
		writeField(buyTotal);
		writeField(sellTotal);
	}

	/**
	 * The compact book for readCompactOrderBook: slots 5-14, or 9-10 when bookFlag (sent before
	 * as a bit) is set; no totals.
	 */
	public void writeCompactOrderBook(int[] prices, long[] volumes, boolean bookFlag, int latestPrice, int unit)
			throws IOException {
		writeBook(prices, volumes, latestPrice, unit, bookFlag ? 9 : 5);
	}

	/** Pads the last byte with zero bits and writes it. */
	public void finish() throws IOException {
		if (m_bits > 0) {
			m_out.writeByte(m_byte << (8 - m_bits));
			m_byte = 0;
			m_bits = 0;
		}
	}

	/**
	 * The 32-bit packed form of a value (DataItem.setPacked): bits 31-29 a decimal exponent e,
	 * bits 28-0 a two's-complement mantissa m, value m * 10^e, e as small as the mantissa
	 * allows (rounded half away from zero; held at the largest mantissa past e = 7).
	 */
	public static int pack(long value) {
		long max = (1L << 28) - 1, min = -(1L << 28);
		long m = value, div = 1;
		int e = 0;
		while (m > max || m < min) {
			if (e == 7) {
				m = m > 0 ? max : min;
				break;
			}
			e++;
			div *= 10;
			m = value / div;
			if (Math.abs(value % div) * 2 >= div)
				m += value > 0 ? 1 : -1;
		}
		return (e << 29) | (int) (m & ((1L << 29) - 1));
	}

	private void writeBook(int[] prices, long[] volumes, int latestPrice, int unit, int from) throws IOException {
		for (int i = from; i < BOOK_SLOTS - from; i++) {
			writeField(prices[i] / unit - latestPrice / unit);
			writeField(volumes[i]);
		}
	}

	private void writeField(long d) throws IOException {
		// magnitude bits plus a sign bit; 0 takes none
		int w = d == 0 ? 0 : 65 - Long.numberOfLeadingZeros(d < 0 ? ~d : d);
		if (w > 63)
			throw new IllegalArgumentException("field too wide: " + d);
		writeLong(6, w);
		writeLong(w, d);
	}

	private void writeLong(int n, long value) throws IOException {
		for (int i = n - 1; i >= 0; i--) {
			m_byte = (m_byte << 1) | (int) ((value >>> i) & 1);
			if (++m_bits == 8) {
				m_out.writeByte(m_byte);
				m_byte = 0;
				m_bits = 0;
			}
		}
	}
}
