package cn.galvizo.data;

import java.util.regex.Matcher;

/**
 * One news title of a list: the article URL, time, title, source and summary, and the picture
 * of a headline.
 */
public class InfoItem2 {
	private String m_strUrl;
	private String m_strTime;
	private String m_strTitle;
	private String m_strSource;
	private String m_strSummary;
	private String m_strImageUrl;

	public InfoItem2(String url, String time, String title, String source, String summary) {
		this(url, time, title, source, summary, null);
	}

	public InfoItem2(String url, String time, String title, String source, String summary,
			String imageUrl) {
		m_strUrl = url;
		m_strTime = time;
		m_strTitle = title;
		m_strSource = source;
		m_strSummary = summary;
		m_strImageUrl = imageUrl;
	}

	public String getUrl() {
		return m_strUrl;
	}

	public String getTime() {
		return m_strTime;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getSource() {
		return m_strSource;
	}

	public String getSummary() {
		return m_strSummary;
	}

	public String getImageUrl() {
		return m_strImageUrl;
	}

	/**
	 * A copy whose URL template has the user's values filled in, one per %s in turn: user name,
	 * account, user code.
	 */
	public InfoItem2 withUser(String userName, String account, String userCode) {
		String url = m_strUrl;
		if (url != null) {
			String[] values = {userName, account, userCode};
			for (int i = 0; i < values.length; i++)
				url = url.replaceFirst("%s", Matcher.quoteReplacement(String.valueOf(values[i])));
		}
		return new InfoItem2(url, m_strTime, m_strTitle, m_strSource, m_strSummary, m_strImageUrl);
	}
}
