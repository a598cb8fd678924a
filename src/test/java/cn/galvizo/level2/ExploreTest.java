package cn.galvizo.level2;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		AppHarness h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "浦发银行");
		pager.setCurrentPage(2, true);
		AppHarness.advance(2);
		System.out.println("SCREEN " + NewsCentreTest.screen());
		cn.galvizo.ui.CBlockInfoGroup g = (cn.galvizo.ui.CBlockInfoGroup) pager.findViewById(com.alnozo.stock.R.id.c_blockinfogroup);
		System.out.println("GROUP " + g + " cur=" + (g == null ? null : g.flipper.getCurrentView()) + " item=" + ((android.support.v4.view.ViewPager) pager.findViewById(com.alnozo.stock.R.id.pager)).getCurrentItem());
		System.out.println("REQ " + h.server.requests());
		for (String s : System.getProperty("steps", "").split(",")) {
			if (s.startsWith("text:")) { try { Launcher.clickText(s.substring(5)); } catch (Exception e) { e.printStackTrace(System.out); } }
			AppHarness.advance(2);
			System.out.println("SCREEN " + StockFrameManager.currentBlock.getClass().getSimpleName() + " " + NewsCentreTest.screen());
		}
		System.out.println("REQ " + h.server.requests());
		h.stop();
	}
}
