package cn.galvizo.data;

import java.util.Vector;

import org.json.JSONObject;

/**
 * A traded code of the exchanges list (qh.json "Exchanges": {"code", "id"}).
 */
public class ExchangeItem {
	private final String m_strCode;
	private final int m_nGoodsId;

	public ExchangeItem(JSONObject o) {
		m_strCode = o.optString("code");
		m_nGoodsId = o.optInt("id");
	}

	/** The goods id of code in a list of ExchangeItem, or 0 when it is not listed. */
	public static int findGoodsId(Vector list, String code) {
		for (int i = 0; i < list.size(); i++) {
			ExchangeItem item = (ExchangeItem) list.get(i);
			if (item.m_strCode.equalsIgnoreCase(code))
				return item.m_nGoodsId;
		}
		return 0;
	}
}
