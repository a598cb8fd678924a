/*
 * Starts the app with a saved phone number and password and, after five seconds of clock, checks
 * that login request 117 went out, that the user and a session id are set and that the forward
 * page is current.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import com.alnozo.ui.SWForwardPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved registered user logs in at start (request 117) and lands on the forward page. */
@RunWith(RobolectricTestRunner.class)
public class SavedUserLoginTest {
	@Test
	public void savedUserLogsInAsRegisteredAndReachesTheButtons() throws Exception {
		AppHarness h = new AppHarness("13800138000", "pw");
		h.start();
		AppHarness.advance(5);
		assertTrue(h.server.requests().contains("POST 117"));
		assertEquals(1, Globals.dataStatus);
		assertEquals("13800138000", Globals.userName);
		assertTrue(Globals.loginStatus > 0 && Globals.sessionId > 10000);
		assertTrue(StockFrameManager.currentBlock instanceof SWForwardPage);
		h.stop();
	}
}
