package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockInfo;
import cn.galvizo.ui.CBlockInfoText;

import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.webkit.WebView;

/** The news centre from the ads page: tabs, the headline list with its pictures, the next page, an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsCentreTest {

	/** The texts shown on screen, top window first. */
	static String screen() {
		StringBuilder sb = new StringBuilder();
		for (View root : Launcher.roots())
			for (View v : Launcher.shown(root))
				if (v instanceof TextView)
					sb.append(((TextView) v).getText()).append('|');
		return sb.toString();
	}

	/** Registers a new phone and lands on the ads page (SWForwardPage). */
	static CStock register(AppHarness h) {
		CStock a = h.start();
		AppHarness.advance(4);
		((TextView) Launcher.find(a, "sywg_register_phonenumedit")).setText("13800138000");
		Launcher.find(a, "sywg_register_enable").performClick();
		AppHarness.advance(3);
		return a;
	}

	/** The titles of a news list's rows (header and footer left out). */
	static String rows(ListView list) {
		java.util.List<Object> out = new java.util.ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof java.util.Map)
				out.add(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("r_row1"));
		return out.toString();
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real font metrics: the tabs' texts fit
	public void headlinesPagesAndArticle() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = register(h);
		Launcher.clickText("资讯");
		AppHarness.advance(3);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfo);
		String s = screen();
		// tabs of UrlConfig.listTypeJson (types 0-4); the two newest headlines are pictures above the list
		assertTrue(s, s.contains("要闻|盘面|微博|研究资讯|"));
		TextView tab = (TextView) Launcher.shown(a.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("研究资讯")).findFirst().get();
		assertTrue(tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight() >= tab.getPaint().measureText("研究资讯"));
		assertTrue(s, s.contains("1/2  两市收盘涨跌互现 成交额小幅放大|"));
		assertTrue(h.server.requests().contains("GET /Info/img/news_1001.png"));
		ListView list = (ListView) Launcher.shown(StockFrameManager.currentBlock).stream()
				.filter(v -> v instanceof ListView).findFirst().get();
		assertEquals("[1、浦发银行：董事会决议公告, 2、宁德时代：业绩说明会预告]", rows(list));
		// pulling the list down by its rows reloads it (within the cache's 30 minutes, from the cache)
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 280, 0));
		for (int y = 480; y <= 680; y += 200) // the list takes the gesture over at the first move
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y / 4, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
		assertTrue(screen(), screen().contains("|松开刷新|"));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 50, 680, 0));
		AppHarness.advance(1);
		assertTrue(screen(), screen().contains("|下拉刷新|")); // the reload finished
		assertEquals("[1、浦发银行：董事会决议公告, 2、宁德时代：业绩说明会预告]", rows(list));
		// "more" at the foot reads the page the reply names
		((View) list.findViewById(R.id.ask_for_more).getParent()).performClick();
		AppHarness.advance(3);
		assertTrue(h.server.requests().contains("GET /Info/ywpm/yw/1.json"));
		assertEquals("[1、浦发银行：董事会决议公告, 2、宁德时代：业绩说明会预告, 3、贵州茅台：经营稳健 维持评级, 4、五粮液：渠道调整见效]",
				rows(list));
		assertEquals(null, list.findViewById(R.id.ask_for_more)); // the last page has no "more"
		// an article: the list row opens the text page, which loads the item's URL
		Launcher.clickText("1、浦发银行：董事会决议公告");
		AppHarness.advance(2);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfoText);
		WebView web = (WebView) Launcher.shown(a.getWindow().getDecorView()).stream().filter(v -> v instanceof WebView)
				.findFirst().get();
		assertEquals("http://" + h.server.address() + "/Info/news.ashx?flag=5&id=1003",
				Shadows.shadowOf(web).getLastLoadedUrl());
		// the title's arrows walk the list: after 1003 comes 1005, before it 1002 (a picture's)
		Launcher.find(a, "title_right").performClick();
		assertEquals("http://" + h.server.address() + "/Info/news.ashx?flag=5&id=1005",
				Shadows.shadowOf(web).getLastLoadedUrl());
		Launcher.find(a, "title_left").performClick();
		Launcher.find(a, "title_left").performClick();
		assertEquals("http://" + h.server.address() + "/Info/news.ashx?flag=5&id=1002",
				Shadows.shadowOf(web).getLastLoadedUrl());
		// the title bar's share button offers the system's share sheet
		Launcher.find(a, "title_share").performClick();
		assertEquals(android.content.Intent.ACTION_CHOOSER, Shadows.shadowOf(a).getNextStartedActivity().getAction());
		// back on the list, the picture strip opens the shown picture's article
		back();
		assertTrue(AppHarness.waitFor(() -> StockFrameManager.currentBlock instanceof CBlockInfo, 3));
		Launcher.clickText("1/2  两市收盘涨跌互现 成交额小幅放大");
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfoText);
		assertEquals("http://" + h.server.address() + "/Info/news.ashx?flag=5&id=1001", lastUrl(a));
		h.stop();
	}

	/** BACK twice: the first closes the article's progress box, the second the article. */
	static void back() {
		for (int i = 0; i < 2; i++) {
			AppHarness.advance(1);
			Launcher.roots().get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			Launcher.roots().get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
			AppHarness.advance(1);
		}
	}

	static String lastUrl(CStock a) {
		return Shadows.shadowOf((WebView) Launcher.shown(a.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof WebView).findFirst().get()).getLastLoadedUrl();
	}

	/** The home's rolling bar runs the stand-in's headlines, a tap opens one; 消息中心's rows open their articles. */
	@Test
	public void rollingBarAndMessageCentre() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = register(h);
		Launcher.clickText("首页");
		TextView bar = (TextView) Launcher.find(a, "c_scroll");
		assertTrue(AppHarness.waitFor(() -> bar.getText().toString().equals("午间点评：指数窄幅整理"), 4));
		assertTrue(AppHarness.waitFor(() -> bar.getText().toString().equals("浦发银行：董事会决议公告"), 20));
		bar.performClick();
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfoText);
		assertEquals("http://" + h.server.address() + "/Info/news.ashx?flag=5&id=1003", lastUrl(a));
		back();
		assertTrue(screen(), AppHarness.waitFor(() -> screen().contains("|消息中心|"), 3));
		Launcher.clickText("消息中心");
		assertTrue(screen(), AppHarness.waitFor(() -> screen().contains("|公司董事会审议通过年度经营计划。...|"), 4));
		Launcher.clickText("公司董事会审议通过年度经营计划。...");
		assertTrue(AppHarness.waitFor(() -> h.server.requests().contains("POST 1005"), 4));
		assertTrue(StockFrameManager.currentBlock instanceof CBlockInfoText);
		assertEquals("浦发银行：董事会决议公告", ((TextView) Launcher.find(a, "e_infotitle")).getText().toString());
		// the stand-in's text under the headline; the reply closed the progress box, so one BACK
		// returns to the list, whose next row shows its own
		assertTrue(screen(), AppHarness.waitFor(() -> screen().contains("|\u3000\u3000公司董事会审议通过年度经营计划。|"), 4));
		StockFrameManager.currentBlock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(screen(), AppHarness.waitFor(() -> screen().contains("|上午两市窄幅整理，成交额较昨日同期略有增...|"), 3));
		Launcher.clickText("上午两市窄幅整理，成交额较昨日同期略有增...");
		assertTrue(screen(), AppHarness.waitFor(() -> screen().contains("|\u3000\u3000上午两市窄幅整理，成交额较昨日同期略有增加。|"), 4));
		assertEquals("午间点评：指数窄幅整理", ((TextView) Launcher.find(a, "e_infotitle")).getText().toString());
		h.stop();
	}
}
