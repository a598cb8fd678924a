package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockDiagnose;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockPager;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.order.CryptoUtil;
import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.trade.protocol.model.UserInfo;
import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWWebViewPage;
import com.alnozo.ui.SWWebViewPageForZhangTing;
import com.alnozo.ui.UrlConfig;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAKeyGenParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The web screens: each loads its page under the configured server; back returns; intercepted links reach their screens. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * Returns the first WebView among the views the current block shows. get() throws
	 * NoSuchElementException when the block has none.
	 */
	static WebView web() {
		return (WebView) Launcher.shown(StockFrameManager.currentBlock).stream().filter(v -> v instanceof WebView)
				.findFirst().get();
	}

	/**
	 * Sends BACK as a down/up pair to the decor view, the way a hardware key arrives, then
	 * advances half a second so the screen change completes.
	 */
	static void back(CStock a) {
		View top = a.getWindow().getDecorView();
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHarness.advance(0.5);
	}

	@Test
	public void pagesBackAndLinks() throws Exception {
		AppHarness h = new AppHarness();
		// the ads page keeps its pictures under the device's data directory of the app
		java.io.File cache = new java.io.File("/data/data/com.alnozo.stock/sw_phone_cache");
		// Emptying the cache first means the size check below can only pass on pictures fetched
		// during this run.
		for (java.io.File f : cache.exists() ? cache.listFiles() : new java.io.File[0])
			f.delete();
		CStock a = NewsCentreTest.register(h);
		assertTrue(new java.io.File(cache, "top_0.png").length() > 0 && new java.io.File(cache, "top_1.png").length() > 0);
		String base = "http://" + h.server.address();
		// the palm hall from the ads page; its phone link dials
		Launcher.clickText("掌厅");
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.currentBlock instanceof SWWebViewPageForZhangTing);
		WebView web = web();
		assertEquals(base + "/Info/shop/index.htm", Shadows.shadowOf(web).getLastLoadedUrl());
		// A tel: link is not loaded in the page. It must start a dial activity carrying the same
		// number.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:95500");
		Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:95500", dial.getAction() + " " + dial.getData());
		back(a);
		// Back from the hall returns to SWForwardPage, the page the hall was opened from.
		assertTrue(StockFrameManager.currentBlock instanceof SWForwardPage);

		// finance (理财中心) from the home menu; a stock link opens its quote page, back returns; trade login
		Launcher.clickText("首页");
		AppHarness.advance(0.5);
		Launcher.clickText("理财中心");
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.currentBlock instanceof SWWebViewPage);
		assertTrue(NewsCentreTest.screen().contains("|理财|"));
		web = web();
		assertEquals(base + "/Info/finance/index.htm", Shadows.shadowOf(web).getLastLoadedUrl());
		// A showgoods: link carries the id before the bar, so the quote page it opens must hold id
		// 600000.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showgoods:600000|浦发银行");
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockPager);
		assertEquals(600000, StockFrameManager.currentBlock.m_goods.id);
		back(a);
		assertTrue(StockFrameManager.currentBlock instanceof SWWebViewPage);
		// the page's login script gets the data enciphered with a session key, and that key under the page's public key
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key with public exponent 3 is generated here. The test keeps the private half
		// so it can open what the app sends to the page.
		g.initialize(new RSAKeyGenParameterSpec(1024, BigInteger.valueOf(3)));
		RSAPrivateKey k = (RSAPrivateKey) g.generateKeyPair().getPrivate();
		// updatepk gives the app the modulus in hex and the exponent, and later decode calls
		// encipher under this key.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc://callExt?paramType=updatepk|callback=ready|modulus=" + k.getModulus().toString(16) + "|exponent=3");
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc://callExt?paramType=decode|mode=2|callback=login|id=|data=10001");
		// The reply is loaded as javascript:login('...'). Removing that wrapper leaves two
		// comma-separated hex fields: the enciphered data, then the session key under RSA.
		String[] sent = Shadows.shadowOf(web).getLastLoadedUrl().replaceFirst("^javascript:login\\('(.*)'\\)$", "$1").split(",");
		assertEquals(2, sent.length);
		// Raw RSA, c^d mod n, recovers the session key as a number. Padding it to 48 hex digits
		// restores all 24 bytes, including leading zero bytes that BigInteger would drop.
		byte[] key = CryptoUtil.toByteArray(String.format("%048x", new BigInteger(sent[1], 16).modPow(k.getPrivateExponent(), k.getModulus())));
		// Deciphering the first field with that key must give back the data 10001 as gb2312 text.
		assertEquals("10001", new String(CryptoUtil.decrypt(key, CryptoUtil.toByteArray(sent[0])), "gb2312"));
		// logging in to trade opens the trade login, also while the trading module was never opened
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "objc://callExt?logintrade");
		// Waits, up to a limit of 5, until the trade controller exists and shows its login page,
		// because the trade module may be starting from nothing.
		AppHarness.waitFor(() -> CTrade.m_mainCtrl != null && CTrade.m_mainCtrl.getPageId() == CTrade.loginPageId, 5);
		assertTrue(StockFrameManager.currentBlock instanceof CTrade);
		assertEquals(CTrade.loginPageId, CTrade.m_mainCtrl.getPageId());
		// CTrade.m_back leaves the trade login for the finance page, and a further BACK returns to
		// the menu.
		CTrade.m_back.performClick();
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.currentBlock instanceof SWWebViewPage);
		back(a);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockMenu2);

		// 诊股 (its label padded with ideographic spaces)
		Launcher.clickText("诊股");
		AppHarness.advance(0.5);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockDiagnose);
		// The diagnose screen loads zg/index.html under the same server base.
		assertEquals(base + "/Info/zg/index.html", Shadows.shadowOf(web()).getLastLoadedUrl());
		back(a);
		assertTrue(StockFrameManager.currentBlock instanceof CBlockMenu2);
		h.stop();
	}

	/** A link to an outside site gets no account numbers; a page there gets no parameters and changes no trade server. */
	@Test
	public void outsidePagesGetNoAccountData() throws Exception {
		AppHarness h = new AppHarness();
		CStock a = NewsCentreTest.register(h);
		String base = "http://" + h.server.address();
		Launcher.clickText("掌厅");
		AppHarness.advance(0.5);
		// The same outsideLinks checks run on the hall page, then the finance page, then a
		// calendar page opened through gotoWebViewForOther.
		outsideLinks(base);
		back(a);
		Launcher.clickText("首页");
		AppHarness.advance(0.5);
		Launcher.clickText("理财中心");
		AppHarness.advance(0.5);
		outsideLinks(base);
		// the saved account and user code, enciphered under the page's key, go to the app's own pages only
		TradeNavigator.getSavedAccount(); // the preferences the app keeps open
		// A saved account and user code give the mode 6 decode request below some data to send.
		CTrade.m_ShareUserLoginInfo.edit().putString("Account", "10001").putString("UserCode", "8").commit();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(new RSAKeyGenParameterSpec(1024, BigInteger.valueOf(3)));
		WebView web = web();
		WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "objc://callExt?paramType=updatepk|callback=ready|modulus="
				+ ((RSAPrivateKey) g.generateKeyPair().getPrivate()).getModulus().toString(16) + "|exponent=3");
		// After loading an outside page, the decode request must not call login, so the last URL
		// stays that outside page.
		client.shouldOverrideUrlLoading(web, "http://www.example.com/a.htm");
		client.shouldOverrideUrlLoading(web, "objc://callExt?paramType=decode|mode=6|callback=login|id=|data={0},{1}");
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("http://www.example.com/a.htm?"));
		// Back on the server's own path, the same request must answer through javascript:login.
		client.shouldOverrideUrlLoading(web, base + "/Info/a.htm");
		client.shouldOverrideUrlLoading(web, "objc://callExt?paramType=decode|mode=6|callback=login|id=|data={0},{1}");
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("javascript:login('"));
		// The saved values are removed again before the calendar page is checked.
		CTrade.m_ShareUserLoginInfo.edit().remove("Account").remove("UserCode").commit();
		StockFrameManager.currentBlock.gotoWebViewForOther(StockFrameManager.currentBlock, UrlConfig.calendarUrl, "新股日历");
		AppHarness.advance(0.5);
		outsideLinks(base);
		h.stop();
	}

	/**
	 * Checks one web screen: app pages get parameters and callExt answers; an outside page gets
	 * neither. The current trade server is saved so it can be restored and compared.
	 */
	static void outsideLinks(String base) {
		WebView web = web();
		WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
		String server = UserInfo.tradeServer;
		// the app's own pages as before
		client.shouldOverrideUrlLoading(web, base + "/Info/a.htm");
		// A page under the server gets query parameters appended, beginning with certno.
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(base + "/Info/a.htm?certno="));
		client.shouldOverrideUrlLoading(web, "objc://callExt?login&127.0.0.1:9");
		assertEquals("127.0.0.1:9", UserInfo.tradeServer);
		// The login& call changed the trade server, so the old value is restored for the outside
		// check at the end.
		UserInfo.tradeServer = server;
		// An app page is loaded again so the getParam call that follows comes from a page under
		// the server.
		client.shouldOverrideUrlLoading(web, base + "/Info/a.htm");
		client.shouldOverrideUrlLoading(web, "objc://callExt?getParam&cb&1&platform");
		// getParam answers through javascript:cb, passing the callback id and android for
		// platform.
		assertEquals("javascript:cb('1','android')", Shadows.shadowOf(web).getLastLoadedUrl());
		// an outside site
		client.shouldOverrideUrlLoading(web, "http://www.example.com/a.htm");
		String outside = Shadows.shadowOf(web).getLastLoadedUrl();
		// An outside page gets a different query, one that starts with sysversion rather than
		// certno.
		assertTrue(outside, outside.startsWith("http://www.example.com/a.htm?sysversion="));
		client.shouldOverrideUrlLoading(web, "objc://callExt?getParam&cb&1&platform");
		// From an outside page getParam loads nothing, so the last URL is unchanged.
		assertEquals(outside, Shadows.shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "objc://callExt?login&127.0.0.1:9");
		// From an outside page login& leaves the trade server as it was.
		assertEquals(server, UserInfo.tradeServer);
	}
}
