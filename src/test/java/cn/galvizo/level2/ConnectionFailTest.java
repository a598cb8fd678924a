/*
 * A Robolectric test stops the harness's server before the app starts, registers a phone number,
 * and checks the busy alert's retry and exit buttons. awaitAlert advances the clock in half-second
 * steps and polls the latest shadow alert dialog, so the retry click must raise a new dialog
 * object.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stand-in is down: registering's login fails into the "server busy" alert; retry tries again, exit exits. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFailTest {
	@Test
	public void serverDownShowsBusyAlertWithRetryAndExit() throws Exception {
		AppHarness h = new AppHarness();
		// Stopped before h.start(), so no request from this launch reaches it.
		h.server.stop();
		CStock a = h.start();
		AppHarness.advance(4);
		((TextView) a.findViewById(R.id.sywg_register_phonenumedit)).setText("13800138000");
		a.findViewById(R.id.sywg_register_enable).performClick();
		AlertDialog busy = awaitAlert(null);
		assertEquals("重新登录", busy.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("退出应用", busy.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		busy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Passing the first dialog as old waits for the alert raised by the retry, not the one
		// just clicked.
		AlertDialog again = awaitAlert(busy);
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHarness.advance(0.5);
		// Exit is checked through Robolectric's record of killed processes.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Waits up to 30 s for a new "server busy" alert other than the given one. */
	private static AlertDialog awaitAlert(AlertDialog old) {
		// Sixty steps of 0.5 s give the 30 s limit; any alert with another message is skipped.
		for (int i = 0; i < 60; i++) {
			AppHarness.advance(0.5);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d != old && d.isShowing()
					&& "后台服务器忙，请稍后再登录。".equals(String.valueOf(Shadows.shadowOf(d).getMessage()))) {
				return d;
			}
		}
		throw new AssertionError("no server-busy alert");
	}
}
