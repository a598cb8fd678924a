package cn.galvizo.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.galvizo.b.ConfigParser;
import cn.galvizo.b.DbHelper;

import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record store on SQLite, and the home-page configuration. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Test
	public void storeKeepsRecordsPerKeyAcrossOpens() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(AdDatabase.exists(context, "emstock.db"));
		DbHelper db = new DbHelper(context, "emstock.db", "estock");
		assertNull(db.getStore().read("Setting"));
		db.getStore().write("Setting", new byte[] { 1, 2, 3 });
		db.getStore().write("ZXGNAME", new byte[] { 9 });
		db.getStore().write("Setting", new byte[] { 4, 5 });
		db.close();

		assertTrue(AdDatabase.exists(context, "emstock.db"));
		AdDatabase store = AdDatabase.open(context, "emstock.db", "estock");
		assertArrayEquals(new byte[] { 4, 5 }, store.read("Setting"));
		store.delete("Setting");
		assertNull(store.read("Setting"));
		assertArrayEquals(new byte[] { 9 }, store.read("ZXGNAME"));
		// another table of the same file holds its own records
		AdDatabase other = AdDatabase.open(context, "emstock.db", "resdata");
		assertNull(other.read("ZXGNAME"));
		other.close();
		store.close();
	}

	@Test
	public void configParserKeepsEachListOfColumns() {
		ConfigParser cp = new ConfigParser();
		cp.parse("{\"v\":\"3\",\"listType\":[{\"name\":\"要闻\",\"url\":\"http://h/yw/0.json\",\"type\":\"1\"},"
				+ "{\"name\":\"实时消息\",\"url\":\"http://h/news.ashx?flag=6\",\"type\":\"5\",\"id\":\"s6\"}]}");
		Map map = cp.getConfigMap();
		assertEquals(1, map.size());
		Vector list = (Vector) map.get("listType");
		assertEquals(2, list.size());
		InfoItem first = (InfoItem) list.get(0);
		assertEquals("要闻", first.name);
		assertEquals("要闻", first.id);
		assertEquals("http://h/yw/0.json", first.getUrl());
		assertEquals(1, first.getType());
		InfoItem second = (InfoItem) list.get(1);
		assertEquals("s6", second.id);
		assertEquals(5, second.getType());
	}
}
