/*
 * Drives the paid services for an account the test server treats as unpaid, under Robolectric
 * through an AppHarness: each test starts from SitesTest.toOthers, steps through the screens by
 * clicking texts and views, and checks the on-screen text, the alert message or the started intent
 * after each step. The static helpers read and close the latest alert, collect the shown edit
 * fields, send BACK, click a list row and reach the settings list. The server's request log shows
 * which requests went out.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The paid services, for the unpaid account the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class PaidTest {

	/** The message of the alert on screen, "" for none; the alert is closed. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ShadowAlertDialog still returns an alert after it closes, so the isShowing check keeps
		// an old alert's message from being read again; an alert without the standard message view
		// also gives "".
		if (d == null || !d.isShowing() || d.findViewById(android.R.id.message) == null)
			return "";
		String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		// Dismissing here means a later call returns "" unless a new alert opened, so each
		// assertion sees only the alert its own step raised.
		d.dismiss();
		return text;
	}

	static List<EditText> edits(CStock a) {
		List<EditText> out = new ArrayList<EditText>();
		// Fields come in the order Launcher.shown returns them; the recharge test takes index 0 as
		// the card number and 1 as the password.
		for (View v : Launcher.shown(a.getWindow().getDecorView()))
			if (v instanceof EditText)
				out.add((EditText) v);
		return out;
	}

	static void back(CStock a) {
		// Down then up makes one full key press; the second of clock lets the app change block
		// before the caller reads the screen.
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(1);
	}

	/** Clicks row n of the list on screen, shown or scrolled away. */
	static void row(CStock a, int n) {
		// Only the first ListView found is clicked; with none shown, nothing happens.
		for (View v : Launcher.shown(a.getWindow().getDecorView()))
			if (v instanceof ListView) {
				AdapterView<?> list = (AdapterView<?>) v;
				// getChildAt counts from the first laid-out row, so n is shifted by the first
				// visible position: row 5 with row 3 first visible is child 2; the listener still
				// gets n and its id.
				list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
				AppHarness.advance(1.5);
				return;
			}
	}

	/** The settings list (系统功能), through the recommend page's own tab. */
	static void systemList() {
		StockFrameManager.currentBlock.onRecommandClick();
		AppHarness.advance(1);
		Launcher.clickText("系统功能");
		AppHarness.advance(1);
	}

	@Test
	public void recommendEarnsPointsTheUnpaidAccountCannotExchange() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		StockFrameManager.currentBlock.onRecommandClick();
		AppHarness.advance(1);
		Launcher.find(a, "recommend_query").performClick();
		AppHarness.advance(2);
		assertTrue("no referral yet: the notice", Launcher.texts().contains("您没有成功推荐用户！"));
		back(a);
		EditText phone = edits(a).get(0);
		// A seven-digit number is refused by an alert before any request is made.
		phone.setText("1390000");
		Launcher.clickText("确定");
		assertEquals("您输入的手机号有错误，请重新输入", alert());
		// Six numbers ending in 1 to 6, each confirmed by its own alert.
		for (int i = 1; i <= 6; i++) {
			phone.setText("1390000000" + i);
			Launcher.clickText("确定");
			AppHarness.advance(1.5);
			assertTrue(alert().contains("推荐1390000000" + i + ": 推荐短信已发送"));
		}
		Launcher.find(a, "recommend_query").performClick();
		AppHarness.advance(2);
		String shown = Launcher.texts();
		// After the six referrals the query page is expected to show a total of 60 points and the
		// first referred number.
		assertTrue(shown, shown.contains("您目前总积分 | 60 | 您可兑换1个月使用期 | 兑换") && shown.contains("注册用户:13900000001"));
		Launcher.clickText("兑换");
		AppHarness.advance(2);
		assertEquals("积分兑换未开通：当前为未付费账户", alert());
		// The exchange refusal comes after request 2005 has gone out.
		assertTrue(h.server.requests().contains("POST 2005"));
		h.stop();
	}

	@Test
	public void rechargeCardIsRefusedAndMemosShowTheirNumbers() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		systemList();
		Launcher.clickText("缴费");
		AppHarness.advance(1.5);
		Launcher.clickText("充值卡缴费");
		AppHarness.advance(1);
		// An empty card number, then an empty password, are each refused by an alert before
		// anything is sent; only with both filled does request 1205 go out.
		Launcher.clickText("提交");
		assertEquals("卡号输入错误, 请重新输入!", alert());
		edits(a).get(0).setText("88880001");
		Launcher.clickText("提交");
		assertEquals("密码输入错误, 请重新输入!", alert());
		edits(a).get(1).setText("123456");
		Launcher.clickText("提交");
		AppHarness.advance(2);
		assertEquals("充值卡号或密码无效，充值未成功", alert());
		assertTrue(h.server.requests().contains("POST 1205"));

		systemList();
		Launcher.clickText("缴费");
		AppHarness.advance(1.5);
		Launcher.clickText("手机话费缴费");
		AppHarness.advance(2);
		// the title, then the page text (the title bar's message badge may stand between them)
		assertTrue(Launcher.texts().matches(".*短信缴费 \\| 消息 (\\| \\d+ )?\\| 请编辑短信发送A到10690000001或10690000002.*"));
		systemList();
		// Row 1 of the settings list asks, in an alert, to register by SMS; its positive button
		// starts an smsto intent, which Robolectric records instead of launching.
		row(a, 1);
		AppHarness.advance(1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("编辑短信发送A到10690000001即可注册。", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.2);
		android.content.Intent sms = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("smsto:10690000001", sms.getDataString());
		h.stop();
	}

	@Test
	public void phoneOrderAddsABrokerAndDialsIt() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		StockFrameManager.currentBlock.createBlockList().showOrders();
		AppHarness.advance(1);
		Launcher.clickText("电话委托");
		AppHarness.advance(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.advance(1);
		Launcher.find(a, "e_addimg").performClick();
		AppHarness.advance(2);
		// The broker list opens on its exchanges; choosing SH lists that exchange's brokers.
		assertTrue(Launcher.texts().endsWith("券商列表 | SH | SZ"));
		Launcher.clickText("SH");
		AppHarness.advance(2);
		assertTrue(Launcher.texts().endsWith("SH | B001 | B002"));
		Launcher.clickText("B001");
		AppHarness.advance(2);
		// B001 is clicked once more on the screen the first click leaves, and only then the
		// success alert shows.
		Launcher.clickText("B001");
		AppHarness.advance(1);
		assertEquals("添加券商成功", alert());
		back(a);
		assertTrue(Launcher.texts(), Launcher.texts().contains("SH-B001 | 02100000001"));
		// Row 0 is the broker just added; its dial alert starts a tel intent with the number the
		// list showed.
		row(a, 0);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您可以拨打 02100000001 在该营业部进行电话委托。", ((TextView) call.findViewById(android.R.id.message)).getText().toString());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.2);
		assertEquals("tel:02100000001", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
		h.stop();
	}

	@Test
	public void noLoginOfTheUnpaidAccountGivesThePaidPermission() throws Exception {
		AppHarness h = new AppHarness();
		SitesTest.toOthers(h);
		// Eight logins in a row leave the unpaid account restricted and the screen portrait.
		for (int i = 0; i < 8; i++) {
			assertTrue(Globals.isPortrait);
			assertFalse(Globals.isNotRestricted());
			StockFrameManager.currentBlock.doLogin();
			AppHarness.advance(1);
		}
		// Once the server answers as paid, a single login lifts the restriction.
		h.server.setPaid(true);
		StockFrameManager.currentBlock.doLogin();
		AppHarness.advance(3);
		assertTrue(Globals.isNotRestricted());
		h.stop();
	}
}
