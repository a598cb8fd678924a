package cn.galvizo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.galvizo.stub.MarketData.Good;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the broker's trade server of the trading module (com.alnozo.trade), on 127.0.0.1.
 * A request is an HTTP POST of a 100-byte header (big-endian; bytes 4..99 enciphered when the
 * version is 0x2012 or more: byte i of the range XORed with key[i % 32] ^ (i * 7), key[i] =
 * 0x5A + 13 * i) and a UTF-8 body of {@code id=value} lines, a {@code --} line before each row
 * ('\' written "\\", a line break "\n"). The header's action is the function id; the reply has the
 * same header (errorCode 0 = success, the session id, an 8-byte token) and a body of the same
 * encoding whose field 4444 is the message.
 * <p>
 * State, from stubs/trade-data.txt and kept while the server runs: accounts with their password,
 * cash, shareholder accounts and positions; the orders it accepts (buys freeze cash, sells freeze
 * shares), which fill at the quote stand-in's last price ({@link MarketData}) once a buy's price
 * is at or above it or a sell's at or below it, and cancels of open orders; bought shares can be
 * sold from the next day on; each account's watchlist (the last uploaded, else the file's).
 * Sessions of the network login (1503) expire after {@link #setSessionTimeout} of quiet. Every
 * answer is computed from that state.
 */
public class TradeServer {
	static final short MAGIC = (short) 0x9988;
	static final int HEADER = 100;
	static final int BODY_MAX = 8140;
	static final String EXPIRED = "登录已超时，请重新登录";

	static final class Account {
		String id, password, customer, userCode, idCard;
		long cash, credit; // fen (1/100 yuan)
		long frozen, soldToday;
		final Map<Integer, String> shareholders = new LinkedHashMap<Integer, String>();
		final Map<String, Position> positions = new LinkedHashMap<String, Position>();
		String watchlist = "";
		int watchlistVersion = 0;
	}

	static final class Position {
		String code;
		long shares, sellable, frozen;
		long cost; // fen per share
	}

	static final class Order {
		int no, date, time, side; // side 1 buy, 2 sell, 14 subscription
		String account, code, name, holder;
		long price, quantity, filled, fillPrice; // fen, shares
		int fillTime;
		boolean cancelled;
		String status() {
			return cancelled ? "已撤" : filled == quantity ? "已成" : side == 14 ? "已申购" : "已报";
		}
	}

	static final class Session {
		int id;
		String account;
		long seen;
	}

	public final MarketData m_data;
	private final HttpServer m_http;
	private final Map<String, Account> m_accounts = new LinkedHashMap<String, Account>();
	private final List<Order> m_orders = new ArrayList<Order>();
	private final List<String[]> m_newShares = new ArrayList<String[]>();
	private final Map<String, String[]> m_products = new LinkedHashMap<String, String[]>();
	private final Map<Integer, Session> m_sessions = new HashMap<Integer, Session>();
	private final List<String> m_requests = Collections.synchronizedList(new ArrayList<String>());
	private final SecureRandom m_random = new SecureRandom();
	private long m_timeout = 30 * 60 * 1000L;
	private int m_nextOrder = 1;
	private int m_nextSession = 5001;

	private TradeServer(MarketData data, File accounts) throws IOException {
		m_data = data;
		load(accounts);
		m_http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_http.createContext("/", this::handle);
		m_http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "trade stand-in");
			t.setDaemon(true);
			return t;
		}));
		m_http.start();
	}

	/** Starts a stand-in with stubs/trade-data.txt, quoting from the quote stand-in's data. */
	public static TradeServer start(MarketData data) throws IOException {
		return new TradeServer(data, new File(System.getProperty("basedir", "."), "stubs/trade-data.txt"));
	}

	/** "127.0.0.1:PORT", the form the trade site setting (9304) holds. */
	public String address() {
		return "127.0.0.1:" + m_http.getAddress().getPort();
	}

	public void stop() {
		m_http.stop(0);
	}

	/** Sessions quiet for longer than this many milliseconds have to log in again. */
	public synchronized void setSessionTimeout(long ms) {
		m_timeout = ms;
	}

	/** The function ids asked, in order ("1503", "3001", ...), for tests. */
	public List<String> requests() {
		synchronized (m_requests) {
			return new ArrayList<String>(m_requests);
		}
	}

	private void load(File file) throws IOException {
		String section = "";
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				section = line.substring(1, line.indexOf(']'));
				continue;
			}
			String[] f = line.split("\t");
			if (section.equals("account")) {
				Account a = new Account();
				a.id = f[0];
				a.password = f[1];
				a.customer = f[2];
				a.userCode = f[3];
				a.idCard = f[4];
				a.cash = fen(f[5]);
				a.credit = fen(f[6]);
				m_accounts.put(a.id, a);
			} else if (section.equals("shareholder")) {
				m_accounts.get(f[0]).shareholders.put(Integer.parseInt(f[1]), f[2]);
			} else if (section.equals("position")) {
				Position p = new Position();
				p.code = f[1];
				p.shares = p.sellable = Long.parseLong(f[2]);
				p.cost = fen(f[3]);
				m_accounts.get(f[0]).positions.put(p.code, p);
			} else if (section.equals("history")) {
				Order o = new Order();
				o.no = m_nextOrder++;
				o.account = f[0];
				o.date = Integer.parseInt(f[1]);
				o.time = o.fillTime = Integer.parseInt(f[2]);
				o.code = f[3];
				o.name = name(f[3]);
				o.side = Integer.parseInt(f[4]);
				o.price = o.fillPrice = fen(f[5]);
				o.quantity = Long.parseLong(f[6]);
				o.filled = Long.parseLong(f[7]);
				o.cancelled = o.filled < o.quantity;
				o.holder = m_accounts.get(o.account).shareholders.get(market(o.code));
				m_orders.add(o);
			} else if (section.equals("newshare")) {
				m_newShares.add(f);
			} else if (section.equals("product")) {
				m_products.put(f[0], f);
			} else if (section.equals("watchlist")) {
				m_accounts.get(f[0]).watchlist = f[1];
			}
		}
	}

	// ---- wire ----

	/** Enciphers or deciphers bytes 4..99 of a header in place (the same operation). */
	static void cipher(byte[] h) {
		for (int i = 0; i < HEADER - 4; i++) {
			h[4 + i] ^= (byte) ((0x5A + 13 * (i % 32)) ^ (i * 7));
		}
	}

	/** Reads an encoded body: element 0 the common fields, then one map per row. */
	static List<Map<String, String>> decode(byte[] b, int off, int len) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		Map<String, String> cur = new LinkedHashMap<String, String>();
		out.add(cur);
		for (String line : new String(b, off, len, StandardCharsets.UTF_8).split("\n")) {
			if (line.equals("--")) {
				out.add(cur = new LinkedHashMap<String, String>());
			} else if (line.indexOf('=') > 0) {
				int eq = line.indexOf('=');
				cur.put(line.substring(0, eq), String.join("\\", java.util.Arrays.stream(line.substring(eq + 1).split("\\\\\\\\", -1)).map(p -> p.replace("\\n", "\n")).toArray(String[]::new)));
			}
		}
		return out;
	}

	/** Writes a body: meta lines, then "--" and each row's lines. */
	static byte[] encode(Map<Integer, String> meta, List<Map<Integer, String>> rows) {
		StringBuilder sb = new StringBuilder();
		lines(sb, meta);
		for (Map<Integer, String> r : rows) {
			sb.append("--\n");
			lines(sb, r);
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void lines(StringBuilder sb, Map<Integer, String> m) {
		for (Map.Entry<Integer, String> e : m.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue().replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
		}
	}

	/** One request: its header fields, common record, rows, and what the reply is to carry. */
	final class Call {
		final int action, sequence, command, clientId, option, extra;
		final short userTag;
		int session;
		final Map<String, String> in;
		final List<Map<String, String>> rows;
		final Map<Integer, String> meta = new LinkedHashMap<Integer, String>();
		final List<Map<Integer, String>> out = new ArrayList<Map<Integer, String>>();
		short error = 0;
		byte[] token = new byte[8];
		Account account;

		Call(byte[] req) {
			byte[] h = java.util.Arrays.copyOf(req, HEADER);
			if (ByteBuffer.wrap(h).getShort(2) >= 0x2012) {
				cipher(h);
			}
			ByteBuffer b = ByteBuffer.wrap(h);
			session = b.getInt(4);
			userTag = b.getShort(8);
			int length = b.getInt(10);
			command = b.getShort(14);
			extra = b.getInt(20);
			clientId = b.getInt(24);
			sequence = b.getInt(28);
			action = b.getShort(34);
			option = b.getInt(88);
			List<Map<String, String>> body = decode(req, HEADER, Math.min(length, req.length - HEADER));
			in = body.get(0);
			rows = body.subList(1, body.size());
		}

		/** The field of the first row, else of the common record; "" when absent. */
		String get(int id) {
			String k = String.valueOf(id);
			String v = rows.isEmpty() ? null : rows.get(0).get(k);
			if (v == null) {
				v = in.get(k);
			}
			return v == null ? "" : v.trim();
		}

		Map<Integer, String> row() {
			Map<Integer, String> r = new LinkedHashMap<Integer, String>();
			out.add(r);
			return r;
		}

		void refuse(String message) {
			error = -1;
			meta.put(4444, message);
			out.clear();
		}

		byte[] reply() {
			if (!meta.containsKey(4444)) {
				meta.put(4444, error == 0 ? "成功" : "失败");
			}
			byte[] body = encode(meta, out);
			while (body.length > BODY_MAX && !out.isEmpty()) {
				out.remove(out.size() - 1);
				body = encode(meta, out);
			}
			ByteBuffer h = ByteBuffer.allocate(HEADER + body.length);
			h.putShort(MAGIC).putShort((short) 0x2012).putInt(session).putShort(userTag).putInt(body.length)
					.putShort((short) command).putInt(0x77).putInt(extra).putInt(clientId).putInt(sequence)
					.putShort((short) 0xCC).putShort((short) action).putShort(error);
			h.position(82);
			h.putInt(body.length).putShort((short) 0).putInt(option).put(token);
			byte[] all = h.array();
			cipher(all);
			System.arraycopy(body, 0, all, HEADER, body.length);
			return all;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		try {
			byte[] req = QuoteServer.readAll(ex.getRequestBody());
			if (!ex.getRequestMethod().equals("POST") || req.length < HEADER) {
				m_requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			Call c = new Call(req);
			m_requests.add(String.valueOf(c.action));
			synchronized (this) {
				answer(c);
			}
			reply = c.reply();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	// ---- functions ----

	private void answer(Call c) {
		long now = System.currentTimeMillis();
		if (c.action == 1503) {
			Session s = new Session();
			s.id = m_nextSession++;
			s.seen = now;
			m_sessions.put(s.id, s);
			c.session = s.id;
			m_random.nextBytes(c.token);
			c.meta.put(8174, "");
			return;
		}
		Session s = m_sessions.get(c.session);
		if (s == null || now - s.seen > m_timeout) {
			m_sessions.remove(c.session);
			c.refuse(EXPIRED);
			return;
		}
		s.seen = now;
		if (c.action == 1605) {
			byte[] key = new byte[24];
			m_random.nextBytes(key);
			c.meta.put(8600, "1");
			StringBuilder hex = new StringBuilder();
			for (byte b : key) {
				hex.append(String.format("%02X", b));
			}
			c.meta.put(8601, hex.toString());
			return;
		}
		if (c.action == 3001) {
			login(c, s);
			return;
		}
		c.account = s.account == null ? null : m_accounts.get(s.account);
		if (c.account == null || !c.account.id.equals(c.get(8174))) {
			c.refuse("请先登录资金账号");
			return;
		}
		if (c.action != 523) {
			match();
		}
		switch (c.action) {
		case 523: quote(c); break;
		case 4010: maxQuantity(c); break;
		case 4001: order(c, false); break;
		case 4101: order(c, true); break;
		case 4002: cancel(c); break;
		case 3007: password(c); break;
		case 5001: funds(c); break;
		case 5002: positions(c); break;
		case 5003: orders(c, m_data.date, m_data.date, false); break;
		case 5004: orders(c, m_data.date, m_data.date, true); break;
		case 5005: orders(c, date(c.get(8219)), date(c.get(8220)), false); break;
		case 5006: orders(c, date(c.get(8219)), date(c.get(8220)), true); break;
		case 5010: newShares(c); break;
		case 5011: subscriptions(c); break;
		case 1113:
		case 1117: product(c); break;
		case 1114: downloadWatchlist(c); break;
		case 1115: uploadWatchlist(c); break;
		default: c.refuse("不支持的功能号 " + c.action);
		}
	}

	private void login(Call c, Session s) {
		Account a = m_accounts.get(c.get(8174));
		if (a == null) {
			c.refuse("资金账号不存在");
			return;
		}
		if (!a.password.equals(c.get(8175))) {
			c.refuse("交易密码错误");
			return;
		}
		s.account = a.id;
		String user = String.valueOf(s.id);
		c.meta.put(8331, user);
		c.meta.put(8363, "0");
		c.meta.put(8389, "0");
		c.meta.put(8103, a.customer);
		c.meta.put(8174, a.id);
		c.meta.put(8370, a.credit > 0 ? "1" : "0");
		for (Map.Entry<Integer, String> e : a.shareholders.entrySet()) {
			Map<Integer, String> r = c.row();
			r.put(8101, String.valueOf(e.getKey()));
			r.put(8350, String.valueOf(e.getKey()));
			r.put(8102, e.getValue());
			r.put(8361, a.userCode);
			r.put(8466, a.idCard);
			r.put(8331, user);
		}
		c.meta.put(4444, "登录成功");
	}

	private void quote(Call c) {
		Good g = good(c.get(8105));
		if (g == null) {
			c.refuse("证券代码不存在");
			return;
		}
		Map<Integer, String> r = c.row();
		r.put(8105, g.code);
		r.put(8106, g.name);
		r.put(8107, yuan(last(g)));
		r.put(8467, c.get(8467));
		c.meta.put(8390, "1");
	}

	private void maxQuantity(Call c) {
		String code = c.get(8105);
		long price = fen(c.get(8107));
		long n;
		if (c.get(8111).equals("2")) {
			Position p = c.account.positions.get(code);
			n = p == null ? 0 : p.sellable;
		} else {
			n = price <= 0 ? 0 : (buyingPower(c.account) / price) / 100 * 100;
		}
		Map<Integer, String> r = c.row();
		r.put(8105, code);
		r.put(8109, String.valueOf(n));
	}

	private long buyingPower(Account a) {
		return a.cash - a.frozen + a.credit;
	}

	private void order(Call c, boolean margin) {
		Account a = c.account;
		if (margin && a.credit <= 0) {
			c.refuse("非信用账户，不能进行融资融券交易");
			return;
		}
		String code = c.get(8105);
		int side = (int) toLong(c.get(8111));
		long qty = toLong(c.get(8108));
		long price = fen(c.get(8107));
		if (side == 14 || newShare(code) != null) { // a new share's code is only subscribed to
			subscribe(c, code, qty);
			return;
		}
		Good g = good(code);
		if (g == null) {
			c.refuse("证券代码不存在");
			return;
		}
		if (side != 1 && side != 2) {
			c.refuse("买卖方向错误");
			return;
		}
		if (qty <= 0 || side == 1 && qty % 100 != 0) {
			c.refuse("委托数量错误，买入数量须为100股的整数倍");
			return;
		}
		long pre = Math.round(g.preClose() * 100);
		if (price <= 0 || price > pre + pre / 10 || price < pre - pre / 10) {
			c.refuse("委托价格超出涨跌停限制");
			return;
		}
		Position p = a.positions.get(code);
		if (side == 1 && price * qty > (margin ? buyingPower(a) : a.cash - a.frozen)) {
			c.refuse("可用资金不足");
			return;
		}
		if (side == 2 && (p == null || p.sellable < qty)) {
			c.refuse("可卖股份不足");
			return;
		}
		Order o = new Order();
		o.no = m_nextOrder++;
		o.account = a.id;
		o.date = m_data.date;
		o.time = m_data.time;
		o.code = code;
		o.name = g.name;
		o.side = side;
		o.price = price;
		o.quantity = qty;
		o.holder = c.get(8102);
		if (side == 1) {
			a.frozen += price * qty;
		} else {
			p.sellable -= qty;
			p.frozen += qty;
		}
		m_orders.add(o);
		match();
		c.row().put(8104, String.valueOf(o.no));
		c.meta.put(4444, "委托已受理");
	}

	private void subscribe(Call c, String code, long qty) {
		String[] share = newShare(code);
		if (share == null || !share[3].equals("1")) {
			c.refuse("该证券今日不可申购");
			return;
		}
		long price = fen(share[2]);
		if (qty <= 0 || qty % 500 != 0) {
			c.refuse("申购数量须为500股的整数倍");
			return;
		}
		if (price * qty > c.account.cash - c.account.frozen) {
			c.refuse("可用资金不足");
			return;
		}
		Order o = new Order();
		o.no = m_nextOrder++;
		o.account = c.account.id;
		o.date = m_data.date;
		o.time = m_data.time;
		o.code = code;
		o.name = share[1];
		o.side = 14;
		o.price = price;
		o.quantity = qty;
		o.holder = c.get(8102);
		c.account.frozen += price * qty;
		m_orders.add(o);
		c.row().put(8104, String.valueOf(o.no));
		c.meta.put(4444, "申购已受理");
	}

	/** Fills the open orders whose price has crossed the last price. */
	private void match() {
		for (Order o : m_orders) {
			if (o.cancelled || o.filled == o.quantity || o.side == 14) {
				continue;
			}
			Good g = good(o.code);
			long last = last(g) / 10;
			if (o.side == 1 ? o.price < last : o.price > last) {
				continue;
			}
			Account a = m_accounts.get(o.account);
			Position p = a.positions.get(o.code);
			o.filled = o.quantity;
			o.fillPrice = last;
			o.fillTime = m_data.time;
			long amount = last * o.quantity;
			if (o.side == 1) {
				a.frozen -= o.price * o.quantity;
				a.cash -= amount;
				if (p == null) {
					p = new Position();
					p.code = o.code;
					a.positions.put(o.code, p);
				}
				p.cost = (p.cost * p.shares + amount) / (p.shares + o.quantity);
				p.shares += o.quantity;
			} else {
				a.cash += amount;
				a.soldToday += amount;
				p.frozen -= o.quantity;
				p.shares -= o.quantity;
				if (p.shares == 0) {
					a.positions.remove(o.code);
				}
			}
		}
	}

	private void cancel(Call c) {
		int no = (int) toLong(c.get(8104));
		for (Order o : m_orders) {
			if (o.no != no || !o.account.equals(c.account.id) || o.date != m_data.date) {
				continue;
			}
			if (o.cancelled) {
				c.refuse("该委托已撤销");
			} else if (o.filled == o.quantity) {
				c.refuse("该委托已成交，不能撤单");
			} else {
				o.cancelled = true;
				if (o.side == 2) {
					Position p = c.account.positions.get(o.code);
					p.frozen -= o.quantity;
					p.sellable += o.quantity;
				} else {
					c.account.frozen -= o.price * o.quantity;
				}
				c.row().put(8104, String.valueOf(no));
				c.meta.put(4444, "撤单已受理");
			}
			return;
		}
		c.refuse("委托不存在");
	}

	private void password(Call c) {
		if (!c.account.password.equals(c.get(8175))) {
			c.refuse("原密码错误");
		} else if (c.get(8176).isEmpty()) {
			c.refuse("新密码不能为空");
		} else {
			c.account.password = c.get(8176);
			c.meta.put(4444, "密码修改成功");
		}
	}

	private void funds(Call c) {
		Account a = c.account;
		long value = 0;
		for (Position p : a.positions.values()) {
			Good g = good(p.code);
			value += g == null ? p.cost * p.shares : last(g) / 10 * p.shares;
		}
		Map<Integer, String> r = c.row();
		r.put(8116, yuan2(a.cash));
		r.put(8117, yuan2(Math.max(0, a.cash - a.frozen)));
		r.put(8118, yuan2(Math.max(0, a.cash - a.frozen - a.soldToday)));
		r.put(8119, yuan2(a.cash + value));
	}

	private void positions(Call c) {
		for (Position p : c.account.positions.values()) {
			Good g = good(p.code);
			long last = g == null ? p.cost : last(g) / 10;
			Map<Integer, String> r = c.row();
			r.put(8105, p.code);
			r.put(8106, g == null ? p.code : g.name);
			r.put(8110, String.valueOf(p.shares));
			r.put(8109, String.valueOf(p.sellable));
			r.put(8120, yuan2(p.cost));
			r.put(8121, yuan2(last * p.shares));
		}
	}

	/** Orders (or their fills) of the account dated from..to; today's show their time, others their date. */
	private void orders(Call c, int from, int to, boolean fills) {
		if (from <= 0 || to <= 0 || from > to) {
			c.refuse("日期错误");
			return;
		}
		for (Order o : m_orders) {
			if (!o.account.equals(c.account.id) || o.date < from || o.date > to || fills && o.filled == 0) {
				continue;
			}
			boolean today = from == m_data.date && to == m_data.date;
			Map<Integer, String> r = c.row();
			r.put(8104, String.valueOf(o.no));
			r.put(8105, o.code);
			r.put(8106, o.name);
			r.put(8114, o.side == 1 ? "买入" : o.side == 2 ? "卖出" : "申购");
			if (fills) {
				r.put(8122, yuan2(o.fillPrice));
				r.put(8123, String.valueOf(o.filled));
				r.put(8124, today ? time(o.fillTime) : String.valueOf(o.date));
			} else {
				r.put(8107, yuan2(o.price));
				r.put(8108, String.valueOf(o.quantity));
				r.put(8113, o.status());
				r.put(8159, today ? time(o.time) : String.valueOf(o.date));
				r.put(8102, o.holder == null ? "" : o.holder);
			}
		}
	}

	private void newShares(Call c) {
		for (String[] s : m_newShares) {
			Map<Integer, String> r = c.row();
			r.put(8105, s[0]);
			r.put(8106, s[1]);
			r.put(8107, s[2]);
			r.put(8199, s[3]);
		}
	}

	private void subscriptions(Call c) {
		for (Order o : m_orders) {
			if (o.side == 14 && o.account.equals(c.account.id)) {
				Map<Integer, String> r = c.row();
				r.put(8105, o.code);
				r.put(8106, o.name);
				r.put(8107, yuan2(o.price));
				r.put(8108, String.valueOf(o.quantity));
				r.put(8159, String.valueOf(o.date));
			}
		}
	}

	private void product(Call c) {
		String[] p = m_products.get(c.get(8201));
		long amount = fen(c.get(8203));
		if (p == null) {
			c.refuse("产品不存在");
		} else if (amount < fen(p[2])) {
			c.refuse("金额低于起购金额" + p[2] + "元");
		} else if (amount > c.account.cash - c.account.frozen) {
			c.refuse("可用资金不足");
		} else {
			c.account.cash -= amount;
			Order o = new Order();
			o.no = m_nextOrder++;
			c.row().put(8104, String.valueOf(o.no));
			c.meta.put(4444, (c.action == 1113 ? "申购" : "认购") + "已受理");
		}
	}

	private void downloadWatchlist(Call c) {
		Map<Integer, String> r = c.row();
		r.put(8790, String.valueOf(c.account.watchlist.getBytes(StandardCharsets.UTF_8).length));
		r.put(8791, c.account.watchlist);
	}

	private void uploadWatchlist(Call c) {
		String text = c.get(8791);
		if (toLong(c.get(8790)) != text.getBytes(StandardCharsets.UTF_8).length) {
			c.refuse("自选股数据长度不符");
			return;
		}
		c.account.watchlist = text;
		c.row().put(8759, String.valueOf(++c.account.watchlistVersion));
	}

	// ---- helpers ----

	/** The good of a 6-digit code: Shanghai codes start with 6 (id = code), others are Shenzhen. */
	private Good good(String code) {
		if (code.length() != 6 || !code.matches("\\d{6}")) {
			return null;
		}
		int n = Integer.parseInt(code);
		Good g = m_data.goods.get(code.startsWith("6") ? n : 1000000 + n);
		return g != null && "stock".equals(g.kind) ? g : null;
	}

	/** The new share on offer under the code, or null. */
	private String[] newShare(String code) {
		for (String[] s : m_newShares) {
			if (s[0].equals(code)) {
				return s;
			}
		}
		return null;
	}

	private static int market(String code) {
		return code.startsWith("6") ? 1 : 0;
	}

	private String name(String code) {
		Good g = good(code);
		return g == null ? code : g.name;
	}

	/** The last price in thousandths of a yuan. */
	private int last(Good g) {
		return m_data.quote(g).last;
	}

	private static long fen(String yuan) {
		try {
			return Math.round(Double.parseDouble(yuan.trim()) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long toLong(String s) {
		try {
			return (long) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int date(String s) {
		return s.matches("\\d{8}") ? Integer.parseInt(s) : 0;
	}

	private static String yuan(int milli) {
		return String.format("%.2f", milli / 1000.0);
	}

	private static String yuan2(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	private static String time(int hhmmss) {
		return String.format("%02d:%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100, hhmmss % 100);
	}
}
