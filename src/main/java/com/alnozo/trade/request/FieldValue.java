package com.alnozo.trade.request;

/**
 * One field of a {@link DataRecord}: its id and its value.
 */
public class FieldValue {
	public int fieldId = -1;
	public Object value = null;

	public FieldValue() {
	}

	public FieldValue(int fieldId, Object value) {
		this.fieldId = fieldId;
		this.value = value;
	}

	/** Same field id and the same value text. */
	public boolean isSame(FieldValue other) {
		return other != null && other.fieldId == fieldId
				&& String.valueOf(other.value).equals(String.valueOf(value));
	}
}
