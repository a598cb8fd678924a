package cn.galvizo.data;

/**
 * A site of the server list (serverlist.txt): the quote, info and trade servers, each by name and
 * address, and the measured speed.
 */
public class ServerSite {
	private String m_strDsName = "";
	private String m_strDsIp = "";
	private String m_strInfoName = "";
	private String m_strInfoIp = "";
	private String m_strTradeName = "";
	private String m_strTradeIp = "";
	private String m_strSpeed = "";

	public void setDsName(String s) {
		m_strDsName = s;
	}

	public void setDsIp(String s) {
		m_strDsIp = s;
	}

	public void setInfoName(String s) {
		m_strInfoName = s;
	}

	public void setInfoIp(String s) {
		m_strInfoIp = s;
	}

	public void setTradeName(String s) {
		m_strTradeName = s;
	}

	public void setTradeIp(String s) {
		m_strTradeIp = s;
	}

	/** The site's name: that of its quote server. */
	public String getName() {
		return m_strDsName;
	}

	/** The quote server address ("host:port"). */
	public String getHost() {
		return m_strDsIp;
	}

	/** The address the speed test asks (the info server, over HTTP). */
	public String getTestHost() {
		return m_strInfoIp;
	}

	public void setSpeed(String s) {
		m_strSpeed = s;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ServerSite)) {
			return false;
		}
		ServerSite s = (ServerSite) o;
		return same(m_strDsName, s.m_strDsName) && same(m_strDsIp, s.m_strDsIp)
				&& same(m_strInfoName, s.m_strInfoName) && same(m_strInfoIp, s.m_strInfoIp)
				&& same(m_strTradeName, s.m_strTradeName) && same(m_strTradeIp, s.m_strTradeIp);
	}

	public int hashCode() {
		return (m_strDsIp == null ? 0 : m_strDsIp.hashCode()) * 31
				+ (m_strInfoIp == null ? 0 : m_strInfoIp.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
