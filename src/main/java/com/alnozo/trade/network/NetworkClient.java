package com.alnozo.trade.network;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The HTTP client of the resource downloads.
 */
public class NetworkClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	public NetworkClient(Context context) {
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** The reply's body as text (UTF-8 unless the reply names its charset). */
	public static String readResponse(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
