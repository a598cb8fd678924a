package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockChooseStockFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stock picking by a feature from the home menu (the web pages: WebScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class ChooseStockTest {

	@Test
	public void chooseStock() throws Exception {
		AppHarness h = new AppHarness();
		NewsCentreTest.register(h);
		Launcher.clickText("首页");
		AppHarness.advance(2);
		Launcher.clickText("智能选股");
		AppHarness.advance(2);
		Launcher.clickText("放量上涨");
		AppHarness.advance(3);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockChooseStockFeature);
		// the rows stand under the column titles
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) StockFrameManager.currentBlock).getOrientation());
		assertTrue(h.server.requests().contains("POST /Info/xg/xgjson.aspx"));
		String s = NewsCentreTest.screen();
		// volume above the 5-day average, best change first: 贵州茅台 -1.04%, volume ratio 1.14
		assertTrue(s, s.contains("贵州茅台|") && s.contains("1698.94|") && s.contains("1.14|"));
		h.stop();
	}
}
