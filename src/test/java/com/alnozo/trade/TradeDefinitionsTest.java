/*
 * Checks the bundled trade definitions and the stock-market table. The first test loads R.xml.res
 * through ResourceLoader and requires version 1. It requires each listed page to be of type
 * "class", and page 9304 to have one site. Pages 100 and 1302 must build into particular control
 * classes. The second test loads R.raw.stkmarket into the static Session.marketInfo and checks the
 * market item found for several codes.
 */
package com.alnozo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnozo.stock.R;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassGridMenu;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.loader.ResourceLoader;
import com.alnozo.trade.protocol.model.MarketItem;
import com.alnozo.trade.request.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the trade pages rest on: the bundled definitions and the market table.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDefinitionsTest {
	private final Context m_ctx = RuntimeEnvironment.getApplication();

	@Test
	public void bundledDefinitionsHoldThePagesTheCodeOpens() {
		ResourceLoader loader = ResourceLoader.getLoader(m_ctx);
		assertEquals(1, loader.getVersion(R.xml.res));
		CtrlFactory f = loader.ctrlFactory();
		// Each of these ids must be a "class" control, the kind build() casts to EmClassCtrl.
		for (int id : new int[] { 0, 100, 101, 102, 300, 411, 412, 1113, 1114, 1115, 1117, 1118 }) {
			assertEquals("page " + id, "class", f.getControlInfo(id).getCtrlType());
		}
		assertEquals(1, f.getControlInfo(9304).getSites().length);
		assertNotNull(loader.structFactory());
		// get(0) throws when the list is empty, so page 100 must have at least one toolbar.
		assertTrue(build(f, 100).findCtrlsByType("toolbar").get(0) instanceof EmClassGridMenu);
		assertTrue(build(f, 1302).getChild(13021) instanceof EmClassTable);
	}

	@Test
	public void marketOfACodeIsItsLongestPrefix() throws Exception {
		// Session.marketInfo is static, so the loaded table stays for later tests in the same JVM.
		Session.loadStockMarket(m_ctx.getResources().openRawResource(R.raw.stkmarket));
		MarketItem sh = Session.marketInfo.findItem("600000");
		assertEquals('1', sh.marketCode);
		assertFalse(sh.isSzMarket());
		assertTrue(sh.isSpecialMarket());
		MarketItem sz = Session.marketInfo.findItem("000001");
		assertEquals('0', sz.marketCode);
		assertTrue(sz.isSzMarket());
		// For example, "159915" must map to market '5' and "510050" to '4'.
		assertEquals('5', Session.marketInfo.findItem("159915").marketCode);
		assertEquals('4', Session.marketInfo.findItem("510050").marketCode);
		// A code that matches no entry gives null, not a default market.
		assertNull(Session.marketInfo.findItem("999999"));
	}

	private EmClassCtrl build(CtrlFactory f, int pageId) {
		// The cast throws ClassCastException if the factory returns something that is not an
		// EmClassCtrl. prepare() runs after setConfig, and the page is only queried after that.
		EmClassCtrl page = (EmClassCtrl) CtrlFactory.createCtrl(m_ctx, f.getControlInfo(pageId).getCtrlType());
		page.setConfig(f.getControlInfo(pageId));
		page.prepare();
		return page;
	}
}
