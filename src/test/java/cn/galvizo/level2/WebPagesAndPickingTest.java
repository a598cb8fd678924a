package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockChooseStockFeature;

import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWWebViewPageForOther;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The palm hall's web page from the ads page and back; stock picking by a feature from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesAndPickingTest {

	@Test
	public void hallPageAndChooseStock() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		Launcher.clickText("掌厅");
		AppHarness.advance(2);
		assertTrue(StockFrameManager.currentBlock instanceof SWWebViewPageForOther);
		WebView web = (WebView) Launcher.shown(StockFrameManager.currentBlock).stream()
				.filter(v -> v instanceof WebView).findFirst().get();
		assertEquals("http://" + h.server.address() + "/Info/shop/index.htm", Shadows.shadowOf(web).getLastLoadedUrl());
		View top = a.getWindow().getDecorView();
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(1);
		assertTrue(StockFrameManager.currentBlock instanceof SWForwardPage);

		Launcher.clickText("首页");
		AppHarness.advance(2);
		Launcher.clickText("智能选股");
		AppHarness.advance(2);
		Launcher.clickText("放量上涨");
		AppHarness.advance(3);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockChooseStockFeature);
		assertTrue(h.server.requests().contains("POST /Info/xg/xgjson.aspx"));
		String s = NewsCentreTest.screen();
		// volume above the 5-day average, best change first: 贵州茅台 -1.04%, volume ratio 1.14
		assertTrue(s, s.contains("贵州茅台|") && s.contains("1698.94|") && s.contains("1.14|"));
		h.stop();
	}
}
