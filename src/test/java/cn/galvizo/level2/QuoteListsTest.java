package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockBKDetail;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockInfoTitle;
import cn.galvizo.ui.CBlockList;
import cn.galvizo.ui.CBlockMenu;
import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote lists from the home screen against the stand-in: a market list sorted by a column
 * header, and a sector's detail with its members.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
	private AppHarness m_h;

	/** Registers a new user and opens the home menu, as a new user does. */
	static CStock home(AppHarness h) {
		CStock a = NewsCentreTest.register(h);
		Launcher.clickText("首页");
		AppHarness.advance(3);
		return a;
	}

	/** The visible texts of all windows, bottom window first. */
	static List<String> texts() {
		List<String> out = new ArrayList<String>();
		List<View> roots = Launcher.roots();
		for (int i = roots.size() - 1; i >= 0; i--)
			for (View v : Launcher.shown(roots.get(i)))
				if (v instanceof TextView)
					out.add(((TextView) v).getText().toString().trim());
		return out;
	}

	/** The first shown text view with that text. */
	static TextView shown(String text) {
		for (View root : Launcher.roots())
			for (View v : Launcher.shown(root))
				if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
					return (TextView) v;
		return null;
	}

	private boolean asked(String prefix) {
		for (String r : m_h.server.requests())
			if (r.startsWith(prefix))
				return true;
		return false;
	}

	/** The device's BACK once the screen is laid out; returns when another block is current. */
	private static void back() {
		View shown = StockFrameManager.currentBlock;
		AppHarness.waitFor(() -> shown.getWidth() > 0, 4);
		View top = Launcher.roots().get(0);
		top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		AppHarness.waitFor(() -> StockFrameManager.currentBlock != shown, 4);
	}

	@After
	public void stop() {
		m_h.stop();
	}

	@Test
	public void rankingListSortsByColumnHeader() throws Exception {
		m_h = new AppHarness();
		home(m_h);
		Launcher.clickText("涨跌排名");
		AppHarness.advance(4);
		List<String> t = texts();
		assertTrue("the A-share list asks sorted by change, descending", asked("grid list 0 sort 42 "));
		int moutai = t.indexOf("贵州茅台");
		assertEquals("a row shows code, last, change % and change", t.subList(moutai, moutai + 5),
				java.util.Arrays.asList("贵州茅台", "600519", "1698.94", "-1.04%", "-17.82"));
		assertTrue("the biggest change comes first", moutai < t.indexOf("平安银行"));
		assertEquals("its 5-day change and turnover, earnings per share and P/E", t.subList(moutai + 11, moutai + 17),
				java.util.Arrays.asList("-2.83%", "1.25%", "600519", "59.490", "21339亿", "28.55"));

		Launcher.clickText("涨幅↓");
		AppHarness.advance(3);
		t = texts();
		assertTrue("the header asks the other way round", asked("grid list 0 sort -42 "));
		assertTrue("and the rows come ascending", t.indexOf("宁德时代") >= 0 && t.indexOf("宁德时代") < t.indexOf("样本40"));
		assertTrue(t.contains("涨幅↑"));
	}

	/**
	 * A row view reused for a flat stock (its change white, the grid's colour for none) shows the
	 * layout's colour there, not the red of the row it showed before.
	 */
	@Test
	public void reusedRowDropsTheLastRowsColour() throws Exception {
		m_h = new AppHarness();
		CStock a = home(m_h);
		ArrayList rows = new ArrayList();
		for (String change : new String[] { "+1.25%", "0.00%" }) {
			java.util.HashMap cells = new java.util.HashMap();
			cells.put("cgrid_column0", change);
			cells.put("cgrid_column0color", change.startsWith("+") ? Globals.colorOrangeRed : Globals.colorPure);
			rows.add(new cn.galvizo.ctrl.GridRow(cells, 5));
		}
		cn.galvizo.ctrl.GridRowAdapter adapter = new cn.galvizo.ctrl.GridRowAdapter(a, rows, 100, R.layout.funds_list_movable_items5);
		View row = adapter.getView(0, null, null);
		assertTrue(row == adapter.getView(1, row, null));
		TextView flat = null;
		for (View v : Launcher.shown(row))
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("0.00%"))
				flat = (TextView) v;
		assertEquals(a.getResources().getColor(R.color.text_light), flat.getCurrentTextColor());
	}

	/** 行情 (menu bar) > 主力资金 > 沪深A股: the capital-flow view (22009), each tab sorted by its own figure. */
	@Test
	public void capitalFlowTabsShowTheirOwnOrdering() throws Exception {
		m_h = new AppHarness();
		home(m_h);
		Launcher.clickText("行情");
		AppHarness.advance(1);
		Launcher.clickText("主力资金");
		AppHarness.advance(1);
		Launcher.clickText("沪深A股");
		AppHarness.waitFor(() -> texts().contains("宁德时代"), 6);
		assertTrue(asked("grid list 0 sort 20 ") && m_h.server.requests().contains("POST 22009"));
		List<String> t = texts();
		assertTrue("by the day's net buying", t.indexOf("宁德时代") < t.indexOf("贵州茅台") && t.indexOf("贵州茅台") < t.indexOf("五粮液"));
		String[][] tabs = { { "5日净买", "21", "平安银行", "贵州茅台" }, { "增仓榜", "24", "浦发银行", "五粮液" } };
		for (String[] tab : tabs) {
			Launcher.clickText(tab[0]);
			AppHarness.waitFor(() -> asked("grid list 0 sort " + tab[1] + " "), 4);
			AppHarness.advance(1);
			t = texts();
			assertTrue(tab[0] + ": " + t, asked("grid list 0 sort " + tab[1] + " ") && t.indexOf(tab[2]) < t.indexOf(tab[3]));
		}
	}

	@Test
	public void sectorRowOpensItsDetailWithMembers() throws Exception {
		m_h = new AppHarness();
		home(m_h);
		Launcher.clickText("板块监测");
		AppHarness.advance(4);
		assertTrue("the sector list shows the sectors", texts().contains("白酒"));
		Launcher.clickText("银行");
		AppHarness.advance(4);
		List<String> t = texts();
		assertTrue(StockFrameManager.currentBlock instanceof CBlockBKDetail);
		assertTrue("the members are asked by the board's name", asked("grid list -1 "));
		assertTrue(t.contains("平安银行") && t.contains("浦发银行"));
		assertTrue("only the sector's members", !t.contains("贵州茅台"));
		// the sector's trend chart holds its minutes and draws them across the screen
		cn.galvizo.ui.CBlockCurChart chart = (cn.galvizo.ui.CBlockCurChart) StockFrameManager.currentBlock.findViewById(R.id.trendChart);
		assertTrue(ChartsTest.field(chart, cn.galvizo.ui.CBlockCurChart.class, "tickList").size() > 100);
		chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		java.lang.reflect.Field right = cn.galvizo.ui.CBlockPic.class.getDeclaredField("rightBound");
		right.setAccessible(true);
		assertTrue(right.getFloat(chart) > chart.getWidth() * 0.9f);
	}

	/**
	 * 行情 (menu bar) > 上证A股 > a stock, two BACKs return to the list with its tabs; its 实时消息 tab
	 * lists the roll news, a row opens the article (1005), BACK twice goes home (the tab's back is
	 * the list's); 股市直播 lists the news titles (909); the menu bar's 资讯 shows the message centre's rows.
	 */
	@Test
	public void marketListTabsOpenNewsAndBackReturnsToTheList() throws Exception {
		m_h = new AppHarness();
		home(m_h);
		Launcher.clickText("行情");
		AppHarness.waitFor(() -> texts().contains("上证A股"), 3);
		Launcher.clickText("上证A股");
		AppHarness.waitFor(() -> texts().contains("贵州茅台"), 6);
		Launcher.clickText("贵州茅台");
		AppHarness.waitFor(() -> StockFrameManager.currentBlock instanceof CBlockPager, 6);
		back();
		assertTrue(StockFrameManager.currentBlock instanceof CBlockGrid);
		back();
		assertTrue(StockFrameManager.currentBlock instanceof CBlockList);
		Launcher.clickText("实时消息");
		assertTrue(AppHarness.waitFor(() -> texts().contains("午间点评：指数窄幅整理"), 4));
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfoTitle);
		// the titles stand out from the block's dark background (Globals.colorRed)
		assertEquals(Globals.colorWhite, shown("午间点评：指数窄幅整理").getCurrentTextColor());
		Launcher.clickText("午间点评：指数窄幅整理");
		assertTrue(AppHarness.waitFor(() -> m_h.server.requests().contains("POST 1005"), 4));
		back();
		assertTrue(AppHarness.waitFor(() -> texts().contains("午间点评：指数窄幅整理"), 4));
		back();
		assertTrue(StockFrameManager.currentBlock instanceof CBlockMenu);
		Launcher.clickText("行情");
		AppHarness.waitFor(() -> StockFrameManager.currentBlock.getWidth() > 0 && texts().contains("股市直播"), 3);
		Launcher.clickText("股市直播");
		assertTrue(AppHarness.waitFor(() -> texts().contains("浦发银行：董事会决议公告"), 8));
		assertTrue(m_h.server.requests().contains("POST 909"));
		// the menu bar's 资讯 opens the message centre: its rows stacked under its title, on screen
		View live = StockFrameManager.currentBlock;
		Launcher.clickText("资讯");
		assertTrue(AppHarness.waitFor(() -> StockFrameManager.currentBlock != live
				&& shown("两市收盘涨跌互现 成交额小幅放大") != null && shown("两市收盘涨跌互现 成交额小幅放大").getWidth() > 0, 6));
	}
}
