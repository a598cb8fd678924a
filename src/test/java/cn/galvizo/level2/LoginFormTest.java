package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.DialogHelper;
import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The phone + password form: DialogHelper.showLogin opens CBlockLogin on the code's own server
 * (Globals.useCustomServer false; with a custom server it opens the register page instead).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
	@Test
	public void loginFormChecksThePhoneThenLogsIn() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = h.start();
		AppHarness.advance(4);
		Globals.useCustomServer = false;
		DialogHelper.showLogin(StockFrameManager.currentBlock, R.string.login_notice_title_welcome,
				R.string.login_notice_need_login, R.layout.cstock_login_frame_a, 2);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockLogin);

		((TextView) a.findViewById(R.id.cstock_login_frame_username)).setText("1390013");
		a.findViewById(R.id.cstock_login_frame_login).performClick();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您输入的手机号有错误，请重新输入。", Shadows.shadowOf(tip).getMessage().toString());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		((TextView) a.findViewById(R.id.cstock_login_frame_username)).setText("13900139000");
		((TextView) a.findViewById(R.id.cstock_login_frame_password)).setText("123456");
		a.findViewById(R.id.cstock_login_frame_login).performClick();
		AppHarness.advance(3);
		assertEquals(1, Globals.dataStatus);
		assertEquals("13900139000", Globals.userName);
		assertTrue(Globals.loginStatus > 0);
		assertTrue(!(StockFrameManager.currentBlock instanceof CBlockLogin));
		h.stop();
	}
}
