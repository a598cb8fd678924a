package cn.galvizo.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * The special tips read so far ({"total": n, "list": [{"id", "title", "time"}, ...]}), as InfoItem
 * (id, title, time) that SWInfoText opens by id.
 */
public class SpecialTipList {
	private final List m_items = new ArrayList();
	private int m_nTotal = 0;

	/**
	 * One reply page; keys are the names of the id, title and time fields. A reply that is no
	 * JSON gives an empty page.
	 */
	public static SpecialTipList parse(String[] keys, String json) {
		SpecialTipList page = new SpecialTipList();
		try {
			Object value = new JSONTokener(json.trim()).nextValue();
			JSONArray list = null;
			if (value instanceof JSONObject) {
				list = ((JSONObject) value).optJSONArray("list");
				page.m_nTotal = ((JSONObject) value).optInt("total", list == null ? 0 : list.length());
			} else if (value instanceof JSONArray) {
				list = (JSONArray) value;
				page.m_nTotal = list.length();
			}
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (o == null) {
					continue;
				}
				InfoItem item = new InfoItem(o.optString(keys[1]), null);
				item.id = o.optString(keys[0]);
				item.time = o.optString(keys[2]);
				page.m_items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}

	/** Appends the items of another page that are not listed yet and takes its total. */
	public void merge(SpecialTipList page) {
		if (page == null) {
			return;
		}
		for (int i = 0; i < page.m_items.size(); i++) {
			InfoItem item = (InfoItem) page.m_items.get(i);
			if (indexOf(item.id) < 0) {
				m_items.add(item);
			}
		}
		m_nTotal = Math.max(page.m_nTotal, m_items.size());
	}

	private int indexOf(String id) {
		for (int i = 0; i < m_items.size(); i++) {
			if (((InfoItem) m_items.get(i)).id.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public int getCount() {
		return m_items.size();
	}

	public int getTotal() {
		return m_nTotal;
	}

	/** The items; the same list object for the life of this page set. */
	public List getList() {
		return m_items;
	}
}
