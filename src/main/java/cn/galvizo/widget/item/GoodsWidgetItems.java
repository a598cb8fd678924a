/*
 * Groups the widget text items for one goods id and binds them onto RemoteViews. Each item
 * supplies text and colour, plus either its own view id (bindTexts, bindClickIntents) or, in the
 * ById variants, the id at its position among four fixed appwidget_text_a views. Click binding
 * builds, for each non-null item, a PendingIntent that opens CDaoActivity with a params bundle
 * naming the goods id and the first item's name. needsRefresh lets callers detect an unset id or
 * an item still lacking a name.
 */
package cn.galvizo.widget.item;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alnozo.stock.R;

import java.util.Vector;

public final class GoodsWidgetItems {
	/**
	 * 0 means unset; needsRefresh treats it as needing data.
	 */
	private int goodsId;
	private Vector items;

	public GoodsWidgetItems() {
		this.goodsId = 0;
		this.items = new Vector();
	}

	public final int getGoodsId() {
		return this.goodsId;
	}

	public final void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public final void bindClickIntents(Context context, RemoteViews views) {
		if (views == null || items == null) {
			return;
		}
		int max = items.size();
		// Every non-null item gets the same intent for this goods id, bound to that item's own
		// view.
		for (int i = 0; i < max; i++) {
			if ((WidgetGoodsItem) items.elementAt(i) != null) {

				Bundle bundle = new Bundle();
				bundle.putInt("blockid", R.layout.cstock_goods_group);
				bundle.putInt("goodsid", goodsId);
				// The name always comes from element 0, whichever item is being bound.
				bundle.putString("goodsname",
						((WidgetGoodsItem) items.elementAt(0)).goodsName);
				bundle.putString("name", "stockwidget://goodsid=" + goodsId);
				Intent fullScreen = new Intent(context,
						cn.galvizo.level2.CDaoActivity.class);
				// Intents that differ only in extras resolve to one PendingIntent, so putting the
				// goods id in the action keeps intents for different goods apart under
				// FLAG_UPDATE_CURRENT.
				fullScreen.setAction("stockwidget://goodsid=" + goodsId);
				fullScreen.putExtra("params", bundle);

				fullScreen
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				PendingIntent goIntent = PendingIntent.getActivity(context, 0,
						fullScreen, PendingIntent.FLAG_UPDATE_CURRENT);

				views.setOnClickPendingIntent(
						((WidgetGoodsItem) items.elementAt(i)).getViewId(), goIntent);

			}
		}

	}

	public final void bindTexts(RemoteViews views) {
		if (views == null || items == null) {
			return;
		}
		int max = items.size();
		for (int i = 0; i < max; i++) {
			if ((WidgetGoodsItem) items.elementAt(i) != null) {
				views.setTextViewText(
						((WidgetGoodsItem) items.elementAt(i)).getViewId(),
						((WidgetGoodsItem) items.elementAt(i)).getText());
				views.setTextColor(((WidgetGoodsItem) items.elementAt(i)).getViewId(),
						((WidgetGoodsItem) items.elementAt(i)).getTextColor());
			}
		}
	}

	/**
	 * Null items are accepted here and later skipped by the bind methods and needsRefresh.
	 */
	public final void addItem(WidgetGoodsItem item) {
		if (items != null) {
			items.add(item);
		}
	}

	public final Vector getItems() {
		return this.items;
	}

	public final void bindClickIntentsByIds(Context context, RemoteViews views) {
		if (views == null || items == null) {
			return;
		}
		int max = items.size();
		// Items map by position onto these four views, so the list must hold at most four items.
		int[] ids = { R.id.appwidget_text_a1, R.id.appwidget_text_a2,
				R.id.appwidget_text_a3, R.id.appwidget_text_a4 };
		for (int i = 0; i < max; i++) {
			if ((WidgetGoodsItem) items.elementAt(i) != null) {

				Bundle bundle = new Bundle();
				bundle.putInt("blockid", R.layout.cstock_goods_group);
				bundle.putInt("goodsid", goodsId);
				bundle.putString("goodsname",
						((WidgetGoodsItem) items.elementAt(0)).goodsName);
				bundle.putString("name", "stockwidget://goodsid=" + goodsId);
				Intent fullScreen = new Intent(context,
						cn.galvizo.level2.CDaoActivity.class);
				fullScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fullScreen.setAction("stockwidget://goodsid=" + goodsId);
				fullScreen.putExtra("params", bundle);

				PendingIntent goIntent = PendingIntent.getActivity(context, 0,
						fullScreen, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(ids[i], goIntent);

			}

		}

	}

	/**
	 * Uses the same positional mapping onto the four fixed views as bindClickIntentsByIds.
	 */
	public final void bindTextsByIds(RemoteViews views) {

		if (views == null || items == null) {
			return;
		}
		int max = items.size();
		int[] ids = { R.id.appwidget_text_a1, R.id.appwidget_text_a2,
				R.id.appwidget_text_a3, R.id.appwidget_text_a4 };
		for (int i = 0; i < max; i++) {
			if ((WidgetGoodsItem) items.elementAt(i) != null) {
				views.setTextViewText(ids[i],
						((WidgetGoodsItem) items.elementAt(i)).getText());
				views.setTextColor(ids[i],
						((WidgetGoodsItem) items.elementAt(i)).getTextColor());
			}
		}

	}

	/**
	 * True when no goods id is set, or any item has an empty name. As in the bind methods, null
	 * items are skipped here.
	 */
	public final boolean needsRefresh() {
		boolean bNeedRefresh = false;
		if (goodsId == 0) {
			bNeedRefresh = true;
		} else {
			int max = items == null ? 0 : items.size();

			for (int i = 0; i < max; i++) {

				if ((WidgetGoodsItem) items.elementAt(i) != null
						&& ((WidgetGoodsItem) items.elementAt(i)).goodsName.equals("")) {
					return true;
				}

			}
		}

		return bNeedRefresh;
	}
}
