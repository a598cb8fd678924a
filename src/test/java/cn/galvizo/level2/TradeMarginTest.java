package cn.galvizo.level2;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Margin trading from the start: the credit login opens the margin menu, a buy on credit beyond
 * the cash is accepted, one beyond the credit line is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeMarginTest {
	@Test
	public void creditLoginAndBuy() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		TradeJobsTest.click("首页", 3);
		TradeJobsTest.click("委托交易", 6);
		Launcher.input("资金账号:", "10002");
		Launcher.input("交易密码:", "888888");
		TradeJobsTest.click("融资融券登录", 2);
		TradeJobsTest.shows("融资融券", "融券卖出");

		TradeJobsTest.click("融资买入", 1);
		Launcher.input("证券代码:", "000001");
		Launcher.input("委托价格:", "");
		AppHarness.advance(2);
		TradeJobsTest.shows("平安银行", "9.59", "可买数量: | 15600");
		Launcher.input("委托数量:", "20000");
		TradeJobsTest.button("融资买入", 1);
		TradeJobsTest.click("确定", 2);
		TradeJobsTest.shows("委托失败", "可用资金不足");
		TradeJobsTest.click("确定", 0.5);
		Launcher.input("委托数量:", "10000");
		TradeJobsTest.button("融资买入", 1);
		TradeJobsTest.click("确定", 2);
		TradeJobsTest.shows("委托已提交，合同号:4");
		TradeJobsTest.click("确定", 0.5);
		TradeJobsTest.click("返回", 0.5);
		TradeJobsTest.click("持仓查询", 2);
		TradeJobsTest.shows("平安银行 | 12000 | 2000");
		h.stop();
	}
}
