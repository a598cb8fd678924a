package cn.galvizo.net.request;

import java.io.UnsupportedEncodingException;

/**
 * A request whose reply is text (JSON, plain text or HTML); getResult() gives it as a String.
 */
public class StringRequest extends Request {

	@Override
	protected Object parse(byte[] data, String contentType) {
		String charset = "UTF-8";
		if (contentType != null) {
			int i = contentType.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				charset = contentType.substring(i + "charset=".length()).trim();
				int end = charset.indexOf(';');
				if (end >= 0)
					charset = charset.substring(0, end).trim();
				charset = charset.replace("\"", "");
			}
		}
		try {
			return new String(data, charset);
		} catch (UnsupportedEncodingException e) {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e2) {
				return null;
			}
		}
	}
}
