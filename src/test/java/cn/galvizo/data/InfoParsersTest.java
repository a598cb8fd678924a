package cn.galvizo.data;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the news lists and special tips rest on: next-page URLs and paging. */
@RunWith(RobolectricTestRunner.class)
public class InfoParsersTest {

	@Test
	public void listPageNamesItsNextPageOrNone() throws Exception {
		TreeMap page = DataParser.parse("{\"isHaveNextPage\":\"http://h/Info/ywpm/yw/1.json\",\"title\":[{\"url\":\"u1\","
				+ "\"time\":\"t\",\"title\":\"A\",\"source\":\"s\",\"summary\":\"m\",\"image\":\"http://h/i.png\"},{\"title\":\"B\"}]}");
		assertEquals("http://h/Info/ywpm/yw/1.json", page.get("isHaveNextPage"));
		Vector titles = (Vector) page.get("title");
		assertEquals("A", ((InfoItem2) titles.get(0)).getTitle());
		assertEquals("http://h/i.png", ((InfoItem2) titles.get(0)).getImageUrl());
		assertEquals(null, ((InfoItem2) titles.get(1)).getImageUrl()); // no picture: a list row
		assertEquals("", DataParser.parse("{\"isHaveNextPage\":null,\"title\":[]}").get("isHaveNextPage"));
		assertEquals("", DataParser.parseRollInfo("[{\"title\":\"A\"}]").get("isHaveNextPage"));
		assertEquals("body", DataParser.parseContent("{\"title\":\"T\",\"content\":\"body\"}"));
	}

	@Test
	public void specialTipsPageAndMerge() {
		SpecialTipData pager = new SpecialTipData("http://h/Info/SJF.ashx?flag=1");
		pager.setPage(2);
		assertEquals("http://h/Info/SJF.ashx?flag=1&page=2&pagesize=20", pager.getRequestText());
		pager.clearItems();
		assertEquals("http://h/Info/SJF.ashx?flag=1&page=0&pagesize=20", pager.getRequestText());
		SpecialTipList all = SpecialTipList.parse(pager.getKeys(),
				"{\"total\":3,\"list\":[{\"id\":\"1\",\"title\":\"a\",\"time\":\"t1\"},{\"id\":\"2\",\"title\":\"b\",\"time\":\"t2\"}]}");
		// the next page repeats an item already listed and adds one
		all.merge(SpecialTipList.parse(pager.getKeys(), "{\"total\":3,\"list\":[{\"id\":\"2\",\"title\":\"b\"},{\"id\":\"3\",\"title\":\"c\"}]}"));
		assertEquals(3, all.getCount());
		assertEquals(3, all.getTotal());
		assertEquals(0, SpecialTipList.parse(pager.getKeys(), "not json").getCount());
	}
}
