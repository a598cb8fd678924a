package cn.galvizo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The record store: named byte records in one table of an SQLite database file of the
 * application.
 */
public class AdDatabase {
	private final SQLiteDatabase m_db;
	private final String m_strTable;

	/** Opens the database file, creating it and the table when missing. */
	protected AdDatabase(Context context, String file, String table) {
		m_db = context.openOrCreateDatabase(file, Context.MODE_PRIVATE, null);
		m_db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (name TEXT PRIMARY KEY, data BLOB)");
		m_strTable = table;
	}

	/** Whether the database file exists. */
	public static boolean exists(Context context, String file) {
		return context.getDatabasePath(file).exists();
	}

	public static AdDatabase open(Context context, String file, String table) {
		return new AdDatabase(context, file, table);
	}

	/** The record stored under key, or null. */
	public byte[] read(String key) {
		Cursor cursor = m_db.query("\"" + m_strTable + "\"", new String[] { "data" }, "name = ?",
				new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Stores data under key, replacing an earlier record. */
	public void write(String key, byte[] data) {
		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("data", data);
		m_db.insertWithOnConflict("\"" + m_strTable + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String key) {
		m_db.delete("\"" + m_strTable + "\"", "name = ?", new String[] { key });
	}

	public void close() {
		m_db.close();
	}
}
