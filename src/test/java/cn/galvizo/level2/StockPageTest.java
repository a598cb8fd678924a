package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;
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
		return open(h, "涨跌排名", name);
	}

	/** The same from the home entry list. */
	static CBlockPager open(AppHarness h, String list, String name) throws Exception {
		show(h, list, name);
		Launcher.clickText(name);
		AppHarness.waitFor(() -> h.server.requests().contains("POST 21115"), 8);
		AppHarness.advance(0.5);
		return (CBlockPager) StockFrameManager.instance.currentBlock;
	}

	/** Registers, opens the home entry list and waits for the row named. */
	static void show(AppHarness h, String list, String name) throws Exception {
		// A new process: the shared pop-up menu of the last method's activity is gone.
		cn.galvizo.ui.CBlock.m_popupWindow = null;
		cn.galvizo.ui.CBlock.m_menuGridView = null;
		CStock a = h.start();
		AppHarness.waitFor(() -> shows("发送短信注册"), 10);
		((TextView) Launcher.find(a, "sywg_register_phonenumedit")).setText("13800138000");
		Launcher.find(a, "sywg_register_enable").performClick();
		tap("首页", list);
		tap(list, name);
	}

	/** Waits for the text, taps it, and waits for the next screen's text. */
	static void tap(String text, String next) {
		AppHarness.waitFor(() -> shows(text), 8);
		Launcher.clickText(text);
		AppHarness.waitFor(() -> shows(next), 8);
	}

	/** Whether a shown view of any window shows the text. */
	static boolean shows(String text) {
		for (View root : Launcher.roots()) {
			for (View v : Launcher.shown(root)) {
				if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
					return true;
				}
			}
		}
		return false;
	}

	@After
	public void tearDown() {
		h.stop();
	}

	/** The quote panel shows the stand-in's figures for the stock and lays out its lines; the title bar its name. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the device's text sizes: the title on one line
	public void quotePanel() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		CBlockQuote q = (CBlockQuote) pager.getViewById(R.id.c_blockpicquote);
		assertEquals(600519, q.m_goods.id);
		assertEquals(1716760, q.m_goods.preClose);
		assertEquals(1698940, q.m_goods.price);
		assertEquals(1713640, q.m_goods.openPrice);
		// turnover: 34180 hands of 1256000000 float shares, in 1/10000
		assertEquals(27, q.m_goods.getValue((short) 91));
		// 现手: the hands of the last minute's tick
		cn.galvizo.stub.MarketData.Good g = h.server.m_data.goods.get(600519);
		assertEquals(g.minuteVolumes.get(h.server.m_data.minutesSoFar(g) - 1) / 100, q.m_goods.getValue((short) 27));
		assertTrue(q.m_nLinesPerPage > 0);
		// the title bar shows the stock's name, with room to show it on one line
		TextView title = (TextView) pager.m_titBar.findViewById(R.id.title_text);
		assertTrue(title.getText().toString().equals("贵州茅台") && title.getLineCount() == 1);
		// the price line above the charts: the latest price, its change and change %, laid out
		View price = pager.getViewById(R.id.goods_pricearea);
		assertTrue(price.isShown() && price.getHeight() > 20);
		StringBuilder line = new StringBuilder();
		for (String f : new String[] { "m_strPrice", "m_strChange", "m_strRate" }) {
			java.lang.reflect.Field t = price.getClass().getDeclaredField(f);
			t.setAccessible(true);
			line.append(t.get(price)).append(' ');
		}
		assertEquals("1698.94 -17.82 -1.04% ", line.toString());
		// its 自选 button adds the stock to the watchlist, a second tap removes it
		View add = pager.getViewById(R.id.goods_addLayout);
		boolean listed = Globals.indexOfId(Globals.recentStocks, 600519) >= 0;
		add.performClick();
		assertTrue(listed != Globals.indexOfId(Globals.recentStocks, 600519) >= 0);
		add.performClick();
		assertTrue(listed == Globals.indexOfId(Globals.recentStocks, 600519) >= 0);
	}

	/** An index from 大盘分析: the shown panel takes the index layout of the reply, with its rise/flat/fall counts. */
	@Test
	public void indexQuote() throws Exception {
		h = new AppHarness();
		CBlockQuote q = (CBlockQuote) open(h, "大盘分析", "上证指数").getViewById(R.id.c_blockpicquote);
		AppHarness.waitFor(() -> q.m_goods.id == 1 && q.m_goods.fallCount > 0, 6);
		java.lang.reflect.Field index = CBlockQuote.class.getDeclaredField("specialMode");
		index.setAccessible(true);
		assertTrue(index.getBoolean(q));
		assertEquals("the Shanghai stocks, both down", 2, q.m_goods.fallCount + q.m_goods.riseCount + q.m_goods.flatCount);
		assertEquals(2, q.m_goods.fallCount);
	}

	/**
	 * A futures contract from the home's 股指期货 list: the reply's bond layout (0x20) gives the
	 * futures panel its open interest, settle prices and basis against its index.
	 */
	@Test
	public void futuresQuote() throws Exception {
		h = new AppHarness();
		CBlockQuote q = (CBlockQuote) open(h, "股指期货", "股指2403").getViewById(R.id.c_blockpicquote);
		long[] f = h.server.m_data.futures(h.server.m_data.goods.get(6000001));
		assertTrue(AppHarness.waitFor(() -> q.m_goods.id == 6000001 && q.m_goods.openInterest == f[0], 6));
		java.lang.reflect.Field bond = CBlockQuote.class.getDeclaredField("bondMode");
		bond.setAccessible(true);
		assertTrue(bond.getBoolean(q));
		assertEquals(f[5], q.m_goods.settlePrice);
		assertEquals(f[6], q.m_goods.preSettlePrice);
		assertEquals(f[1], q.m_goods.dailyIncrease);
		assertEquals(f[3], q.m_goods.basis);
	}

	/**
	 * The ten-level book is paid: for the unpaid account the stand-in answers "no L2 permission" and
	 * the book stays empty (the app's prompt for it needs !Globals.useCustomServer); paid, the
	 * stand-in's levels show.
	 */
	@Test
	public void tenLevelBookPaid() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		Launcher.clickText("十档");
		CBlockQuoteL2 l2 = (CBlockQuoteL2) pager.getViewById(R.id.c_flipperquotel2);
		assertTrue(AppHarness.waitFor(() -> h.server.requests().contains("POST 21803"), 6));
		AppHarness.advance(1);
		assertEquals(0, l2.m_goods.buyOrders[9]);
		assertTrue(StockFrameManager.instance.currentBlock == pager);
		h.server.setPaid(true);
		Launcher.clickText("分笔");
		AppHarness.advance(0.5);
		Launcher.clickText("十档");
		AppHarness.waitFor(() -> l2.m_goods.buyOrders[9] > 0, 6);
		assertTrue(l2.m_goods.buyOrders[9] > 0);
	}

	/** The trade ticks page lists the stand-in's minutes, newest last. */
	@Test
	public void tradeTicks() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "浦发银行");
		Launcher.clickText("分笔");
		CBlockBargain b = (CBlockBargain) pager.getViewById(R.id.c_blockBargain);
		java.lang.reflect.Field f = CBlockBargain.class.getDeclaredField("records");
		f.setAccessible(true);
		AppHarness.waitFor(() -> { try { return ((java.util.List<?>) f.get(b)).size() > 10; } catch (Exception e) { return false; } }, 6);
		assertTrue(((java.util.List<?>) f.get(b)).size() > 10);
		assertTrue(h.server.requests().contains("POST 21505"));
	}

	/** The time of the trade shown first (the newest), or -1. */
	static int firstTrade(CBlockBargain b) throws Exception {
		java.lang.reflect.Field f = CBlockBargain.class.getDeclaredField("records");
		f.setAccessible(true);
		java.util.List<?> records = (java.util.List<?>) f.get(b);
		if (records.isEmpty()) {
			return -1;
		}
		java.lang.reflect.Field t = records.get(0).getClass().getDeclaredField("time");
		t.setAccessible(true);
		return t.getInt(records.get(0));
	}

	/** Waits for the stock's trades to be shown from its last one (150000). */
	static void trades(CBlockBargain b, int id) {
		assertTrue(AppHarness.waitFor(() -> {
			try {
				return b.m_goods.id == id && firstTrade(b) == 150000;
			} catch (Exception e) {
				return false;
			}
		}, 6));
	}

	/** Waits for the intraday chart of the stock: its close and all its minutes. */
	void chart(cn.galvizo.ui.CBlockPicCur cur, int id) {
		cn.galvizo.stub.MarketData.Good g = h.server.m_data.goods.get(id);
		AppHarness.waitFor(() -> cur.m_goods.id == id && cur.m_goods.preClose != 0, 6);
		AppHarness.advance(0.5); // the whole reply
		assertEquals(cn.galvizo.stub.MarketData.milli(g.preClose()), cur.m_goods.preClose);
		assertEquals(h.server.m_data.minutesSoFar(g), ChartsTest.field(cur, cn.galvizo.ui.CBlockPicCur.class, "points").size());
	}

	/**
	 * The title bar's arrow pages from 平安银行 to 五粮液 with 分笔 shown and on to 浦发银行 with the
	 * chart shown: each shows its own trades from the last one and its own intraday chart.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the device's text sizes: the trades page holds 14 rows
	public void pagingShowsEachStock() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "平安银行");
		CBlockBargain b = (CBlockBargain) pager.getViewById(R.id.c_blockBargain);
		cn.galvizo.ui.CBlockPicCur cur = (cn.galvizo.ui.CBlockPicCur) pager.getViewById(R.id.c_flipperpiccur);
		chart(cur, 1000001);
		Launcher.clickText("分笔");
		trades(b, 1000001);
		Launcher.find(pager.getActivity(), "title_right").performClick();
		trades(b, 1000858);
		Launcher.clickText("走势");
		chart(cur, 1000858);
		Launcher.find(pager.getActivity(), "title_right").performClick();
		chart(cur, 600000);
		Launcher.clickText("分笔");
		trades(b, 600000);
	}

	/** A futures contract's trades, back from the title bar's 消息: the titles of the columns its rows fill. */
	@Test
	public void futuresTradesTitles() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "股指期货", "股指2403");
		Launcher.clickText("分笔");
		trades((CBlockBargain) pager.getViewById(R.id.c_blockBargain), 6000001);
		Launcher.find(pager.getActivity(), "title_msg").performClick();
		assertTrue(AppHarness.waitFor(() -> shows("消息中心"), 4));
		AppHarness.advance(2);
		View top = Launcher.roots().get(0); // the device's BACK
		top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		AppHarness.advance(3);
		assertTrue("the trade count's title, no option columns", shows("笔") && !shows("性质"));
	}

	/** 更多 in the pager's menu bar opens its pop-up menu; 行情预警 opens the alert page and closes it. */
	@Test
	public void popupMenu() throws Exception {
		h = new AppHarness();
		open(h, "贵州茅台");
		Launcher.clickText("更多");
		AppHarness.waitFor(() -> shows("行情预警"), 2);
		assertTrue(shows("快速买入") && shows("快速卖出") && shows("板块联想"));
		Launcher.clickText("行情预警");
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.instance.currentBlock instanceof com.alnozo.ui.SWAlert);
		assertTrue(!shows("快速买入"));
	}

	/**
	 * A list keeps its title after a stock page opened from it a second time (the cached chart and
	 * quote retitle the block still current, the list): 五粮液 added from 涨跌排名, opened from 我的自选,
	 * removed, BACK. The title bar's 消息 opens 消息中心, whose BACK returns to the stock page.
	 */
	@Test
	public void listTitleAfterStockAndMessageButton() throws Exception {
		h = new AppHarness();
		CStock a = open(h, "五粮液").getActivity();
		Launcher.find(a, "goods_addLayout").performClick();
		StartRegisterTest.back(a);
		StartRegisterTest.back(a);
		tap("我的自选", "五粮液");
		tap("五粮液", "走势");
		Launcher.find(a, "title_msg").performClick();
		assertTrue(AppHarness.waitFor(() -> shows("消息中心"), 4));
		StartRegisterTest.back(a);
		assertTrue(StockFrameManager.instance.currentBlock instanceof CBlockPager);
		Launcher.find(a, "goods_addLayout").performClick();
		StartRegisterTest.back(a);
		TextView title = (TextView) StockFrameManager.instance.currentBlock.m_titBar.findViewById(R.id.title_text);
		assertEquals("我的自选", title.getText().toString());
	}

	/** The menu's 快速卖出 opens trading (CStock.entrustTrade) at its login page, headed for the sell page. */
	@Test
	public void quickSell() throws Exception {
		h = new AppHarness();
		open(h, "贵州茅台");
		Launcher.clickText("更多");
		AppHarness.waitFor(() -> shows("快速卖出"), 2);
		Launcher.clickText("快速卖出");
		assertTrue(AppHarness.waitFor(() -> shows("交易登录") && shows("资金账号:"), 6));
		assertEquals(com.alnozo.trade.main.CTrade.sellPageId, com.alnozo.trade.main.CTrade.m_instance.iPageId);
	}

	/** A buy asked for another stock's code opens trading at its login page for that stock, not the page's own. */
	@Test
	public void buyOfAnotherCode() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		pager.makeSure2Buy("000858");
		assertTrue(AppHarness.waitFor(() -> shows("交易登录") && shows("资金账号:"), 6));
		assertEquals(com.alnozo.trade.main.CTrade.buyPageId, com.alnozo.trade.main.CTrade.m_instance.iPageId);
		assertEquals(858, com.alnozo.trade.main.CTrade.m_instance.m_goods.id % 1000000);
	}

	/** The analysis page's 财务 (CBlockJBM) shows the stand-in's report for the stock (request 21601). */
	@Test
	public void fundamentals() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		pager.setCurrentPage(3, true);
		cn.galvizo.ui.CBlockJBM jbm = (cn.galvizo.ui.CBlockJBM) pager.getViewById(R.id.c_blockjbm);
		java.lang.reflect.Field f = cn.galvizo.ui.CBlockJBM.class.getDeclaredField("dataItems");
		f.setAccessible(true);
		AppHarness.waitFor(() -> { try { return ((cn.galvizo.protocol.DataItem[]) f.get(jbm))[1].getValue() != 0; } catch (Exception e) { return false; } }, 6);
		cn.galvizo.protocol.DataItem[] items = (cn.galvizo.protocol.DataItem[]) f.get(jbm);
		assertEquals(20231231, items[0].getValue());
		assertEquals(59490, items[1].getValue());
		// 总股本 as shown: the report's shares come in 10000s
		cn.galvizo.ui.TitleFormatter shown = new cn.galvizo.ui.TitleFormatter(new android.graphics.Paint());
		shown.fieldId = 1006;
		shown.value = items[6].getValue();
		assertEquals("12.56亿", shown.getText());
	}

	/** The menu's 板块联想 lists the sectors holding the stock (request 21009); once its box is closed, BACK leaves the stock page for the list. */
	@Test
	public void relatedSectors() throws Exception {
		h = new AppHarness();
		CStock a = open(h, "五粮液").getActivity();
		Launcher.clickText("更多");
		AppHarness.waitFor(() -> shows("板块联想"), 2);
		Launcher.clickText("板块联想");
		assertTrue(AppHarness.waitFor(() -> shows("白酒"), 6));
		Launcher.clickText("关闭");
		assertTrue(!shows("白酒"));
		StartRegisterTest.back(a);
		assertTrue(!(StockFrameManager.instance.currentBlock instanceof CBlockPager));
	}

	/** While the market is open the quote repeats its request every Globals.timeoutSec and shows the later price. */
	@Test
	public void timedRefresh() throws Exception {
		h = new AppHarness();
		int close = h.server.m_data.time;
		h.server.setTime(103000);
		CBlockQuote q = (CBlockQuote) open(h, "贵州茅台").getViewById(R.id.c_blockpicquote);
		long first = q.m_goods.price;
		h.server.setTime(140000);
		assertTrue(AppHarness.waitFor(() -> q.m_goods.price != first, Globals.timeoutSec + 3));
		h.server.setTime(close);
	}

	/**
	 * BACK to the ranking list, the stand-in's clock set to time, and, while the stand-in answers
	 * nothing, the stock's row (by its code) again: its quote
	 * panel as shown before any reply.
	 */
	static CBlockQuote reopen(AppHarness h, String code, int time) {
		int lists = java.util.Collections.frequency(h.server.requests(), "POST 21413");
		StockFrameManager.instance.currentBlock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		AppHarness.waitFor(() -> java.util.Collections.frequency(h.server.requests(), "POST 21413") > lists && shows(code), 6);
		AppHarness.advance(0.5); // the list's reply
		h.server.setTime(time);
		synchronized (h.server) { // the stand-in answers under this lock
			Launcher.clickText(code);
			AppHarness.waitFor(() -> StockFrameManager.instance.currentBlock instanceof CBlockPager, 6);
			return (CBlockQuote) ((CBlockPager) StockFrameManager.instance.currentBlock).getViewById(R.id.c_blockpicquote);
		}
	}

	/** Going back to a stock shows its cached quote at once, before the reply, and the reply then refreshes it. */
	@Test
	public void cachedQuoteOnReturn() throws Exception {
		h = new AppHarness();
		int close = h.server.m_data.time;
		CBlockQuote q = (CBlockQuote) open(h, "贵州茅台").getViewById(R.id.c_blockpicquote);
		AppHarness.waitFor(() -> q.m_goods.price != 0, 6);
		long first = q.m_goods.price;
		CBlockQuote again = reopen(h, "600519", 103000);
		assertEquals(first, again.m_goods.price);
		assertTrue(AppHarness.waitFor(() -> again.m_goods.price != first && again.m_goods.price != 0, 6));
		h.server.setTime(close);
	}

	/** A cached quote older than the cache policy's age (30 minutes) is not served: the panel waits for the reply. */
	@Test
	@org.robolectric.annotation.Config(instrumentedPackages = "cn.galvizo.cache.store")
	public void expiredQuoteNotServed() throws Exception {
		h = new AppHarness();
		CBlockQuote q = (CBlockQuote) open(h, "贵州茅台").getViewById(R.id.c_blockpicquote);
		AppHarness.waitFor(() -> q.m_goods.price != 0, 6);
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(31));
		CBlockQuote again = reopen(h, "600519", h.server.m_data.time);
		assertEquals(0, again.m_goods.price);
		assertTrue(AppHarness.waitFor(() -> again.m_goods.price == q.m_goods.price, 6));
	}

	/** N on a sector's detail (首页 > 板块监测 > 银行) opens the stock pages of the sector. */
	@Test
	public void sectorDetailKeyN() throws Exception {
		h = new AppHarness();
		show(h, "板块监测", "银行");
		Launcher.clickText("银行");
		AppHarness.waitFor(() -> StockFrameManager.instance.currentBlock instanceof cn.galvizo.ui.CBlockBKDetail, 6);
		cn.galvizo.ui.CBlock detail = StockFrameManager.instance.currentBlock;
		detail.onKeyDown(android.view.KeyEvent.KEYCODE_N, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_N));
		assertTrue(StockFrameManager.instance.currentBlock instanceof CBlockPager);
		assertEquals(detail.m_goods.id, StockFrameManager.instance.currentBlock.m_goods.id);
	}
}
