package cn.galvizo.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;
import cn.galvizo.level2.CStock;
import cn.galvizo.widget.item.GoodsWidgetItems;
import cn.galvizo.widget.item.WidgetGoodsItem;

import com.alnozo.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Keeps the home-screen widget up to date: asks for the quotes of the watchlist page shown
 * (through a WidgetBlockGrid), fills the widget's rows (name, last, change, change %), and
 * redraws it. Action "com.alnozo.stock.widget.init" (no server list yet) shows the login layout;
 * "com.alnozo.stock.widget.IMM_UPDATE_SERVICE" refreshes the quote layout.
 */
public class UpdateService extends Service {
	/** The first view of each widget row; the page size is its length. */
	public static final int[] rowIds = { R.id.appwidget_text_a1, R.id.appwidget_text_b1, R.id.appwidget_text_c1,
			R.id.appwidget_text_d1, R.id.appwidget_text_e1, R.id.appwidget_text_f1, R.id.appwidget_text_g1,
			R.id.appwidget_text_h1 };
	/** The quotes read last, by stock id. */
	public static HashMap goodsCache = new HashMap();
	/** One GoodsWidgetItems per row of the page shown. */
	public static Vector widgetItems = new Vector();

	public String statusText = "";
	public int pageIndex = 0;
	public boolean refreshing = false;
	public int widgetLayout = R.layout.app_widget_provider;
	public boolean stopped = false;
	/** Milliseconds since the last rotation of the single-row layout. */
	public int elapsedMs = 0;
	public int rotateIndex = 0;
	/** The widget id of the last start, 0 for all. */
	protected int widgetId = 0;
	protected WidgetBlockGrid grid = null;
	protected GoodsRotateThread rotateThread = null;
	protected ConnectionChangeReceiver connectionReceiver = null;
	protected long lastUpdate = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		connectionReceiver = new ConnectionChangeReceiver(this);
		registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		stopped = false;
		String action = intent == null ? null : intent.getAction();
		widgetId = intent == null ? 0 : intent.getIntExtra("appwidgetid", 0);
		if ("com.alnozo.stock.widget.init".equals(action)) {
			widgetLayout = R.layout.app_widget_provider_login;
			startRotation();
			updateAppWidgets(this, this, AppWidgetManager.getInstance(this));
			return;
		}
		widgetLayout = R.layout.app_widget_provider;
		refreshAll();
	}

	@Override
	public void onDestroy() {
		stopped = true;
		if (grid != null) {
			grid.StopSocket();
		}
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
			connectionReceiver = null;
		}
		super.onDestroy();
	}

	/** Starts the rotation of the single-row layout, once. */
	protected void startRotation() {
		if (rotateThread == null || !rotateThread.isAlive()) {
			rotateThread = new GoodsRotateThread(this);
			rotateThread.start();
		}
	}

	/**
	 * Asks for the quotes of the watchlist page shown.
	 */
	public void refreshAll() {
		if (grid == null) {
			grid = new WidgetBlockGrid(this, this);
		}
		statusText = "刷新中...";
		grid.m_nLinesPerPage = rowIds.length;
		grid.setBlockSimple(null, (short) 12, "自选股", (short) 0);
		grid.m_bSocketed = false;
		grid.m_bJustIO = true;
		grid.StartSocket();
	}

	/**
	 * The rotation moved on: the widget shows the next goods.
	 */
	public void refreshGoods() {
		updateAppWidgets(this, this, AppWidgetManager.getInstance(this));
	}

	/**
	 * Keeps the page's quotes and builds the rows: name, last, change and change % per goods.
	 */
	public static void setGoodsData(UpdateService service, Goods[] goods, int count) {
		Vector rows = new Vector();
		int n = goods == null ? 0 : Math.min(Math.min(count, goods.length), rowIds.length);
		for (int i = 0; i < n; i++) {
			Goods g = goods[i];
			if (g == null) {
				continue;
			}
			int id = g.id;
			if (id != 0) {
				goodsCache.put("" + id, g);
			}
			String name = g.name == null ? "" : g.name;
			int color = g.price > g.preClose ? Globals.colorRed : (g.price < g.preClose ? Globals.colorGreen : Globals.colorWhite);
			String last = "--";
			String change = "--";
			String percent = "--";
			if (g.price != 0 && id != 0) {
				last = Goods.formatPrice(g.price, id);
				if (g.preClose != 0) {
					long diff = (long) g.price - g.preClose;
					change = (diff > 0 ? "+" : "") + Goods.formatPrice(diff, id);
					long p = diff * 10000L / g.preClose;
					percent = (p > 0 ? "+" : (p < 0 ? "-" : "")) + Math.abs(p) / 100 + "." + (Math.abs(p) % 100 < 10 ? "0" : "")
							+ Math.abs(p) % 100 + "%";
				}
			}
			int[] ids = EStockWidget.textIds[i];
			GoodsWidgetItems row = new GoodsWidgetItems();
			row.setGoodsId(id);
			row.addItem(new WidgetGoodsItem(ids[0], name, Globals.colorWhite, id, name));
			row.addItem(new WidgetGoodsItem(ids[1], last, color, id, name));
			row.addItem(new WidgetGoodsItem(ids[2], change, color, id, name));
			row.addItem(new WidgetGoodsItem(ids[3], percent, color, id, name));
			rows.addElement(row);
		}
		widgetItems = rows;
		if (service != null) {
			service.lastUpdate = System.currentTimeMillis();
			if (service.rotateIndex >= rows.size()) {
				service.rotateIndex = 0;
			}
		}
	}

	/**
	 * Redraws the widgets; the quote layout plays its refresh animation first.
	 */
	public static void updateAppWidgets(UpdateService service, Context context, AppWidgetManager manager) {
		if (service == null || context == null || manager == null) {
			return;
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), service.widgetLayout);
		if (service.widgetLayout == R.layout.app_widget_provider && !service.refreshing) {
			new WidgetRefreshThread(service, views, manager, context, service.widgetId).start();
			return;
		}
		if (service.widgetLayout == R.layout.app_widget_provider) {
			updateBottomBar(service, views);
			updateStockList(service, views);
		} else {
			views.setOnClickPendingIntent(android.R.id.background, openApp(context));
		}
		updateGoodsText(service, views);
		updateWidgetTime(service, views);
		updateWidget(context, 0, views, service.widgetId);
	}

	private static PendingIntent openApp(Context context) {
		Intent intent = new Intent(context, CStock.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Shows a progress text in the bottom bar.
	 */
	public static void setProgressText(RemoteViews views, String text) {
		if (views != null && text != null && text.length() > 0) {
			views.setTextViewText(R.id.widget_bottom_4, text);
		}
	}

	/**
	 * Pushes the views to the widget of the id, or to every widget of the app when it is 0.
	 */
	public static void updateWidget(Context context, int startId, RemoteViews views, int widgetId) {
		if (context == null || views == null) {
			return;
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		if (widgetId > 0) {
			manager.updateAppWidget(widgetId, views);
		} else {
			manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
		}
	}

	/**
	 * The bottom bar: the status text; a tap opens the app.
	 */
	public static void updateBottomBar(UpdateService service, RemoteViews views) {
		views.setTextViewText(R.id.widget_bottom_4, service.statusText);
		views.setOnClickPendingIntent(R.id.widget_bottom_4, openApp(service));
	}

	/**
	 * The rows of the quote layout, each opening its stock; rows past the page are cleared.
	 */
	public static void updateStockList(UpdateService service, RemoteViews views) {
		for (int i = 0; i < EStockWidget.textIds.length; i++) {
			if (i < widgetItems.size()) {
				GoodsWidgetItems row = (GoodsWidgetItems) widgetItems.get(i);
				row.bindTexts(views);
				row.bindClickIntents(service, views);
			} else {
				for (int j = 0; j < EStockWidget.textIds[i].length; j++) {
					views.setTextViewText(EStockWidget.textIds[i][j], "");
				}
			}
		}
	}

	/**
	 * The single-row layout: the goods of the rotation in the first row's slots.
	 */
	public static void updateGoodsText(UpdateService service, RemoteViews views) {
		if (service.widgetLayout == R.layout.app_widget_provider) {
			return;
		}
		if (service.rotateIndex >= 0 && service.rotateIndex < widgetItems.size()) {
			GoodsWidgetItems row = (GoodsWidgetItems) widgetItems.get(service.rotateIndex);
			row.bindTextsByIds(views);
			row.bindClickIntentsByIds(service, views);
		}
	}

	/**
	 * The bottom bar ends with the time of the last quotes.
	 */
	public static void updateWidgetTime(UpdateService service, RemoteViews views) {
		if (service.lastUpdate == 0) {
			return;
		}
		service.statusText = "更新于 " + new SimpleDateFormat("HH:mm:ss").format(new Date(service.lastUpdate));
		views.setTextViewText(R.id.widget_bottom_4, service.statusText);
	}
}
