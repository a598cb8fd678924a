package com.alnozo.ui;

/**
 * Called by Globals after the server addresses change.
 */
public final class ServerSwitcher {

	/** Rebuilds the page URLs from the new Globals.serverUrl. */
	public static void onServerChanged() {
		UrlConfig.reloadUrls();
	}
}
