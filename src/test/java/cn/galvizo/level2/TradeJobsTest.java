package cn.galvizo.level2;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.Globals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The trade jobs from the start, against the stand-in trade server: broker login (empty input,
 * wrong password, success), buy with the quote and the quantity filled in, positions and funds
 * after the fill, a sell that stays open, its cancel (a filled order's refused), today's trades,
 * the password change refused, the broker's session ended, and the lock-out back to the login;
 * the watchlist screen's upload to the broker (1115) and download (1114) once logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeJobsTest {
	static void shows(String... texts) {
		String all = Launcher.texts();
		for (String t : texts) {
			assertTrue("no \"" + t + "\" in " + all, all.contains(t));
		}
	}

	/** The shown view with that text holds it whole: on one line, inside its padding. */
	static void whole(String text) {
		for (View root : Launcher.roots()) {
			for (View v : Launcher.shown(root)) {
				if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
					TextView t = (TextView) v;
					assertTrue(text + " cut", t.getLineCount() == 1 && t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom() >= t.getLayout().getHeight());
					return;
				}
			}
		}
		throw new AssertionError("no " + text);
	}

	static void button(String text, double wait) {
		Launcher.clickButton(text);
		AppHarness.advance(wait);
	}

	/** Logs in to the broker as 10001, then opens 我的自选 > 自选股同步. */
	static void openWatchlistSync() {
		click("首页", 2);
		click("委托交易", 6);
		Launcher.input("资金账号:", "10001");
		Launcher.input("交易密码:", "123456");
		click("登录", 2);
		click("首页", 2);
		click("我的自选", 3);
		click("自选股同步", 2);
	}

	static void click(String text, double wait) {
		Launcher.clickText(text);
		AppHarness.advance(wait);
	}

	@Test
	public void loginBuySellCancelAndQueries() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		click("首页", 2);
		click("委托交易", 6);
		shows("交易登录", h.trade.address());

		click("登录", 1);
		shows("请正确输入资金账号!");
		Launcher.input("资金账号:", "10001");
		Launcher.input("交易密码:", "111");
		click("登录", 2);
		shows("登录失败", "交易密码错误");
		click("确定", 0.5);
		Launcher.input("交易密码:", "123456");
		click("登录", 2);
		shows("普通交易", "撤单", "持仓查询");
		whole("退出");

		click("买入", 1);
		Launcher.input("证券代码:", "600000");
		Launcher.input("委托价格:", "");
		AppHarness.advance(3);
		shows("浦发银行", "6.26", "A100010001", "31900");
		whole("A100010001");
		Launcher.input("委托数量:", "1000");
		button("买入", 1);
		shows("买入确认", "委托数量:1000");
		click("确定", 2);
		shows("委托已提交，合同号:4");
		click("确定", 0.5);
		click("返回", 0.5);
		shows("退出 | 普通交易");
		click("持仓查询", 2);
		shows("浦发银行 | 6000 | 5000");
		whole("浦发银行");
		click("返回", 0.5);
		click("资金查询", 2);
		shows("193740.00 | 193740.00 | 193740.00 | 270285.00");
		click("返回", 0.5);

		click("卖出", 1);
		Launcher.input("证券代码:", "000858");
		Launcher.input("委托价格:", "");
		AppHarness.advance(3);
		shows("五粮液", "可卖数量: | 300");
		Launcher.input("委托价格:", "135.00");
		Launcher.input("委托数量:", "100");
		button("卖出", 1);
		click("确定", 2);
		shows("委托已提交，合同号:5");
		click("确定", 0.5);
		click("返回", 0.5);

		click("撤单", 2);
		shows("4 | 600000 | 浦发银行 | 买入 | 6.26 | 1000 | 已成", "5 | 000858 | 五粮液 | 卖出 | 135.00 | 100 | 已报");
		click("已成", 1);
		click("确定", 2);
		shows("撤单失败", "该委托已成交，不能撤单");
		click("确定", 0.5);
		click("已报", 1);
		click("取消", 1);
		assertTrue(!Launcher.texts().contains("撤单失败"));
		click("已报", 1);
		click("确定", 2);
		shows("撤单已提交", "135.00 | 100 | 已撤");
		click("确定", 0.5);
		click("返回", 0.5);
		click("当日成交", 2);
		shows("600000 | 浦发银行 | 买入 | 6.26 | 1000");

		click("返回", 0.5);
		click("修改密码", 1);
		Launcher.input("原密码:", "1");
		Launcher.input("新密码:", "654321");
		Launcher.input("确认密码:", "654321");
		click("确定", 2);
		shows("修改失败", "原密码错误");
		click("确定", 0.5);
		click("返回", 0.5);

		// the broker's session ends: the server's message; the lock-out timer (30 minutes) logs out
		h.trade.setSessionTimeout(0);
		click("资金查询", 2);
		shows("查询失败", "登录已超时，请重新登录");
		click("确定", 0.5);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		AppHarness.advance(1);
		shows("交易登录", "资金账号: | 10001 | 交易密码: | 锁定时间");
		h.stop();
	}

	@Test
	public void watchlistUploadAndDownload() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		openWatchlistSync();
		click("上传自选", 3);
		assertTrue(h.trade.requests().contains("1115"));

		// 上证指数 deleted here comes back with the list kept by the broker
		AdapterView<?> list = null;
		for (android.view.View v : Launcher.shown(Launcher.find(a, "addZXG_ListView")))
			if (v instanceof AdapterView)
				list = (AdapterView<?>) v;
		((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
		Launcher.find(a, "addZXG_del").performClick();
		AppHarness.advance(2);
		click("确定", 1);
		assertTrue(!Launcher.texts().contains("上证指数") && Globals.indexOfId(Globals.recentStocks, 1) < 0);
		click("下载自选", 3);
		shows("下载自选股成功！", "上证指数 | 000001 | 深证成指");
		assertTrue(Globals.indexOfId(Globals.recentStocks, 1) >= 0);
		h.stop();
	}

	/**
	 * 下载自选 of the broker's empty list (10001 has none) keeps the watchlist; of a list with a bond
	 * under a letter code, the stock after it takes no bond code.
	 */
	@Test
	public void watchlistDownloadOfEmptyAndBondLists() throws Exception {
		// a new process: no broker login left from the last test
		com.alnozo.trade.main.CTrade.mLoginSuccess = false;
		com.alnozo.trade.order.TradeNavigator.tradeReady = false;
		AppHarness h = new AppHarness();
		NewsCentreTest.register(h);
		openWatchlistSync();
		int before = Globals.recentStocks.size();
		click("下载自选", 3);
		shows("下载自选股成功！");
		assertTrue("the watchlist kept", before > 0 && Globals.recentStocks.size() == before
				&& Globals.indexOfId(Globals.recentStocks, 1) >= 0);
		button("关闭", 0.5);

		java.lang.reflect.Field accounts = cn.galvizo.stub.TradeServer.class.getDeclaredField("m_accounts");
		accounts.setAccessible(true);
		Object account = ((java.util.Map<?, ?>) accounts.get(h.trade)).get("10001");
		java.lang.reflect.Field list = account.getClass().getDeclaredField("watchlist");
		list.setAccessible(true);
		list.set(account, "1-4-SLZZ,1-1-600519");
		click("下载自选", 3);
		cn.galvizo.data.GoodsItem moutai = (cn.galvizo.data.GoodsItem) Globals.recentStocks.get(Globals.indexOfId(Globals.recentStocks, 600519));
		assertTrue("no bond code on the stock: " + moutai.altName, !"SLZZ".equals(moutai.altName));
		h.stop();
	}
}
