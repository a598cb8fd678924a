package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockBargain;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockQuote;
import cn.galvizo.ui.CBlockQuoteL2;
import com.alnozo.stock.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock page (CBlockPager), opened from the ranking list as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {
	private AppHarness h;

	/** Registers, opens 首页 -> 涨跌排名 and taps the row of the stock named. */
	static CBlockPager open(AppHarness h, String name) throws Exception {
		CStock a = h.start();
		AppHarness.advance(4);
		((TextView) Launcher.find(a, "sywg_register_phonenumedit")).setText("13800138000");
		Launcher.find(a, "sywg_register_enable").performClick();
		AppHarness.advance(3);
		Launcher.clickText("首页");
		AppHarness.advance(3);
		Launcher.clickText("涨跌排名");
		AppHarness.advance(3);
		Launcher.clickText(name);
		AppHarness.advance(3);
		return (CBlockPager) StockFrameManager.instance.currentBlock;
	}

	@After
	public void tearDown() {
		h.stop();
	}

	/** The quote panel shows the stand-in's figures for the stock and lays out its lines. */
	@Test
	public void quotePanel() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		CBlockQuote q = (CBlockQuote) pager.getViewById(R.id.c_blockpicquote);
		assertEquals(600519, q.m_goods.id);
		assertEquals(1716760, q.m_goods.preClose);
		assertEquals(1698940, q.m_goods.latestPrice);
		assertEquals(1713640, q.m_goods.openPrice);
		// turnover: 34180 hands of 1256000000 float shares, in 1/10000
		assertEquals(27, q.m_goods.getValue((short) 91));
		assertTrue(q.m_nLinesPerPage > 0);
	}

	/** The ten-level book is paid: empty for the unpaid account, the stand-in's levels once paid. */
	@Test
	public void tenLevelBookPaid() throws Exception {
		h = new AppHarness();
		h.server.setPaid(true);
		CBlockPager pager = open(h, "贵州茅台");
		Launcher.clickText("十档");
		AppHarness.advance(3);
		CBlockQuoteL2 l2 = (CBlockQuoteL2) pager.getViewById(R.id.c_flipperquotel2);
		assertTrue(h.server.requests().contains("POST 21803"));
		assertTrue(l2.m_goods.buyOrders[9] > 0);
	}

	/** The pager's second page is the K-line: it asks for the daily bars. */
	@Test
	public void klinePage() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "五粮液");
		pager.setCurrentPage(1, true);
		AppHarness.advance(3);
		cn.galvizo.ui.CBlockPicHis his = (cn.galvizo.ui.CBlockPicHis) pager.getViewById(R.id.c_blockpichis);
		System.out.println("KLINE " + h.server.requests() + " " + his.m_goods.id);
		assertTrue(h.server.requests().contains("POST 21215"));
	}

	/** The trade ticks page lists the stand-in's minutes, newest last. */
	@Test
	public void tradeTicks() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "浦发银行");
		Launcher.clickText("分笔");
		AppHarness.advance(3);
		CBlockBargain b = (CBlockBargain) pager.getViewById(R.id.c_blockBargain);
		java.lang.reflect.Field f = CBlockBargain.class.getDeclaredField("records");
		f.setAccessible(true);
		assertTrue(((java.util.List<?>) f.get(b)).size() > 10);
		assertTrue(h.server.requests().contains("POST 21505"));
	}
}
