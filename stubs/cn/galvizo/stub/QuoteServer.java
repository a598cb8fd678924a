package cn.galvizo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.galvizo.stub.MarketData.Good;
import cn.galvizo.stub.MarketData.Quote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's quote server (market data, login and account requests) and the text/JSON
 * pages under its base URL, on 127.0.0.1. Binary requests are HTTP POSTs of a 12-byte header
 * (i16 magic 12578, i32 sequence, i16 dataType, i32 length) and a body; the reply has the same
 * header with dataType + 1. Each request type maps to one handler method; every answer is computed
 * from the request and from {@link MarketData} (stubs/market-data.txt) at the data file's clock.
 * Every account is unpaid unless a test calls {@link #setPaid(boolean)}: paid parts (level-2 book,
 * ten-level book, money flow, order statistics, fund holdings, chart tips, main-force indicators,
 * restricted news) then answer with their "out of test" flag and a message. Packed tails are
 * written with {@link PackedWriter}. Units: prices in thousandths of a yuan, volumes in hands
 * (100 shares; shares where a field says so), amounts in yuan, rates in 1/10000, volume ratio
 * in 1/100. Unknown requests get HTTP 404 and are logged.
 */
public class QuoteServer {

	/** Reads one binary request body and writes the reply body. */
	interface Binary {
		void answer(DataInputStream in, DataOutputStream out) throws IOException;
	}

	/** Makes one text page from the query parameters; null means not found. */
	interface Page {
		String answer(Map<String, String> query);
	}

	static final short MAGIC = 12578;

	public final MarketData m_data;
	private final HttpServer m_http;
	private final Map<Integer, Binary> m_binary = new HashMap<Integer, Binary>();
	private final Map<String, Page> m_pages = new HashMap<String, Page>();
	/** What was asked, in order ("POST 117", "GET /Info/qh/qh.json", "grid list 0 sort 42 rows 21 start 0"), for tests. */
	private final List<String> m_requests = Collections.synchronizedList(new ArrayList<String>());
	/** phone -> password, kept from the first login of that phone. */
	private final Map<String, String> m_passwords = new HashMap<String, String>();
	private boolean m_paid = false;
	private boolean m_notice = false;
	/** Another site the site list names (a test's), or null. */
	private String m_extraSite = null;
	/** user -> saved watchlist ids (2901, 3003). */
	private final Map<String, List<Integer>> m_watchlists = new HashMap<String, List<Integer>>();
	/** user -> points earned: each a recommended phone and its date (1903, 2003). */
	private final Map<String, List<String[]>> m_awards = new HashMap<String, List<String[]>>();
	/** Phones recommended so far. */
	private final Set<String> m_recommended = new HashSet<String>();
	static final int WATCHLIST_MAX = 100;
	/** The last session id handed out: the key of the ES strings. */
	private int m_session = 0;
	private int m_sessions = 0;
	/** Every session id handed out, oldest first. */
	private final List<Integer> m_handed = new ArrayList<Integer>();
	/** A newer version a test announces (0: none), and whether it is forced. */
	private int m_updateVersion = 0;
	/** The news, ads, special-tip and stock-picking pages. */
	private final InfoPages m_info;
	private boolean m_updateForced = false;
	/** user -> stock id -> {upper, lower} price alert limits in yuan ("" for none). */
	private final Map<String, Map<Integer, String[]>> m_alerts = new HashMap<String, Map<Integer, String[]>>();

	private QuoteServer(MarketData data) throws IOException {
		m_data = data;
		m_info = new InfoPages(this);
		m_binary.put(117, this::login);
		m_binary.put(1101, this::welcome);
		m_binary.put(3301, this::register);
		m_binary.put(1301, this::accountNotice);
		m_binary.put(21413, (in, out) -> grid(in, out, false));
		m_binary.put(22009, (in, out) -> grid(in, out, true));
		m_binary.put(21115, this::quote);
		m_binary.put(21505, this::bargain);
		m_binary.put(21305, this::minutes);
		m_binary.put(21215, this::history);
		m_binary.put(21803, this::level2);
		m_binary.put(21901, this::orderCount);
		m_binary.put(21703, this::fundHoldings);
		m_binary.put(805, this::tip);
		m_binary.put(21601, this::fundamentals);
		m_binary.put(21009, this::relatedSectors);
		m_binary.put(25007, this::search);
		m_binary.put(2901, this::readWatchlist);
		m_binary.put(3003, this::editWatchlist);
		m_binary.put(2801, this::changePassword);
		m_binary.put(1205, this::recharge);
		m_binary.put(1903, this::recommend);
		m_binary.put(2003, this::awards);
		m_binary.put(2005, this::exchangeAwards);
		for (int type : new int[] { 2405, 2505, 2605, 2703 })
			m_binary.put(type, (in, out) -> brokers(in, out, type));
		m_binary.put(909, this::newsTitles);
		m_binary.put(1005, this::article);
		m_binary.put(2303, this::rollNews);
		m_binary.put(1503, this::newsTip);
		m_binary.put(1603, this::newsColumns);
		m_pages.put("/info/qh/qh.json", this::exchanges);
		m_pages.put("/info/forcedupdate/r.aspx", this::update);
		m_pages.put("/info/serverlist/serverlist.txt", this::serverList);
		m_pages.put("/info/ad.ashx", this::ads);
		m_pages.put("/info/branch.ashx", this::branches);
		m_pages.put("/info/province.ashx", this::province);
		m_pages.put("/info/auto.ashx", this::poll);
		m_pages.put("/alert/manage/getalarm.aspx", this::getAlarm);
		m_pages.put("/alert/manage/addalarm.aspx", this::addAlarm);
		m_pages.put("/alert/ws/nd.aspx", this::alertNotify);
		m_pages.put("/info/update/app.apk", this::apk);
		m_pages.put("/info/news.ashx", q -> m_info.news(q, m_paid));
		m_pages.put("/info/news/index.htm", m_info::research);
		m_pages.put("/info/sjf.ashx", q -> m_info.specialTips(q, m_paid));
		m_pages.put("/info/xg/xgjson.aspx", m_info::chooseStock);
		m_pages.put("/info/xg/phjson.aspx", m_info::sectors);
		m_http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_http.createContext("/", this::handle);
		m_http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}));
		m_http.start();
	}

	/** Starts a stand-in on a free port of 127.0.0.1 with stubs/market-data.txt. */
	public static QuoteServer start() throws IOException {
		return start(new File(System.getProperty("basedir", "."), "stubs/market-data.txt"));
	}

	public static QuoteServer start(File data) throws IOException {
		return new QuoteServer(MarketData.load(data));
	}

	/** "127.0.0.1:PORT", the form the app keeps its server addresses in. */
	public String address() {
		return "127.0.0.1:" + m_http.getAddress().getPort();
	}

	public void stop() {
		m_http.stop(0);
	}

	/** Sets the stand-in's clock (hhmmss) of the trading day, e.g. an open-market time. */
	public synchronized void setTime(int hhmmss) {
		m_data.time = hhmmss;
	}

	/** Only a test calls this: answers logins and paid parts as a paid account. */
	public synchronized void setPaid(boolean paid) {
		m_paid = paid;
	}

	/** Only a test calls this: the newest market news becomes a pop-up notice (auto.ashx's bengbeng). */
	public synchronized void setNotice(boolean notice) {
		m_notice = notice;
	}

	/** Only a test or a run's release: step calls this: announces a newer app version, forced or not. */
	public synchronized void setUpdate(int version, boolean forced) {
		m_updateVersion = version;
		m_updateForced = forced;
	}

	/**
	 * A run's own call, as the market moves: the latest trade (the last minute so far) of the good
	 * with that code (a stock before an index of the same code) is at price (yuan).
	 */
	public synchronized void setPrice(String code, double price) {
		Good move = null;
		for (Good g : m_data.goods.values())
			if (g.code.equals(code) && (move == null || move.kind.equals("index")))
				move = g;
		move.minutePrices.set(Math.max(m_data.minutesSoFar(move) - 1, 0), price);
	}

	public List<String> requests() {
		synchronized (m_requests) {
			return new ArrayList<String>(m_requests);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// only what is addressed to this server is answered: another host's request (the device's
			// proxy sends it here) is not found
			if (!address().equals(ex.getRequestHeaders().getFirst("Host"))) {
				notFound(ex, ex.getRequestMethod() + " " + ex.getRequestURI() + " (other host)");
				return;
			}
			byte[] reply;
			String type = "text/plain; charset=utf-8";
			String form = ex.getRequestHeaders().getFirst("Content-Type");
			if (ex.getRequestMethod().equals("POST") && (form == null || !form.startsWith("application/x-www-form-urlencoded"))) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(ex.getRequestBody())));
				in.readShort();
				int sequence = in.readInt();
				short dataType = in.readShort();
				in.readInt(); // length: the body is read to its end instead
				m_requests.add("POST " + dataType);
				Binary b = m_binary.get((int) dataType);
				if (b == null) {
					notFound(ex, "POST type " + dataType);
					return;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				synchronized (this) {
					b.answer(in, new DataOutputStream(body));
				}
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(all);
				out.writeShort(MAGIC);
				out.writeInt(sequence);
				out.writeShort(dataType + 1);
				out.writeInt(body.size());
				body.writeTo(out);
				reply = all.toByteArray();
				type = "application/octet-stream";
			} else {
				String path = ex.getRequestURI().getPath();
				m_requests.add(ex.getRequestMethod() + " " + path);
				Page p = m_pages.get(path.toLowerCase());
				String text = null;
				Map<String, String> query = query(ex.getRequestURI().getRawQuery());
				if (ex.getRequestMethod().equals("POST")) // form fields
					query.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				if (path.toLowerCase().matches("/info/img/\\w+\\.png")) {
					reply = m_info.image(path.substring(10, path.length() - 4));
					ex.getResponseHeaders().set("Content-Type", "image/png");
					ex.sendResponseHeaders(200, reply.length);
					ex.getResponseBody().write(reply);
					return;
				}
				synchronized (this) {
					text = p != null ? p.answer(query) : m_info.page(path.toLowerCase(), query);
				}
				if (text == null) {
					notFound(ex, ex.getRequestMethod() + " " + ex.getRequestURI());
					return;
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
		} catch (Exception e) {
			System.out.println("stand-in: failed on " + ex.getRequestURI() + " " + (m_requests.isEmpty() ? "" : m_requests.get(m_requests.size() - 1)) + ": " + e);
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void notFound(HttpExchange ex, String what) throws IOException {
		System.out.println("stand-in: 404 " + what);
		ex.sendResponseHeaders(404, -1);
	}

	// ---- binary requests ----

	/** 117 login: unpaid guest ("" user) or registered phone; a known phone needs its password. */
	void login(DataInputStream in, DataOutputStream out) throws IOException {
		String user = readString(in);
		String password = readString(in);
		readString(in); // device id
		in.readShort(); // client type
		in.readShort(); // product code
		readString(in); // platform
		String refusal = null;
		if (user.length() > 0 && !user.matches("\\d{11}")) {
			refusal = "请输入11位手机号码";
		} else if (user.length() > 0 && m_passwords.containsKey(user) && !m_passwords.get(user).equals(password)) {
			refusal = "密码错误，请重新输入";
		}
		if (refusal != null) {
			out.writeByte(1);
			writeString(out, refusal);
			return;
		}
		if (user.length() > 0 && !m_passwords.containsKey(user)) {
			m_passwords.put(user, password);
		}
		// The app reads bit 0x04 of the session id as a restriction (Globals.isNotRestricted): set for the unpaid account.
		m_session = (10000 + ++m_sessions) * 8 | (m_paid ? 0 : 4);
		m_handed.add(m_session);
		out.writeByte(0);
		out.writeInt(m_session);
		out.writeShort(user.length() > 0 ? 1 : 0);
		writeString(out, user);
		out.writeInt(m_paid ? 365 : 0); // days of paid service left
		out.writeInt(1);
		writeString(out, "");
	}

	/** 1101 (start page, before login): the app reads nothing back. */
	void welcome(DataInputStream in, DataOutputStream out) {
	}

	/** 3301 register / password help: i32 op, i32 0 -> i32 0, the two SMS numbers. */
	void register(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		out.writeInt(0);
		writeString(out, m_data.sms[0]);
		writeString(out, m_data.sms[1]);
	}

	/** 1301 account notice: "\r"-separated "label：value" parts (user, service term, edition). */
	void accountNotice(DataInputStream in, DataOutputStream out) throws IOException {
		int op = in.readInt();
		String user = in.available() > 0 ? decrypt(readString(in)) : "";
		String term = m_paid ? String.format("截止日期%d-%02d-%02d", m_data.date / 10000 + 1, m_data.date / 100 % 100,
				m_data.date % 100) : "未开通";
		out.writeInt(0);
		out.writeInt(0);
		writeString(out, "用户：" + (op == 601 || user.isEmpty() ? "游客" : user) + "\r使用期限：" + term
				+ "\r当前版本：" + (m_paid ? "决策版、主力版" : "决策版（未付费）"));
	}

	// ---- market requests (prices in thousandths of a yuan, volumes in hands of 100 shares,
	// amounts in yuan, rates in 1/10000, volume ratio in 1/100) ----

	/**
	 * 21413 market list and 22009 its capital-flow view (CBlockGrid, WidgetBlockGrid): i32 last
	 * update, i8 list (Globals.marketNames index; 12 and 13 list the ids sent; negative: the
	 * members of sector -list), [list < 0: S board], i8 sort slot, i8 sort field (|field| the
	 * column, > 0 descending, 0 unsorted), u8 rows, i16 start row, i16 n + n x i32 ids, u8 m + m x
	 * i32 ids the app holds -> i8 flags (2 market closed, 1 rows follow), then the packed rows:
	 * kind (4 bits; 22009: 2 bits), clock, total, n, each row with its static part unless the app
	 * holds it.
	 */
	void grid(DataInputStream in, DataOutputStream out, boolean flow) throws IOException {
		int lastUpdate = in.readInt();
		int list = in.readByte();
		String board = null;
		if (hasBoard(in)) {
			// a sector's members: the app sends (byte) -sector id, and the sector's name
			board = readString(in);
			list = -1;
		}
		in.readByte(); // sort slot
		final int sort = in.readByte();
		int rows = in.readUnsignedByte();
		int start = Math.max(0, in.readShort());
		int[] ids = new int[Math.max(0, in.readShort())];
		for (int i = 0; i < ids.length; i++)
			ids[i] = in.readInt();
		List<Integer> held = new ArrayList<Integer>();
		for (int i = in.available() > 0 ? in.readUnsignedByte() : 0; i > 0; i--)
			held.add(in.readInt());
		m_requests.add("grid list " + list + " sort " + sort + " rows " + rows + " start " + start);
		List<Good> all = listGoods(list, ids, board);
		if (sort != 0) {
			Collections.sort(all, (a, b) -> Long.compare(figure(b, Math.abs(sort)), figure(a, Math.abs(sort)))
					* Integer.signum(sort));
		}
		List<Good> page = all.subList(Math.min(start, all.size()), Math.min(start + rows, all.size()));
		out.writeByte((closed() ? 2 : 0) | 1);
		PackedWriter w = new PackedWriter(out);
		// futures rows (list 19) are kind 3: positions and settle prices in place of the stock figures
		boolean futures = !flow && list == 19;
		w.writeBits(flow ? 2 : 4, flow ? 2 : futures ? 3 : 0);
		w.writeBits(18, m_data.time);
		w.writeValue(Spec.SPEC_COUNT, all.size(), null, false);
		w.writeValue(Spec.SPEC_COUNT, page.size(), null, false);
		for (Good g : page) {
			Quote q = m_data.quote(g);
			w.writeBits(32, g.id);
			w.writeItem(Spec.SPEC_INFO_ID, latestNews(g.id), null);
			if (list == 18)
				w.writeBits(16, 0);
			w.writeBits(1, 0); // prices as they are (scale 1)
			boolean sendStatic = lastUpdate == 0 || !held.contains(g.id);
			w.writeBits(1, sendStatic ? 1 : 0);
			if (sendStatic) {
				w.writeValue(Spec.SPEC_PRICE, q.preClose, null, false);
				if (!flow && !futures)
					w.writeValue(Spec.SPEC_PRICE_DIFF, q.avg, q.preClose, false);
				w.writeString(g.name);
				w.writeString("");
			}
			w.writeValue(Spec.SPEC_PRICE_DIFF, q.last, q.preClose, false);
			w.writeValue(Spec.SPEC_PRICE_DIFF2, q.last, q.last, false);
			if (flow) {
				long[] f = m_data.dayFlow(g);
				long in1 = Math.max(0, f[0]) + Math.max(0, f[1]), out1 = Math.max(0, -f[0]) + Math.max(0, -f[1]);
				w.writeValue(Spec.SPEC_PERCENT, (int) figure(g, 25), null, false);
				w.writeItem(Spec.SPEC_AMOUNT, in1, null);
				w.writeItem(Spec.SPEC_AMOUNT, out1, null);
				w.writeItem(Spec.SPEC_CAPITAL_RATIO, q.amount == 0 ? 0 : (in1 - out1) * 10000 / q.amount, null);
				w.writeItem(Spec.SPEC_CAPITAL_RATIO, figure(g, 21), null);
				w.writeItem(Spec.SPEC_CAPITAL_RATIO, figure(g, 22), null);
				w.writeItem(Spec.SPEC_CAPITAL_DAYS, figure(g, 24), null);
				continue;
			}
			if (futures) {
				long[] x = m_data.futures(g);
				w.writeItem(Spec.SPEC_VOLUME, q.volume / 100, null);
				w.writeItem(Spec.SPEC_AMOUNT, q.amount, null);
				for (int k : new int[] { 2, 1, 0, 3, 4 })
					w.writeValue(Spec.SPEC_POSITION, (int) x[k], null, false);
				w.writeValue(Spec.SPEC_VOLUME, (int) x[6], null, false);
				w.writeValue(Spec.SPEC_VOLUME, (int) x[5], null, false);
				continue;
			}
			w.writeItem(Spec.SPEC_VOLUME, q.volume / 100, null);
			w.writeItem(Spec.SPEC_AMOUNT, q.amount, null);
			w.writeValue(Spec.SPEC_TURNOVER, (int) figure(g, 91), null, false);
			w.writeValue(Spec.SPEC_PERCENT, (int) figure(g, 42), null, false);
			w.writeValue(Spec.SPEC_VOLUME_RATIO, (int) figure(g, 40), null, false);
			w.writeValue(Spec.SPEC_PERCENT, (int) figure(g, 48), null, false);
			w.writeBits(32, g.finance == null ? 0 : MarketData.milli(g.finance.eps)); // ext flags: earnings per share
			w.writeValue(Spec.SPEC_PRICE_DIFF, q.high, q.preClose, false);
			w.writeValue(Spec.SPEC_PRICE_DIFF, q.low, q.high, false);
			w.writeValue(Spec.SPEC_PRICE_DIFF, q.open, q.preClose, false);
			w.writeItem(Spec.SPEC_AMOUNT, q.amount, null);
			w.writeItem(Spec.SPEC_VOLUME, volume5(g) / 100, null);
			w.writeItem(Spec.SPEC_VOLUME, q.minutes == 0 ? 0 : g.minuteVolumes.get(q.minutes - 1) / 100, null);
			w.writeValue(Spec.SPEC_PRICE_DIFF, close5(g), null, false);
			w.writeItem(Spec.SPEC_VOLUME, g.shares, null);
			w.writeValue(Spec.SPEC_PRICE_DIFF, limit(g, true), close5(g), false);
			w.writeItem(Spec.SPEC_VOLUME, g.floatShares, g.shares);
			w.writeItem(Spec.SPEC_INFO_ID, g.floatShares * q.last / 1000, g.floatShares);
			w.writeString("");
		}
		w.finish();
	}

	/**
	 * Whether a board name follows the list byte of a grid request: the byte is the app's
	 * (byte) -sector id, whose sign the cut may lose, so the body's length decides.
	 */
	static boolean hasBoard(DataInputStream in) throws IOException {
		byte[] rest = new byte[in.available()];
		in.mark(rest.length + 1);
		in.readFully(rest);
		in.reset();
		if (rest.length < 8)
			return rest.length > 2;
		int n = (short) (((rest[5] & 0xff) << 8) | (rest[6] & 0xff));
		int at = 7 + 4 * n;
		return n < 0 || at >= rest.length || rest.length != at + 1 + 4 * (rest[at] & 0xff);
	}

	/** The goods of a list: see {@link #grid}; a board name picks that sector's members. */
	List<Good> listGoods(int list, int[] ids, String board) {
		if (board != null)
			for (Good s : m_data.goods.values())
				if (s.kind.equals("sector") && s.name.equals(board))
					list = 2800000 - s.id;
		List<Good> out = new ArrayList<Good>();
		if (list == 12 || list == 13) {
			for (int id : ids)
				if (m_data.goods.containsKey(id))
					out.add(m_data.goods.get(id));
			return out;
		}
		Good sector = list < 0 ? m_data.goods.get(2800000 - list) : null;
		for (Good g : m_data.goods.values()) {
			int t = listOf(g);
			boolean in = sector != null ? contains(sector.members, g.id)
					: list == 0 ? t == 1 || t == 3 || t == 9
					: list == 14 || list == 15 || list == 16 || list == 18 ? g.kind.equals("sector")
					: list == 17 ? g.kind.equals("fund")
					: list == 22 ? g.kind.equals("index") : t == list;
			if (in)
				out.add(g);
		}
		return out;
	}

	/**
	 * The Globals.marketNames list of a good: 1 Shanghai A, 3 Shenzhen A, 9 SME, 11 index, 40 sector
	 * index, 14 sector, 5/6 Shanghai/Shenzhen fund (funds also list under 17), 7/8 bond, 19 futures.
	 */
	static int listOf(Good g) {
		int code = g.id % 1000000;
		if (g.kind.equals("sector"))
			return 14;
		if (g.kind.equals("futures"))
			return 19;
		if (g.kind.equals("fund") || g.kind.equals("bond"))
			return (g.kind.equals("fund") ? 5 : 7) + g.id / 1000000;
		if (g.kind.equals("index"))
			return g.id / 1000000 == 2 ? 40 : 11;
		if (g.id < 1000000)
			return 1;
		return code >= 2000 && code < 5000 ? 9 : 3;
	}

	static boolean contains(int[] a, int v) {
		for (int x : a)
			if (x == v)
				return true;
		return false;
	}

	/**
	 * A sort column of a good (CBlockGrid's sort codes): 0 previous close, 1 open, 2 last, 3 high,
	 * 4 low, 5 volume, 6 amount, the capital-flow view's 20 net inflow, 21 days up of 5, 22 days up
	 * in a row, 24 and 25 10- and 20-day change rates (its 增仓 figures), 40 volume ratio, 41 change, 42 change rate, 46 amplitude, 48 speed
	 * (5 minutes), 91 turnover, 92 5-day turnover, 93 5-day change rate; the id for the others.
	 */
	long figure(Good g, int field) {
		Quote q = m_data.quote(g);
		List<MarketData.Bar> days = g.days;
		switch (field) {
		case 0: return q.preClose;
		case 1: return q.open;
		case 2: return q.last;
		case 3: return q.high;
		case 4: return q.low;
		case 5: return q.volume / 100;
		case 6: return q.amount;
		case 40: {
			long past = 0;
			for (int i = Math.max(0, days.size() - 5); i < days.size(); i++)
				past += days.get(i).volume;
			past /= Math.max(1, Math.min(5, days.size()));
			return past == 0 || q.minutes == 0 ? 0 : q.volume * 240 * 100 / q.minutes / past;
		}
		case 20: {
			long[] f = m_data.dayFlow(g);
			return Math.max(0, f[0]) + Math.max(0, f[1]) - Math.max(0, -f[0]) - Math.max(0, -f[1]);
		}
		case 21: return upDays(g, 5);
		case 22: return upDays(g, Integer.MAX_VALUE);
		case 24:
		case 25: {
			int n = field == 24 ? 10 : 20;
			int base = days.size() < n ? q.preClose : MarketData.milli(days.get(days.size() - n).close);
			return rate(q.last - base, base);
		}
		case 41: return q.last - q.preClose;
		case 42: return rate(q.last - q.preClose, q.preClose);
		case 46: return rate(q.high - q.low, q.preClose);
		case 48: return q.minutes == 0 ? 0 : rate(q.last - MarketData.minutePrice(g, q.minutes - 6), MarketData.minutePrice(g, q.minutes - 6));
		case 91: return g.floatShares == 0 ? 0 : rate(q.volume, g.floatShares);
		case 92: return g.floatShares == 0 ? 0 : rate(volume5(g), g.floatShares);
		case 93: return rate(q.last - close5(g), close5(g));
		default: return g.id;
		}
	}

	/** Shares traded in the last five days, today's so far included. */
	long volume5(Good g) {
		long v = m_data.quote(g).volume;
		for (int i = Math.max(0, g.days.size() - 4); i < g.days.size(); i++)
			v += g.days.get(i).volume;
		return v;
	}

	/** The close five trading days back (thousandths), the base of the 5-day change. */
	int close5(Good g) {
		return g.days.size() < 5 ? m_data.quote(g).preClose : MarketData.milli(g.days.get(g.days.size() - 5).close);
	}

	static long rate(long part, long whole) {
		return whole == 0 ? 0 : Math.round(part * 10000.0 / whole);
	}

	/** Days closing up (today included) among the last n, or in a row up to today when n is MAX_VALUE. */
	int upDays(Good g, int n) {
		List<MarketData.Bar> days = m_data.bars(g, 0);
		int up = 0;
		for (int i = days.size() - 1; i > 0 && days.size() - i <= n; i--) {
			boolean rose = days.get(i).close > days.get(i - 1).close;
			if (rose)
				up++;
			else if (n == Integer.MAX_VALUE)
				break;
		}
		return up;
	}

	/** The price limit of a stock (10%, 20% for 300xxx and 688xxx, to the cent); indices: the day's high or low. */
	int limit(Good g, boolean up) {
		Quote q = m_data.quote(g);
		if (!g.kind.equals("stock"))
			return up ? q.high : q.low;
		int code = g.id % 1000000;
		int pct = code / 1000 == 300 || code / 1000 == 688 ? 20 : 10;
		long cents = Math.round(q.preClose / 10.0 * (100 + (up ? pct : -pct)) / 100);
		return (int) cents * 10;
	}

	/** The id of the newest news item of a good, 0 for none. */
	long latestNews(int good) {
		long id = 0;
		for (MarketData.News n : m_data.news)
			if (n.good == good && n.id > id)
				id = n.id;
		return id;
	}

	boolean closed() {
		return m_data.time >= 150000;
	}

	/**
	 * A ten-level book around the last price, one cent a level: prices[0-9] sell 10 to sell 1,
	 * [10-19] buy 1 to buy 10, volumes (hands) from the last minutes' trading.
	 */
	long[] book(Good g, Quote q, int[] prices) {
		long[] volumes = new long[20];
		int n = Math.max(1, q.minutes);
		for (int k = 1; k <= 10; k++) {
			prices[10 - k] = q.last + k * 10;
			prices[9 + k] = q.last - (k - 1) * 10;
			volumes[10 - k] = g.minuteVolumes.get((n - k + n) % n) / 100 / (k + 1) + 1;
			volumes[9 + k] = g.minuteVolumes.get((n - k - 1 + n) % n) / 100 / (k + 1) + 1;
		}
		return volumes;
	}

	/** Volume (hands) traded on up and on down minutes: outer (buyers') and inner (sellers'), flat split. */
	long[] outerInner(Good g, Quote q) {
		long[] oi = new long[2];
		for (int i = 0; i < q.minutes; i++) {
			long v = g.minuteVolumes.get(i) / 100;
			int move = Integer.signum(MarketData.minutePrice(g, i) - MarketData.minutePrice(g, i - 1));
			oi[0] += move > 0 ? v : move == 0 ? v / 2 : 0;
			oi[1] += move < 0 ? v : move == 0 ? v - v / 2 : 0;
		}
		return oi;
	}

	/**
	 * 21115 quote (CBlockQuote): i32 code, i32 0, i32 0, i8 2 -> i32 code, i8 0x02 static | 0x04
	 * dynamic | 0x08 limits (stocks) | 0x10 fin (market closed); static: i32 time, i32 close, S
	 * name, S alias, packed i32 down limit, up limit, main-force net inflow, S rank, i8 0 (no note),
	 * i32 0, i32 0; i32 time, i32 last volume (hands of the last minute's tick), S "" (no margin tag); packed: shares, 5-day average volume,
	 * float; a full snapshot with the book: five levels (compact), ten for a paid account. Bonds
	 * and futures set 0x20 (bond layout): average, reference, settle and last settle prices in place
	 * of the shares, open interest after the float, and the position figures after the trend.
	 */
	void quote(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		Good g = m_data.goods.get(code);
		out.writeInt(code);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		Quote q = m_data.quote(g);
		boolean stock = g.kind.equals("stock");
		// funds, bonds and futures trade like stocks (a book); bonds and futures in the bond layout
		boolean traded = !g.kind.equals("index") && !g.kind.equals("sector");
		boolean bond = g.kind.equals("bond") || g.kind.equals("futures");
		int time = q.minutes == 0 ? 0 : g.minuteTimes.get(q.minutes - 1) * 100;
		out.writeByte(0x02 | 0x04 | (stock ? 0x08 : 0) | (closed() ? 0x10 : 0) | (bond ? 0x20 : 0));
		out.writeInt(m_data.time);
		out.writeInt(q.preClose);
		writeString(out, g.name);
		writeString(out, g.alias);
		long[] f = m_data.dayFlow(g);
		out.writeInt(PackedWriter.pack(stock ? limit(g, false) : 0));
		out.writeInt(PackedWriter.pack(stock ? limit(g, true) : 0));
		out.writeInt(PackedWriter.pack(f[0] + f[1]));
		writeString(out, "");
		out.writeByte(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(m_data.time);
		out.writeInt(q.minutes == 0 ? 0 : (int) (g.minuteVolumes.get(q.minutes - 1) / 100));
		writeString(out, "");
		PackedWriter w = new PackedWriter(out);
		long avgVolume = 0;
		for (int i = Math.max(0, g.days.size() - 5); i < g.days.size(); i++)
			avgVolume += g.days.get(i).volume / 100 / Math.min(5, g.days.size());
		long[] x = m_data.futures(g);
		if (bond) {
			w.writeValue(Spec.PRICE, q.avg, q.preClose, false);
			w.writeValue(Spec.PRICE, q.preClose, q.preClose, false);
			w.writeValue(Spec.PRICE, (int) x[5], q.preClose, false);
			w.writeValue(Spec.PRICE, (int) x[6], q.preClose, false);
		} else {
			w.writeItem(Spec.AMOUNT, g.shares, null);
		}
		w.writeItem(Spec.VOLUME, avgVolume, null);
		w.writeItem(Spec.AMOUNT, g.floatShares, null);
		if (bond)
			w.writeItem(Spec.VALUE, x[0], null);
		w.writeBits(1, 0); // full snapshot
		w.writeBits(1, 0); // five levels in the compact book
		w.writeBits(1, 0); // prices as they are
		w.writeBits(18, time);
		w.writeValue(Spec.PRICE, q.open, q.preClose, false);
		w.writeValue(Spec.PRICE_STEP, q.high, q.open, false);
		w.writeValue(Spec.PRICE_STEP, q.low, q.open, true);
		w.writeValue(Spec.PRICE_STEP, q.last, q.low, false);
		long volume = q.volume / 100;
		if (!traded) {
			w.writeBits(1, 1);
			w.writeItem(Spec.VOLUME, volume, null);
			w.writeItem(Spec.AMOUNT, q.amount, null);
			int[] counts = new int[3];
			for (Good s : m_data.goods.values()) {
				boolean member = g.kind.equals("sector") ? contains(g.members, s.id)
						: g.id / 1000000 > 1 || g.id / 1000000 == s.id / 1000000;
				if (s.kind.equals("stock") && member)
					counts[1 - Integer.signum(m_data.quote(s).last - m_data.quote(s).preClose)]++;
			}
			w.writeBits(1, 1);
			for (int c : counts)
				w.writeValue(Spec.COUNT, c, null, false);
		} else {
			w.writeBits(1, 0);
			w.writeItem(Spec.VOLUME, volume, null);
			w.writeItem(Spec.AMOUNT, q.amount, (q.high + q.low) / 2 * volume);
			int[] prices = new int[20];
			long[] volumes = book(g, q, prices);
			w.writeBits(1, 1);
			w.writeBits(1, m_paid ? 1 : 0);
			if (m_paid) {
				long buy = 0, sell = 0;
				for (int i = 0; i < 10; i++) {
					sell += volumes[i];
					buy += volumes[10 + i];
				}
				w.writeOrderBook(prices, volumes, buy, sell, q.last, 1);
			} else {
				w.writeCompactOrderBook(prices, volumes, false, q.last, 1);
			}
		}
		long[] oi = outerInner(g, q);
		w.writeItem(Spec.VOLUME, oi[0], null);
		w.writeItem(Spec.VOLUME_STEP, oi[1], null);
		w.writeBits(2, q.minutes == 0 ? 1 : 1 + Integer.signum(q.last - MarketData.minutePrice(g, q.minutes - 2)));
		if (bond) {
			// day's and last minute's position change; the last trade's change (its open / close)
			for (int k : new int[] { 1, 2, 2, 3, 4 })
				w.writeItem(Spec.VALUE, x[k], null);
		}
		if (g.kind.equals("futures"))
			w.writeValue(Spec.PRICE, (int) x[5], q.preClose, false); // one more price the app skips
		w.finish();
	}

	/**
	 * 21505 trade ticks (CBlockBargain), one a minute: i32 code, i8 header wanted, i32 end (-1:
	 * the newest), i16 page size (sign: direction) -> i32 code, i8 0x01 fin | 0x02 body | 0x08
	 * header (i32 close, S name); packed: total, clear, scale, end, n, then the n ticks before end,
	 * oldest first (time, price, trades, hands, direction).
	 */
	void bargain(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		boolean header = in.readByte() != 0;
		int start = in.readInt();
		int size = Math.abs(in.readShort());
		Good g = m_data.goods.get(code);
		out.writeInt(code);
		if (g == null) {
			out.writeByte(1);
			return;
		}
		int total = m_data.minutesSoFar(g);
		int end = start < 0 || start > total ? total : start;
		int from = Math.max(0, end - size);
		out.writeByte((closed() ? 1 : 0) | 2 | (header ? 8 : 0));
		if (header) {
			out.writeInt(MarketData.milli(g.preClose()));
			writeString(out, g.name);
		}
		PackedWriter w = new PackedWriter(out);
		w.writeValue(Spec.TYPE_INT, total, null, false);
		w.writeBits(1, 1);
		w.writeBits(1, 0);
		w.writeValue(Spec.TYPE_INT, end, null, false);
		w.writeValue(Spec.TYPE_COUNT, end - from, null, false);
		for (int i = from; i < end; i++) {
			int price = MarketData.minutePrice(g, i);
			int hhmm = g.minuteTimes.get(i);
			if (i == from) {
				w.writeBits(18, hhmm * 100);
				w.writeValue(Spec.TYPE_FIRST_TIME, price, null, false);
			} else {
				int prev = g.minuteTimes.get(i - 1);
				w.writeValue(Spec.TYPE_TIME_DELTA, (hhmm / 100 * 60 + hhmm % 100 - prev / 100 * 60 - prev % 100) * 60, null, false);
				w.writeValue(Spec.TYPE_PRICE_DELTA, price, MarketData.minutePrice(g, i - 1), false);
			}
			long hands = g.minuteVolumes.get(i) / 100;
			w.writeValue(Spec.TYPE_VALUE, (int) Math.max(1, hands / 50), null, false);
			w.writeItem(Spec.TYPE_AMOUNT, hands, null);
			w.writeBits(2, 1 + Integer.signum(price - MarketData.minutePrice(g, i - 1)));
		}
		w.finish();
	}

	/**
	 * 21305 minute chart (CBlockPicCur, CBlockCurChart): i32 id, i8, i8, i32 upper, i32 lower, 3 x
	 * i32, i16 points held -> i32 id, i8 0x04 body | 0x08 (no points held: i32 close, S name) |
	 * 0x20 (the good's news of today: i32 hhmm, i64 id) | 0x40 no money flow (unpaid) | 0x02 fin (market closed); packed: scale, both limits, no
	 * totals, n, no position, the minutes from the last one held on (time, price, average, hands);
	 * paid: the money flow of the same minutes (main-force net inflow, then the four classes,
	 * each summed from the open).
	 */
	void minutes(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		int held = in.readShort();
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		Quote q = m_data.quote(g);
		int from = Math.min(Math.max(0, held - 1), q.minutes);
		MarketData.News today = null;
		for (MarketData.News n : m_data.news)
			if (n.good == id && n.date() == m_data.date)
				today = n;
		out.writeByte(0x04 | (held <= 0 ? 0x08 : 0) | (today != null ? 0x20 : 0) | (m_paid ? 0 : 0x40) | (closed() ? 0x02 : 0));
		if (held <= 0) {
			out.writeInt(q.preClose);
			writeString(out, g.name);
		}
		if (today != null) {
			out.writeInt(Integer.parseInt(today.time.substring(11).replace(":", "")));
			out.writeLong(today.id);
		}
		PackedWriter w = new PackedWriter(out);
		w.writeBits(1, 0);
		w.writeBits(1, 1);
		w.writeValue(Spec.KEY_LIMIT_DELTA, limit(g, true), q.preClose, false);
		w.writeBits(1, 1);
		w.writeValue(Spec.KEY_LIMIT_DELTA, limit(g, false), q.preClose, false);
		w.writeBits(1, 0);
		w.writeValue(Spec.KEY_COUNT, q.minutes - from, null, false);
		w.writeBits(1, 0);
		boolean stock = g.kind.equals("stock");
		long volume = 0, amount = 0, priceSum = 0;
		int lastPrice = 0, lastAvg = 0, lastTime = 0;
		for (int i = 0; i < q.minutes; i++) {
			int price = MarketData.minutePrice(g, i);
			volume += g.minuteVolumes.get(i);
			amount += Math.round(g.minutePrices.get(i) * g.minuteVolumes.get(i));
			priceSum += price;
			int avg = stock && volume > 0 ? (int) (amount * 1000 / volume) : (int) (priceSum / (i + 1));
			if (i < from)
				continue;
			int t = minuteOfDay(g.minuteTimes.get(i));
			w.writeValue(Spec.KEY_TIME_DELTA, t - lastTime, null, false);
			if (i == from) {
				w.writeValue(Spec.KEY_FIRST_TIME, price, null, false);
				w.writeValue(Spec.KEY_DELTA_VALUE, avg, price, false);
			} else {
				w.writeValue(Spec.KEY_DELTA_VALUE, price, lastPrice, false);
				w.writeValue(Spec.KEY_DELTA_VALUE, avg, lastAvg, false);
			}
			w.writeItem(Spec.KEY_PRICE_ITEM, g.minuteVolumes.get(i) / 100, null);
			lastTime = t;
			lastPrice = price;
			lastAvg = avg;
		}
		if (m_paid) {
			w.writeValue(Spec.KEY_COUNT, q.minutes - from, null, false);
			long[] sum = new long[4], last = new long[5];
			lastTime = 0;
			for (int i = 0; i < q.minutes; i++) {
				long[] f = m_data.minuteFlow(g, i);
				for (int c = 0; c < 4; c++)
					sum[c] += f[c];
				if (i < from)
					continue;
				int t = minuteOfDay(g.minuteTimes.get(i));
				w.writeValue(Spec.KEY_TIME_DELTA, t - lastTime, null, false);
				long[] now = { sum[0] + sum[1], sum[0], sum[1], sum[2], sum[3] };
				for (int k = 0; k < 5; k++) {
					w.writeItem(Spec.KEY_DATA_DELTA, now[k], i == from ? null : last[k]);
					last[k] = now[k];
				}
				lastTime = t;
			}
		}
		w.finish();
	}

	static int minuteOfDay(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	/**
	 * 21215 K-line (CBlockPicHis). Request: i32 client version, i8 draw type, i32 id, i8 name flag,
	 * i8 request flag, i32 start mark, i32 end mark, i8 minute mode, i8 period (0 day, 1 week, 2
	 * month, 100-103 bars of 5/15/30/60 minutes), i16 bars, i32 first, i32 last, i8 0; then, when
	 * the minute mode is 0: the MA parameters (u8 n + n x i16), the volume MA parameters (the same),
	 * i8 auxiliary indicator type, its parameters (u8 n + n x i16, when sent), i32, i32.
	 * <p>
	 * Reply: i32 id, i8 period, i8 0x04 body | 0x08 (i32 previous close, S name) | 0x10 fin |
	 * 0x20 (minute mode: closes only) | 0x80 (a paid indicator asked by an unpaid account: i32 0),
	 * i32 n + n x (i32 date, i64 id) news of the good, then the BitReader part: no marks, no
	 * start bars, the indicator (2 VOL, 3 MACD, 4 KDJ, 5 RSI; others 0: not computed) and the
	 * last bars of the period, each with close, high, low, open (high and low as offsets from the close, open from the low), the MAs, the volume and its
	 * MAs (hands) and the indicator's lines in hundredths (MACD of the yuan, KDJ and RSI of their 0-100 scale).
	 */
	void history(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readByte();
		int id = in.readInt();
		in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		int minuteMode = in.readByte();
		int period = in.readByte();
		int want = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		short[] ma = {}, vma = {}, aux = {};
		int type = 0;
		if (minuteMode == 0) {
			ma = readShorts(in);
			vma = readShorts(in);
			type = in.readByte();
			if (in.available() > 8)
				aux = readShorts(in);
		}
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		out.writeByte(period);
		if (g == null) {
			out.writeByte(0x10);
			return;
		}
		boolean paidType = type >= 8 && type <= 12 || type == 32;
		boolean outOfTest = paidType && !m_paid;
		int des = type >= 2 && type <= 5 ? type : 0;
		out.writeByte(0x04 | 0x08 | 0x10 | (minuteMode != 0 ? 0x20 : 0) | (outOfTest ? 0x80 : 0));
		out.writeInt(MarketData.milli(g.preClose()));
		writeString(out, g.name);
		if (outOfTest)
			out.writeInt(0);
		List<MarketData.News> news = new ArrayList<MarketData.News>();
		for (MarketData.News n : m_data.news)
			if (n.good == id && period < 100)
				news.add(n);
		out.writeInt(news.size());
		for (MarketData.News n : news) {
			out.writeInt(n.date());
			out.writeLong(n.id);
		}
		List<MarketData.Bar> bars = m_data.bars(g, period);
		int n = bars.size();
		long[] close = new long[n], high = new long[n], low = new long[n], vol = new long[n];
		for (int i = 0; i < n; i++) {
			close[i] = MarketData.milli(bars.get(i).close);
			high[i] = MarketData.milli(bars.get(i).high);
			low[i] = MarketData.milli(bars.get(i).low);
			vol[i] = bars.get(i).volume / 100;
		}
		long[][] lines = des == 2 ? volumeLines(vol, aux) : des == 3 ? macd(close, aux) : des == 4 ? kdj(close, high, low, aux)
				: des == 5 ? rsi(close, aux) : new long[0][];
		if (des != 0 && lines.length == 0)
			des = 0;
		boolean closesOnly = minuteMode != 0;
		int from = Math.max(0, n - (want > 0 ? want : 100));
		PackedWriter w = new PackedWriter(out);
		w.writeBits(1, 0);
		if (!closesOnly) {
			for (int i = 0; i < ma.length; i++)
				w.writeBits(1, 0);
			for (int i = 0; i <= vma.length; i++)
				w.writeBits(1, 0);
			w.writeBits(8, des);
			if (des != 0) {
				w.writeBits(3, lines.length - 1);
				for (int i = 0; i < lines.length; i++)
					w.writeBits(1, 0);
			}
		}
		w.writeValue(ChartSpec.COUNT, n - from, null, false);
		if (n - from > 0)
			w.writeBits(1, 0);
		LocalDate base = LocalDate.of(1980, 1, 1);
		int lastDay = 0, lastTime = 0;
		int step = period == 100 ? 5 : period == 101 ? 15 : period == 102 ? 30 : 60;
		for (int i = from; i < n; i++) {
			MarketData.Bar b = bars.get(i);
			int day = (int) (MarketData.day(b.date).toEpochDay() - base.toEpochDay());
			if (period < 100) {
				w.writeValue(ChartSpec.DATE, day, lastDay, false);
			} else {
				w.writeValue(ChartSpec.MINUTE_DATE, day, lastDay, false);
				int t = minuteOfDay(b.time), delta = t - (day != lastDay ? 0 : lastTime);
				w.writeBits(1, delta == step ? 0 : 1);
				if (delta != step)
					w.writeValue(ChartSpec.MINUTE_TIME, delta, null, false);
				lastTime = t;
			}
			lastDay = day;
			w.writeBits(1, 0); // a full bar
			if (i == from)
				w.writeValue(ChartSpec.FIRST_PRICE, (int) close[i], null, false);
			else
				w.writeValue(ChartSpec.PRICE_DELTA, (int) close[i], (int) close[i - 1], false);
			long prev = i == 0 ? MarketData.milli(g.preClose()) : close[i - 1];
			w.writeBits(1, close[i] >= prev ? 1 : 0);
			w.writeBits(1, close[i] == prev ? 1 : 0);
			if (closesOnly)
				continue;
			int open = MarketData.milli(b.open);
			w.writeBits(1, 1);
			w.writeValue(ChartSpec.PRICE_OFFSET, (int) high[i], (int) close[i], false);
			w.writeValue(ChartSpec.PRICE_OFFSET, (int) low[i], (int) close[i], true);
			w.writeValue(ChartSpec.PRICE_OFFSET, open, (int) low[i], false);
			for (short p : ma) {
				int v = (int) average(close, i, p), before = (int) average(close, i - 1, p);
				w.writeValue(i == from ? ChartSpec.PRICE_OFFSET : ChartSpec.PRICE_DELTA, v, i == from ? (int) close[i] : before, false);
			}
			for (int k = 0; k <= vma.length; k++) {
				long v = k == 0 ? vol[i] : average(vol, i, vma[k - 1]);
				long before = i == from ? 0 : k == 0 ? vol[i - 1] : average(vol, i - 1, vma[k - 1]);
				w.writeItem(ChartSpec.VOLUME, v, before);
			}
			for (long[] line : lines)
				w.writeItem(ChartSpec.INDICATOR_DELTA, line[i], i == from ? 0 : line[i - 1]);
		}
		w.finish();
	}

	static short[] readShorts(DataInputStream in) throws IOException {
		short[] a = new short[in.readUnsignedByte()];
		for (int i = 0; i < a.length; i++)
			a[i] = in.readShort();
		return a;
	}

	static short param(short[] p, int i, int dflt) {
		return i < p.length && p[i] > 0 ? p[i] : (short) dflt;
	}

	/** The mean of v over the n values up to i (fewer at the start). */
	static long average(long[] v, int i, int n) {
		if (i < 0)
			return 0;
		long sum = 0;
		int k = 0;
		for (; k < Math.max(1, n) && i - k >= 0; k++)
			sum += v[i - k];
		return sum / k;
	}

	static long[] ema(long[] v, int n) {
		long[] e = new long[v.length];
		for (int i = 0; i < v.length; i++)
			e[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * e[i - 1]) / (n + 1);
		return e;
	}

	/** VOL: the volume and its moving averages. */
	static long[][] volumeLines(long[] vol, short[] p) {
		long[][] l = new long[Math.min(5, p.length + 1)][vol.length];
		for (int k = 0; k < l.length; k++)
			for (int i = 0; i < vol.length; i++)
				l[k][i] = k == 0 ? vol[i] : average(vol, i, p[k - 1]);
		return l;
	}

	/** MACD (26, 12, 9: long, short, DEA periods, as the app's defaults): DIF, DEA, 2 x (DIF - DEA), from closes in thousandths to hundredths. */
	static long[][] macd(long[] close, short[] p) {
		long[] fast = ema(close, param(p, 1, 12)), slow = ema(close, param(p, 0, 26));
		long[] dif = new long[close.length];
		for (int i = 0; i < dif.length; i++)
			dif[i] = fast[i] - slow[i];
		long[] dea = ema(dif, param(p, 2, 9)), bar = new long[close.length];
		for (int i = 0; i < bar.length; i++)
			bar[i] = 2 * (dif[i] - dea[i]) / 10;
		for (int i = 0; i < dif.length; i++) {
			dif[i] /= 10;
			dea[i] /= 10;
		}
		return new long[][] { dif, dea, bar };
	}

	/** KDJ (9, 3, 3), times 100. */
	static long[][] kdj(long[] close, long[] high, long[] low, short[] p) {
		int n = param(p, 0, 9), m1 = param(p, 1, 3), m2 = param(p, 2, 3);
		long[] k = new long[close.length], d = new long[close.length], j = new long[close.length];
		for (int i = 0; i < close.length; i++) {
			long hi = high[i], lo = low[i];
			for (int x = Math.max(0, i - n + 1); x <= i; x++) {
				hi = Math.max(hi, high[x]);
				lo = Math.min(lo, low[x]);
			}
			long rsv = hi == lo ? 5000 : (close[i] - lo) * 10000 / (hi - lo);
			k[i] = ((m1 - 1) * (i == 0 ? 5000 : k[i - 1]) + rsv) / m1;
			d[i] = ((m2 - 1) * (i == 0 ? 5000 : d[i - 1]) + k[i]) / m2;
			j[i] = 3 * k[i] - 2 * d[i];
		}
		return new long[][] { k, d, j };
	}

	/** RSI for each parameter (6, 12, 24), times 100. */
	static long[][] rsi(long[] close, short[] p) {
		short[] periods = p.length > 0 ? p : new short[] { 6, 12, 24 };
		long[][] l = new long[Math.min(5, periods.length)][close.length];
		for (int k = 0; k < l.length; k++) {
			double up = 0, all = 0;
			for (int i = 1; i < close.length; i++) {
				long d = close[i] - close[i - 1];
				up = (Math.max(d, 0) + (periods[k] - 1) * up) / periods[k];
				all = (Math.abs(d) + (periods[k] - 1) * all) / periods[k];
				l[k][i] = all == 0 ? 5000 : Math.round(up / all * 10000);
			}
		}
		return l;
	}

	static final String OUT_OF_TEST = "此功能仅对付费用户开放，开通后即可使用";

	/**
	 * 21803 level-2 book (CBlockQuoteL2): i32 id, i32 0 -> i32 id, i8: unpaid 0x40 (no L2
	 * permission) and nothing more; paid 0x02 | 0x10 (market closed): i32 close, S name, i32 trade
	 * date, ten bids (worst first) and ten asks (best first) as i32 price + i64 hands, then the
	 * orders queued at buy 1 and at sell 1 (i32 n + n x i32 hands).
	 */
	void level2(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		if (!m_paid) {
			out.writeByte(0x40);
			return;
		}
		if (g == null || !g.kind.equals("stock")) {
			out.writeByte(0);
			return;
		}
		Quote q = m_data.quote(g);
		out.writeByte(0x02 | (closed() ? 0x10 : 0));
		out.writeInt(q.preClose);
		writeString(out, g.name);
		out.writeInt(m_data.date);
		int[] prices = new int[20];
		long[] volumes = book(g, q, prices);
		out.writeInt(10);
		for (int i = 19; i >= 10; i--) {
			out.writeInt(prices[i]);
			out.writeLong(volumes[i]);
		}
		out.writeInt(10);
		for (int i = 9; i >= 0; i--) {
			out.writeInt(prices[i]);
			out.writeLong(volumes[i]);
		}
		for (long level : new long[] { volumes[10], volumes[9] }) {
			List<Integer> orders = new ArrayList<Integer>();
			for (long left = level; left > 0; left -= orders.get(orders.size() - 1))
				orders.add((int) Math.max(1, Math.min(left, (left + 1) / 2)));
			out.writeInt(orders.size());
			for (int o : orders)
				out.writeInt(o);
		}
	}

	/**
	 * 21901 order statistics (CBlockOrderCount): i32 id, i32 trades held, i8 0 -> i32 id, i8:
	 * unpaid 0x40 + S out-of-test; paid 0x02 | 0x04 | 0x10 (market closed): S name, i32 trades
	 * (minutes), then for buying and for selling: i32 minutes, i64 total yuan, 4 x i64 yuan by
	 * size class (super large, large, medium, small).
	 */
	void orderCount(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		if (!m_paid) {
			out.writeByte(0x40);
			writeString(out, OUT_OF_TEST);
			return;
		}
		if (g == null) {
			out.writeByte(0);
			return;
		}
		int minutes = m_data.minutesSoFar(g);
		out.writeByte(0x02 | 0x04 | (closed() ? 0x10 : 0));
		writeString(out, g.name);
		out.writeInt(minutes);
		for (int side = 1; side >= -1; side -= 2) {
			int count = 0;
			long[] by = new long[4];
			for (int i = 0; i < minutes; i++) {
				long[] f = m_data.minuteFlow(g, i);
				boolean counted = false;
				for (int c = 0; c < 4; c++) {
					if (Long.signum(f[c]) == side) {
						by[c] += Math.abs(f[c]);
						counted = true;
					}
				}
				count += counted ? 1 : 0;
			}
			out.writeInt(count);
			out.writeLong(by[0] + by[1] + by[2] + by[3]);
			for (long v : by)
				out.writeLong(v);
		}
	}

	/**
	 * 21009 related sectors (CBlockLenovo): i32 id -> i32 id, i16 1 group (i16 14, the sector
	 * list; S name; i16 n, n x (i16 sector id - 2800000, i8 0, S name)): the sectors holding it.
	 */
	void relatedSectors(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		List<Good> sectors = new ArrayList<Good>();
		for (Good g : m_data.goods.values())
			if (g.kind.equals("sector") && contains(g.members, id))
				sectors.add(g);
		out.writeInt(id);
		out.writeShort(1);
		out.writeShort(14);
		writeString(out, "行业板块");
		out.writeShort(sectors.size());
		for (Good g : sectors) {
			out.writeShort(g.id - 2800000);
			out.writeByte(0);
			writeString(out, g.name);
		}
	}

	/**
	 * 21703 fund holdings (CBlockDPTJ): i32 id -> i32 id, i8: unpaid 0x80 + i16 0, S message, S
	 * out-of-test; paid 0x01: S name, packed i32 holding value, value of the change (yuan),
	 * holding, change (shares), i32 holding and change per 10000 of the float, i16 funds, i16
	 * their change, i32 report date.
	 */
	void fundHoldings(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		if (!m_paid) {
			out.writeByte(0x80);
			out.writeShort(0);
			writeString(out, "您尚未开通此项服务");
			writeString(out, OUT_OF_TEST);
			return;
		}
		if (g == null || g.finance == null) {
			out.writeByte(0);
			return;
		}
		MarketData.Finance f = g.finance;
		int last = m_data.quote(g).last;
		out.writeByte(0x01);
		writeString(out, g.name);
		out.writeInt(PackedWriter.pack(f.fundShares * last / 1000));
		out.writeInt(PackedWriter.pack(f.fundChange * last / 1000));
		out.writeInt(PackedWriter.pack(f.fundShares));
		out.writeInt(PackedWriter.pack(f.fundChange));
		out.writeInt((int) rate(f.fundShares, g.floatShares));
		out.writeInt((int) rate(f.fundChange, g.floatShares));
		out.writeShort(f.funds);
		out.writeShort(f.fundsChange);
		out.writeInt(f.date);
	}

	/**
	 * 805 chart tips (CBlockTip): i32 code, i16 period -> i32 code, i16 period, i8: unpaid 0x80 +
	 * i16 0, S message, S out-of-test; paid 0x01: S name, two tips (i32 stamp: yyyymmdd, or
	 * ddhhmm for minute periods; S text): the last close against its 5-bar average, and the
	 * 5-bar average against the 10-bar one.
	 */
	void tip(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		short period = in.readShort();
		Good g = m_data.goods.get(code);
		out.writeInt(code);
		out.writeShort(period);
		if (!m_paid) {
			out.writeByte(0x80);
			out.writeShort(0);
			writeString(out, "您尚未开通此项服务");
			writeString(out, OUT_OF_TEST);
			return;
		}
		List<MarketData.Bar> bars = g == null ? new ArrayList<MarketData.Bar>() : m_data.bars(g, period);
		if (bars.isEmpty()) {
			out.writeByte(0);
			return;
		}
		long[] close = new long[bars.size()];
		for (int i = 0; i < close.length; i++)
			close[i] = MarketData.milli(bars.get(i).close);
		int n = close.length - 1;
		MarketData.Bar b = bars.get(n);
		int stamp = period >= 100 ? b.date % 100 * 10000 + b.time : b.date;
		long ma5 = average(close, n, 5), ma10 = average(close, n, 10);
		out.writeByte(0x01);
		writeString(out, g.name);
		out.writeInt(stamp);
		writeString(out, close[n] >= ma5 ? "收盘价位于5周期均线之上，短线走势偏强。" : "收盘价跌破5周期均线，短线走势偏弱。");
		out.writeInt(stamp);
		writeString(out, ma5 >= ma10 ? "5周期均线在10周期均线之上，均线呈多头排列。" : "5周期均线在10周期均线之下，均线呈空头排列。");
	}

	/**
	 * 21601 fundamentals (CBlockJBM; its reader has no out-of-test path, so every account gets
	 * it): i32 id -> i32 id, i8 1 (0: no report), S name, 13 x i32: report date, EPS and net
	 * assets per share (thousandths), ROE (1/10000), PE and PB (1/100), total, float and
	 * restricted shares (10000 shares), float and total value (10000 yuan), holders, shares per
	 * holder; S dividend.
	 */
	void fundamentals(DataInputStream in, DataOutputStream out) throws IOException {
		int id = in.readInt();
		Good g = m_data.goods.get(id);
		out.writeInt(id);
		if (g == null || g.finance == null) {
			out.writeByte(0);
			return;
		}
		MarketData.Finance f = g.finance;
		int last = m_data.quote(g).last;
		int eps = MarketData.milli(f.eps), nav = MarketData.milli(f.nav);
		out.writeByte(1);
		writeString(out, g.name);
		long[] v = { f.date, eps, nav, rate(eps, nav), eps == 0 ? 0 : last * 100L / eps, nav == 0 ? 0 : last * 100L / nav,
				g.shares / 10000, g.floatShares / 10000, (g.shares - g.floatShares) / 10000,
				g.floatShares * last / 1000 / 10000, g.shares * last / 1000 / 10000, f.holders,
				f.holders == 0 ? 0 : g.floatShares / f.holders };
		for (long x : v)
			out.writeInt((int) x);
		writeString(out, f.dividend);
	}

	// ---- search, watchlist and account requests ----

	/**
	 * 25007 search (CBlockSearch): i8 type, u8 n, n keyword bytes -> i16 n, n x (i32 id, S name, S
	 * pinyin initials, S code): goods whose code or initials start with the keyword or whose name
	 * holds it.
	 */
	void search(DataInputStream in, DataOutputStream out) throws IOException {
		in.readByte();
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		String key = new String(b, StandardCharsets.UTF_8).trim().toUpperCase();
		List<Good> found = new ArrayList<Good>();
		for (Good g : m_data.goods.values())
			if (key.length() > 0 && (g.code.startsWith(key) || g.alias.startsWith(key) || g.name.contains(key)))
				found.add(g);
		out.writeShort(found.size());
		for (Good g : found) {
			out.writeInt(g.id);
			writeString(out, g.name);
			writeString(out, g.alias);
			writeString(out, g.code);
		}
	}

	/** The saved watchlist of a user (by the name the ES string holds). */
	List<Integer> watchlist(String user) {
		List<Integer> w = m_watchlists.get(user);
		if (w == null) {
			w = new ArrayList<Integer>();
			m_watchlists.put(user, w);
		}
		return w;
	}

	/**
	 * 2901 saved watchlist (CBlockReadZXG): ES user -> i32 0, S "", i32 the most it keeps, i32 the
	 * session id, i32 n, n x i32 id.
	 */
	void readWatchlist(DataInputStream in, DataOutputStream out) throws IOException {
		List<Integer> w = watchlist(decrypt(readString(in)));
		out.writeInt(0);
		writeString(out, "");
		out.writeInt(WATCHLIST_MAX);
		out.writeInt(m_session);
		out.writeInt(w.size());
		for (int id : w)
			out.writeInt(id);
	}

	/**
	 * 3003 add to / delete from the saved watchlist (CBlockAddZXG): ES user, i32, i32, i16 op (1
	 * add, 2 delete), i32 n, n x i32 id -> i32 0, S message, i32 the most it keeps, i32 the
	 * session id, i32 failures + each (i32 id, i32 reason: 1 unknown, 2 already in, 3 not in, 4
	 * full; S text).
	 */
	void editWatchlist(DataInputStream in, DataOutputStream out) throws IOException {
		List<Integer> w = watchlist(decrypt(readString(in)));
		in.readInt();
		in.readInt();
		int op = in.readShort();
		int n = in.readInt();
		List<int[]> failed = new ArrayList<int[]>();
		for (int i = 0; i < n; i++) {
			int id = in.readInt();
			int reason = !m_data.goods.containsKey(id) ? 1
					: op == 1 ? (w.contains(id) ? 2 : w.size() >= WATCHLIST_MAX ? 4 : 0)
					: (w.contains(id) ? 0 : 3);
			if (reason != 0)
				failed.add(new int[] { id, reason });
			else if (op == 1)
				w.add(id);
			else
				w.remove(Integer.valueOf(id));
		}
		String[] texts = { "", "代码不存在", "已在自选股中", "不在自选股中", "自选股已满" };
		out.writeInt(0);
		writeString(out, (op == 1 ? "添加" : "删除") + "完成，成功" + (n - failed.size()) + "只");
		out.writeInt(WATCHLIST_MAX);
		out.writeInt(m_session);
		out.writeInt(failed.size());
		for (int[] f : failed) {
			out.writeInt(f[0]);
			out.writeInt(f[1]);
			writeString(out, texts[f[1]]);
		}
	}

	/** 2801 change password (CBlockChangePwd): ES user, S old, S new -> i16 0 ok / 1 refused, S message. */
	void changePassword(DataInputStream in, DataOutputStream out) throws IOException {
		String user = decrypt(readString(in));
		String old = readString(in);
		String now = readString(in);
		String refusal = !m_passwords.containsKey(user) ? "该用户尚未注册"
				: !m_passwords.get(user).equals(old) ? "原密码错误" : now.isEmpty() ? "新密码不能为空" : null;
		if (refusal == null)
			m_passwords.put(user, now);
		out.writeShort(refusal == null ? 0 : 1);
		writeString(out, refusal == null ? "密码修改成功" : refusal);
	}

	/** 1205 recharge (CBlockSystemRecharge): ES user, S card, S password, ... -> i32 1 (never paid), S reason. */
	void recharge(DataInputStream in, DataOutputStream out) throws IOException {
		readString(in);
		String card = readString(in);
		String password = readString(in);
		out.writeInt(1);
		writeString(out, card.isEmpty() || password.isEmpty() ? "请输入充值卡号和密码" : "充值卡号或密码无效，充值未成功");
	}

	/**
	 * 1903 recommend friends (CBlockRecommend): ES user, i32 n, n x ES phone -> i32 0, S message,
	 * i32 accepted, i32 0, i32 0, i32 n, n x (S phone, i32 0 accepted / 1 refused, S result).
	 * Each accepted phone earns the user 10 points (2003).
	 */
	void recommend(DataInputStream in, DataOutputStream out) throws IOException {
		String user = decrypt(readString(in));
		int n = in.readInt();
		List<String> phones = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			phones.add(decrypt(readString(in)));
		List<String[]> awards = m_awards.get(user);
		if (awards == null)
			m_awards.put(user, awards = new ArrayList<String[]>());
		List<String> results = new ArrayList<String>();
		int accepted = 0;
		for (String p : phones) {
			boolean known = m_passwords.containsKey(p) || m_recommended.contains(p);
			String r = !p.matches("\\d{11}") ? "号码无效" : known ? "该号码已注册或已被推荐" : null;
			if (r == null) {
				m_recommended.add(p);
				awards.add(new String[] { p, "" + m_data.date });
				accepted++;
			}
			results.add(r);
		}
		out.writeInt(0);
		writeString(out, "推荐已受理");
		out.writeInt(accepted);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(phones.size());
		for (int i = 0; i < phones.size(); i++) {
			writeString(out, phones.get(i));
			out.writeInt(results.get(i) == null ? 0 : 1);
			writeString(out, results.get(i) == null ? "推荐短信已发送" : results.get(i));
		}
	}

	/**
	 * 2003 points (CBlockQueryAward): ES user -> i32 0, S "", i32 points, i32 n, n x (i16 21
	 * registered friend, S phone, i32 points, i32 yyyymmdd), i16 points needed to exchange (60).
	 */
	void awards(DataInputStream in, DataOutputStream out) throws IOException {
		List<String[]> awards = m_awards.get(decrypt(readString(in)));
		if (awards == null)
			awards = new ArrayList<String[]>();
		out.writeInt(0);
		writeString(out, "");
		out.writeInt(10 * awards.size());
		out.writeInt(awards.size());
		for (String[] a : awards) {
			out.writeShort(21);
			writeString(out, a[0]);
			out.writeInt(10);
			out.writeInt(Integer.parseInt(a[1]));
		}
		out.writeShort(60);
	}

	/**
	 * 2005 exchange points for months of use (CBlockChangeAward): ES user, i32 points, i16
	 * threshold -> i32 result, S reason. Months of use are paid service: refused for an unpaid
	 * account (its reason), else too few points are refused and the points are spent.
	 */
	void exchangeAwards(DataInputStream in, DataOutputStream out) throws IOException {
		List<String[]> awards = m_awards.get(decrypt(readString(in)));
		int points = in.readInt();
		int held = awards == null ? 0 : 10 * awards.size();
		String refusal = !m_paid ? "积分兑换未开通：当前为未付费账户" : points <= 0 || points > held ? "积分不足，不能兑换" : null;
		if (refusal == null)
			awards.subList(0, points / 10).clear();
		out.writeInt(refusal == null ? 0 : 1);
		writeString(out, refusal == null ? "" : refusal);
	}

	/**
	 * 2405 broker groups, 2505 the brokers of a group, 2605 the same with phones, 2703 the phones
	 * for a stock (CBlockTelOrder, CBlockTelOrderManager): S group code, S group name, S stock
	 * code, each only if set (2703 then i16 1) -> i32 0, S "", i32 n, n x (S code, [not 2703: S
	 * name], [2605, 2703: S phone]). A group code among the strings picks that group, and for 2605
	 * a broker code that broker.
	 */
	void brokers(DataInputStream in, DataOutputStream out, int type) throws IOException {
		List<String> sent = new ArrayList<String>();
		while (in.available() > (type == 2703 ? 2 : 0))
			sent.add(readString(in));
		List<String[]> rows = new ArrayList<String[]>();
		for (MarketData.Broker b : m_data.brokers) {
			if (type == 2405) {
				boolean seen = false;
				for (String[] r : rows)
					seen |= r[0].equals(b.group);
				if (!seen)
					rows.add(new String[] { b.group, b.groupName, "" });
			} else if ((sent.contains(b.group) || !groupSent(sent)) && (type != 2605 || sent.contains(b.code) || !codeSent(sent))) {
				rows.add(new String[] { b.code, b.name, b.phone });
			}
		}
		out.writeInt(0);
		writeString(out, "");
		out.writeInt(rows.size());
		for (String[] r : rows) {
			writeString(out, r[0]);
			if (type != 2703)
				writeString(out, r[1]);
			if (type == 2605 || type == 2703)
				writeString(out, r[2]);
		}
	}

	boolean codeSent(List<String> sent) {
		for (MarketData.Broker b : m_data.brokers)
			if (sent.contains(b.code))
				return true;
		return false;
	}

	boolean groupSent(List<String> sent) {
		for (MarketData.Broker b : m_data.brokers)
			if (sent.contains(b.group))
				return true;
		return false;
	}

	// ---- news ----

	/** The news, newest first: of one good (good > 0), else all of them. */
	List<MarketData.News> news(int good) {
		List<MarketData.News> out = new ArrayList<MarketData.News>();
		for (MarketData.News n : m_data.news)
			if (good <= 0 || n.good == good)
				out.add(n);
		Collections.sort(out, (a, b) -> b.time.compareTo(a.time));
		return out;
	}

	static String brief(MarketData.News n) {
		return n.text.length() > 20 ? n.text.substring(0, 20) : n.text;
	}

	/**
	 * 909 news titles (CBlockInfoTitle, CBlockImageInfo, CBlockGoodsInfo): i16 type, i8 subtype,
	 * i32 good, u8 count -> the same three, i8 0, i16 n, n x ([good <= 0: i32 good], i64 id, i32
	 * 0, S title, [type not 101/102: S source, S brief]), newest first, at most count (0: all).
	 */
	void newsTitles(DataInputStream in, DataOutputStream out) throws IOException {
		short type = in.readShort();
		byte subtype = in.readByte();
		int good = in.readInt();
		int count = in.available() > 0 ? in.readUnsignedByte() : 0;
		List<MarketData.News> list = news(good);
		if (count > 0 && list.size() > count)
			list = list.subList(0, count);
		out.writeShort(type);
		out.writeByte(subtype);
		out.writeInt(good);
		out.writeByte(0);
		out.writeShort(list.size());
		for (MarketData.News n : list) {
			if (good <= 0)
				out.writeInt(n.good);
			out.writeLong(n.id);
			out.writeInt(0);
			writeString(out, n.title);
			if (type != 101 && type != 102) {
				writeString(out, n.source);
				writeString(out, brief(n));
			}
		}
	}

	/**
	 * 1005 article (CBlockInfoText, CBlockInfoWebView): i16 category, i32 good, i64 id, i32 level,
	 * i8 title wanted -> the first four echoed, u8: 0x80 + S out-of-test for a restricted item and
	 * an unpaid account; else 0, [S title, S time], S text, i32 0.
	 */
	void article(DataInputStream in, DataOutputStream out) throws IOException {
		short category = in.readShort();
		int good = in.readInt();
		long id = in.readLong();
		int level = in.readInt();
		boolean title = in.readByte() != 0;
		MarketData.News item = null;
		for (MarketData.News n : m_data.news)
			if (n.id == id)
				item = n;
		out.writeShort(category);
		out.writeInt(good);
		out.writeLong(id);
		out.writeInt(level);
		if (item != null && item.restricted && !m_paid) {
			out.writeByte(0x80);
			writeString(out, OUT_OF_TEST);
			return;
		}
		out.writeByte(0);
		if (title) {
			writeString(out, item == null ? "" : item.title);
			writeString(out, item == null ? "" : item.time);
		}
		writeString(out, item == null ? "该资讯不存在" : item.text);
		out.writeInt(0);
	}

	/**
	 * 2303 roll news (CBlockInfoTitle type 400, CBlock roll info): i32 last sequence, u8 lines, i32
	 * online days -> i16 400, i8 0 when the sequence (the newest id) is the one held, else 1, i32
	 * sequence, i16 n (at most lines), n x (i64 id, i32 good, S title, S source, S brief).
	 */
	void rollNews(DataInputStream in, DataOutputStream out) throws IOException {
		int last = in.readInt();
		int lines = in.readUnsignedByte();
		List<MarketData.News> list = news(0);
		int sequence = list.isEmpty() ? 0 : (int) latestNewsId();
		out.writeShort(400);
		if (sequence == last) {
			out.writeByte(0);
			return;
		}
		if (lines > 0 && list.size() > lines)
			list = list.subList(0, lines);
		out.writeByte(1);
		out.writeInt(sequence);
		out.writeShort(list.size());
		for (MarketData.News n : list) {
			out.writeLong(n.id);
			out.writeInt(n.good);
			writeString(out, n.title);
			writeString(out, n.source);
			writeString(out, brief(n));
		}
	}

	long latestNewsId() {
		long id = 0;
		for (MarketData.News n : m_data.news)
			id = Math.max(id, n.id);
		return id;
	}

	/** 1503 news tip (CBlock info): i64 last id -> i16 n, n x (i64 id, S title), the items after it, oldest first. */
	void newsTip(DataInputStream in, DataOutputStream out) throws IOException {
		long last = in.readLong();
		List<MarketData.News> list = news(0);
		Collections.reverse(list);
		List<MarketData.News> newer = new ArrayList<MarketData.News>();
		for (MarketData.News n : list)
			if (n.id > last)
				newer.add(n);
		out.writeShort(newer.size());
		for (MarketData.News n : newer) {
			out.writeLong(n.id);
			writeString(out, n.title);
		}
	}

	/**
	 * 1603 news by column (CBlockListInfo): i16 type, i16 items per column -> i16 columns, each i16
	 * code (1, 2, ... in the order the sources first appear), i16 n, n x (i32 good, i64 id, S
	 * title, S source), newest first.
	 */
	void newsColumns(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		int per = in.readShort();
		List<String> sources = new ArrayList<String>();
		for (MarketData.News n : m_data.news)
			if (!sources.contains(n.source))
				sources.add(n.source);
		out.writeShort(sources.size());
		for (int c = 0; c < sources.size(); c++) {
			List<MarketData.News> column = new ArrayList<MarketData.News>();
			for (MarketData.News n : news(0))
				if (n.source.equals(sources.get(c)) && (per <= 0 || column.size() < per))
					column.add(n);
			out.writeShort(c + 1);
			out.writeShort(column.size());
			for (MarketData.News n : column) {
				out.writeInt(n.good);
				out.writeLong(n.id);
				writeString(out, n.title);
				writeString(out, n.source);
			}
		}
	}

	// ---- text pages ----

	/** qh.json: the data version and one entry per good (id, code, name). */
	String exchanges(Map<String, String> q) {
		StringBuilder sb = new StringBuilder("{\"v\":\"" + m_data.date + "\",\"Exchanges\":[");
		for (MarketData.Good g : m_data.goods.values()) {
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",");
			sb.append("{\"id\":" + g.id + ",\"code\":" + json(g.code) + ",\"name\":" + json(g.name) + "}");
		}
		return sb.append("]}").toString();
	}

	/** R.aspx: the asked version itself (no update) unless a test announced a newer one. */
	String update(Map<String, String> q) {
		int version = m_updateVersion > 0 ? m_updateVersion : Integer.parseInt(q.getOrDefault("version", "0"));
		return "{\"version\":\"" + version + "\",\"url\":" + json("http://" + address() + "/Info/update/app.apk")
				+ ",\"forced\":\"" + (m_updateVersion > 0 && m_updateForced) + "\",\"msg\":"
				+ json(m_updateVersion > 0 ? "发现新版本" + version : "") + "}";
	}

	/** app.apk: the announced version's package (1.5 MB; the app takes less than 1 MB for a failure); 404 without one. */
	String apk(Map<String, String> q) {
		if (m_updateVersion == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 1536 * 1024)
			sb.append("stand-in package, version " + m_updateVersion + "\n");
		return sb.toString();
	}

	/** serverlist.txt: this server as the one site for quotes, news and trade. */
	String serverList(Map<String, String> q) {
		String a = json(address());
		return "[{\"server\":{\"dsname\":\"本机\",\"dsip\":" + a + ",\"infoname\":\"本机\",\"infoip\":" + a
				+ ",\"tradename\":\"本机\",\"tradeip\":" + a + "}}"
				+ (m_extraSite == null ? "" : ",{\"server\":{\"dsname\":\"备用\",\"dsip\":" + json(m_extraSite) + "}}") + "]";
	}

	/** Only a test calls this: the site list also names this address ("host:port"; null: none). */
	public synchronized void setExtraSite(String address) {
		m_extraSite = address;
	}

	/**
	 * branch.ashx (SwCBlockSalesNetwork), from [branch]: flag=1 the regions [{Key, Value}], flag=2
	 * and id=KEY the branches of that region, flag=4 and id=lat, id2=lng {"list": all branches,
	 * nearest first}; distance in metres (flag=2: "0").
	 */
	String branches(Map<String, String> q) {
		String flag = q.getOrDefault("flag", "");
		StringBuilder sb = new StringBuilder();
		if (flag.equals("1")) {
			List<String> seen = new ArrayList<String>();
			for (MarketData.Branch b : m_data.branches) {
				if (!seen.contains(b.region)) {
					seen.add(b.region);
					sb.append(sb.length() == 0 ? "" : ",").append("{\"Key\":" + json(b.region) + ",\"Value\":" + json(b.regionName) + "}");
				}
			}
			return "[" + sb + "]";
		}
		List<MarketData.Branch> list = new ArrayList<MarketData.Branch>();
		double lat = 0, lng = 0;
		if (flag.equals("2")) {
			for (MarketData.Branch b : m_data.branches)
				if (b.region.equals(q.get("id")))
					list.add(b);
		} else if (flag.equals("4")) {
			lat = Double.parseDouble(q.get("id"));
			lng = Double.parseDouble(q.get("id2"));
			list.addAll(m_data.branches);
			final double la = lat, ln = lng;
			Collections.sort(list, (a, b) -> Double.compare(a.distance(la, ln), b.distance(la, ln)));
		} else {
			return null;
		}
		for (MarketData.Branch b : list) {
			sb.append(sb.length() == 0 ? "" : ",").append("{\"branch_name\":" + json(b.name) + ",\"address\":" + json(b.address)
					+ ",\"zphone\":" + json(b.zphone) + ",\"wphone\":" + json(b.wphone) + ",\"contactor\":" + json(b.contactor)
					+ ",\"seat_num\":" + json(b.seat) + ",\"distance\":"
					+ json(flag.equals("4") ? "" + Math.round(b.distance(lat, lng) * 1000) : "0") + "}");
		}
		return flag.equals("4") ? "{\"list\":[" + sb + "]}" : "[" + sb + "]";
	}

	/** province.ashx?lat=&lng= (CBlockSystemOthers): {"province_name": the region of the nearest branch}. */
	String province(Map<String, String> q) {
		double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
		MarketData.Branch best = null;
		for (MarketData.Branch b : m_data.branches)
			if (best == null || b.distance(lat, lng) < best.distance(lat, lng))
				best = b;
		return "{\"province_name\":" + json(best == null ? "" : best.regionName) + "}";
	}

	/** ad.ashx: see InfoPages.ads; updateTime is the stand-in's clock (yyyyMMddHHmm). */
	String ads(Map<String, String> q) {
		return m_info.ads(q);
	}

	/**
	 * auto.ashx (MessageGetor poll): poll again in 30 s and the clock; each of bengbeng (the newest
	 * market news as a notice, once a test asks for it), marquee (the open news so far) and envelope (the count of the day's
	 * news) only when the stamp the app sends back (the clock of its last reply) is older.
	 */
	String poll(Map<String, String> q) {
		int d = m_data.date, t = m_data.time;
		String clock = String.format("%04d-%02d-%02d %02d:%02d:%02d", d / 10000, d / 100 % 100, d % 100, t / 10000,
				t / 100 % 100, t % 100);
		String stamp = clock.replaceAll("[^0-9]", "");
		List<MarketData.News> shown = new ArrayList<MarketData.News>();
		for (MarketData.News n : m_data.news)
			if (!n.restricted && n.time.replaceAll("[^0-9]", "").compareTo(stamp.substring(0, 12)) <= 0)
				shown.add(n);
		shown.sort((a, b) -> b.time.compareTo(a.time));
		String bengbeng = "", marquee = "", envelope = "";
		if (m_notice && !shown.isEmpty() && q.getOrDefault("bengbeng", "").compareTo(stamp) < 0) {
			MarketData.News n = shown.get(0);
			bengbeng = "{\"n_id\":" + n.id + ",\"n_title\":" + json(n.title) + ",\"n_content\":" + json(n.text)
					+ ",\"updateDate\":" + json(n.time) + ",\"serverTime\":" + json(clock) + "}";
		}
		if (!shown.isEmpty() && q.getOrDefault("marquee", "").compareTo(stamp) < 0) {
			StringBuilder sb = new StringBuilder("[");
			for (MarketData.News n : shown)
				sb.append(sb.length() > 1 ? "," : "").append("{\"url\":" + json(m_info.base() + "/Info/news.ashx?flag=5&id=" + n.id)
						+ ",\"time\":" + json(n.time) + ",\"title\":" + json(n.title) + ",\"source\":" + json(n.source) + "}");
			marquee = sb.append("]").toString();
		}
		int today = 0;
		for (MarketData.News n : shown)
			today += n.date() == d ? 1 : 0;
		if (today > 0 && q.getOrDefault("envelope", "").compareTo(stamp) < 0)
			envelope = "{\"count\":" + today + "}";
		return "{\"nt\":\"30\",\"close\":\"0\",\"serverTime\":\"" + clock + "\",\"data\":{\"bengbeng\":" + json(bengbeng)
				+ ",\"marquee\":" + json(marquee) + ",\"envelope\":" + json(envelope) + "}}";
	}

	/** GetAlarm.aspx: the user's saved limits of a stock, {stock, userId, value}; a lower limit starts with "-". */
	String getAlarm(Map<String, String> q) {
		String[] l = alerts(q.getOrDefault("guid", "")).get(Integer.parseInt(q.getOrDefault("stock", "0")));
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; l != null && i < 2; i++) {
			if (l[i].length() > 0) {
				sb.append(sb.length() > 1 ? "," : "").append("{\"stock\":\"" + q.get("stock") + "\",\"userId\":"
						+ json(q.get("guid")) + ",\"value\":\"" + (i == 1 ? "-" : "") + l[i] + "\"}");
			}
		}
		return sb.append("]").toString();
	}

	/** addalarm.aspx: saves value1 (upper) and value2 (lower), "" clearing a side; "[]" when saved. */
	String addAlarm(Map<String, String> q) {
		String user = q.getOrDefault("guid", "");
		int stock = Integer.parseInt(q.getOrDefault("stock", "0"));
		String up = q.getOrDefault("value1", ""), down = q.getOrDefault("value2", "");
		if (user.length() == 0 || !m_data.goods.containsKey(stock)) {
			return "{\"m\":\"预警设置失败\"}";
		}
		try {
			for (String v : new String[] { up, down })
				if (v.length() > 0 && Double.parseDouble(v) <= 0)
					return "{\"m\":\"预警价格输入有误\"}";
		} catch (NumberFormatException e) {
			return "{\"m\":\"预警价格输入有误\"}";
		}
		if (up.length() == 0 && down.length() == 0) {
			alerts(user).remove(stock);
		} else {
			alerts(user).put(stock, new String[] { up, down });
		}
		return "[]";
	}

	/**
	 * nd.aspx (the alert service's poll): the user's limits that the last price has reached (upper:
	 * last >= limit, lower: last <= limit); each is reported once and then cleared. Poll again in 60 s.
	 */
	String alertNotify(Map<String, String> q) {
		Map<Integer, String[]> mine = alerts(q.getOrDefault("phone", ""));
		int d = m_data.date, t = m_data.time;
		String clock = String.format("%04d-%02d-%02d %02d:%02d:%02d", d / 10000, d / 100 % 100, d % 100, t / 10000,
				t / 100 % 100, t % 100);
		StringBuilder sb = new StringBuilder("{\"nt\":60,\"oi\":[],\"o\":[");
		for (Iterator<Map.Entry<Integer, String[]>> it = mine.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, String[]> e = it.next();
			Good g = m_data.goods.get(e.getKey());
			int last = m_data.quote(g).last;
			String[] l = e.getValue();
			for (int i = 0; i < 2; i++) {
				if (l[i].length() == 0)
					continue;
				int limit = MarketData.milli(Double.parseDouble(l[i]));
				if (i == 0 ? last >= limit : last <= limit) {
					String text = g.name + "现价" + String.format("%.2f", last / 1000.0) + (i == 0 ? "，已达到预警上限" : "，已达到预警下限") + l[i];
					sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"s\":\"" + g.id + "\",\"n\":"
							+ json(g.name) + ",\"v\":" + json(g.kind) + ",\"m\":" + json(text) + ",\"b\":" + json(clock) + "}");
					l[i] = "";
				}
			}
			if (l[0].length() == 0 && l[1].length() == 0)
				it.remove();
		}
		return sb.append("]}").toString();
	}

	private Map<Integer, String[]> alerts(String user) {
		if (!m_alerts.containsKey(user))
			m_alerts.put(user, new HashMap<Integer, String[]>());
		return m_alerts.get(user);
	}

	/** The spec names of the app's PacketReader calls (a spec only names a field: the coding is one). */
	static final class Spec {
		static final int SPEC_COUNT = 1, SPEC_INFO_ID = 2, SPEC_PRICE = 3, SPEC_PRICE_DIFF = 4, SPEC_PRICE_DIFF2 = 5,
				SPEC_PERCENT = 7, SPEC_VOLUME = 8, SPEC_AMOUNT = 9, SPEC_POSITION = 10, SPEC_TURNOVER = 11, SPEC_VOLUME_RATIO = 12,
				SPEC_CAPITAL_RATIO = 13, SPEC_CAPITAL_DAYS = 14;
		static final int TYPE_INT = 20, TYPE_COUNT = 21, TYPE_FIRST_TIME = 22, TYPE_TIME_DELTA = 23, TYPE_PRICE_DELTA = 24,
				TYPE_VALUE = 25, TYPE_AMOUNT = 26;
		static final int COUNT = 40, PRICE = 41, PRICE_STEP = 42, VOLUME = 48, VOLUME_STEP = 49, AMOUNT = 51, VALUE = 54;
		static final int KEY_COUNT = 60, KEY_LIMIT_DELTA = 61, KEY_TIME_DELTA = 62, KEY_FIRST_TIME = 63,
				KEY_DELTA_VALUE = 64, KEY_PRICE_ITEM = 65, KEY_DATA_DELTA = 70;
	}

	/** The spec names of the app's BitReader calls (K-line replies). */
	static final class ChartSpec {
		static final int COUNT = 1, DATE = 4, MINUTE_DATE = 5, MINUTE_TIME = 6, FIRST_PRICE = 7, PRICE_DELTA = 8,
				PRICE_OFFSET = 9, VOLUME = 10, INDICATOR_DELTA = 17;
	}

	// ---- encoding ----

	/** S: i16 char count, then UTF-16BE chars (a negative count is ""). */
	static String readString(DataInputStream in) throws IOException {
		int n = in.readShort();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(in.readChar());
		}
		return sb.toString();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}

	/** ES strings: each char XOR the session id's text (what the app's Crypto does). */
	String decrypt(String s) {
		// The request names no session: two logins may cross, so the newest session whose key gives
		// printable text is the one (a wrong key on digits gives control characters).
		String text = null;
		for (int n = m_handed.size() - 1; n >= 0 && text == null; n--) {
			String key = "" + m_handed.get(n);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				sb.append((char) (s.charAt(i) ^ key.charAt(i % key.length())));
			}
			text = sb.toString().matches("[^\\x00-\\x1f]*") ? sb.toString() : null;
		}
		return text == null ? s : text;
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** Query parameters, keys in lower case. */
	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				m.put(k.toLowerCase(), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}
}
