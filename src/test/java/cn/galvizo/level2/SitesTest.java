/*
 * Tests the server site chooser and the branch finder reached from the system screen's 其它 tab.
 * freshStart clears two static fields and starts the activity; toOthers registers a phone number
 * and clicks through 首页, 系统 and 其它, and PaidTest starts from it too. The branch tests feed a
 * location fix and check the province lookup, the listed branches, the city spinner and the map
 * intent.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.Globals;
import com.alnozo.map.SWmapView;
import com.alnozo.ui.UrlConfig;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Server sites and sales branches, from the system screen's 其它 tab. */
@RunWith(RobolectricTestRunner.class)
public class SitesTest {

	/** Starts the app as a new process would: no session, no dialog left from an earlier test. */
	static CStock freshStart(AppHarness h) {
		// Static fields keep their values from an earlier test, so clearing these makes the start
		// behave like the first in a new process.
		Globals.isPortrait = false;
		cn.galvizo.ui.CBlock.m_progress = null;
		return h.start();
	}

	/** Registers a new phone, opens 首页 -> 系统 -> 其它. */
	static CStock toOthers(AppHarness h) {
		CStock a = freshStart(h);
		AppHarness.advance(3);
		((TextView) Launcher.find(a, "sywg_register_phonenumedit")).setText("13800138000");
		Launcher.find(a, "sywg_register_enable").performClick();
		AppHarness.advance(2);
		for (String tab : new String[] { "首页", "系统", "其它" }) {
			Launcher.clickText(tab);
			AppHarness.advance(1);
		}
		return a;
	}

	@Test
	public void chosenSiteIsSavedAndDeadSiteFails() throws Exception {
		AppHarness h = new AppHarness();
		int dead;
		// Port 0 gets a free port; closing the socket at once leaves a port nothing listens on, so
		// the extra site cannot be reached.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		h.server.setExtraSite("127.0.0.1:" + dead);
		CStock a = toOthers(h);
		Launcher.clickText("站点选择");
		AppHarness.advance(4);
		String shown = Launcher.texts();
		// The local site shows its reply time in ms, the unreachable one N/A.
		assertTrue(shown, shown.matches(".*本机 \\| \\d+ms \\| 备用 \\| N/A.*"));
		ListView list = (ListView) Launcher.find(a, "lv_site");
		// Choosing row 0, the local server, and logging in makes it the current address.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Launcher.find(a, "btn_login").performClick();
		AppHarness.advance(3);
		assertEquals(h.server.address(), Globals.serverAddresses.get(Globals.serverIndexCurrent));
		Globals.serverAddresses.clear();
		// Reloading from storage gives both sites back, so the chosen list was saved.
		a.loadServerList();
		assertEquals(2, Globals.serverAddresses.size());
		// the dead site names no info server: it keeps the one listed before it
		assertEquals(h.server.address(), Globals.serverAddressesBackup.get(1));
		h.stop();
	}

	@Test
	public void branchesNearbyByCityAndOnTheMap() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = toOthers(h);
		Launcher.clickText("营业网点");
		AppHarness.advance(1);
		// The fix comes after the page has opened; the province is then asked over HTTP and kept
		// in defaultStock.
		AppHarness.locate(31.20, 121.44);
		AppHarness.advance(3);
		assertEquals("上海", Globals.defaultStock);
		assertTrue(h.server.requests().contains("GET /Info/province.ashx"));
		String shown = Launcher.texts();
		// The nearest branch is listed first with its distance in km.
		assertTrue(shown, shown.matches(".*10002 \\| 距离1\\.\\d公里 \\| 徐汇区.*浦东新区.*"));

		Spinner city = null;
		for (android.view.View v : Launcher.shown(a.getWindow().getDecorView()))
			city = v instanceof Spinner ? (Spinner) v : city;
		// Choosing the spinner's second city replaces the list with that city's branches only.
		city.setSelection(1);
		AppHarness.advance(3);
		shown = Launcher.texts();
		assertTrue(shown, shown.contains("福田区深南大道300号") && !shown.contains("浦东新区"));
		ListView list = (ListView) Launcher.find(a, "lv_info");
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric records the map activity's intent instead of launching it; the city goes as
		// an extra.
		Intent map = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(SWmapView.class.getName(), map.getComponent().getClassName());
		assertEquals("深圳", map.getStringExtra("city"));
		h.stop();
	}

	@Test
	public void branchesTryAgainAfterAFailedProvinceQuery() throws Exception {
		AppHarness h = new AppHarness();
		toOthers(h);
		String query = UrlConfig.provinceQueryUrl;
		try {
			// the province page fails (the stand-in has no such page)
			UrlConfig.provinceQueryUrl = query.replace("province.ashx", "missing.ashx");
			Launcher.clickText("营业网点");
			AppHarness.advance(1);
			AppHarness.locate(31.20, 121.44);
			// 22 seconds lets the failed province request end; defaultStock stays empty.
			AppHarness.advance(22);
			assertEquals("", Globals.defaultStock);
			UrlConfig.provinceQueryUrl = query;
			// Opening the page again with the right URL makes the lookup succeed this time.
			Launcher.clickText("营业网点");
			AppHarness.advance(1);
			AppHarness.locate(31.20, 121.44);
			AppHarness.advance(3);
			assertEquals("上海", Globals.defaultStock);
			assertTrue(Launcher.texts(), Launcher.texts().contains("徐汇区漕溪北路200号"));
		} finally {
			// the next test starts as a new process: no fix, no province
			UrlConfig.provinceQueryUrl = query;
			Globals.pushCount = 0;
			Globals.pushMode = 0;
			Globals.defaultStock = "";
		}
		h.stop();
	}
}
