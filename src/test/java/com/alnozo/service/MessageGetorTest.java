/*
 * Tests the MessageGetor service under Robolectric. The first test runs the whole app through
 * AppHarness and advances the clock. It then checks the notice dialog, the "title" roll list in
 * StockFrameManager.rollInfoMap, CStock.msgCount and how many polls the harness server logged. The
 * second test runs one poll on a bare service and destroys the service before the reply. The third
 * sets closeFlag and expects the service to stop itself.
 */
package com.alnozo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.AppHarness;
import com.alnozo.trade.main.CTrade;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The messages service: bound by CStock, its poll's notices reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageGetorTest {

	@Test
	public void pollShowsNoticeMarqueeAndEnvelope() throws Exception {
		AppHarness h = new AppHarness();
		// Set before h.start(), so the notice is already in place when the app first polls.
		h.server.setNotice(true);
		h.start();
		// Time is in seconds. Eight are enough for the first poll and its reply to reach the
		// screens.
		AppHarness.advance(8);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("午间点评：指数窄幅整理", Shadows.shadowOf(notice).getTitle().toString());
		assertEquals("上午两市窄幅整理，成交额较昨日同期略有增加。", Shadows.shadowOf(notice).getMessage().toString());
		assertEquals(3, ((Vector) StockFrameManager.instance.rollInfoMap.get("title")).size());
		assertEquals(2, CStock.msgCount);
		// The stamps go back with the next poll: nothing is sent twice.
		AppHarness.advance(31);
		List<String> polls = h.server.requests();
		// Collections.frequency counts exact matches, so each poll must be logged as this exact
		// method-and-path string. After 8 + 31 seconds there have been two polls.
		assertEquals(2, Collections.frequency(polls, "GET /info/auto.ashx"));
		assertEquals("20240315150500", Globals.userLevelText);
		h.stop();
	}

	@Test
	public void noPollAfterDestroy() throws Exception {
		AppHarness h = new AppHarness();
		// h.start() is not called here, so the test itself points the service's globals at the
		// harness server and at the login preferences.
		Globals.serverUrl = "http://" + h.server.address();
		CTrade.m_ShareUserLoginInfo = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
		// The service goes while its poll is on the way: the reply schedules no further poll.
		ServiceController<MessageGetor> gone = Robolectric.buildService(MessageGetor.class).create();
		// The service is created, not bound, so the client messenger is set by hand. A plain
		// Handler drops whatever it receives.
		gone.get().clientMessenger = new Messenger(new Handler(Looper.getMainLooper()));
		gone.get().pollRunnable.run();
		// Destroyed right after the poll is sent, so the reply arrives at a destroyed service.
		gone.destroy();
		AppHarness.advance(35);
		assertEquals(1, Collections.frequency(h.server.requests(), "GET /info/auto.ashx"));
		h.stop();
	}

	@Test
	public void closeFlagStopsThePoll() {
		MessageGetor service = Robolectric.buildService(MessageGetor.class).create().get();
		// With closeFlag at "1", a poll ends in stopSelf() instead of a request. That is why no
		// harness or server is needed.
		service.closeFlag = "1";
		service.pollRunnable.run();
		assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
	}
}
