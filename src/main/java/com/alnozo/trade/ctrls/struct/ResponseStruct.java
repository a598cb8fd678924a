package com.alnozo.trade.ctrls.struct;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.util.CodeConverter;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A decoded reply body: the meta record (the lines before the first {@code --}) and the rows,
 * in the encoding of {@link RequestParams}. When the response structure lists fields, only
 * those are kept (4444, the message, always is).
 */
public class ResponseStruct {
	public final int functionId;
	private final int[] metaFields;
	private final int[] rowFields;
	public DataRecord meta = new DataRecord();
	public Vector rows = new Vector();

	public ResponseStruct(int functionId, int[] metaFields, int[] rowFields) {
		this.functionId = functionId;
		this.metaFields = metaFields;
		this.rowFields = rowFields;
	}

	private static boolean wanted(int[] fields, int id) {
		if (fields == null || id == 4444) {
			return true;
		}
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] == id) {
				return true;
			}
		}
		return false;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char d = s.charAt(i + 1);
				if (d == 'n') {
					b.append('\n');
					i++;
					continue;
				}
				if (d == '\\') {
					b.append('\\');
					i++;
					continue;
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	/** Reads size bytes of body from offset. */
	public void decode(byte[] body, int offset, int size) {
		meta = new DataRecord();
		rows = new Vector();
		String text;
		try {
			text = new String(body, offset, size, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		DataRecord current = meta;
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.equals("--")) {
				current = new DataRecord();
				rows.add(current);
				continue;
			}
			int eq = line.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			int id = CodeConverter.parseKey(line.substring(0, eq));
			if (wanted(current == meta ? metaFields : rowFields, id)) {
				String v = unescape(line.substring(eq + 1));
				current.put(id, v);
			}
		}
	}

	public String toString() {
		return meta + " " + rows;
	}
}
