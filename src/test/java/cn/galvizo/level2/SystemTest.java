package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.view.KeyEvent;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The system screen (设置, 其它) and what its entries open. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

	@Test
	public void fontSizeIsSavedAndReadAfterRestart() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		Launcher.clickText("设置");
		Launcher.find(a, "e_fontradio_large").performClick();
		AppHarness.advance(1);
		assertEquals(19, Globals.fontSize);
		// Set to another size first: only a reload from the saved settings can bring back 19.
		Globals.fontSize = 17;
		a.loadSetting();
		assertEquals(19, Globals.fontSize);
		h.stop();
	}

	@Test
	public void othersEntries() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		// a fresh install has never opened 站点选择: the update check asks the saved server
		Launcher.clickText("检查更新");
		assertTrue(AppHarness.waitFor(() -> Launcher.texts().contains("您已经是最新版本。"), 5));
		assertTrue(h.server.requests().contains("GET /Info/ForcedUpdate/R.aspx"));
		// The update check answers in an alert; PaidTest.alert() is called on it before the next
		// entry is tapped.
		PaidTest.alert();
		Launcher.clickText("关于软件");
		AppHarness.advance(1);
		assertTrue(Launcher.texts().contains("版本："));
		// BACK is sent as a down and up pair to the decor view to leave 关于软件 for the list.
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(1);
		Launcher.clickText("客服电话");
		AppHarness.advance(1);
		Launcher.clickText("拨打客服电话一");
		// The entry starts ACTION_DIAL with a tel: URI, so the test reads the started intent
		// rather than a call.
		Intent dial = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		h.stop();
	}

	@Test
	public void resetClearsTheSessionAndReturnsToRegistration() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		Launcher.clickText("注册信息");
		AppHarness.advance(1);
		assertTrue(Launcher.texts().contains("注册手机号:13800138000"));
		// no device number saved (read back from the settings record): its label stays empty
		assertEquals("", ((TextView) Launcher.find(a, "tv_regnum")).getText().toString());
		Launcher.clickText("清除注册信息");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the clearing; the negative one would leave the session
		// untouched.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.advance(2);
		assertEquals("", Globals.userName);
		assertEquals(0, Globals.permissionFlags);
		assertTrue(Launcher.texts().contains("发送短信注册"));
		// A dummy name that loadSetting must replace with the cleared, saved value.
		Globals.userName = "x";
		a.loadSetting();
		assertEquals("", Globals.userName);
		h.stop();
	}

	@Test
	public void changePasswordChecksTheOldOneAndSavesTheNew() throws Exception {
		AppHarness h = new AppHarness("13800138000", "111111");
		CStock a = SitesTest.freshStart(h);
		AppHarness.advance(3);
		PaidTest.systemList();
		// Row 13 of the system list opens the page holding the changpwd_ fields filled in next.
		PaidTest.row(a, 13);
		((TextView) Launcher.find(a, "changpwd_username")).setText("13800138000");
		((TextView) Launcher.find(a, "changpwd_newvalue")).setText("333333");
		((TextView) Launcher.find(a, "changpwd_renewvalue")).setText("333333");
		Launcher.find(a, "changpwd_submitbtn").performClick();
		// The old-password field is still empty here, so the app refuses before any request.
		assertEquals("旧密码输入有误，请重新输入", PaidTest.alert());
		((TextView) Launcher.find(a, "changpwd_oldvalue")).setText("222222");
		Launcher.find(a, "changpwd_submitbtn").performClick();
		AppHarness.advance(2);
		assertEquals("原密码错误", PaidTest.alert());
		((TextView) Launcher.find(a, "changpwd_oldvalue")).setText("111111");
		Launcher.find(a, "changpwd_submitbtn").performClick();
		AppHarness.advance(2);
		assertEquals("密码修改成功", PaidTest.alert());
		// Cleared, then reloaded: 333333 must have been saved as the new token.
		Globals.userToken = "";
		a.loadSetting();
		assertEquals("333333", Globals.userToken);
		h.stop();
	}

	@Test
	public void findPasswordPreparesTheSms() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = SitesTest.toOthers(h);
		PaidTest.systemList();
		PaidTest.row(a, 0);
		Launcher.find(a, "cstock_login_frame_forget_pwd").performClick();
		AppHarness.advance(2);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		// The tip names both SMS numbers; its positive button leads to a second confirmation.
		assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("10690000001或10690000002"));
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.2);
		// After both confirmations the SMS intent is addressed to the first number, and request
		// 3301 is logged.
		Intent sms = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10690000001", sms.getDataString());
		assertTrue(h.server.requests().contains("POST 3301"));
		h.stop();
	}

	@Test
	public void findPasswordPageShowsTheNumbers() throws Exception {
		AppHarness h = new AppHarness();
		SitesTest.toOthers(h);
		// as 账户's 找回密码 opens it
		CBlock others = StockFrameManager.currentBlock;
		// The find-password layout is switched in and added as a block over the current one.
		others.AddBlock(others.SwitchBlock(com.alnozo.stock.R.layout.cstock_system_searchpwd, com.alnozo.stock.R.id.c_block));
		AppHarness.advance(3);
		assertTrue(Launcher.texts(), Launcher.texts().contains("请用注册手机号10690000001或10690000002发送短信找回密码。"));
		h.stop();
	}

	@Test
	public void proxyCancelKeepsTheSavedProxy() throws Exception {
		AppHarness h = new AppHarness();
		SitesTest.toOthers(h);
		// a wap proxy confirmed before (its host here the stand-in)
		CBlock.rNetworkSelected = 1;
		Globals.proxyMode = 0;
		Globals.proxyHost = "http://" + h.server.address();
		try {
			// The runner's constructor takes the current block and is reached by reflection; run()
			// shows the proxy dialog.
			java.lang.reflect.Constructor<?> dialog = Class.forName("cn.galvizo.ui.ProxyDialogRunner").getDeclaredConstructor(CBlock.class);
			dialog.setAccessible(true);
			((Runnable) dialog.newInstance(StockFrameManager.currentBlock)).run();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppHarness.advance(0.2);
			assertEquals(0, Globals.proxyMode);
			assertEquals("http://" + h.server.address(), Globals.proxyHost);
		} finally {
			// These statics outlive the test, so they are put back to -1, 1 and empty even when an
			// assertion fails.
			CBlock.rNetworkSelected = -1;
			Globals.proxyMode = 1;
			Globals.proxyHost = "";
		}
		h.stop();
	}
}
