package cn.galvizo.b;

import android.content.Context;

import cn.galvizo.data.AdDatabase;

/**
 * Opens the record store of the saved settings.
 */
public class DbHelper {
	private final AdDatabase m_store;

	public DbHelper(Context context, String file, String table) {
		m_store = AdDatabase.open(context, file, table);
	}

	public AdDatabase getStore() {
		return m_store;
	}

	public void close() {
		m_store.close();
	}
}
