/*
 * Drives the home screen through Robolectric to test stock search and watchlist editing. Each test
 * builds an AppHarness and reaches the home screen through QuoteListsTest.home. The harness is
 * kept in m_h so the @After method can stop it after every test. Search runs through the
 * title_cxgp button, the addorder_inputedt field and the 搜索 key. Watchlist membership is checked
 * directly on Globals.recentStocks, and the second test restarts the activity to confirm the list
 * is read back from storage.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.ui.CBlockAddZXG;
import cn.galvizo.ui.CBlockPager;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching a stock and editing the watchlist from the home screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
	/**
	 * Harness of the running test. Each test assigns it first, so stop() has something to stop.
	 */
	private AppHarness m_h;

	@After
	public void stop() {
		m_h.stop();
	}

	/**
	 * Opens the search box, puts the key straight into its input field and presses 搜索, then
	 * advances the clock three seconds so the server's reply is shown.
	 */
	private static void search(CStock a, String key) {
		Launcher.find(a, "title_cxgp").performClick();
		AppHarness.advance(1);
		((TextView) Launcher.find(a, "addorder_inputedt")).setText(key);
		Launcher.clickText("搜索");
		AppHarness.advance(3);
	}

	/**
	 * True when the id is in Globals.recentStocks, the list these tests treat as the watchlist.
	 * indexOfId gives a negative value when the id is absent.
	 */
	private static boolean watched(int id) {
		return Globals.indexOfId(Globals.recentStocks, id) >= 0;
	}

	@Test
	public void searchListsMatchesAndOpensTheStock() throws Exception {
		m_h = new AppHarness();
		CStock a = QuoteListsTest.home(m_h);
		Launcher.clickText("我的自选");
		AppHarness.advance(3);
		Launcher.find(a, "title_cxgp").performClick();
		AppHarness.advance(1);
		// The search box is its own window root, so BACK is sent to it as a down/up pair. It must
		// close the dialog and leave the screen underneath it.
		View box = Launcher.roots().get(0);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(1);
		assertTrue("BACK in the search box closes it", !ShadowDialog.getLatestDialog().isShowing());
		Launcher.clickText("我的自选");
		AppHarness.advance(3);
		search(a, "999");
		// A key with no match shows a notice that repeats the typed text.
		assertTrue("no match: the code's own notice", QuoteListsTest.texts().contains("999匹配不成功，请重新输入。"));
		Launcher.clickText("返回");
		Launcher.find(a, "title_cxgp").performClick();
		AppHarness.advance(1);
		android.widget.EditText box2 = (android.widget.EditText) Launcher.find(a, "addorder_inputedt");
		box2.setText("999");
		// With all of 999 selected, the on-screen keys 6 and 0 must replace the selection rather
		// than append to it, so the field reads 60.
		box2.selectAll();
		Launcher.clickText("123");
		Launcher.clickText("6");
		Launcher.clickText("0");
		assertEquals("keys typed on the selected text replace it", "60", box2.getText().toString());
		search(a, "60");
		List<String> t = QuoteListsTest.texts();
		assertTrue("a code prefix lists its matches", t.contains("匹配股票") && t.contains("浦发银行")
				&& t.contains("贵州茅台") && !t.contains("五粮液"));
		// The prefix search is expected to reach the server as a request logged with code 25007.
		assertTrue(m_h.server.requests().contains("POST 25007"));
		Launcher.clickText("浦发银行");
		AppHarness.advance(3);
		assertEquals("the match tapped opens its page", 600000, StockFrameManager.currentBlock.m_goods.id);
		// Only the activity's own root remains, which shows the search dialog was dismissed when
		// the match was tapped.
		assertEquals("and the search closes", 1, Launcher.roots().size());
		// Pinyin initials with a single match skip the list and open that stock's page directly.
		search(a, "gzmt");
		assertTrue("one match by pinyin initials opens its page", StockFrameManager.currentBlock instanceof CBlockPager);
		assertEquals("with no dialog left over", 1, Launcher.roots().size());
		assertEquals(600519, StockFrameManager.currentBlock.m_goods.id);
	}

	@Test
	public void watchlistEditsAreSavedAndShown() throws Exception {
		m_h = new AppHarness();
		CStock a = QuoteListsTest.home(m_h);
		Launcher.clickText("我的自选");
		AppHarness.advance(3);
		// This item opens CBlockAddZXG, the screen that edits the watchlist.
		Launcher.clickText("自选股同步");
		AppHarness.advance(2);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockAddZXG);
		// The size is taken before adding, so the refused duplicate shows up as a net growth of
		// exactly one.
		int before = Globals.recentStocks.size();
		((TextView) Launcher.find(a, "addzxg_inputedt")).setText("600519");
		AppHarness.advance(3);
		assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
		((TextView) Launcher.find(a, "addzxg_inputedt")).setText("600519");
		AppHarness.advance(3);
		assertEquals("a stock already there is refused", "该股票已在自选股中。", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, Globals.recentStocks.size());

		// select the first row (上证指数) by its check mark, delete it
		AdapterView<?> list = null;
		// Launcher.shown lists the views under the list container, and the last AdapterView found
		// is used as the list.
		for (android.view.View v : Launcher.shown(Launcher.find(a, "addZXG_ListView")))
			if (v instanceof AdapterView)
				list = (AdapterView<?>) v;
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
		Launcher.find(a, "addZXG_del").performClick();
		AppHarness.advance(2);
		assertTrue("deleted", !watched(1) && watched(600519));

		Launcher.clickText("返回");
		AppHarness.advance(3);
		List<String> t = QuoteListsTest.texts();
		assertTrue("the watchlist grid shows the added stock's quote", t.contains("贵州茅台") && t.contains("1698.94")
				&& !t.contains("上证指数"));

		// a restart reads the list back from the device
		m_h.controller.pause().stop().destroy();
		Globals.recentStocks = new Vector();
		m_h.start();
		AppHarness.advance(3);
		assertTrue("the saved list survives a restart", watched(600519) && !watched(1));
		// The added stock comes back as the last element, after the deleted first row.
		assertEquals(((GoodsItem) Globals.recentStocks.lastElement()).id, 600519);
	}
}
