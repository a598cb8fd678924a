package cn.galvizo.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads the news pages under Globals.serverUrl: a title list ({"isHaveNextPage": next page URL or
 * "", "title": [item, ...]}), the rolling news (a JSON array of items) and an article
 * ({"title", "time", "content"}). An item is {"url", "time", "title", "source", "summary",
 * "image"}; a list becomes a TreeMap of "title" (Vector of InfoItem2) and "isHaveNextPage".
 */
public class DataParser {
	private static DataParser s_instance;

	/** Makes the shared parser. */
	public static void init() {
		if (s_instance == null) {
			s_instance = new DataParser();
		}
	}

	public static DataParser getInstance() {
		init();
		return s_instance;
	}

	/** A title list page. */
	public static TreeMap parse(String json) throws JSONException {
		TreeMap map = new TreeMap();
		Vector titles = new Vector();
		String next = "";
		Object value = json == null ? null : new JSONTokener(json.trim()).nextValue();
		JSONArray items = null;
		if (value instanceof JSONObject) {
			JSONObject o = (JSONObject) value;
			next = o.optString("isHaveNextPage", "");
			if (next.equals("null")) {
				next = "";
			}
			items = o.optJSONArray("title");
		} else if (value instanceof JSONArray) {
			items = (JSONArray) value;
		}
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item != null) {
					titles.addElement(toItem(item));
				}
			}
		}
		map.put("title", titles);
		map.put("isHaveNextPage", next);
		return map;
	}

	/** The rolling news: an array of items, or a list page; it has no next page. */
	public static TreeMap parseRollInfo(String json) throws JSONException {
		TreeMap map = parse(json);
		map.put("isHaveNextPage", "");
		return map;
	}

	/**
	 * The body of an article page: its "content" when the page is JSON, else the page itself.
	 */
	public static String parseContent(String page) throws JSONException {
		if (page == null) {
			return "";
		}
		String text = page.trim();
		if (!text.startsWith("{")) {
			return page;
		}
		return new JSONObject(text).optString("content", "");
	}

	private static InfoItem2 toItem(JSONObject o) {
		return new InfoItem2(o.optString("url"), o.optString("time"), o.optString("title"),
				o.optString("source"), o.optString("summary"), o.optString("image", null));
	}
}
