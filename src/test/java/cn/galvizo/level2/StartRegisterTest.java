/*
 * Follows a new user from a cold start: the register page shows, empty and short numbers get an
 * alert, a full number sends login request 117 and leads to the forward page. Home, the ranking
 * grid and the sector list are then opened and each left with one BACK, and a BACK on home asks to
 * exit; confirming finishes the activity.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockMenu2;
import com.alnozo.stock.R;
import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWRegisterPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** A new user: start page, register page (its own message for a short number), home, back, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartRegisterTest {
	@Test
	public void registersReachesHomeGoesBackAndAsksToExit() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = h.start();
		AppHarness.advance(4);
		assertTrue(StockFrameManager.currentBlock instanceof SWRegisterPage);

		// Both the empty and the seven-digit number get the same alert, closed before the next
		// try.
		for (String phone : new String[] {"", "1380013"}) {
			((TextView) a.findViewById(R.id.sywg_register_phonenumedit)).setText(phone);
			a.findViewById(R.id.sywg_register_enable).performClick();
			AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("请输入正确的手机号", Shadows.shadowOf(tip).getMessage().toString());
			tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Requests counted so far, so only those after the valid number are searched for 117.
		int logins = h.server.requests().size();
		((TextView) a.findViewById(R.id.sywg_register_phonenumedit)).setText("13800138000");
		a.findViewById(R.id.sywg_register_enable).performClick();
		AppHarness.advance(3);
		assertTrue(h.server.requests().subList(logins, h.server.requests().size()).contains("POST 117"));
		assertEquals(1, Globals.dataStatus);
		assertTrue(StockFrameManager.currentBlock instanceof SWForwardPage);

		Launcher.clickText("首页");
		AppHarness.advance(2);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockMenu2);
		Launcher.clickText("涨跌排名");
		AppHarness.advance(2);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockGrid);
		back(a);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockMenu2);
		Launcher.clickText("板块监测");
		assertTrue(AppHarness.waitFor(() -> Launcher.texts().contains("白酒"), 4));
		back(a);
		assertTrue("one BACK leaves the sector list", StockFrameManager.currentBlock instanceof CBlockMenu2);
		// BACK on the home menu stays there and raises the exit confirmation.
		back(a);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定要退出程序吗?", Shadows.shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.5);
		assertTrue(a.isFinishing());
		h.stop();
	}

	static void back(CStock a) {
		// Only ACTION_DOWN goes to onKeyDown, then a second passes for the block to change.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(1);
	}
}
