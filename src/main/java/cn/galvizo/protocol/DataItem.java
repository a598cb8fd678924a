package cn.galvizo.protocol;

/**
 * A wide quote figure (volume, amount, shares, money flow) held as a long.
 * <p>
 * Its 32-bit packed form, sent as a plain i32 in some replies and requests: bits 31-29 hold a
 * decimal exponent e (0-7), bits 28-0 a signed two's-complement mantissa m, and the value is
 * m * 10^e. Values from -2^28 to 2^28 - 1 pack with e = 0, so small non-negative values pack to
 * themselves; wider values keep about eight significant digits (rounded half away from zero).
 * In the bit stream of {@link PacketReader} a DataItem is a field of its own, not packed.
 */
public class DataItem {
	private static final int MANTISSA_BITS = 29;
	private static final long MANTISSA_MAX = (1L << (MANTISSA_BITS - 1)) - 1;
	private static final long MANTISSA_MIN = -(1L << (MANTISSA_BITS - 1));

	private long m_value;

	public DataItem() {
	}

	public DataItem(long value) {
		m_value = value;
	}

	/** The value. */
	public long getValue() {
		return m_value;
	}

	public void setValue(long value) {
		m_value = value;
	}

	/** The value read as a yyyymmdd date. */
	public int getDate() {
		return (int) m_value;
	}

	/** Sets the value from its 32-bit packed form. */
	public void setPacked(int packed) {
		m_value = unpack(packed);
	}

	/** The 32-bit packed form of the value. */
	public int getIntValue() {
		return pack(m_value);
	}

	/** Decodes a 32-bit packed form. */
	public static long unpack(int packed) {
		int e = packed >>> MANTISSA_BITS;
		long m = (packed << (32 - MANTISSA_BITS)) >> (32 - MANTISSA_BITS);
		for (int i = 0; i < e; i++) {
			m *= 10;
		}
		return m;
	}

	/**
	 * Codes a value in its 32-bit packed form, with the smallest exponent whose mantissa fits;
	 * a value past the widest exponent is held at the largest mantissa.
	 */
	public static int pack(long value) {
		long m = value;
		long div = 1;
		int e = 0;
		while (m > MANTISSA_MAX || m < MANTISSA_MIN) {
			if (e == 7) {
				m = m > 0 ? MANTISSA_MAX : MANTISSA_MIN;
				break;
			}
			e++;
			div *= 10;
			long q = value / div;
			long r = value % div;
			if (Math.abs(r) * 2 >= div) {
				q += value > 0 ? 1 : -1;
			}
			m = q;
		}
		return (e << MANTISSA_BITS) | (int) (m & ((1L << MANTISSA_BITS) - 1));
	}
}
