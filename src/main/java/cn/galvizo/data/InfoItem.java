package cn.galvizo.data;

import org.json.JSONObject;

/**
 * A news column of the home-page configuration ({"name", "url", "type"}), and the article of a
 * column that an info page shows.
 */
public class InfoItem {
	public String id;
	public String name;
	public String title = "";
	public String time = "";
	public short category;
	public int goodsId;
	public long date;
	public int level;
	private String m_strUrl;
	private int m_nType;

	public InfoItem(String name, String url) {
		this.id = name;
		this.name = name;
		this.title = name;
		m_strUrl = url;
	}

	public InfoItem(InfoItem item) {
		id = item.id;
		name = item.name;
		title = item.title;
		time = item.time;
		category = item.category;
		goodsId = item.goodsId;
		date = item.date;
		level = item.level;
		m_strUrl = item.m_strUrl;
		m_nType = item.m_nType;
	}

	/** An entry of the configuration; the id is the name when the entry has none. */
	public InfoItem(JSONObject o) {
		this(o.optString("name"), o.optString("url"));
		id = o.optString("id", name);
		m_nType = o.optInt("type");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	/** The column has the given id. */
	public boolean matches(String infoId) {
		return id != null && id.equals(infoId);
	}

	public String getUrl() {
		return m_strUrl;
	}

	/** 0 web page with account query, 1 image info, 2 title list, 3 weibo, 4 web page. */
	public int getType() {
		return m_nType;
	}
}
