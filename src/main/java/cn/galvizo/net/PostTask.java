package cn.galvizo.net;

import cn.galvizo.callback.ResultCallback;
import cn.galvizo.net.request.RequestArgs;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;

/**
 * Posts a form to a URL and hands the text reply to a ResultCallback on the UI thread (null when
 * the post failed).
 */
public class PostTask {
	private final String m_url;
	private final ResultCallback m_callback;

	public PostTask(String url, ResultCallback callback) {
		m_url = url;
		m_callback = callback;
	}

	/**
	 * Sends the fields given as name, value, name, value...; a name without a value is sent empty.
	 */
	public final void execute(String... nameValues) {
		RequestArgs args = new RequestArgs();
		for (int i = 0; i < nameValues.length; i += 2)
			args.put(nameValues[i], i + 1 < nameValues.length ? nameValues[i + 1] : "");
		StringRequest request = new StringRequest();
		request.setUrl(m_url);
		request.setArgs(args);
		request.setSuccessCallback(this, "onPostSuccess");
		request.setErrorCallback(this, "onPostError");
		RequestQueue.getInstance().add(request);
	}

	private void onPostSuccess(StringRequest request) {
		if (m_callback != null)
			m_callback.onResult((String) request.getResult());
	}

	private void onPostError(StringRequest request) {
		if (m_callback != null)
			m_callback.onResult(null);
	}
}
