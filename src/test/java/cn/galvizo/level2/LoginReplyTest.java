package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cn.galvizo.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The login reply's refusal: a saved user whose password the server no longer takes is refused at
 * the start, with the server's message (registered and guest replies: SavedUserLoginTest, GuestLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {
	@Test
	public void aRefusedLoginShowsTheServersMessage() throws Exception {
		AppHarness h = new AppHarness("13800138000", "123456");
		h.start();
		AppHarness.advance(5);
		assertTrue(Globals.loginStatus > 0);
		h.controller.pause().stop().destroy();
		Globals.isPortrait = false; // a new process: no session yet
		Globals.loginStatus = 0;
		AppHarness.saveSettings(RuntimeEnvironment.getApplication(), h.server.address(), "13800138000", "999999");
		h.start();
		assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码错误，请重新输入", Shadows.shadowOf(refused).getMessage().toString());
		assertEquals(0, Globals.loginStatus);
		assertTrue(!Globals.isPortrait);
		h.stop();
	}
}
