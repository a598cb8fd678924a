package com.alnozo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.galvizo.stub.QuoteServer;
import cn.galvizo.stub.TradeServer;
import com.alnozo.trade.ctrls.struct.EntrustResponse;
import com.alnozo.trade.ctrls.struct.RequestParams;
import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.protocol.response.LoginResponse;
import com.alnozo.trade.protocol.response.QueryKeyResponse;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.PacketHeader;
import com.alnozo.trade.request.Request;
import com.alnozo.trade.request.Session;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trade module's packet header (enciphered), request body and reply decoding against the
 * stand-in trade server: network login, key query, account login refused and accepted, an order.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeWireTest {
	private TradeServer m_trade;

	/** Posts the request's bytes as HttpSender does and decodes the reply into it. */
	private Request send(Request r) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + m_trade.address()).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try (OutputStream out = c.getOutputStream()) {
			out.write(r.getData());
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int n; (n = in.read()) >= 0;) {
				b.write(n);
			}
		}
		byte[] reply = b.toByteArray();
		PacketHeader h = new PacketHeader();
		h.decode(reply);
		assertEquals(reply.length - 100, h.getBodyLength());
		r.header = h;
		r.process(h, reply, 100, h.getBodyLength());
		return r;
	}

	private EntrustResponse call(int id, DataRecord common, DataRecord row) throws Exception {
		Vector rows = new Vector();
		if (row != null) {
			rows.add(row);
		}
		return (EntrustResponse) send((Request) Session.getInstance().createTask(id,
				new RequestParams(id, null, common, rows), new ResponseStruct(id, null, null)));
	}

	@Test
	public void headerAndBodyRoundTrip() throws Exception {
		QuoteServer quotes = QuoteServer.start();
		m_trade = TradeServer.start(quotes.m_data);
		Session s = Session.getInstance();

		LoginResponse login = (LoginResponse) send((Request) s.createLoginTask("0123456789", "guest", ""));
		assertTrue(login.isSuccess());
		assertNotEquals(0, login.header.getUserId());
		s.userId = login.header.getUserId();

		QueryKeyResponse key = (QueryKeyResponse) send((Request) s.createQueryKeyTask());
		assertEquals(1, key.keyState);
		assertEquals(48, key.key.length());

		DataRecord account = new DataRecord();
		account.put(8174, "10001");
		account.put(8175, "wrong\npass\\word");
		EntrustResponse refused = call(3001, account, null);
		assertTrue(!refused.isSuccess());
		assertEquals("交易密码错误", refused.message);

		account.put(8175, "123456");
		ResponseStruct user = call(3001, account, null).response;
		assertEquals("80001", user.meta.getString(8103));
		assertEquals(2, user.rows.size());
		assertEquals("A100010001", ((DataRecord) user.rows.get(1)).getString(8102));

		DataRecord common = new DataRecord();
		common.put(8174, "10001");
		DataRecord order = new DataRecord();
		order.put(8105, "600000");
		order.put(8107, "6.30");
		order.put(8108, "100");
		order.put(8111, "1");
		EntrustResponse accepted = call(4001, common, order);
		assertTrue(accepted.message, accepted.isSuccess());
		assertTrue(((DataRecord) accepted.response.rows.get(0)).getInt(8104) > 0);

		m_trade.stop();
		quotes.stop();
	}
}
