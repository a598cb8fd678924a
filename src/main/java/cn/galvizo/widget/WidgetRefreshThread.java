/*
 * Plays one refresh animation on the widget and then redraws it from UpdateService state. Above
 * API level Froyo it swaps the bottom bar for a progress bar stepped twice at 800 ms; on older
 * levels it appends dots to a progress text. It holds service.refreshing for the whole run. It
 * then calls the UpdateService static helpers to fill in the widget, the bottom bar and stock list
 * (only for the app_widget_provider layout), the goods text and the time, and pushes the views to
 * every EStockWidget instance.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.alnozo.stock.R;

final class WidgetRefreshThread extends Thread {
	final UpdateService service;
	private final RemoteViews views;
	private final AppWidgetManager manager;
	private final Context context;
	private final int startId;
	private final int widgetId;

	WidgetRefreshThread(UpdateService service, RemoteViews views,
			AppWidgetManager manager, Context context, int widgetId) {
		super();
		this.service = service;
		this.views = views;
		this.manager = manager;
		this.context = context;
		// startId is fixed at 0 and only passed on to updateWidget.
		this.startId = 0;
		this.widgetId = widgetId;
	}

	@Override
	public final void run() {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) { // 显示图形进度条
			service.refreshing = true;
			this.views.setViewVisibility(R.id.widget_bottom_4, View.GONE);
			this.views.setViewVisibility(R.id.pull_wjf_progress, View.VISIBLE);

			for (int i = 0; i < 2; i++) {
				try {
					sleep(800);
					// Progress max is 1, so step 0 shows an empty bar and step 1 a full one; on
					// the last step the bar is hidden and the bottom bar shown again.
					this.views.setProgressBar(R.id.pull_wjf_progress, 1, i,
							false);
					if (i == 1) {
						this.views.setViewVisibility(R.id.pull_wjf_progress,
								View.GONE);
						this.views.setViewVisibility(R.id.widget_bottom_4,
								View.VISIBLE);
					}
					manager.updateAppWidget(new ComponentName(context,
							EStockWidget.class), views);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			service.refreshing = true;
			// Two dots are appended over the two steps, one per pushed update.
			StringBuffer message = new StringBuffer("正在刷新.");
			for (int i = 0; i < 2; i++) {
				try {
					sleep(800);
					UpdateService.setProgressText(views, message.append(".")
							.toString());
					manager.updateAppWidget(new ComponentName(context,
							EStockWidget.class), views);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		UpdateService.updateWidget(context, startId, views, widgetId);

		if (service.widgetLayout == R.layout.app_widget_provider) {
			UpdateService.updateBottomBar(service, views);
			UpdateService.updateStockList(service, views);
		}
		UpdateService.updateGoodsText(service, views);
		// Clears any progress text written by the older-platform path.
		UpdateService.setProgressText(views, "");
		UpdateService.updateWidgetTime(service, views);
		manager.updateAppWidget(new ComponentName(context, EStockWidget.class),
				views);

		// Cleared only after the final push, so refreshing covers both the animation and the
		// redraw.
		service.refreshing = false;

	}
}
