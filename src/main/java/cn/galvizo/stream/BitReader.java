package cn.galvizo.stream;

import cn.galvizo.protocol.PacketReader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the packed tail of a history-chart reply through a {@link PacketReader}, so with its
 * coding: {@link #readInt} is its value field, {@link #readPacked} its DataItem field held as
 * a {@link PackedValue}. A spec only names the field.
 */
public class BitReader {
	public static final int COUNT = 1, START_MARK = 2, END_MARK = 3, DATE = 4, MINUTE_DATE = 5,
			MINUTE_TIME = 6, FIRST_PRICE = 7, PRICE_DELTA = 8, PRICE_OFFSET = 9, VOLUME = 10,
			MACD_VALUE = 11, VR_FIRST = 12, VR_DELTA = 13, FUND_FIRST = 14, FUND_DELTA = 15,
			INDICATOR_FIRST = 16, INDICATOR_DELTA = 17;

	private final PacketReader m_reader;

	public BitReader(DataInputStream in) {
		m_reader = new PacketReader(in);
	}

	/** Reads n bits (0-32), zero-extended when unsigned, else sign-extended. */
	public int readBits(int n, boolean unsigned) throws IOException {
		return m_reader.readBits(n, unsigned);
	}

	/** Reads a value field: base + d, or base - d when negate is set (no base: d or -d). */
	public int readInt(int spec, Integer base, boolean negate) throws IOException {
		return m_reader.readValue(spec, base, negate);
	}

	/** Reads a DataItem field: base.toLong() + d, or d when there is no base. */
	public PackedValue readPacked(int spec, PackedValue base) throws IOException {
		return new PackedValue(m_reader.readItem(spec, null).getValue() + (base == null ? 0 : base.toLong()));
	}
}
