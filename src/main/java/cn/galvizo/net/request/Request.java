package cn.galvizo.net.request;

import android.os.Handler;
import android.os.Looper;

import cn.galvizo.Globals;
import cn.galvizo.net.cache.RequestParams;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request run by a RequestQueue on a worker thread. The start, success and error
 * callbacks are methods of a target object, bound by name, taking the request as their only
 * argument; they are called on the UI thread. A request may be added again after it ended, which
 * is how callers retry it.
 */
public abstract class Request {
	/** Retries a caller may make after the first attempt. */
	public static final int MAX_RETRIES = 3;

	private static Handler s_uiHandler;

	private String m_url;
	private RequestArgs m_args;
	private boolean m_bMethodGet = false;
	private RequestParams m_params;
	private int m_nRequestType = 0;
	private int m_nRetryCount = 0;
	private long m_nElapsedTime = 0;
	private int m_nStatusCode = 0;
	private Object m_result;
	private volatile boolean m_bCancelled = false;

	private Object m_startTarget;
	private String m_startMethod;
	private Object m_successTarget;
	private String m_successMethod;
	private Object m_errorTarget;
	private String m_errorMethod;

	public final void setUrl(String url) {
		m_url = url;
	}

	public final String getUrl() {
		return m_url;
	}

	/** Form fields; a request with fields is sent as a POST unless setMethodGet was called. */
	public final void setArgs(RequestArgs args) {
		m_args = args;
	}

	public final RequestArgs getArgs() {
		return m_args;
	}

	/** Sends the fields in the query string of a GET instead of a POST body. */
	public final void setMethodGet() {
		m_bMethodGet = true;
	}

	/** Where the reply is kept on disk; without it the reply is not stored. */
	public final void setParams(RequestParams params) {
		m_params = params;
	}

	public final RequestParams getParams() {
		return m_params;
	}

	/** Kind of request; replies kept on disk are filed under it. */
	public final void setRequestType(int type) {
		m_nRequestType = type;
	}

	public final void setRetryCount(int count) {
		m_nRetryCount = count;
	}

	public final int getRetryCount() {
		return m_nRetryCount;
	}

	public final boolean canRetry() {
		return m_nRetryCount < MAX_RETRIES;
	}

	/** Milliseconds from opening the connection to the end of the reply. */
	public final long getElapsedTime() {
		return m_nElapsedTime;
	}

	/** HTTP status of the last attempt, 0 when no reply came. */
	public final int getStatusCode() {
		return m_nStatusCode;
	}

	/** The decoded reply, or null before success and after a failure. */
	public final Object getResult() {
		return m_result;
	}

	public final void setStartCallback(Object target, String method) {
		m_startTarget = target;
		m_startMethod = method;
	}

	public final void setSuccessCallback(Object target, String method) {
		m_successTarget = target;
		m_successMethod = method;
	}

	public final void setErrorCallback(Object target, String method) {
		m_errorTarget = target;
		m_errorMethod = method;
	}

	/** Clears the state of an earlier run, so the request starts as new. */
	public final void prepare() {
		m_nRetryCount = 0;
		m_result = null;
		m_nStatusCode = 0;
		m_nElapsedTime = 0;
		m_bCancelled = false;
	}

	public final void cancel() {
		m_bCancelled = true;
	}

	public final boolean isCancelled() {
		return m_bCancelled;
	}

	/** Called by RequestQueue when the request is added. */
	public final void reset() {
		m_bCancelled = false;
	}

	/** Turns the reply body into the result; returns null when it cannot. */
	protected abstract Object parse(byte[] data, String contentType);

	/**
	 * Runs on a worker thread: calls start, fetches the reply (or the copy kept on disk when the
	 * network fails) and calls success or error.
	 */
	public final void perform() {
		m_result = null;
		post(m_startTarget, m_startMethod);
		byte[] data = null;
		String contentType = null;
		HttpURLConnection conn = null;
		long start = System.currentTimeMillis();
		try {
			String query = m_args == null ? "" : m_args.toQueryString();
			boolean post = !m_bMethodGet && query.length() > 0;
			String target = m_url;
			if (!post && query.length() > 0)
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			conn = openConnection(target);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setRequestProperty("accept", "*/*");
			if (post) {
				byte[] body = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			} else {
				conn.setRequestMethod("GET");
			}
			m_nStatusCode = conn.getResponseCode();
			if (m_nStatusCode >= 200 && m_nStatusCode < 300) {
				data = RequestParams.readAll(conn.getInputStream());
				contentType = conn.getContentType();
			}
		} catch (IOException e) {
			data = null;
		} catch (RuntimeException e) {
			data = null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		m_nElapsedTime = System.currentTimeMillis() - start;
		Object result = data == null ? null : parse(data, contentType);
		if (m_params != null) {
			if (result != null)
				m_params.store(m_nRequestType, m_url, data);
			else {
				data = m_params.load(m_nRequestType, m_url);
				result = data == null ? null : parse(data, null);
			}
		}
		if (m_bCancelled)
			return;
		if (result != null) {
			m_result = result;
			post(m_successTarget, m_successMethod);
		} else {
			post(m_errorTarget, m_errorMethod);
		}
	}

	/**
	 * With a WAP gateway (Globals.proxyMode 0) the connection goes to Globals.proxyHost and the
	 * real host travels in X-Online-Host, as SocketRequestThread does.
	 */
	private static HttpURLConnection openConnection(String target) throws IOException {
		URL url = new URL(target);
		String proxy = Globals.proxyHost;
		if (Globals.proxyMode == 0 && proxy != null && proxy.length() > 0) {
			String file = url.getFile();
			if (file.length() == 0)
				file = "/";
			if (proxy.endsWith("/"))
				proxy = proxy.substring(0, proxy.length() - 1);
			HttpURLConnection conn = (HttpURLConnection) new URL(proxy + file).openConnection();
			String host = url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
			conn.setRequestProperty("X-Online-Host", host);
			return conn;
		}
		return (HttpURLConnection) url.openConnection();
	}

	private static synchronized Handler uiHandler() {
		if (s_uiHandler == null)
			s_uiHandler = new Handler(Looper.getMainLooper());
		return s_uiHandler;
	}

	private void post(final Object target, final String method) {
		if (target == null || method == null)
			return;
		uiHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!m_bCancelled)
					invoke(target, method);
			}
		});
	}

	/** Calls target.method(this), looking through the target's classes for a one-argument method. */
	private void invoke(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(name) && types.length == 1 && types[0].isInstance(this)) {
					try {
						m.setAccessible(true);
						m.invoke(target, this);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						Throwable cause = e.getCause();
						if (cause instanceof RuntimeException)
							throw (RuntimeException) cause;
						if (cause instanceof Error)
							throw (Error) cause;
						throw new IllegalStateException(cause);
					}
					return;
				}
			}
		}
		throw new IllegalArgumentException("no method " + name + " for " + getClass().getSimpleName()
				+ " in " + target.getClass().getName());
	}
}
