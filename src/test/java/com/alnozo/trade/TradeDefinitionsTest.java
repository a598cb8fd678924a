package com.alnozo.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnozo.stock.R;
import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassGridMenu;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.ctrls.ui.EmInputButton;
import com.alnozo.trade.ctrls.ui.EmInputCombo;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.loader.ResourceLoader;
import com.alnozo.trade.protocol.model.MarketItem;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.Session;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The rules the trade pages rest on: a page built from a definition, the action strings, the
 * bundled definitions and the market table.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDefinitionsTest {
	private final Context m_ctx = RuntimeEnvironment.getApplication();

	@Test
	public void pageIsBuiltFromItsDefinition() throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader("<res version=\"3\"><ctrl id=\"5\" type=\"class\" title=\"页\">"
				+ "<ctrl id=\"51\" type=\"input\" text=\"证券代码:\" field=\"8105\" rules=\"required|len=6\"/>"
				+ "<ctrl id=\"52\" type=\"combo\" text=\"站点:\" field=\"9304\"><site>127.0.0.1:1</site>"
				+ "<item text=\"甲\" value=\"a\"/><item text=\"乙\" value=\"b\"/></ctrl>"
				+ "<ctrl id=\"53\" type=\"button\" text=\"确定\"><action event=\"click\" do=\"onOk(5);gotoPage(9)\"/></ctrl>"
				+ "</ctrl></res>"));
		CtrlFactory f = ResourceLoader.getLoader(m_ctx).parseCtrlFactory(p);
		assertArrayEquals(new String[] { "127.0.0.1:1" }, f.getControlInfo(52).getSites());
		assertArrayEquals(new String[] { "a", "b" }, f.getControlInfo(52).getOptionValues());
		assertEquals(2, f.getControlInfo(53).getAction(EmAction.ACTION_ONCLICK).steps.size());

		EmClassCtrl page = build(f, 5);
		assertEquals("页", page.getCtrlTitle());
		assertEquals(EmInputCtrl.class, page.getChild(51).getClass());
		assertTrue(page.getChild(52) instanceof EmInputCombo);
		assertTrue(page.getChild(53) instanceof EmInputButton);
		EmInputCtrl code = (EmInputCtrl) page.getChild(51);
		assertFalse(code.isSelectionValid());
		find(code).setText("60000");
		assertFalse(code.isSelectionValid());
		find(code).setText("600000");
		assertTrue(code.isSelectionValid());
		assertEquals("600000", code.getFieldValue().value);
	}

	@Test
	public void bundledDefinitionsHoldThePagesTheCodeOpens() {
		ResourceLoader loader = ResourceLoader.getLoader(m_ctx);
		assertEquals(1, loader.getVersion(R.xml.res));
		CtrlFactory f = loader.ctrlFactory();
		for (int id : new int[] { 0, 100, 101, 102, 300, 411, 412, 1113, 1114, 1115, 1117, 1118 }) {
			assertEquals("page " + id, "class", f.getControlInfo(id).getCtrlType());
		}
		assertEquals(1, f.getControlInfo(9304).getSites().length);
		assertNotNull(loader.structFactory());
		assertTrue(build(f, 100).findCtrlsByType("toolbar").get(0) instanceof EmClassGridMenu);
		assertTrue(build(f, 1302).getChild(13021) instanceof EmClassTable);
	}

	@Test
	public void actionStringsParse() {
		EmMethod m = EmMethod.parseMethod("request(9301*9302, 3001)");
		assertEquals("request", m.getMethodName());
		assertArrayEquals(new String[] { "9301*9302", "3001" }, m.getParams());
		m = EmMethod.parseMethod("getAttr(1175,value)==A1");
		assertEquals("getAttr", m.getMethodName());
		assertEquals("A1", m.getComparedVal());
		assertArrayEquals(new String[] { "1175", "value" }, m.getParams());
		assertEquals(3, EmAction.parse("onOk(0); connect(9304) ;showAlert(登录失败,$V{4444})").size());
		assertEquals(0, EmAction.parse(null).size());
		assertEquals(EmAction.ACTION_ONCHANGE, EmAction.eventOf("change"));
		assertEquals(-1, EmAction.eventOf("hover"));
		DataRecord r = new DataRecord();
		r.put(8104, "77");
		assertEquals("合同号:77", EmMethod.getStringFromExpress("合同号:$V{8104}", r));
	}

	@Test
	public void marketOfACodeIsItsLongestPrefix() throws Exception {
		Session.loadStockMarket(m_ctx.getResources().openRawResource(R.raw.stkmarket));
		MarketItem sh = Session.marketInfo.findItem("600000");
		assertEquals('1', sh.marketCode);
		assertFalse(sh.isSzMarket());
		assertTrue(sh.isSpecialMarket());
		MarketItem sz = Session.marketInfo.findItem("000001");
		assertEquals('0', sz.marketCode);
		assertTrue(sz.isSzMarket());
		assertEquals('5', Session.marketInfo.findItem("159915").marketCode);
		assertEquals('4', Session.marketInfo.findItem("510050").marketCode);
		assertNull(Session.marketInfo.findItem("999999"));
	}

	private EmClassCtrl build(CtrlFactory f, int pageId) {
		EmClassCtrl page = (EmClassCtrl) CtrlFactory.createCtrl(m_ctx, f.getControlInfo(pageId).getCtrlType());
		page.setConfig(f.getControlInfo(pageId));
		page.prepare();
		return page;
	}

	/** The input's text box. */
	private static EditText find(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			EditText e = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? find((ViewGroup) v) : null;
			if (e != null) {
				return e;
			}
		}
		return null;
	}
}
