/*
 * Checks that the MENU key, sent straight to the activity's onKeyDown while the info block is
 * current, shows the shared pop-up menu with its items in order, and that choosing 导航页 makes the
 * forward page current and closes the popup.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockInfo;

import com.alnozo.ui.SWForwardPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MENU key opens the block's pop-up menu; its 导航页 item leads to the ads page. */
@RunWith(RobolectricTestRunner.class)
public class PopMenuTest {
	@Test
	public void menuKeyOpensPopupAndItemNavigates() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		Launcher.clickText("资讯");
		assertTrue(AppHarness.waitFor(() -> StockFrameManager.currentBlock instanceof CBlockInfo, 3));
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// 0.2 s of clock lets the popup show before it is checked.
		AppHarness.advance(0.2);
		assertTrue(CBlock.m_popupWindow.isShowing());
		String s = NewsCentreTest.screen();
		assertTrue(s, s.contains("掌厅|自选股|主力数据|导航页|系统|"));
		Launcher.clickText("导航页");
		assertTrue(AppHarness.waitFor(() -> StockFrameManager.currentBlock instanceof SWForwardPage, 3));
		assertTrue(!CBlock.m_popupWindow.isShowing());
		h.stop();
	}
}
