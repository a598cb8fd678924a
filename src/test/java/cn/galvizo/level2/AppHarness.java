package cn.galvizo.level2;

import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.RemoteViews;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The device's part of a run, shared by the tests and the launcher (stubs/): starts the stand-in
 * quote server, saves its address in the app's own settings, starts CStock and advances time.
 *   AppHarness h = new AppHarness(); CStock a = h.start(); AppHarness.advance(3); ... h.stop();
 */
public final class AppHarness {
	public final QuoteServer server;
	public final TradeServer trade;
	public ActivityController<CStock> controller;
	/** The app's other activities the device opened, top last. */
	private final List<ActivityController<?>> m_opened = new ArrayList<ActivityController<?>>();
	/** The app's services the device runs, by class name. */
	private static final Map<String, Service> s_services = new HashMap<String, Service>();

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
		// The device's location is on (network positioning), with no fix until locate gives one.
		Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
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
		// nor with the screens' memory cache, whose entries (the K-line's incremental state) belong to the last stand-in
		try {
			java.lang.reflect.Field cache = cn.galvizo.cache.store.CacheManager.class.getDeclaredField("s_instance");
			cache.setAccessible(true);
			cache.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
		s_services.clear();
	}

	/**
	 * The home screen also takes updates addressed to the provider (Robolectric's takes ids only),
	 * and applies them on its own main thread, whichever thread of the app sends them.
	 */
	@Implements(AppWidgetManager.class)
	public static class Home extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(int[] ids, RemoteViews views) {
			new android.os.Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(ids, views));
		}

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * The device fires the app's alarms that are due (a wall-clock one by the clock) and runs the
	 * services the app started: each is created once and handed every start (by class or by the
	 * manifest's actions); a stopped one is destroyed.
	 */
	public static void runServices() throws ReflectiveOperationException {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
			if (a.triggerAtTime <= (rtc ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(a);
			}
		}
		for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			ResolveInfo r = app.getPackageManager().resolveService(i, 0);
			if (r == null) {
				continue;
			}
			Service s = s_services.get(r.serviceInfo.name);
			if (s == null) {
				s = Robolectric.buildService(Class.forName(r.serviceInfo.name).asSubclass(Service.class), i).create().get();
				s_services.put(r.serviceInfo.name, s);
			}
			s.onStartCommand(i, 0, 1);
		}
		for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null;) {
			ResolveInfo r = app.getPackageManager().resolveService(i, 0);
			Service s = r == null ? null : s_services.remove(r.serviceInfo.name);
			if (s != null) {
				s.onDestroy();
			}
		}
	}

	/**
	 * The device opens the activities the app started, its own above the others (an intent for
	 * CStock goes to the running CStock, closing those above it), and closes those that finish.
	 * Adds the intents for other apps (a browser, a map, the installer) to others: nothing here opens
	 * them. Returns whether the app came to the front.
	 */
	public boolean openActivities(List<Intent> others) throws ReflectiveOperationException {
		boolean front = false;
		for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			ComponentName c = i.getComponent();
			if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				others.add(i);
				continue;
			}
			if (c.getClassName().equals(CStock.class.getName())) {
				for (ActivityController<?> opened : m_opened) {
					opened.get().finish();
				}
				controller.newIntent(i);
			} else {
				m_opened.add(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(android.app.Activity.class), i).setup());
			}
			front = true;
		}
		for (int k = m_opened.size() - 1; k >= 0; k--) {
			if (m_opened.get(k).get().isFinishing()) {
				m_opened.remove(k).pause().stop().destroy();
			}
		}
		return front;
	}

	/** The device's location service gives a fix from the network provider (the one the app asks). */
	public static void locate(double latitude, double longitude) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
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
