package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.DialogHelper;
import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login reply's rules, through the login form: refused (message shown), registered, guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {
	private CStock m_app;

	@Test
	public void refusedRegisteredAndGuestReplies() throws Exception {
		AppHarness h = new AppHarness("13800138000", "123456");
		m_app = h.start();
		AppHarness.advance(5);
		int first = Globals.sessionId;
		Globals.useCustomServer = false;

		login("13800138000", "999999");
		assertEquals(0, Globals.loginStatus);
		assertTrue(!Globals.isPortrait);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refused.isShowing());
		assertEquals("密码错误，请重新输入", Shadows.shadowOf(refused).getMessage().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		login("13800138000", "123456");
		assertEquals(1, Globals.dataStatus);
		assertTrue(Globals.loginStatus > 0 && Globals.sessionId != first);

		login("", "");
		assertEquals(0, Globals.dataStatus);
		assertEquals("", Globals.userName);
		assertTrue(Globals.loginStatus > 0 && Globals.isPortrait);
		h.stop();
	}

	private void login(String phone, String password) {
		DialogHelper.showLogin(StockFrameManager.currentBlock, R.string.login_notice_title_welcome,
				R.string.login_notice_need_login, R.layout.cstock_login_frame_a, 2);
		((TextView) m_app.findViewById(R.id.cstock_login_frame_username)).setText(phone);
		((TextView) m_app.findViewById(R.id.cstock_login_frame_password)).setText(password);
		m_app.findViewById(R.id.cstock_login_frame_login).performClick();
		AppHarness.advance(3);
	}
}
