/*
 * Runs a logged-in user through the price-alert flow. The user opens stock 600000 and reaches the
 * alert page through the stock menu. Invalid limits are submitted and their messages checked,
 * along with proof that none of them sent an addalarm request. A valid pair is then saved, and
 * reopening the page must show it again. SWAlertMessageGetor is run from the START intent that
 * login queued, and its notification is checked. Tapping the notification's list row must bring
 * the app back to the stock page. The helpers share the static StockFrameManager.currentBlock and
 * Robolectric's queues of started activities and services.
 */
package com.alnozo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.level2.AppHarness;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.Launcher;
import cn.galvizo.level2.YMNotifyInfoList;
import com.alnozo.service.SWAlertMessageGetor;
import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Price alerts: set on the alert page, kept by the stand-in, notified by SWAlertMessageGetor. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	/** A tap that opens the stock (CDaoActivity, as from a notification). */
	static void openStock(AppHarness h, int id, String name) {
		Bundle b = new Bundle();
		b.putInt("blockid", R.layout.cstock_goods_group);
		b.putInt("goodsid", id);
		b.putString("goodsname", name);
		// CDaoActivity receives its block layout, goods id and name in a "params" bundle, as a
		// notification tap sends them.
		Robolectric.buildActivity(CDaoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CDaoActivity.class).putExtra("params", b)).setup();
		// The activity that CDaoActivity started is passed to the running app through newIntent,
		// the way a device would deliver it.
		h.controller.newIntent(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppHarness.advance(3);
	}

	/** The stock page's menu: 更多, then 行情预警. */
	static SWAlert openAlert() {
		Launcher.clickText("更多");
		// Half a second lets the menu show before its item is clicked.
		AppHarness.advance(0.5);
		Launcher.clickText("行情预警");
		AppHarness.advance(3);
		// The cast fails unless the shown block is the alert page.
		return (SWAlert) StockFrameManager.currentBlock;
	}

	/** Ticks the sides given (null: unticked), submits and returns the message shown. */
	static String submit(SWAlert alert, String upper, String lower) {
		alert.riseCheck.setChecked(upper != null);
		alert.riseEdit.setText(upper == null ? "" : upper);
		alert.fallCheck.setChecked(lower != null);
		alert.fallEdit.setText(lower == null ? "" : lower);
		alert.findViewById(R.id.sywg_good_alert_submit).performClick();
		AppHarness.advance(2);
		// This reads the newest dialog, so each call relies on its own submit raising one.
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String price(SWAlert alert) {
		// The price is held in thousandths. For example, 10350 formats as "10.35".
		return String.format("%.2f", alert.quoteBlock.m_goods.price / 1000.0);
	}

	@Test
	public void limitChecksThenSetAlertNotifiedAndOpenStock() throws Exception {
		AppHarness h = new AppHarness("13800138000", "123456");
		h.start();
		AppHarness.advance(6);
		openStock(h, 600000, "浦发银行");
		SWAlert alert = openAlert();
		String price = price(alert);
		double p = Double.parseDouble(price);
		// The upper limit is one cent below the current price, so it is rejected. On the next line
		// the lower limit is one cent above it.
		assertEquals("预警上限不能小于当前价格", submit(alert, String.format("%.2f", p - 0.01), null));
		assertEquals("预警下限不能大于当前价格", submit(alert, null, String.format("%.2f", p + 0.01)));
		assertEquals("预警价格输入有误", submit(alert, "", null));
		assertEquals("预警价格输入有误", submit(alert, null, "abc"));
		// The four rejected submits must all be stopped before any request reaches the server.
		assertFalse(h.server.requests().toString().contains("addalarm"));
		assertEquals("预警设置成功", submit(alert, "99", price));
		// Open again (as CBlockPager.showGoodAlert does: the stock page's menu bar is not rebuilt on return yet).
		CBlock back = StockFrameManager.currentBlock;
		// The page is built again from the current block, given the goods and added, so it loads
		// the saved alert: 99 above, with the lower side ticked.
		alert = (SWAlert) back.SwitchBlock(R.layout.cstock_frame, R.layout.sywg_good_alert, R.id.c_block);
		alert.SetGoods(new Goods(600000, "浦发银行"));
		back.AddBlock(alert);
		AppHarness.advance(3);
		assertEquals("99", alert.riseEdit.getText().toString());
		assertTrue(alert.fallCheck.isChecked());

		// Login started the alert service (START, user); the device runs it and its alarm.
		Context app = RuntimeEnvironment.getApplication();
		Intent start;
		// This skips the intents of other services started at login until the alert service's
		// intent turns up.
		do {
			start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(SWAlertMessageGetor.class.getName()));
		assertEquals("SYWG.AlertMessageGetor.START", start.getAction());
		assertEquals("13800138000", start.getStringExtra("userID"));
		// Creates the service and starts it with the queued START intent (flags 0, start id 1), as
		// the system would.
		Robolectric.buildService(SWAlertMessageGetor.class, start).create().startCommand(0, 1);
		AppHarness.advance(3);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Shadows.shadowOf(nm).getNotification(1);
		// The lower limit was set to the price, so the message names the same price twice.
		assertTrue(n.tickerText.toString(), n.tickerText.toString().contains("浦发银行现价" + price + "，已达到预警下限" + price));

		// This is the intent the notification tap would send; it opens the notification list
		// directly.
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		YMNotifyInfoList list = Robolectric.buildActivity(YMNotifyInfoList.class, tap).setup().get();
		// The list is the first child of the content frame.
		ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
		assertTrue(row.getText().toString().startsWith("浦发银行(600000)"));
		// Tapping row 0 starts CDaoActivity. As in openStock, the intent it forwards goes to the
		// running app.
		rows.performItemClick(row, 0, 0);
		Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CDaoActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(CDaoActivity.class, open).setup();
		h.controller.newIntent(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppHarness.advance(2);
		// The app must end on a pager that shows goods 600000.
		assertTrue(StockFrameManager.currentBlock instanceof CBlockPager);
		assertEquals(600000, StockFrameManager.currentBlock.m_goods.id);
		h.stop();
	}
}
