package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import cn.galvizo.SocketRequestThread;
import cn.galvizo.stub.MarketData;
import cn.galvizo.stub.QuoteServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid request as CBlockGrid writes it, answered by the stand-in and read back by
 * CBlockGrid.ReadData: sorting, paging and the packed rows agree on both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class GridRequestTest {

	/** Sends the grid's own request and reads the reply into it. */
	private static void ask(QuoteServer s, CBlockGrid grid) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		grid.WriteData(new DataOutputStream(body));
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + s.address()).openConnection();
		c.setDoOutput(true);
		DataOutputStream out = new DataOutputStream(c.getOutputStream());
		out.writeShort(12578);
		out.writeInt(1);
		out.writeShort(grid.GetDataType());
		out.writeInt(body.size());
		body.writeTo(out);
		DataInputStream in = new DataInputStream(c.getInputStream());
		in.skipBytes(12);
		grid.ReadData(in, new SocketRequestThread());
	}

	@Test
	public void sortedPagesReadBackAsTheStandInHoldsThem() throws Exception {
		QuoteServer s = QuoteServer.start();
		try {
			List<MarketData.Good> shares = new ArrayList<MarketData.Good>();
			for (MarketData.Good g : s.m_data.goods.values())
				if (g.kind.equals("stock"))
					shares.add(g);
			shares.sort((a, b) -> Long.compare(s.m_data.quote(b).volume, s.m_data.quote(a).volume));

			CBlockGrid grid = new CBlockGrid(RuntimeEnvironment.getApplication());
			grid.m_nLinesPerPage = 2;
			grid.sortField = 5;
			grid.scrollOffset = 2;
			ask(s, grid);
			assertEquals("all A shares are counted", shares.size(), grid.totalCount);
			assertEquals("one page of rows", 2, grid.itemCount);
			for (int i = 0; i < 2; i++) {
				MarketData.Good g = shares.get(2 + i);
				MarketData.Quote q = s.m_data.quote(g);
				assertEquals("rows 3 and 4 by volume, descending", g.id, grid.goods[i].id);
				assertEquals(g.name, grid.goods[i].name);
				assertEquals(q.preClose, grid.goods[i].preClose);
				assertEquals("last price against the previous close", q.last, grid.goods[i].price);
				assertEquals("a wide field", q.amount, grid.goods[i].amount.getValue());
				assertEquals(q.volume / 100, grid.goods[i].volume.getValue());
			}

			grid.sortField = -5;
			grid.scrollOffset = 0;
			grid.InitData();
			ask(s, grid);
			MarketData.Good least = shares.get(shares.size() - 1);
			assertEquals("a negative field sorts ascending", least.id, grid.goods[0].id);

			grid.marketKind = CBlockGrid.TYPE_WATCHLIST;
			grid.InitData();
			ask(s, grid);
			long[] flow = s.m_data.dayFlow(least);
			assertEquals("the capital-flow view (22009) reads its own layout", s.m_data.quote(least).last,
					grid.goods[0].price);
			assertEquals("net inflow", flow[0] + flow[1], grid.goods[0].capitalIn - grid.goods[0].capitalOut);
		} finally {
			s.stop();
		}
	}
}
