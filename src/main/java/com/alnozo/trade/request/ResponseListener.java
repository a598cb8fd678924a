package com.alnozo.trade.request;

/**
 * Hears the replies of an {@link HttpSender}.
 */
public interface ResponseListener {
	/** A whole reply of the task: its header and body (body starts at 100, bodyLength bytes). */
	void onResponse(Task task, Packet packet, byte[] buffer, int bodyLength);

	/** A failure: 100 no connection, 103 the reply ended early, 104 read error. */
	void onStatus(int status);
}
