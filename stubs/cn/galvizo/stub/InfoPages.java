package cn.galvizo.stub;

import cn.galvizo.stub.MarketData.Bar;
import cn.galvizo.stub.MarketData.Good;
import cn.galvizo.stub.MarketData.News;
import cn.galvizo.stub.MarketData.Quote;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the info server's pages under /Info/ (part of {@link QuoteServer}), computed from
 * the news and quotes of stubs/market-data.txt: the news lists /Info/ywpm/{yw,yj}/N.json
 * ({"isHaveNextPage": next page URL, or this page's own URL on the last page, "title": [{"url",
 * "time", "title", "source", "summary", "image"}]}, {@link #PAGE} items a page, newest first; the
 * first two items of a first page carry a picture), articles news.ashx?flag=5&id= (HTML; a
 * restricted item shows the out-of-test text to an unpaid account), real-time messages
 * news.ashx?flag=6 (a JSON array of items), the research page news/index.htm, pictures
 * /Info/img/NAME.png (one solid oval, its colour from the name), the ads of ad.ashx, the special
 * tips SJF.ashx (flag=1 a page of {"total", "list": [{"id", "title", "time"}]}, flag=2 an item
 * {"title", "time", "content"}) and the stock-picking lists xgjson.aspx / phjson.aspx ({"total",
 * "subtitle", key: [{"id", "name", "values"}]}), and plain HTML pages for the web screens (finance,
 * palm hall, IPO calendar, message centre, diagnosis: a title over links computed from the data).
 */
final class InfoPages {
	/** Titles on one page of a news list. */
	static final int PAGE = 4;
	private final QuoteServer m_server;
	private final MarketData m_data;

	InfoPages(QuoteServer server) {
		m_server = server;
		m_data = server.m_data;
	}

	/** The page of a path that has a number or name in it (lower case); null when none. */
	String page(String path, Map<String, String> q) {
		if (path.matches("/info/ywpm/(yw|yj)/\\d+\\.json")) {
			String[] p = path.split("/");
			return newsList(p[3], Integer.parseInt(p[4].substring(0, p[4].indexOf('.'))));
		}
		switch (path) {
		case "/info/finance/index.htm":
			return webPage("理财", stocks("sector") + "<li><a href=\"objc://callExt?logintrade\">交易登录</a></li>");
		case "/info/shop/index.htm":
			return webPage("掌厅", "<li><a href=\"" + base() + "/Info/finance/index.htm\">理财</a></li><li><a href=\"" + base()
					+ "/Info/calendar/index.htm\">新股日历</a></li>"
					+ "<li><a href=\"tel:95500\">客服电话</a></li>");
		case "/info/calendar/index.htm":
			return webPage("新股日历 " + m_data.date, stocks("stock"));
		case "/info/center/index.htm":
			StringBuilder sb = new StringBuilder();
			for (News n : category("yj"))
				sb.append("<li>").append(html(n.time + " " + n.title)).append("</li>");
			return webPage("消息中心 " + html(q.getOrDefault("mobile", "")), sb.toString());
		case "/info/zg/index.html":
		case "/info/zg/test_pub.html":
			return webPage("诊股", stocks("stock"));
		default:
			return null;
		}
	}

	/** A plain page: the title over a list. */
	static String webPage(String title, String items) {
		return "<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><ul>" + items + "</ul></body></html>";
	}

	/** The goods of a kind, each a showgoods: link (id|name) that opens its quote page. */
	String stocks(String kind) {
		StringBuilder sb = new StringBuilder();
		for (Good g : m_data.goods.values())
			if (g.kind.equals(kind))
				sb.append("<li><a href=\"showgoods:").append(g.id).append('|').append(html(g.name)).append("\">")
						.append(html(g.code + " " + g.name)).append("</a></li>");
		return sb.toString();
	}

	String base() {
		return "http://" + m_server.address();
	}

	/** "yw" headlines: every item; "yj" market: the items of no single stock. */
	List<News> category(String cat) {
		List<News> list = new ArrayList<News>();
		for (News n : m_data.news)
			if (cat.equals("yw") || n.good == 0)
				list.add(n);
		list.sort(Comparator.comparing((News n) -> n.time).reversed());
		return list;
	}

	String newsList(String cat, int page) {
		List<News> all = category(cat);
		int from = Math.min(page * PAGE, all.size()), to = Math.min(from + PAGE, all.size());
		String self = base() + "/Info/ywpm/" + cat + "/" + page + ".json";
		String next = to < all.size() ? base() + "/Info/ywpm/" + cat + "/" + (page + 1) + ".json" : self;
		StringBuilder sb = new StringBuilder("{\"isHaveNextPage\":" + QuoteServer.json(next) + ",\"title\":[");
		for (int i = from; i < to; i++) {
			News n = all.get(i);
			sb.append(i == from ? "" : ",").append(item(n, page == 0 && i - from < 2));
		}
		return sb.append("]}").toString();
	}

	String item(News n, boolean picture) {
		return "{\"url\":" + QuoteServer.json(base() + "/Info/news.ashx?flag=5&id=" + n.id) + ",\"time\":"
				+ QuoteServer.json(n.time) + ",\"title\":" + QuoteServer.json(n.title) + ",\"source\":"
				+ QuoteServer.json(n.source) + ",\"summary\":" + QuoteServer.json(QuoteServer.brief(n))
				+ ",\"image\":" + QuoteServer.json(picture ? base() + "/Info/img/news_" + n.id + ".png" : "") + "}";
	}

	News find(String id) {
		for (News n : m_data.news)
			if (String.valueOf(n.id).equals(id))
				return n;
		return null;
	}

	/** The text a reader gets: locked for an unpaid account when the item is restricted. */
	String text(News n, boolean paid) {
		return n.restricted && !paid ? QuoteServer.OUT_OF_TEST : n.text;
	}

	/** news.ashx: flag 5 an article page, flag 6 the real-time messages. */
	String news(Map<String, String> q, boolean paid) {
		String flag = q.getOrDefault("flag", "");
		if (flag.equals("5")) {
			News n = find(q.getOrDefault("id", ""));
			if (n == null)
				return null;
			return "<html><head><meta charset=\"utf-8\"/><title>" + html(n.title) + "</title></head><body><h1>"
					+ html(n.title) + "</h1><div>" + html(n.time + " " + n.source) + "</div><div>" + html(text(n, paid))
					+ "</div></body></html>";
		}
		if (flag.equals("6")) {
			StringBuilder sb = new StringBuilder("[");
			for (News n : category("yj"))
				sb.append(sb.length() > 1 ? "," : "").append(item(n, false));
			return sb.append("]").toString();
		}
		return null;
	}

	/** news/index.htm: the research reports, each a link to its article. */
	String research(Map<String, String> q) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body><h1>研究资讯</h1><ul>");
		for (News n : category("yw"))
			if (n.source.equals("研报"))
				sb.append("<li><a href=\"").append(base()).append("/Info/news.ashx?flag=5&id=").append(n.id).append("\">")
						.append(html(n.title)).append("</a></li>");
		return sb.append("</ul></body></html>").toString();
	}

	/** NAME.png: a 120x80 picture, one solid oval on white, its colour from the name. */
	byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 80);
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.8f));
		g.fillOval(20, 10, 80, 60);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * ad.ashx: one ad a market news item (its picture, a link to its article) in the "top" area;
	 * no ads when the asked time is the current updateTime (the app has them).
	 */
	String ads(Map<String, String> q) {
		String update = "" + m_data.date + String.format("%04d", m_data.time / 100);
		StringBuilder sb = new StringBuilder("{\"updateTime\":\"" + update + "\",\"area\":[");
		if (!update.equals(q.getOrDefault("time", ""))) {
			sb.append("{\"position\":\"top\",\"data\":[");
			List<News> list = category("yj");
			for (int i = 0; i < list.size(); i++)
				sb.append(i == 0 ? "" : ",").append("{\"imageUrl\":")
						.append(QuoteServer.json(base() + "/Info/img/ad_" + list.get(i).id + ".png")).append(",\"link\":")
						.append(QuoteServer.json(base() + "/Info/news.ashx?flag=5&id=" + list.get(i).id))
						.append(",\"pageKey\":\"\"}");
			sb.append("]}");
		}
		return sb.append("]}").toString();
	}

	/** SJF.ashx: flag 1 a page (page from 0, pagesize) of the tips, every news item newest first; flag 2 one tip. */
	String specialTips(Map<String, String> q, boolean paid) {
		if (q.getOrDefault("flag", "").equals("2")) {
			News n = find(q.getOrDefault("id", ""));
			return n == null ? null
					: "{\"title\":" + QuoteServer.json(n.title) + ",\"time\":" + QuoteServer.json(n.time) + ",\"content\":"
							+ QuoteServer.json(text(n, paid)) + "}";
		}
		List<News> all = category("yw");
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("pagesize", "20")));
		int from = Math.min(Integer.parseInt(q.getOrDefault("page", "0")) * size, all.size());
		StringBuilder sb = new StringBuilder("{\"total\":" + all.size() + ",\"list\":[");
		for (int i = from; i < Math.min(from + size, all.size()); i++)
			sb.append(i == from ? "" : ",").append("{\"id\":\"" + all.get(i).id + "\",\"title\":")
					.append(QuoteServer.json(all.get(i).title)).append(",\"time\":")
					.append(QuoteServer.json(all.get(i).time)).append("}");
		return sb.append("]}").toString();
	}

	/**
	 * xgjson.aspx: the stocks of a feature, best change first: 1 volume above the 5-day average
	 * (volume ratio), 2 at a new high, 3 daily closes up 2 days or more in a row (days), 4
	 * main-force inflow (super large + large flow, 万元). Values: last, change %, the feature's figure.
	 */
	String chooseStock(Map<String, String> q) {
		int type = Integer.parseInt(q.getOrDefault("type", "0"));
		List<String[]> rows = new ArrayList<String[]>();
		for (Good g : m_data.goods.values()) {
			if (!g.kind.equals("stock"))
				continue;
			Quote quote = m_data.quote(g);
			if (quote.minutes == 0)
				continue;
			String figure = null;
			if (type == 1) {
				double avg = 0;
				int n = Math.min(5, g.days.size());
				for (int i = g.days.size() - n; i < g.days.size(); i++)
					avg += g.days.get(i).volume / (double) n;
				double ratio = avg == 0 ? 0 : quote.volume / (avg * quote.minutes / 240);
				figure = ratio > 1 ? String.format("%.2f", ratio) : null;
			} else if (type == 2) {
				double high = 0;
				for (Bar b : g.days)
					high = Math.max(high, b.high);
				figure = quote.high >= MarketData.milli(high) ? "" : null;
			} else if (type == 3) {
				int days = 1;
				for (int i = g.days.size() - 1; i > 0 && g.days.get(i).close > g.days.get(i - 1).close; i--)
					days++;
				figure = days >= 2 ? "" + days : null;
			} else if (type == 4) {
				long[] f = m_data.dayFlow(g);
				figure = f[0] + f[1] > 0 ? String.format("%.1f", (f[0] + f[1]) / 10000.0) : null;
			}
			if (figure != null)
				rows.add(new String[] { "" + g.id, g.name, price(quote.last),
						String.format("%+.2f%%", (quote.last - quote.preClose) * 100.0 / quote.preClose), figure });
		}
		rows.sort(Comparator.comparing((String[] r) -> -Double.parseDouble(r[3].replace("%", ""))));
		return list("list", rows, type == 2 ? 4 : 5, q);
	}

	/** phjson.aspx: type "hy" the industry sectors by change (value: change %, the best member); "gn" concepts (none kept). */
	String sectors(Map<String, String> q) {
		String key = q.getOrDefault("type", "");
		List<String[]> rows = new ArrayList<String[]>();
		for (Good g : m_data.goods.values()) {
			if (!g.kind.equals("sector") || !key.equals("hy"))
				continue;
			Quote quote = m_data.quote(g);
			String best = "";
			double bestChange = -1e9;
			for (int id : g.members) {
				Quote m = m_data.quote(m_data.goods.get(id));
				double c = (m.last - m.preClose) / (double) m.preClose;
				if (c > bestChange) {
					bestChange = c;
					best = m_data.goods.get(id).name;
				}
			}
			rows.add(new String[] { "" + g.id, g.name,
					String.format("%+.2f%%", (quote.last - quote.preClose) * 100.0 / quote.preClose), best });
		}
		rows.sort(Comparator.comparing((String[] r) -> -Double.parseDouble(r[2].replace("%", ""))));
		return list(key, rows, 4, q);
	}

	/** One page (page from 0, pageSize) of rows {id, name, values...} under key. */
	String list(String key, List<String[]> rows, int width, Map<String, String> q) {
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("pagesize", "20")));
		int from = Math.min(Integer.parseInt(q.getOrDefault("page", "0")) * size, rows.size());
		int d = m_data.date;
		StringBuilder sb = new StringBuilder("{\"total\":" + rows.size() + ",\"subtitle\":\""
				+ String.format("%04d-%02d-%02d", d / 10000, d / 100 % 100, d % 100) + "\"," + QuoteServer.json(key) + ":[");
		for (int i = from; i < Math.min(from + size, rows.size()); i++) {
			String[] r = rows.get(i);
			sb.append(i == from ? "" : ",").append("{\"id\":" + r[0] + ",\"name\":" + QuoteServer.json(r[1]) + ",\"values\":[");
			for (int k = 2; k < Math.min(width, r.length); k++)
				sb.append(k == 2 ? "" : ",").append(QuoteServer.json(r[k]));
			sb.append("]}");
		}
		return sb.append("]}").toString();
	}

	static String price(int milli) {
		return String.format("%.2f", milli / 1000.0);
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
