package com.alnozo.trade.request;

/**
 * A trade server's host and port.
 */
public class ServerAddress {
	public final String host;
	public final String port;

	public ServerAddress(String host, String port) {
		this.host = host;
		this.port = port;
	}
}
