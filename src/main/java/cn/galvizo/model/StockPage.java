package cn.galvizo.model;

import cn.galvizo.Globals;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.widget.item.WidgetGoodsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks of a stock-picking list read so far. A reply is {"total": n, "subtitle": "...",
 * "list": [{"id": goods id, "name": "...", "values": ["...", ...]}, ...]}; a row is a List of a
 * WidgetGoodsItem (the goods) followed by the value texts.
 */
public class StockPage {
	private final List m_rows = new ArrayList();
	private int m_nTotal = 0;
	private String m_strSubTitle = "";

	/** A reply with its rows under "list". */
	public static StockPage parse(StringRequest request) {
		return parseWithKey(request, "list");
	}

	/** A reply with its rows under key; a reply that is no JSON gives an empty page. */
	public static StockPage parseWithKey(StringRequest request, String key) {
		StockPage page = new StockPage();
		Object result = request == null ? null : request.getResult();
		if (!(result instanceof String) || key == null) {
			return page;
		}
		try {
			JSONObject o = new JSONObject((String) result);
			JSONArray list = o.optJSONArray(key);
			page.m_nTotal = o.optInt("total", list == null ? 0 : list.length());
			page.m_strSubTitle = o.optString("subtitle", "");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item == null) {
					continue;
				}
				List row = new ArrayList();
				String name = item.optString("name");
				row.add(new WidgetGoodsItem(-1, name, Globals.colorBlack, item.optInt("id"), name));
				JSONArray values = item.optJSONArray("values");
				for (int k = 0; values != null && k < values.length(); k++) {
					row.add(values.optString(k));
				}
				page.m_rows.add(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}

	/** Adds the rows of the next page and takes its total and subtitle. */
	public void append(StockPage page) {
		if (page == null) {
			return;
		}
		m_rows.addAll(page.m_rows);
		m_nTotal = Math.max(page.m_nTotal, m_rows.size());
		if (page.m_strSubTitle.length() > 0) {
			m_strSubTitle = page.m_strSubTitle;
		}
	}

	public int getCount() {
		return m_rows.size();
	}

	public int getTotal() {
		return m_nTotal;
	}

	public String getSubTitle() {
		return m_strSubTitle;
	}

	/** The rows; the same list object for the life of this page. */
	public List getList() {
		return m_rows;
	}
}
