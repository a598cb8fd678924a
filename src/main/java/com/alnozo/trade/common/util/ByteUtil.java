package com.alnozo.trade.common.util;

/**
 * Byte array helpers for the trade packets (big-endian).
 */
public final class ByteUtil {
	private ByteUtil() {
	}

	/** Copies len bytes of src from srcOff to dst at dstOff (overlapping ranges are safe). */
	public static void copy(byte[] dst, int dstOff, byte[] src, int srcOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	public static void putShort(byte[] dst, int off, short value) {
		dst[off] = (byte) (value >> 8);
		dst[off + 1] = (byte) value;
	}

	/** The bytes as upper-case hex, two digits each. */
	public static String bytesToString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b[i] & 0xF, 16)));
		}
		return sb.toString();
	}
}
