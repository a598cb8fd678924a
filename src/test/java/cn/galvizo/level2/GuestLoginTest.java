/*
 * Starts the app with no saved user, lets four seconds of simulated time pass, then checks the
 * guest request, its success toast, the session globals and the register page.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import com.alnozo.ui.SWRegisterPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** No saved user: the start page logs in as a guest (request 117) and then asks to register. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
	@Test
	public void guestGetsAnUnpaidSessionThenTheRegisterPage() throws Exception {
		AppHarness h = new AppHarness();
		h.start();
		AppHarness.advance(4);
		assertTrue(h.server.requests().contains("POST 117"));
		assertEquals("站点登录成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(Globals.sessionId > 10000);
		// A guest's permission flags equal its session id; data status stays 0 and the user name
		// stays empty.
		assertEquals(Globals.sessionId, Globals.permissionFlags);
		assertEquals(0, Globals.dataStatus);
		assertEquals("", Globals.userName);
		assertTrue(StockFrameManager.currentBlock instanceof SWRegisterPage);
		h.stop();
	}
}
