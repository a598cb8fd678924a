package com.alnozo.trade.request;

import java.util.Hashtable;

/**
 * The trade servers chosen (by the site combo or the speed test); server 1 is the one
 * {@link Session} sends to.
 */
public class NetTestHelper {
	private static NetTestHelper instance = null;
	private Hashtable<Integer, ServerAddress> servers = new Hashtable<Integer, ServerAddress>();

	public static NetTestHelper getInstance() {
		if (instance == null) {
			instance = new NetTestHelper();
		}
		return instance;
	}

	public void setServers(Hashtable<Integer, ServerAddress> servers) {
		this.servers = servers;
	}

	/** The server of this number, or null. */
	public ServerAddress getServer(int number) {
		return servers.get(Integer.valueOf(number));
	}

	/** Ends a speed test: the chosen servers stay. */
	public void finish() {
	}
}
