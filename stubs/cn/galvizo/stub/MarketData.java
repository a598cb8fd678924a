package cn.galvizo.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote server's market database: the goods, daily bars, one day of minute bars
 * and news read from the plain text tables of stubs/market-data.txt (the file says its layout).
 */
public final class MarketData {

	/** One bar: a day (time 0) or, in {@link #bars}, a minute bar ending at time (hhmm). */
	public static final class Bar {
		public int date, time;
		public double open, high, low, close;
		public long volume, amount;
		/** Futures: the open interest (contracts) at the close. */
		public long interest;
	}

	/** A stock, fund, bond, futures contract, index or sector with its bars. */
	public static final class Good {
		public int id;
		public String code, name, alias, kind;
		/** Total and float shares; 0 for indices and sectors. */
		public long shares, floatShares;
		/** Member ids of a sector, a futures contract's index, else empty. */
		public int[] members = new int[0];
		public final List<Bar> days = new ArrayList<Bar>();
		/** Minute bars of the trading day: time (hhmm), last price, volume of that minute. */
		public final List<Integer> minuteTimes = new ArrayList<Integer>();
		public final List<Double> minutePrices = new ArrayList<Double>();
		public final List<Long> minuteVolumes = new ArrayList<Long>();
		/** Futures: the open interest after each minute bar. */
		public final List<Long> minuteInterests = new ArrayList<Long>();
		/** The last report ([finance]); null for indices and sectors. */
		public Finance finance;

		/** The close of the last daily bar. */
		public double preClose() {
			return days.isEmpty() ? 0 : days.get(days.size() - 1).close;
		}
	}

	/** A news item; good 0 is market news. Restricted items are for paid accounts only. */
	public static final class News {
		public long id;
		public int good;
		public String time, source, title, text;
		public boolean restricted;

		/** The date of the item, yyyymmdd. */
		public int date() {
			return Integer.parseInt(time.substring(0, 10).replace("-", ""));
		}
	}

	/** The last report of a stock and its fund holdings. */
	public static final class Finance {
		public int date, funds, fundsChange;
		public double eps, nav;
		public long holders, fundShares, fundChange;
		public String dividend;
	}

	/** A broker taking phone orders, in a group (a city). */
	public static final class Broker {
		public String group, groupName, code, name, phone;
	}

	/** A sales branch in a region, at a place (degrees). */
	public static final class Branch {
		public String region, regionName, name, address, zphone, wphone, contactor, seat;
		public double lat, lng;

		/** Great-circle distance in km from lat, lng. */
		public double distance(double la, double ln) {
			double p1 = Math.toRadians(lat), p2 = Math.toRadians(la);
			double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(lng - ln));
			return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
		}
	}

	/** The trading day (yyyymmdd) and the stand-in's clock (hhmmss). */
	public int date, time;
	/** The numbers a registration SMS goes to. */
	public String[] sms = { "", "" };
	public final Map<Integer, Good> goods = new LinkedHashMap<Integer, Good>();
	public final List<News> news = new ArrayList<News>();
	public final List<Broker> brokers = new ArrayList<Broker>();
	public final List<Branch> branches = new ArrayList<Branch>();

	public static MarketData load(File file) throws IOException {
		MarketData d = new MarketData();
		String section = "";
		int[] columns = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				section = line.substring(1, line.indexOf(']'));
				continue;
			}
			String[] f = line.split("\t");
			if (section.equals("market")) {
				if (f[0].equals("date")) {
					d.date = Integer.parseInt(f[1]);
				} else if (f[0].equals("time")) {
					d.time = Integer.parseInt(f[1]);
				} else if (f[0].equals("sms")) {
					d.sms = new String[] { f[1], f[2] };
				}
			} else if (section.equals("goods")) {
				Good g = new Good();
				g.id = Integer.parseInt(f[0]);
				g.code = f[1];
				g.name = f[2];
				g.alias = f[3];
				g.kind = f[4];
				g.shares = f[5].equals("-") ? 0 : Long.parseLong(f[5]);
				g.floatShares = f[6].equals("-") ? 0 : Long.parseLong(f[6]);
				if (!f[7].equals("-")) {
					String[] m = f[7].split(",");
					g.members = new int[m.length];
					for (int i = 0; i < m.length; i++) {
						g.members[i] = Integer.parseInt(m[i]);
					}
				}
				d.goods.put(g.id, g);
			} else if (section.equals("day")) {
				Bar b = new Bar();
				b.date = Integer.parseInt(f[1]);
				b.open = Double.parseDouble(f[2]);
				b.high = Double.parseDouble(f[3]);
				b.low = Double.parseDouble(f[4]);
				b.close = Double.parseDouble(f[5]);
				b.volume = Long.parseLong(f[6]);
				b.amount = Long.parseLong(f[7]);
				b.interest = f.length > 8 ? Long.parseLong(f[8]) : 0;
				d.goods.get(Integer.parseInt(f[0])).days.add(b);
			} else if (section.equals("minute") || section.equals("volume") || section.equals("interest")) {
				if (f[0].equals("time")) {
					columns = new int[f.length];
					for (int i = 1; i < f.length; i++) {
						columns[i] = Integer.parseInt(f[i]);
					}
					continue;
				}
				int time = Integer.parseInt(f[0]);
				for (int i = 1; i < f.length; i++) {
					Good g = d.goods.get(columns[i]);
					if (section.equals("minute")) {
						g.minuteTimes.add(time);
						g.minutePrices.add(Double.parseDouble(f[i]));
					} else if (section.equals("interest")) {
						g.minuteInterests.add(Long.parseLong(f[i]));
					} else {
						g.minuteVolumes.add(Long.parseLong(f[i]));
					}
				}
			} else if (section.equals("news")) {
				News n = new News();
				n.id = Long.parseLong(f[0]);
				n.good = Integer.parseInt(f[1]);
				n.time = f[2];
				n.source = f[3];
				n.title = f[4];
				n.text = f[5];
				n.restricted = f.length > 6 && f[6].equals("1");
				d.news.add(n);
			} else if (section.equals("finance")) {
				Finance fi = new Finance();
				fi.date = Integer.parseInt(f[1]);
				fi.eps = Double.parseDouble(f[2]);
				fi.nav = Double.parseDouble(f[3]);
				fi.holders = Long.parseLong(f[4]);
				fi.fundShares = Long.parseLong(f[5]);
				fi.fundChange = Long.parseLong(f[6]);
				fi.funds = Integer.parseInt(f[7]);
				fi.fundsChange = Integer.parseInt(f[8]);
				fi.dividend = f[9];
				d.goods.get(Integer.parseInt(f[0])).finance = fi;
			} else if (section.equals("broker")) {
				Broker b = new Broker();
				b.group = f[0];
				b.groupName = f[1];
				b.code = f[2];
				b.name = f[3];
				b.phone = f[4];
				d.brokers.add(b);
			} else if (section.equals("branch")) {
				Branch b = new Branch();
				b.region = f[0];
				b.regionName = f[1];
				b.name = f[2];
				b.address = f[3];
				b.zphone = f[4];
				b.wphone = f[5];
				b.contactor = f[6];
				b.seat = f[7];
				b.lat = Double.parseDouble(f[8]);
				b.lng = Double.parseDouble(f[9]);
				d.branches.add(b);
			}
		}
		for (Good g : d.goods.values())
			fillMinutes(g);
		return d;
	}

	/** Fills the trading minutes (0930-1130, 1301-1500) g's rows skip with its last price, no volume. */
	private static void fillMinutes(Good g) {
		for (int i = 0; i + 1 < g.minuteTimes.size(); i++) {
			int t = g.minuteTimes.get(i);
			int next = t == 1130 ? 1301 : t % 100 == 59 ? t + 41 : t + 1;
			if (g.minuteTimes.get(i + 1) > next) {
				g.minuteTimes.add(i + 1, next);
				g.minutePrices.add(i + 1, g.minutePrices.get(i));
				g.minuteVolumes.add(i + 1, 0L);
				if (!g.minuteInterests.isEmpty())
					g.minuteInterests.add(i + 1, g.minuteInterests.get(i));
			}
		}
	}

	// ---- figures computed from the tables ----

	/** A good's day so far, from its minute bars up to the clock: prices in thousandths of a yuan. */
	public static final class Quote {
		public int preClose, open, high, low, last, avg;
		/** Shares and yuan traded so far. */
		public long volume, amount;
		/** Minute bars so far. */
		public int minutes;
	}

	/** A price in thousandths of a yuan, the app's price unit. */
	public static int milli(double price) {
		return (int) Math.round(price * 1000);
	}

	/** How many of g's minute bars the clock has passed. */
	public int minutesSoFar(Good g) {
		int n = 0;
		while (n < g.minuteTimes.size() && g.minuteTimes.get(n) * 100 <= time)
			n++;
		return n;
	}

	public Quote quote(Good g) {
		Quote q = new Quote();
		q.preClose = milli(g.preClose());
		q.minutes = minutesSoFar(g);
		q.open = q.high = q.low = q.last = q.avg = q.preClose;
		// an index or sector trades no shares of its own: its amount at the last day's yuan per share
		Bar last = !g.kind.equals("index") && !g.kind.equals("sector") || g.days.isEmpty() ? null : g.days.get(g.days.size() - 1);
		long points = 0;
		for (int i = 0; i < q.minutes; i++) {
			int p = milli(g.minutePrices.get(i));
			long v = g.minuteVolumes.get(i);
			if (i == 0)
				q.open = q.high = q.low = p;
			q.high = Math.max(q.high, p);
			q.low = Math.min(q.low, p);
			q.last = p;
			q.volume += v;
			points += Math.round(g.minutePrices.get(i) * v);
			q.amount += last == null || last.volume == 0 ? Math.round(g.minutePrices.get(i) * v) : Math.round(v * (double) last.amount / last.volume);
		}
		if (q.volume > 0)
			q.avg = (int) (points * 1000 / q.volume);
		return q;
	}

	/**
	 * A futures contract's figures so far, from [interest], its [day] interest and the index of
	 * members[0]: 0 open interest, 1 its change since the last close, 2 its change in the last
	 * minute, 3 basis (last less the index, thousandths), 4 basis rate (1/10000), 5 settle (the
	 * day's average price), 6 the last day's settle (its amount / volume).
	 */
	public long[] futures(Good g) {
		Quote q = quote(g);
		long[] f = new long[7];
		long before = g.days.isEmpty() ? 0 : g.days.get(g.days.size() - 1).interest;
		int n = Math.min(q.minutes, g.minuteInterests.size());
		f[0] = n == 0 ? before : g.minuteInterests.get(n - 1);
		f[1] = f[0] - before;
		f[2] = n == 0 ? 0 : f[0] - (n == 1 ? before : g.minuteInterests.get(n - 2));
		Good index = g.members.length == 0 ? null : goods.get(g.members[0]);
		if (index != null) {
			int last = quote(index).last;
			f[3] = q.last - last;
			f[4] = last == 0 ? 0 : f[3] * 10000 / last;
		}
		f[5] = q.avg;
		Bar day = g.days.isEmpty() ? null : g.days.get(g.days.size() - 1);
		f[6] = day == null || day.volume == 0 ? q.preClose : milli((double) day.amount / day.volume);
		return f;
	}

	/** The price of minute i in thousandths (i < 0: the previous close). */
	public static int minutePrice(Good g, int i) {
		return i < 0 ? milli(g.preClose()) : milli(g.minutePrices.get(i));
	}

	/**
	 * The money flow of minute i: its amount (yuan), signed by the move from the minute before
	 * (0 when flat), in one of four classes by the minute's volume against the day's average
	 * minute: 0 super large (2x), 1 large (1.5x), 2 medium (1x), 3 small.
	 */
	public long[] minuteFlow(Good g, int i) {
		long[] f = new long[4];
		int n = Math.max(1, minutesSoFar(g));
		long total = 0;
		for (int k = 0; k < n && k < g.minuteVolumes.size(); k++)
			total += g.minuteVolumes.get(k);
		double avg = (double) total / n;
		long v = g.minuteVolumes.get(i);
		int move = Integer.signum(minutePrice(g, i) - minutePrice(g, i - 1));
		int c = v >= 2 * avg ? 0 : v >= 1.5 * avg ? 1 : v >= avg ? 2 : 3;
		f[c] = move * Math.round(g.minutePrices.get(i) * v);
		return f;
	}

	/** The four flow classes summed over the day so far. */
	public long[] dayFlow(Good g) {
		long[] sum = new long[4];
		for (int i = 0; i < minutesSoFar(g); i++) {
			long[] f = minuteFlow(g, i);
			for (int c = 0; c < 4; c++)
				sum[c] += f[c];
		}
		return sum;
	}

	/**
	 * The bars of a period, oldest first, today's included: 0 day, 1 week, 2 month (dated by their
	 * last day), 100-103 bars of 5, 15, 30 and 60 minutes of the trading day (time = the bar's
	 * end, hhmm).
	 */
	public List<Bar> bars(Good g, int period) {
		List<Bar> out = new ArrayList<Bar>();
		if (period >= 100) {
			int size = period == 100 ? 5 : period == 101 ? 15 : period == 102 ? 30 : 60;
			int n = minutesSoFar(g);
			for (int i = 0, last = -1; i < n; i++) {
				int hhmm = g.minuteTimes.get(i);
				int t = hhmm <= 1130 ? hhmm / 100 * 60 + hhmm % 100 - 570 : 120 + hhmm / 100 * 60 + hhmm % 100 - 780;
				int bucket = Math.max(0, t - 1) / size;
				int end = (bucket + 1) * size;
				Bar b = new Bar();
				b.date = date;
				b.time = end <= 120 ? (570 + end) / 60 * 100 + (570 + end) % 60 : (780 + end - 120) / 60 * 100 + (780 + end - 120) % 60;
				b.open = b.high = b.low = b.close = g.minutePrices.get(i);
				b.volume = g.minuteVolumes.get(i);
				b.amount = Math.round(b.close * b.volume);
				if (bucket == last)
					merge(out.get(out.size() - 1), b);
				else
					out.add(b);
				last = bucket;
			}
			return out;
		}
		List<Bar> days = new ArrayList<Bar>(g.days);
		Quote q = quote(g);
		if (q.minutes > 0) {
			Bar today = new Bar();
			today.date = date;
			today.open = q.open / 1000.0;
			today.high = q.high / 1000.0;
			today.low = q.low / 1000.0;
			today.close = q.last / 1000.0;
			today.volume = q.volume;
			today.amount = q.amount;
			days.add(today);
		}
		long lastKey = Long.MIN_VALUE;
		for (Bar d : days) {
			long key = period == 1 ? day(d.date).with(DayOfWeek.MONDAY).toEpochDay() : period == 2 ? d.date / 100 : d.date;
			Bar b = new Bar();
			b.date = d.date;
			b.open = d.open;
			b.high = d.high;
			b.low = d.low;
			b.close = d.close;
			b.volume = d.volume;
			b.amount = d.amount;
			if (key == lastKey)
				merge(out.get(out.size() - 1), b);
			else
				out.add(b);
			lastKey = key;
		}
		return out;
	}

	/** Adds a later bar to a bar of the same period. */
	private static void merge(Bar into, Bar later) {
		into.date = later.date;
		into.time = later.time;
		into.high = Math.max(into.high, later.high);
		into.low = Math.min(into.low, later.low);
		into.close = later.close;
		into.volume += later.volume;
		into.amount += later.amount;
	}

	/** A yyyymmdd date as a LocalDate. */
	public static LocalDate day(int yyyymmdd) {
		return LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
	}
}
