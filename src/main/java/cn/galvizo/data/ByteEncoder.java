package cn.galvizo.data;

import android.util.Base64;

/**
 * Encodes account values for the query strings of the in-app web pages (fundno, certno).
 */
public class ByteEncoder {

	/** Base64 of the bytes on one line; empty input gives "". */
	public static String encode(byte[] data) {
		if (data == null || data.length == 0) {
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
