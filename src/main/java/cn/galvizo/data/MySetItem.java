/*
 * Holds one indicator's id, name and integer parameters, read and written through accessors.
 */
package cn.galvizo.data;

/**
 * One technical indicator with its parameters.
 */
public class MySetItem {
	private int m_nId;
	private String m_strName;
	/**
	 * Empty until setParams, so getParamCount starts at 0; after that it gives the length of the
	 * array passed in.
	 */
	private int[] m_params = new int[0];

	public int getIndex() {
		return m_nId;
	}

	public void setId(int id) {
		m_nId = id;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String name) {
		m_strName = name;
	}

	public int[] getParams() {
		return m_params;
	}

	public void setParams(int[] params) {
		m_params = params;
	}

	public int getParamCount() {
		return m_params.length;
	}
}
