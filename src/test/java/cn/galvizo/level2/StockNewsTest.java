package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.ui.CBlockPager;
import cn.galvizo.ui.CBlockPicCur;

import com.alnozo.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The stock page's news: the intraday chart's mark of today's news, and the news page (信息雷达). */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

	@Test
	public void infoRadar() throws Exception {
		AppHarness h = new AppHarness();
		CBlockPager pager = StockPageTest.open(h, "浦发银行");
		// today's news of the good (09:05, before the open) marks the chart's first minute; a tap there opens it
		CBlockPicCur cur = (CBlockPicCur) pager.getViewById(R.id.c_flipperpiccur);
		View screen = cur.getRootView(); // drawn once, as a device shows it: the chart lays out its bounds
		screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		java.lang.reflect.Method at = cn.galvizo.ui.CBlockPic.class.getDeclaredMethod("indexToPixel", int.class);
		at.setAccessible(true);
		float x = (Float) at.invoke(cur, 0) + 1, y = cur.getHeight() * 0.4f;
		long t = android.os.SystemClock.uptimeMillis();
		cur.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cur.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHarness.advance(1);
		String s = NewsCentreTest.screen();
		assertTrue(s, s.contains("|个股新闻|"));
		// its share button offers the system's share sheet
		Launcher.find((CStock) pager.getContext(), "share2WeiboIcon").performClick();
		Intent share = Shadows.shadowOf((CStock) pager.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Launcher.clickText("关闭");
		// the third page: the info radar asks 909 for the market's news (goods 0)
		pager.setCurrentPage(2, true);
		AppHarness.advance(1);
		assertTrue(h.server.requests().contains("POST 909"));
		s = NewsCentreTest.screen();
		// each row: the title over its source
		assertTrue(s, s.contains("|信息雷达|两市收盘涨跌互现 成交额小幅放大\n快讯|午间点评：指数窄幅整理\n快讯|"));
		h.stop();
	}
}
