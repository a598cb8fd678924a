package cn.galvizo.stream;

import cn.galvizo.protocol.DataItem;

/**
 * A wide chart figure (volume, indicator value, start or end mark) read by {@link BitReader}.
 * Its i32 form is the packed form of {@link DataItem}.
 */
public class PackedValue {
	private long m_value;

	public PackedValue() {
	}

	public PackedValue(long value) {
		m_value = value;
	}

	/** The value. */
	public long toLong() {
		return m_value;
	}

	/** The 32-bit packed form of the value, as requests send it back. */
	public int getValue() {
		return DataItem.pack(m_value);
	}
}
