package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockQuote;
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

	/** The visible texts of the top window, joined by "|". */
	static String texts() {
		StringBuilder b = new StringBuilder();
		for (View v : Launcher.shown(Launcher.roots().get(0)))
			if (v instanceof TextView)
				b.append(((TextView) v).getText()).append('|');
		return b.toString();
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void quotePanel() throws Exception {
		h = new AppHarness();
		CBlockPager pager = open(h, "贵州茅台");
		CBlockQuote q = (CBlockQuote) pager.getViewById(R.id.c_blockpicquote);
		System.out.println("GOODS " + q.m_goods.id + " " + q.m_goods.name + " last " + q.m_goods.latestPrice + " pre " + q.m_goods.preClose + " vol " + q.m_goods.volume);
		System.out.println("PAGER " + pager.m_goods.id + " " + pager.m_goods.name);
		System.out.println("REQ " + h.server.requests());
		System.out.println("TEXTS " + texts());
	}
}
