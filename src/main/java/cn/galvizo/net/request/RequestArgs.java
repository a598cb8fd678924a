package cn.galvizo.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, kept in the order they were put.
 */
public class RequestArgs {
	private final LinkedHashMap<String, String> m_values = new LinkedHashMap<String, String>();

	public final void put(String name, String value) {
		m_values.put(name, value == null ? "" : value);
	}

	public final void put(String name, int value) {
		m_values.put(name, String.valueOf(value));
	}

	/** The fields as name=value pairs joined by '&', URL-encoded in UTF-8. */
	public final String toQueryString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : m_values.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
