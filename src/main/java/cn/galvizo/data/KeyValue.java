/*
 * Holds a key and a value, each set by a setter, and compares pairs by both strings.
 */
package cn.galvizo.data;

/**
 * A key and its value (a sales network city).
 */
public class KeyValue {
	private String m_strKey;
	private String m_strValue;

	public String getKey() {
		return m_strKey;
	}

	public void setKey(String key) {
		m_strKey = key;
	}

	public void setValue(String value) {
		m_strValue = value;
	}

	public boolean equals(Object o) {
		if (!(o instanceof KeyValue))
			return false;
		KeyValue kv = (KeyValue) o;
		return eq(m_strKey, kv.m_strKey) && eq(m_strValue, kv.m_strValue);
	}

	/**
	 * Mixes the same two fields that equals compares, null counting as 0, so equal pairs hash
	 * alike.
	 */
	public int hashCode() {
		return (m_strKey == null ? 0 : m_strKey.hashCode()) * 31
				+ (m_strValue == null ? 0 : m_strValue.hashCode());
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
