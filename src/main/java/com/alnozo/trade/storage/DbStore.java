package com.alnozo.trade.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A key/value store of byte records: one table of an SQLite database of the app
 * (columns key TEXT PRIMARY KEY, data BLOB).
 */
public final class DbStore {
	private final SQLiteDatabase db;
	private final String table;

	private DbStore(SQLiteDatabase db, String table) {
		this.db = db;
		this.table = table;
	}

	/** Whether the database file exists. */
	public static boolean exists(Context ctx, String dbName) {
		return ctx.getDatabasePath(dbName).exists();
	}

	/** Opens (creating when needed) the table of the database. */
	public static DbStore open(Context ctx, String dbName, String table) {
		SQLiteDatabase db = ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, data BLOB)");
		return new DbStore(db, table);
	}

	/** The record stored under key, or null. */
	public byte[] read(String key) {
		Cursor c = db.query(table, new String[] { "data" }, "key=?", new String[] { key }, null, null, null);
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	public void write(String key, byte[] data) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("data", data);
		db.replace(table, null, v);
	}

	public void delete(String key) {
		db.delete(table, "key=?", new String[] { key });
	}

	public void close() {
		db.close();
	}
}
