package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.ui.CBlockPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pop-up notice shows once; the stock page's news page (信息雷达) lists the market news. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

	@Test
	public void noticeOnceAndInfoRadar() throws Exception {
		AppHarness h = new AppHarness();
		h.server.setNotice(true);
		CBlockPager pager = StockPageTest.open(h, "浦发银行");
		// both polls of the start asked for notices; the newest market item at the clock popped up once
		assertEquals(2, h.server.requests().stream().filter(r -> r.equals("GET /info/auto.ashx")).count());
		String s = NewsCentreTest.screen();
		assertEquals(s, s.indexOf("午间点评：指数窄幅整理|"), s.lastIndexOf("午间点评：指数窄幅整理|"));
		assertTrue(s, s.contains("|上午两市窄幅整理，成交额较昨日同期略有增加。|"));
		Launcher.clickText("确定");
		// the third page: the info radar asks 909 for the market's news (goods 0)
		pager.setCurrentPage(2, true);
		AppHarness.advance(1);
		assertTrue(h.server.requests().contains("POST 909"));
		s = NewsCentreTest.screen();
		// each row: the title over its source; the notice is gone
		assertTrue(s, s.contains("|信息雷达|两市收盘涨跌互现 成交额小幅放大\n快讯|午间点评：指数窄幅整理\n快讯|"));
		assertTrue(s, !s.contains("上午两市窄幅整理"));
		h.stop();
	}
}
