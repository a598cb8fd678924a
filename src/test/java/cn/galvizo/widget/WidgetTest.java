/*
 * Tests the home-screen widget provider EStockWidget through ShadowAppWidgetManager. The first
 * test creates a widget before login, then writes a ZXGNAME watchlist record into the app's
 * database and starts a logged-in harness. It checks the widget's quote cells, the activity a tap
 * opens, the reaction to losing and regaining the network, and the service stop when the widget is
 * deleted. The second test writes a Setting record in the legacy layout and checks the server list
 * and backup address the provider reads from it.
 */
package cn.galvizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.b.DbHelper;
import cn.galvizo.data.DataWriter;
import cn.galvizo.level2.AppHarness;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.stub.QuoteServer;
import com.alnozo.service.SWAlertMessageGetor;
import com.alnozo.stock.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.Home.class)
public class WidgetTest {

	/**
	 * Reads the text of the TextView with that id inside a widget's view.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void loginLayoutThenQuotesNetworkAndTap() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = (ShadowAppWidgetManager) Shadow.extract(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(EStockWidget.class, R.layout.app_widget_provider_login);
		AppHarness.runServices();
		View v = widgets.getViewFor(id);
		// With the login layout and no session yet, the quote cell does not exist.
		assertNull(v.findViewById(R.id.appwidget_text_a1));

		AppHarness h = new AppHarness("13800138000", "123456");
		DataWriter w = new DataWriter();
		w.writeString("ZXGNAME");
		// This int is the byte count written so far plus its own 4 bytes, the size of the record's
		// header.
		w.writeInt(w.toBytes().length + 4);
		w.writeInt(-1);
		w.writeInt(2);
		w.writeInt(600000);
		w.writeString("浦发银行");
		w.writeInt(600519);
		w.writeString("贵州茅台");
		// The record goes straight into the store before start(), so the app reads it as the saved
		// watchlist.
		DbHelper db = new DbHelper(app, "emstock.db", "estock");
		db.getStore().write("ZXGNAME", w.toBytes());
		db.close();
		h.start();
		AppHarness.advance(6);
		// Runs the widget's update service once the app has loaded, then gives the quotes time to
		// arrive.
		AppHarness.runServices();
		AppHarness.advance(5);
		v = widgets.getViewFor(id);
		// Row a holds the last stock written and row b the first, the reverse of the record's
		// order.
		assertEquals("贵州茅台", text(v, R.id.appwidget_text_a1));
		assertEquals("1698.94", text(v, R.id.appwidget_text_a2));
		assertEquals("浦发银行", text(v, R.id.appwidget_text_b1));
		assertTrue(text(v, R.id.widget_bottom_4).startsWith("更新于 "));

		v.findViewById(R.id.appwidget_text_b1).performClick();
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CDaoActivity.class.getName(), open.getComponent().getClassName());
		// Tapping a row opens CDaoActivity with the stock's id under goodsid in the params bundle.
		assertEquals(600000, open.getBundleExtra("params").getInt("goodsid"));

		// The network goes: requests stop with the code's message; it comes back: the quotes are asked again.
		Robolectric.buildService(SWAlertMessageGetor.class).create();
		ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Setting the mobile network info to null leaves no connection, so the broadcast reports
		// the network as down.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHarness.advance(0.2);
		assertFalse(SocketRequestThread.enabled);
		assertEquals("您的网络连接已中断", ShadowToast.getTextOfLatestToast());
		// Requests are counted before reconnecting, so exactly one new 21413 request can be
		// required afterwards.
		int asked = Collections.frequency(h.server.requests(), "POST 21413");
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHarness.advance(2);
		assertTrue(SocketRequestThread.enabled && Globals.networkConnected);
		assertEquals(asked + 1, Collections.frequency(h.server.requests(), "POST 21413"));

		// The last widget goes: the provider stops the service.
		new EStockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		// Deleting the widget makes the provider stop the service with this action.
		assertEquals("com.alnozo.stock.widget.IMM_UPDATE_SERVICE",
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getAction());
		h.stop();
	}

	/**
	 * A saved record of the legacy layout (its fields in reverse order, the backup server's index
	 * before the server list), read while the list is still empty as after a process start.
	 */
	@Test
	public void legacySettingsWithBackupIndex() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataWriter w = new DataWriter();
		w.writeString("Setting");
		// The same header size rule as the watchlist record: bytes written so far plus this int's
		// 4 bytes.
		w.writeInt(w.toBytes().length + 4);
		w.writeString("0"); // permissionFlags: the legacy layout
		w.writeInt(0); // backup server list
		w.writeInt(1); // backup index
		w.writeInt(0); // loadState
		w.writeString(""); // exchangesJson
		w.writeString(""); // lastUpdateDate
		w.writeInt(0); // cacheSize
		w.writeInt(0); // serverIndexCurrent
		w.writeInt(2); // server list
		w.writeString("127.0.0.1:8001");
		w.writeString("127.0.0.1:8002");
		DbHelper db = new DbHelper(app, "emstock.db", "estock");
		db.getStore().write("Setting", w.toBytes());
		db.close();
		// Clearing the list reproduces a fresh process, so the provider must load the servers from
		// the stored record.
		Globals.serverAddresses.clear();
		new EStockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		assertEquals(2, Globals.serverAddresses.size());
		assertEquals("http://127.0.0.1:8002", Globals.backupServerUrl);
	}
}
