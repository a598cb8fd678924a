/*
 * Logs a saved user in, saves a two-stock watch list through CStock.saveGoods and destroys the
 * activity, then checks twice that the saved values load back: once through the widget's onEnabled
 * and once through a new start. forget clears the globals before each check, so only what was read
 * back from storage can pass it.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import cn.galvizo.Globals;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.widget.EStockWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User, session, servers and watch list saved by CStock come back in the widget and after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RestartSettingsTest {
	@Test
	public void settingsAndWatchListSurviveARestart() throws Exception {
		AppHarness h = new AppHarness("13800138000", "pw");
		CStock a = h.start();
		AppHarness.advance(5);
		int session = Globals.sessionId;
		assertTrue(session > 10000);
		Vector watch = new Vector();
		watch.add(new GoodsItem(1, "上证指数"));
		watch.add(new GoodsItem(600000, "浦发银行"));
		a.saveGoods("ZXGNAME", watch);
		h.controller.pause().stop().destroy();

		forget();
		new EStockWidget().onEnabled(RuntimeEnvironment.getApplication());
		assertSaved(session);

		forget();
		h.start();
		assertSaved(session);
		h.stop();
	}

	private static void forget() {
		Globals.userName = "";
		Globals.permissionFlags = 0;
		Globals.dataStatus = 0;
		Globals.serverAddresses.clear();
		Globals.recentStocks.clear();
	}

	private void assertSaved(int session) {
		assertEquals("13800138000", Globals.userName);
		// permissionFlags is compared to the session id read before the restart, so the saved
		// session must come back in that field.
		assertEquals(session, Globals.permissionFlags);
		assertEquals(1, Globals.dataStatus);
		assertEquals(1, Globals.serverAddresses.size());
		assertEquals(2, Globals.recentStocks.size());
		// Order is kept: the second stock saved is the second read back.
		assertEquals(600000, ((GoodsItem) Globals.recentStocks.get(1)).id);
	}
}
