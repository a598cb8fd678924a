package cn.galvizo.model;

/**
 * What a stock-picking feature list asks the server for: the page URL, the feature type (a
 * negative type is sent by its name), the key of the list in the reply, the paging and the
 * column titles.
 */
public class RequestParams {
	private String m_url;
	private int m_nType;
	private String m_typeName;
	private String m_typeKey;
	private int m_nPage = 0;
	private int m_nPageSize = 20;
	private String[] m_columnTitles;

	public RequestParams() {
	}

	public RequestParams(String url, int type, String typeName, String typeKey, int pageSize, String[] columnTitles) {
		m_url = url;
		m_nType = type;
		m_typeName = typeName;
		m_typeKey = typeKey;
		m_nPageSize = pageSize;
		m_columnTitles = columnTitles;
	}

	public final String getUrl() {
		return m_url;
	}

	public final int getType() {
		return m_nType;
	}

	public final String getTypeName() {
		return m_typeName;
	}

	public final String getTypeKey() {
		return m_typeKey;
	}

	public final int getPage() {
		return m_nPage;
	}

	public final void setPage(int page) {
		m_nPage = page;
	}

	public final int getPageSize() {
		return m_nPageSize;
	}

	/** The column titles of the result table. */
	public final void setParams(String[] columnTitles) {
		m_columnTitles = columnTitles;
	}

	public final String[] getColumnTitles() {
		return m_columnTitles;
	}
}
