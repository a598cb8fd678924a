package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockPager;
import com.alnozo.trade.main.CTrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A stock page's buy opens the broker login, then the buy page filled in with the stock; once
 * logged in, a buy from the stock page opens the buy page straight away and keeps it; the page's
 * quote refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFromStockTest {
	@Test
	public void buyFromTheStockPage() throws Exception {
		AppHarness h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "浦发银行");
		CStock.instance.entrustTrade((byte) 2, pager.m_goods);
		assertTrue(AppHarness.waitFor(() -> Launcher.texts().contains("交易登录"), 5));
		Launcher.input("资金账号:", "10001");
		Launcher.input("交易密码:", "123456");
		Launcher.clickText("登录");
		assertTrue(AppHarness.waitFor(() -> CTrade.m_mainCtrl.getPageId() != CTrade.loginPageId, 5));
		assertEquals(CTrade.buyPageId, CTrade.m_mainCtrl.getPageId());
		AppHarness.waitFor(() -> Launcher.texts().contains("6.26"), 5);
		TradeJobsTest.shows("600000", "浦发银行", "6.26");
		// the order page's quote is asked again every 5 seconds (RefreshManager, 523)
		int quotes = java.util.Collections.frequency(h.trade.requests(), "523");
		assertTrue(AppHarness.waitFor(() -> java.util.Collections.frequency(h.trade.requests(), "523") > quotes, 7));

		StockFrameManager.onBack();
		AppHarness.advance(0.5);
		CStock.instance.entrustTrade((byte) 1, pager.m_goods);
		AppHarness.waitFor(() -> CTrade.mHasStarted && Launcher.texts().contains("可卖数量: | 5000"), 5);
		assertEquals(CTrade.sellPageId, CTrade.m_mainCtrl.getPageId());
		TradeJobsTest.shows("浦发银行", "可卖数量: | 5000");
		h.stop();
	}
}
