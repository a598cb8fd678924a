/*
 * A background loop that, while the service uses a layout other than app_widget_provider and is
 * not stopped, steps rotateIndex through UpdateService.widgetItems about every five seconds and
 * asks the service to refresh the goods display.
 */
package cn.galvizo.widget;

import cn.galvizo.widget.item.GoodsWidgetItems;

import com.alnozo.stock.R;

final class GoodsRotateThread extends Thread {
	final UpdateService service;

	GoodsRotateThread(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		while (this.service.widgetLayout != R.layout.app_widget_provider
				&& !this.service.stopped) {
			try {
				Thread.sleep(200);
				// elapsedMs grows in 200 ms steps and rotates once it has reached 5000, so each
				// rotation takes 26 sleeps, about 5.2 s.
				if (service.elapsedMs < 5000) {
					service.elapsedMs += 200;
				} else {
					service.elapsedMs = 0;
					service.rotateIndex++;

					int size = UpdateService.widgetItems == null ? 0
							: UpdateService.widgetItems.size();
					// Wraps to 0 past the end, on a null or empty list, or when the item at the
					// new index needsRefresh. The size test comes first, so get() is never reached
					// with an out-of-range index.
					if (service.rotateIndex >= size
							|| UpdateService.widgetItems == null
							|| UpdateService.widgetItems.size() <= 0
							|| ((GoodsWidgetItems) UpdateService.widgetItems
									.get(service.rotateIndex)).needsRefresh()) {
						service.rotateIndex = 0;
					}
					// 刷新行情
					service.refreshGoods();
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop keeps running until the layout or the
				// stopped flag changes.
				e.printStackTrace();
			}
		}
	}
}
