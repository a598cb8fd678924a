package com.alnozo.trade.request;

import com.alnozo.trade.util.CodeConverter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A record of int-keyed fields (the field ids of the trade definitions, e.g. 8105 code,
 * 8106 name), kept in the order they were put. Values are stored as given; the typed getters
 * read them through their text.
 */
public class DataRecord {
	/** The fields, by field id. */
	public final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();

	public DataRecord() {
	}

	public void put(int key, Object value) {
		values.put(Integer.valueOf(key), value);
	}

	public Object get(int key) {
		return values.get(Integer.valueOf(key));
	}

	public Object getValue(int key) {
		return get(key);
	}

	/** A copy of this record. */
	public DataRecord getValue() {
		DataRecord copy = new DataRecord();
		copy.merge(this);
		return copy;
	}

	public boolean hasKey(int key) {
		return values.containsKey(Integer.valueOf(key));
	}

	/** The field's text, "" when the record lacks it. */
	public String getString(int key) {
		Object v = get(key);
		return v == null ? "" : v.toString();
	}

	public int getInt(int key) {
		return CodeConverter.toInt(getString(key));
	}

	public long getLong(int key) {
		String s = getString(key).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) CodeConverter.toDouble(s);
		}
	}

	public double getDouble(int key) {
		return CodeConverter.toDouble(getString(key));
	}

	/** The first character of the field, 0 when it is empty. */
	public byte getByte(int key) {
		String s = getString(key);
		return s.length() > 0 ? (byte) s.charAt(0) : 0;
	}

	public FieldValue getEntry(int key) {
		return hasKey(key) ? new FieldValue(key, get(key)) : null;
	}

	/** Puts the field; a null entry is skipped. */
	public void putEntry(FieldValue entry) {
		if (entry != null) {
			put(entry.fieldId, entry.value);
		}
	}

	public void addField(FieldValue field) {
		putEntry(field);
	}

	/** The fields as {@link FieldValue}s, in order. */
	public Vector getFields() {
		Vector fields = new Vector();
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			fields.add(new FieldValue(((Integer) e.getKey()).intValue(), e.getValue()));
		}
		return fields;
	}

	/** Copies every field of the other record into this one; null is skipped. */
	public void merge(DataRecord other) {
		if (other != null && other != this) {
			values.putAll(other.values);
		}
	}

	public void clear() {
		values.clear();
	}

	public int size() {
		return values.size();
	}

	public int getCount() {
		return size();
	}

	public String toString() {
		return values.toString();
	}
}
