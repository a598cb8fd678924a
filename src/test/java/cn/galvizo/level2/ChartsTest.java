package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockPagerLand;
import cn.galvizo.ui.CBlockPicCur;
import cn.galvizo.ui.CBlockPicHis;
import cn.galvizo.ui.PicHisItem;
import com.alnozo.stock.R;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock page's charts: intraday, K-line periods and indicators, landscape. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	private AppHarness h;

	@After
	public void tearDown() {
		h.stop();
	}

	static Vector<?> field(Object o, Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (Vector<?>) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Vector<?> bars(CBlockPicHis his) {
		return field(his, CBlockPicHis.class, "dataList");
	}

	/** Whether the bars are read up to the last one, which closes at today's last price. */
	static boolean read(CBlockPicHis his, int last) {
		Vector<?> v = bars(his);
		return v.size() > 0 && ((PicHisItem) v.lastElement()).flag == last;
	}

	/** Clicks a period tab and waits for the bars of that period (贵州茅台, last 1698.94). */
	static Vector<?> period(CBlockPicHis his, String tab, int period) {
		int first = ((PicHisItem) bars(his).firstElement()).date;
		Launcher.clickText(tab);
		assertTrue(tab, AppHarness.waitFor(() -> his.period == period && read(his, 1698940)
				&& ((PicHisItem) bars(his).firstElement()).date != first, 6));
		return new Vector<Object>(bars(his));
	}

	/** Opens the stock's page on its K-line. */
	CBlockPicHis kline(String name) throws Exception {
		h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, name);
		pager.setCurrentPage(1, true);
		return (CBlockPicHis) pager.getViewById(R.id.c_blockpichis);
	}

	/** The intraday chart holds the stand-in's minutes; the K-line is read per period. */
	@Test
	public void intradayAndKLinePeriods() throws Exception {
		h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "贵州茅台");
		CBlockPicCur cur = (CBlockPicCur) pager.getViewById(R.id.c_flipperpiccur);
		assertTrue(AppHarness.waitFor(() -> field(cur, CBlockPicCur.class, "points").size() > 100, 5));
		pager.setCurrentPage(1, true);
		CBlockPicHis his = (CBlockPicHis) pager.getViewById(R.id.c_blockpichis);
		assertTrue(AppHarness.waitFor(() -> read(his, 1698940), 6));
		Vector<?> days = new Vector<Object>(bars(his));
		Vector<?> weeks = period(his, "周线", 1);
		Vector<?> months = period(his, "月线", 2);
		Vector<?> fives = period(his, "5分", 100);
		assertTrue(weeks.size() > months.size() && months.size() > 1);
		assertTrue(fives.size() > 20);
		// The last week aggregates its days: first open, highest high, lowest low, last close.
		PicHisItem week = (PicHisItem) weeks.lastElement();
		int high = 0, low = Integer.MAX_VALUE, open = 0;
		for (int i = days.size() - 1; i >= 0 && ((PicHisItem) days.get(i)).date > ((PicHisItem) weeks.get(weeks.size() - 2)).date; i--) {
			PicHisItem d = (PicHisItem) days.get(i);
			high = Math.max(high, d.high);
			low = Math.min(low, d.count);
			open = d.low;
		}
		assertEquals(high, week.high);
		assertEquals(low, week.count);
		assertEquals(open, week.low);
		assertEquals(((PicHisItem) days.lastElement()).flag, week.flag);
	}

	static int barWidth(CBlockPicHis his) throws Exception {
		java.lang.reflect.Field f = CBlockPicHis.class.getDeclaredField("barWidth");
		f.setAccessible(true);
		return f.getInt(his);
	}

	/** K-line zoom: the zoom-out button narrows the bars and asks for more, earlier bars; an upward fling widens them again. */
	@Test
	public void klineZoom() throws Exception {
		CBlockPicHis his = kline("贵州茅台");
		Launcher.clickText("日线"); // the period chosen last (a former test's) stays
		assertTrue(AppHarness.waitFor(() -> his.period == 0 && read(his, 1698940)
				&& ((PicHisItem) bars(his).firstElement()).date > 19000000, 6));
		int n = bars(his).size(), first = ((PicHisItem) bars(his).firstElement()).date;
		Launcher.find(his.getActivity(), "c_zoom_out").performClick();
		assertEquals(4, barWidth(his));
		assertTrue(AppHarness.waitFor(() -> bars(his).size() > n && read(his, 1698940), 6));
		assertTrue(((PicHisItem) bars(his).firstElement()).date < first);
		long t = android.os.SystemClock.uptimeMillis();
		his.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 200, 0));
		his.onTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, 150, 150, 0));
		his.onTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 150, 100, 0));
		assertEquals(6, barWidth(his));
	}

	/** Each indicator tab asks for its series; MACD, KDJ and RSI come with their lines. */
	@Test
	public void indicatorTabs() throws Exception {
		CBlockPicHis his = kline("五粮液");
		assertTrue(AppHarness.waitFor(() -> bars(his).size() > 30, 6));
		for (String tab : new String[] { "KDJ", "RSI" }) {
			long before = ((PicHisItem) bars(his).lastElement()).volumeValues[0];
			Launcher.clickText(tab);
			// the indicator pager settles on the tab's page, then the chart asks for its lines
			assertTrue(tab, AppHarness.waitFor(() -> {
				Launcher.settle();
				long[] v = ((PicHisItem) bars(his).lastElement()).volumeValues;
				return v[0] != before && v[1] != 0;
			}, 6));
			PicHisItem last = (PicHisItem) bars(his).lastElement();
			// KDJ and RSI lie between 0 and 100 (in hundredths)
			assertTrue(tab, last.volumeValues[0] > 0 && last.volumeValues[0] < 10000 && last.volumeValues[1] > 0);
		}
	}

	/** The menu key as the device gives it while the K-line holds the focus (as after a touch): to it, then to the activity. */
	static void menuKey(CBlockPicHis his) {
		his.requestFocus();
		for (int action : new int[] { android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP }) {
			his.getActivity().getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_MENU));
		}
		AppHarness.advance(0.3);
	}

	/**
	 * 设置指标 from the menu key: MACD's first parameter changed on its page is kept on leaving it;
	 * back on the stock page the key opens and closes the menu and an indicator tab asks for its lines.
	 */
	@Test
	public void indicatorSettings() throws Exception {
		CBlockPicHis his = kline("贵州茅台");
		CBlockPager pager = (CBlockPager) StockFrameManager.currentBlock;
		assertTrue(AppHarness.waitFor(() -> read(his, 1698940), 6));
		menuKey(his); // the K-line page shows the stock page's menu
		Launcher.clickText("设置指标");
		Launcher.find(pager.getActivity(), "e_ind_macd").performClick();
		((android.widget.TextView) Launcher.find(pager.getActivity(), "e_ind_edt")).setText("6");
		StockFrameManager.instance.currentBlock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(cn.galvizo.ui.CBlockSetParamHome.class, StockFrameManager.instance.currentBlock.getClass());
		assertEquals(6, ((cn.galvizo.data.MySetItem) cn.galvizo.Globals.indicatorList.elementAt(2)).getParams()[0]);
		// BACK goes on to the stock page and from there to the list it was opened from
		StockFrameManager.instance.currentBlock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(StockFrameManager.currentBlock == pager);
		AppHarness.advance(0.5);
		menuKey(his);
		assertTrue(StockPageTest.shows("设置指标"));
		menuKey(his);
		assertTrue(!StockPageTest.shows("设置指标"));
		int asked = java.util.Collections.frequency(h.server.requests(), "POST 21215");
		Launcher.clickText("RSI");
		assertTrue(AppHarness.waitFor(() -> {
			Launcher.settle();
			long[] v = ((PicHisItem) bars(his).lastElement()).volumeValues;
			return java.util.Collections.frequency(h.server.requests(), "POST 21215") > asked && v[0] > 0 && v[0] < 10000 && v[1] > 0;
		}, 6));
		StockFrameManager.instance.currentBlock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(cn.galvizo.ui.CBlockGrid.class, StockFrameManager.currentBlock.getClass());
	}

	static Vector<?> points(CBlockPager pager) {
		return field(pager.getViewById(R.id.c_flipperpiccur), CBlockPicCur.class, "points");
	}

	/**
	 * Turning the device on 走势 shows the landscape intraday chart with the day's minutes and
	 * close, on the K-line the landscape K-line; turned back, the menu key works.
	 */
	@Test
	public void landscape() throws Exception {
		h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "平安银行");
		assertTrue(AppHarness.waitFor(() -> points(pager).size() > 100, 5));
		Launcher.rotate(pager.getActivity(), true);
		CBlockPager cur = (CBlockPager) StockFrameManager.instance.currentBlock;
		assertTrue(AppHarness.waitFor(() -> points(cur).size() == points(pager).size(), 5));
		int close = ((CBlockPicCur) pager.getViewById(R.id.c_flipperpiccur)).m_goods.preClose;
		assertEquals(close, ((CBlockPicCur) cur.getViewById(R.id.c_flipperpiccur)).m_goods.preClose);
		Launcher.rotate(pager.getActivity(), false);
		CBlockPager port = (CBlockPager) StockFrameManager.instance.currentBlock;
		assertTrue(AppHarness.waitFor(() -> points(port).size() == points(pager).size(), 5));
		port.setCurrentPage(1, true);
		Launcher.rotate(pager.getActivity(), true);
		CBlockPager land = (CBlockPager) StockFrameManager.instance.currentBlock;
		assertTrue(land != pager && land.getViewById(R.id.c_flipperpichis0) != null);
		assertEquals(1000001, land.m_goods.id);
		assertTrue(land.getCurrentView2() instanceof CBlockPagerLand);
		// turned back, the menu key opens the stock page's menu
		Launcher.rotate(pager.getActivity(), false);
		AppHarness.advance(0.5);
		menuKey((CBlockPicHis) ((CBlockPager) StockFrameManager.instance.currentBlock).getViewById(R.id.c_blockpichis));
		assertTrue(StockPageTest.shows("设置指标"));
	}
}
