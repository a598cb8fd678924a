package cn.galvizo.b;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.galvizo.data.InfoItem;

/**
 * Parses the home-page configuration, e.g.
 * {"listType":[{"name":"要闻","url":"...","type":"1"}, ...]}: each top-level array becomes a
 * Vector of InfoItem under its name.
 */
public class ConfigParser {
	private final Map m_config = new HashMap();

	public void parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			for (Iterator it = root.keys(); it.hasNext();) {
				String key = (String) it.next();
				JSONArray array = root.optJSONArray(key);
				if (array == null)
					continue;
				Vector items = new Vector();
				for (int i = 0; i < array.length(); i++)
					items.add(new InfoItem(array.getJSONObject(i)));
				m_config.put(key, items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Name of each list -> Vector of InfoItem. */
	public Map getConfigMap() {
		return m_config;
	}
}
