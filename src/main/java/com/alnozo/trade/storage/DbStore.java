package com.alnozo.trade.storage;

import android.content.Context;

import cn.galvizo.data.AdDatabase;

/** The trade module's name for the app's record store (AdDatabase). */
public final class DbStore extends AdDatabase {
	private DbStore(Context ctx, String dbName, String table) {
		super(ctx, dbName, table);
	}

	/** Opens (creating when needed) the table of the database. */
	public static DbStore open(Context ctx, String dbName, String table) {
		return new DbStore(ctx, dbName, table);
	}
}
