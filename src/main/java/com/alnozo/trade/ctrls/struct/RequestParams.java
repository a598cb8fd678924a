package com.alnozo.trade.ctrls.struct;

import com.alnozo.trade.request.DataRecord;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The body of a trade request, in this project's plain encoding (UTF-8 text, one field a
 * line): the common fields as {@code <field id>=<value>} lines, then each row as a line
 * {@code --} followed by its field lines. In values '\' is written "\\" and a line break "\n".
 * When the request structure (transbusinessex.xml) lists fields, only those are sent.
 */
public class RequestParams {
	public final int functionId;
	private final int[] fields;
	private final DataRecord common;
	private final Vector rows;

	public RequestParams(int functionId, int[] fields, DataRecord common, Vector rows) {
		this.functionId = functionId;
		this.fields = fields;
		this.common = common;
		this.rows = rows;
	}

	private boolean wanted(int id) {
		if (fields == null) {
			return true;
		}
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] == id) {
				return true;
			}
		}
		return false;
	}

	private void append(StringBuffer sb, DataRecord r) {
		if (r == null) {
			return;
		}
		for (Iterator it = r.values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int id = ((Integer) e.getKey()).intValue();
			if (wanted(id)) {
				String v = String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\n", "\\n");
				sb.append(id).append('=').append(v).append('\n');
			}
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		append(sb, common);
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				sb.append("--\n");
				append(sb, (DataRecord) rows.get(i));
			}
		}
		return sb.toString();
	}

	public byte[] encode() {
		try {
			return toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}
}
