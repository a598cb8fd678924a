package cn.galvizo.level2;

import static org.junit.Assert.assertTrue;

import cn.galvizo.ui.CBlockPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock page's news page (信息雷达) lists the market news. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

	@Test
	public void infoRadar() throws Exception {
		AppHarness h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "浦发银行");
		// the third page: the info radar asks 909 for the market's news (goods 0)
		pager.setCurrentPage(2, true);
		AppHarness.advance(1);
		assertTrue(h.server.requests().contains("POST 909"));
		String s = NewsCentreTest.screen();
		// each row: the title over its source
		assertTrue(s, s.contains("|信息雷达|两市收盘涨跌互现 成交额小幅放大\n快讯|午间点评：指数窄幅整理\n快讯|"));
		h.stop();
	}
}
