package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.data.GoodsItem;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Paging the ranking list by pulling it, and reordering the watchlist by dragging a row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics: a page is the rows that fit the screen
public class PagingReorderTest {
	private AppHarness m_h;

	@After
	public void stop() {
		m_h.stop();
	}

	/** The first shown view of the given class on the screen. */
	private static <T extends View> T shown(Class<T> type) {
		for (View root : Launcher.roots())
			for (View v : Launcher.shown(root))
				if (type.isInstance(v))
					return type.cast(v);
		return null;
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() - 5, y, 0));
	}

	/** A finger drawn along the list: dy < 0 pulls up at its end, dy > 0 down at its top. */
	private static void pull(ListView list, int dy) {
		float y = list.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, y);
		touch(list, MotionEvent.ACTION_MOVE, y + dy / 2);
		touch(list, MotionEvent.ACTION_UP, y + dy);
	}

	private boolean asked(String prefix) {
		for (String r : m_h.server.requests())
			if (r.startsWith(prefix))
				return true;
		return false;
	}

	/** The view of the given text anywhere on the screen, shown or not. */
	private static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private String last() {
		List<String> r = m_h.server.requests();
		return r.get(r.size() - 1);
	}

	/**
	 * The A shares run to more than two pages: the list's 点击下载更多 asks from the row after the
	 * last one shown (the page laid out keeps the lines it was asked with), the list pulled down
	 * at its top from the 1st.
	 */
	@Test
	public void rankingPagesForwardAndBack() throws Exception {
		m_h = new AppHarness();
		QuoteListsTest.home(m_h);
		Launcher.clickText("涨跌排名");
		assertTrue(AppHarness.waitFor(() -> asked("grid list 0 sort 42 rows "), 6));
		AppHarness.advance(1);
		String rows = "grid list 0 sort 42 rows " + last().split(" ")[6];
		assertEquals(rows + " start 0", last());
		// the footer button is taken from the list's adapter
		ListView list = shown(PullToRefreshListView2.class).getListView();
		View more = null;
		for (int i = list.getCount() - 1; more == null; i--)
			more = withText(list.getAdapter().getView(i, null, list), "点击下载更多");
		more.performClick();
		assertTrue(m_h.server.requests().toString(), AppHarness.waitFor(() -> last().equals(rows + " start " + rows.substring(25)), 6));
		AppHarness.advance(1);
		pull(list, 600);
		assertTrue(m_h.server.requests().toString(), AppHarness.waitFor(() -> last().equals(rows + " start 0"), 6));
	}

	@Test
	public void draggedWatchlistOrderSurvivesRestart() throws Exception {
		m_h = new AppHarness();
		CStock a = QuoteListsTest.home(m_h);
		Launcher.clickText("我的自选");
		AppHarness.advance(2);
		Launcher.clickText("自选股同步");
		AppHarness.advance(1);
		for (String code : new String[] { "600519", "000858" }) {
			((TextView) Launcher.find(a, "addzxg_inputedt")).setText(code);
			AppHarness.waitFor(() -> Globals.indexOfId(Globals.recentStocks, code.startsWith("6") ? 600519 : 1000858) >= 0, 4);
		}
		ymListView list = shown(ymListView.class);
		View last = list.getChildAt(list.getChildCount() - 1), first = list.getChildAt(0);
		int moved = ((GoodsItem) Globals.recentStocks.get(list.getChildCount() - 1)).id;
		// the last shown row is held (long press), drawn to the first and let go there
		int at = list.getChildCount() - 1;
		list.getOnItemLongClickListener().onItemLongClick(list, last, at, list.getItemIdAtPosition(at));
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, first.getTop() + 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, first.getTop() + 2, 0));
		assertEquals("the dragged row comes first", moved, ((GoodsItem) Globals.recentStocks.firstElement()).id);
		Vector<Integer> order = new Vector<Integer>();
		for (Object g : Globals.recentStocks)
			order.add(((GoodsItem) g).id);

		m_h.controller.pause().stop().destroy();
		Globals.recentStocks = new Vector();
		m_h.start();
		AppHarness.advance(2);
		Vector<Integer> again = new Vector<Integer>();
		for (Object g : Globals.recentStocks)
			again.add(((GoodsItem) g).id);
		assertEquals("the new order after a restart", order, again);
	}
}
