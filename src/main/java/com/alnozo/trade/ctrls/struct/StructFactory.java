package com.alnozo.trade.ctrls.struct;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.util.CodeConverter;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The request and response structures of transbusinessex.xml by function id:
 * {@code <struct id><request fields="8105,8107"/><response meta="..." rows="..."/></struct>}
 * (comma-separated field ids; a missing list takes every field), and the last response of
 * each function.
 */
public class StructFactory {
	private final Hashtable requestFields = new Hashtable();
	private final Hashtable metaFields = new Hashtable();
	private final Hashtable rowFields = new Hashtable();
	private final Hashtable responses = new Hashtable();

	private static int[] parse(String list) {
		if (list == null || list.trim().length() == 0) {
			return null;
		}
		String[] s = list.split(",");
		int[] ids = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			ids[i] = CodeConverter.toInt(s[i]);
		}
		return ids;
	}

	public void setRequestFields(int id, String list) {
		int[] f = parse(list);
		if (f != null) {
			requestFields.put(Integer.valueOf(id), f);
		}
	}

	public void setResponseFields(int id, String meta, String rows) {
		int[] m = parse(meta);
		int[] r = parse(rows);
		if (m != null) {
			metaFields.put(Integer.valueOf(id), m);
		}
		if (r != null) {
			rowFields.put(Integer.valueOf(id), r);
		}
	}

	public RequestParams createRequest(int id, DataRecord common, Vector rows) {
		return new RequestParams(id, (int[]) requestFields.get(Integer.valueOf(id)), common, rows);
	}

	/** A new response of the function; it becomes the one {@link #getResponse} gives. */
	public ResponseStruct createResponse(int id) {
		ResponseStruct rs = new ResponseStruct(id, (int[]) metaFields.get(Integer.valueOf(id)),
				(int[]) rowFields.get(Integer.valueOf(id)));
		responses.put(Integer.valueOf(id), rs);
		return rs;
	}

	/** Direct requests (523, 4010) have the same structures. */
	public RequestParams createDirectRequest(int id, boolean encrypted, DataRecord common, Vector rows) {
		return createRequest(id, common, rows);
	}

	public ResponseStruct createDirectResponse(int id, boolean encrypted) {
		return createResponse(id);
	}

	public ResponseStruct getResponse(int id) {
		return (ResponseStruct) responses.get(Integer.valueOf(id));
	}

	public void release() {
		responses.clear();
	}
}
