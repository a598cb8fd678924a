package cn.galvizo.level2;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.galvizo.b.DbHelper;
import cn.galvizo.data.DataWriter;
import cn.galvizo.stub.QuoteServer;
import cn.galvizo.stub.TradeServer;
import com.alnozo.trade.storage.DbStore;
import com.alnozo.service.MessageGetor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The device's part of a run, shared by the tests and the launcher (stubs/): starts the stand-in
 * quote server, saves its address in the app's own settings, starts CStock and advances time.
 *   AppHarness h = new AppHarness(); CStock a = h.start(); AppHarness.advance(3); ... h.stop();
 */
public final class AppHarness {
	public final QuoteServer server;
	public final TradeServer trade;
	public ActivityController<CStock> controller;

	/** Starts the stand-in and saves it as the app's only server, for a guest. */
	public AppHarness() throws Exception {
		this("", "");
	}

	/** The same with a saved user (11-digit phone) and password. */
	public AppHarness(String user, String password) throws Exception {
		server = QuoteServer.start();
		keepNetworkLocal(server.address());
		saveSettings(RuntimeEnvironment.getApplication(), server.address(), user, password);
		trade = TradeServer.start(server.m_data);
		saveTradeSite(RuntimeEnvironment.getApplication(), trade.address());
		// A device has the app's data directory at /data/data/<package>, where SWForwardPage keeps its ad pictures.
		new java.io.File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
	}

	/** Builds CStock (created, started, resumed, visible). */
	public CStock start() {
		// the blocks' static views belong to the last test's activity: a new process starts without them
		cn.galvizo.ui.CBlock.m_progress = null;
		cn.galvizo.ui.CBlock.m_popupWindow = null;
		cn.galvizo.ui.CBlock.m_menuGridView = null;
		cn.galvizo.ui.CBlock.m_MenuBar = null;
		cn.galvizo.ui.CBlock.m_rlHome = null;
		cn.galvizo.ui.CBlock.m_rlMarket = null;
		cn.galvizo.ui.CBlock.m_rlInfo = null;
		// The device hands a bound service's binder to the caller: MessageGetor's own Messenger.
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), MessageGetor.class);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), Robolectric.buildService(MessageGetor.class, bind).create().get().onBind(bind));
		controller = Robolectric.buildActivity(CStock.class).setup();
		return controller.get();
	}

	public void stop() {
		// the blocks' shared pop-up menu is a window of its own: closed before the activity goes
		if (cn.galvizo.ui.CBlock.m_popupWindow != null && cn.galvizo.ui.CBlock.m_popupWindow.isShowing()) {
			cn.galvizo.ui.CBlock.m_popupWindow.dismiss();
		}
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
		trade.stop();
	}

	/** Runs the main looper through the given seconds, sleeping for real so the network threads run. */
	public static void advance(double seconds) {
		for (long ms = 0; ms < seconds * 1000; ms += 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Advances time until the condition holds (checked every 0.1 s), at most the given seconds; returns it. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, double maxSeconds) {
		for (double t = 0; t < maxSeconds && !condition.getAsBoolean(); t += 0.1) {
			advance(0.1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Writes the "Setting" record in the layout CStock.loadSetting reads (marked "x"), with the
	 * app's defaults and addr ("127.0.0.1:PORT") as the only quote and info server.
	 */
	public static void saveSettings(Context context, String addr, String user, String password) throws Exception {
		DataWriter w = new DataWriter();
		w.writeString("Setting");
		w.writeInt(w.toBytes().length + 4);
		w.writeString("x");
		w.writeInt(1); // proxyMode: direct
		w.writeInt(2); // modeTwo
		w.writeString(user);
		w.writeString(password);
		w.writeInt(1); // fontScale
		w.writeInt(0); // permissionFlags: no session yet
		w.writeByte(user.length() > 0 ? 1 : 0); // dataStatus
		w.writeString(""); // lastUser
		w.writeInt(-1); // selectedRow
		w.writeInt(1); // hasFlagA
		w.writeInt(1); // hasFlagD
		w.writeInt(1); // enableCache
		w.writeInt(1); // serverAddresses
		w.writeString(addr);
		w.writeInt(0); // serverIndexCurrent
		w.writeInt(0); // cacheSize
		w.writeString(""); // lastUpdateDate
		w.writeString(""); // exchangesJson
		w.writeInt(0); // loadState
		w.writeInt(0); // backup server: serverAddresses[0]
		w.writeInt(1); // serverAddressesBackup
		w.writeString(addr);
		DbHelper db = new DbHelper(context, "emstock.db", "estock");
		db.getStore().write("Setting", w.toBytes());
		db.close();
	}

	/**
	 * Saves addr as the trade site (field 9304) of the trade module's login record ("PTlogin" in
	 * trade_info), the record the login page loads; no account is saved with it.
	 */
	public static void saveTradeSite(Context context, String addr) throws Exception {
		DataWriter w = new DataWriter();
		w.writeInt(1); // groups
		w.writeInt(1); // fields
		w.writeInt(9304);
		w.writeString(addr);
		DbStore db = DbStore.open(context, "trade_info", "trade_custom_info");
		db.write("PTlogin", w.toBytes());
		db.close();
	}

	/**
	 * The device's network reaches this machine only: HTTP to any other host goes to the stand-in
	 * (which logs it and answers 404), other sockets to a SOCKS proxy that is not there.
	 */
	static void keepNetworkLocal(String addr) {
		final InetSocketAddress local = new InetSocketAddress("127.0.0.1",
				Integer.parseInt(addr.substring(addr.indexOf(':') + 1)));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				String host = uri.getHost();
				if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
					return Collections.singletonList(Proxy.NO_PROXY);
				}
				boolean http = uri.getScheme().startsWith("http");
				return Collections.singletonList(new Proxy(http ? Proxy.Type.HTTP : Proxy.Type.SOCKS, local));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}
}
