package cn.galvizo.data;

import com.alnozo.ui.UrlConfig;

/**
 * Paging of the special-tip list (SJF.ashx?flag=1): the list URL, the page to ask for and the page
 * size, and the names of the item fields in the reply.
 */
public class SpecialTipData {
	private static final String[] KEYS = { "id", "title", "time" };

	private String m_strUrl;
	private final boolean m_bDefaultUrl;
	private int m_nPage = 0;
	private int m_nPageSize = 20;

	/** The special-tip list of the current server. */
	public SpecialTipData() {
		m_strUrl = UrlConfig.sjfStatusUrl;
		m_bDefaultUrl = true;
	}

	public SpecialTipData(String url) {
		m_strUrl = url;
		m_bDefaultUrl = false;
	}

	/** The full URL of the current page. */
	public String getRequestText() {
		if (m_strUrl == null || m_strUrl.length() == 0) {
			return m_strUrl;
		}
		return m_strUrl + (m_strUrl.indexOf('?') < 0 ? "?" : "&") + "page=" + m_nPage
				+ "&pagesize=" + m_nPageSize;
	}

	/** Takes the list URL of the server chosen now, unless a URL was given. */
	public void prepareRequest() {
		if (m_bDefaultUrl) {
			m_strUrl = UrlConfig.sjfStatusUrl;
		}
	}

	public void resetPage() {
		m_nPage = 0;
	}

	/** Forgets how far the list was read: the next request asks for the first page. */
	public void clearItems() {
		m_nPage = 0;
	}

	public int getPageSize() {
		return m_nPageSize;
	}

	public void setPage(int page) {
		m_nPage = page;
	}

	/** Field names of an item of the reply: id, title, time. */
	public String[] getKeys() {
		return KEYS;
	}
}
