package cn.galvizo.data;

import cn.galvizo.model.GoodsItem2;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.stream.PackedValue;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A stock, index, fund, bond, sector or contract and its latest quote.
 * <p>
 * Ids: market = id / 1000000, code = id % 1000000. Markets: 0 Shanghai, 1 Shenzhen, 2 sectors,
 * 3 and 5 Hong Kong, 4 overseas indexes and exchange rates, 6 stock-index futures, 7 commodity
 * futures, 8 options. (1 is the Shanghai composite, 1399001 the Shenzhen component index,
 * 2801003 a sector index.)
 */
public class Goods {
	/** Rating of the row being formatted. */
	public static String currentRating;
	/** Hong Kong trading session layout: 1 9:30-12:00 13:30-16:00, 2 9:30-12:00 13:00-16:00. */
	public static int hkSessionMode = 2;
	/** Session layout of the intraday chart, as hkSessionMode. */
	public static int sessionStyle = 2;
	/** Trading date of the server, yyyyMMdd. */
	private static int s_nServerDate;

	public int id;
	public String name;
	public String subName;
	public String alias;
	public short type;
	public short blockGroup;
	public boolean highlighted;
	public boolean transferPermission;
	/** Scale of the prices of a packed reply (quote, list row, charts): they are sent divided by it (1 or 10). */
	public int priceScale = 1;
	public int price;
	public int preClose;
	public int averagePrice;
	public int referencePrice;
	public int openPrice;
	public int highPrice;
	public int lowPrice;
	public long settlePrice;
	public long preSettlePrice;
	public int upperLimit;
	public int lowerLimit;
	public int limitBase;
	public int limitPrice;
	public int changeRate;
	public int speedRate;
	public int turnoverRate;
	public int volumeRatio;
	public long openInterest;
	public long basis;
	public long basisRate;
	public int extFlags;
	public int updateTime;
	public long infoId;
	public String rating;
	public DataItem tradeAmount = new DataItem();
	public DataItem tradeVolume = new DataItem();
	public long lastVolume;
	public DataItem totalVolume = new DataItem();
	public DataItem totalAmount = new DataItem();
	public DataItem totalShares = new DataItem();
	public DataItem floatShares = new DataItem();
	public DataItem marketValue = new DataItem();
	public long netInflow;
	public long capitalIn;
	public long capitalOut;
	public int capitalRatio;
	public int buyDays5;
	public int continuousBuyDays;
	public long positionIncrease;
	public long buyTotal;
	public long sellTotal;
	public int sampleCount;
	public int sampleAvgPrice;
	public int sampleDeal;
	public int sampleAvgCapital;
	public int sampleMarketValue;
	public int sampleShare;
	/** First and last marks of the loaded daily chart, sent back with the next request. */
	public PackedValue startMark = new PackedValue();
	public PackedValue endMark = new PackedValue();
	/** News of the goods: the dated notes of its charts. */
	public GoodsItem2[] items;
	public int lastPrice;
	public DataItem volume = new DataItem();
	public DataItem amount = new DataItem();
	public DataItem avgVolume = new DataItem();
	public DataItem outerVolume = new DataItem();
	public DataItem innerVolume = new DataItem();
	public DataItem upLimit = new DataItem();
	public DataItem downLimit = new DataItem();
	/** Order book prices: slots 0-9 sell 10 to sell 1, 10-19 buy 1 to buy 10. */
	public int[] orderPrices = new int[20];
	/** Order book volumes, in the slots of orderPrices. */
	public long[] orderVolumes = new long[20];
	/** Level-2 order book prices: slots 0-9 buy 10 to buy 1, 10-19 sell 1 to sell 10. */
	public int[] buyOrders = new int[20];
	/** Level-2 order book volumes, in the slots of buyOrders. */
	public AtomicLong[] buyAmounts = newAmounts(20);
	/** Quote time, HHMMSS. */
	public int time;
	/** Trading date of the level-2 book, yyyyMMdd. */
	public int tradeDate;
	public int countStatic;
	public int countDynamic;
	public int riseCount;
	public int flatCount;
	public int fallCount;
	/** Price trend: -1 down, 0 flat, 1 up. */
	public byte trend;
	public long dailyIncrease;
	public long openFlatRatio;
	public long fundValue;
	public String rank;
	public boolean hasNote;
	public String note;
	public int statusCode;
	public int statusDetail;
	public String marginTag;
	/** The memo of this goods is opened for the first time. */
	public boolean firstOpen;
	/** Data a page hands on to the goods it opens. */
	public Object extraInfo;
	/** 0 opens a news text in place, else in a dialog. */
	public int mode;
	public boolean needsRefresh;
	public boolean promptEnabled;
	public boolean fundFlowEnabled;
	public boolean isFlagged;

	public Goods() {
	}

	public Goods(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static void setServerDate(int date) {
		s_nServerDate = date;
	}

	/**
	 * The list a code belongs to, as an index of Globals.marketNames (1 Shanghai A, 2 Shanghai B,
	 * 3 Shenzhen A, 4 Shenzhen B, 5/6 funds, 7/8 bonds, 9 SME board, 10 warrants, 11 indexes,
	 * 14 sectors), or -1.
	 */
	public static int getMarketType(int id) {
		int c = id % 1000000;
		switch (id / 1000000) {
		case 0:
			if (c < 1000)
				return 11;
			if (c >= 600000 && c < 610000 || c >= 688000 && c < 690000)
				return 1;
			if (c >= 900000 && c < 901000)
				return 2;
			if (c >= 580000 && c < 583000)
				return 10;
			if (c >= 500000 && c < 520000)
				return 5;
			if (c >= 10000 && c < 300000)
				return 7;
			return -1;
		case 1:
			if (c >= 399000 && c < 400000)
				return 11;
			if (c < 2000 || c >= 300000 && c < 310000)
				return 3;
			if (c >= 2000 && c < 5000)
				return 9;
			if (c >= 200000 && c < 210000)
				return 4;
			if (c >= 150000 && c < 190000)
				return 6;
			if (c >= 100000 && c < 140000)
				return 8;
			if (c >= 30000 && c < 40000)
				return 10;
			return -1;
		case 2:
			return 14;
		default:
			return -1;
		}
	}

	public static boolean isIndex(long id) {
		return getMarketType((int) id) == 11;
	}

	public boolean isIndex() {
		return isIndex(id);
	}

	public static boolean isBond(int id) {
		int t = getMarketType(id);
		return t == 7 || t == 8;
	}

	public static boolean isFund(long id) {
		int t = getMarketType((int) id);
		return t == 5 || t == 6;
	}

	public static boolean isWarrant(int id) {
		return getMarketType(id) == 10;
	}

	/** Shanghai and Shenzhen shares (A, B and SME board). */
	public static boolean isAShare(int id) {
		int t = getMarketType(id);
		return t >= 1 && t <= 4 || t == 9;
	}

	/** A sector (board) index. */
	public boolean isBlockIndex() {
		return id / 1000000 == 2;
	}

	public static boolean isHongKongStock(long id) {
		return id / 1000000 == 3 || id / 1000000 == 5;
	}

	public static boolean isStockIndexFutures(long id) {
		return id / 1000000 == 6;
	}

	public static boolean isCommodityFutures(long id) {
		return id / 1000000 == 7;
	}

	public static boolean isFuturesCode(long id) {
		return isStockIndexFutures(id) || isCommodityFutures(id);
	}

	public static boolean isOptionCode(int id) {
		return id / 1000000 == 8;
	}

	/** Points of an index's intraday chart: the 240 minutes of the trading day. */
	public static int getIndexPageSize() {
		return 240;
	}

	/** The six-digit code of a list entry. */
	public static String getCode(GoodsItem item) {
		String s = String.valueOf(item.id % 1000000);
		while (s.length() < 6)
			s = '0' + s;
		return s;
	}

	public boolean hasSubName() {
		return subName != null && subName.length() > 0;
	}

	/** Capital-flow data exists for Shanghai and Shenzhen shares only. */
	public boolean hasNoFundData() {
		return !isAShare(id);
	}

	private static AtomicLong[] newAmounts(int n) {
		AtomicLong[] a = new AtomicLong[n];
		for (int i = 0; i < n; i++)
			a[i] = new AtomicLong();
		return a;
	}

	/**
	 * The value a quote cell shows for a field id: -2 id, 0 previous close, 1 open, 2 last, 3 high, 4 low,
	 * 20 net capital inflow, 21 days bought in 5, 22 days bought in a row, 24 position increase (增仓榜), 26 big-order ratio,
	 * 29 float market value, 41 change, 48 speed,
	 * 5 volume, 6 amount, 12 position increase, 13 daily increase, 14 open interest, 16 settle,
	 * 17 previous settle, 18 basis, 19 basis rate, 27 last volume, 40 volume ratio, 42 change
	 * rate, 39 average price, 46 amplitude (1/10000 of the previous close), 49 upper limit, 50 lower limit,
	 * 51-70 order prices (slot id - 51), 71-90 order volumes (slot id - 71), 91 turnover rate,
	 * 92 five days' turnover, 93 five days' change rate, 28 earnings per share (a list row's extFlags), 30 P/E
	 * (1/100), 25 a capital-flow row's 20-day increase (its speedRate), 94 latest price, 97-99 rising, flat and falling counts, -5 outer volume,
	 * 1029 inner volume, -6 bid volume less ask volume, -7 bid ratio (1/10000), -11 open-close
	 * ratio, -105 net inflow; 0 for any other id.
	 */
	public long getValue(short fieldId) {
		if (fieldId >= 51 && fieldId <= 70)
			return orderPrices[fieldId - 51];
		if (fieldId >= 71 && fieldId <= 90)
			return orderVolumes[fieldId - 71];
		switch (fieldId) {
		case -2:
			return id;
		case 0:
			return preClose;
		case 2:
			return price;
		case 20:
			return capitalIn - capitalOut;
		case 21:
			return buyDays5;
		case 22:
			return continuousBuyDays;
		case 26:
			return capitalRatio;
		case 29:
			return marketValue.getValue();
		case 41:
			return price == 0 ? 0 : price - preClose;
		case 48:
			return speedRate;
		case 1:
			return openPrice;
		case 3:
			return highPrice;
		case 4:
			return lowPrice;
		case 5:
			return volume.getValue();
		case 6:
			return amount.getValue();
		case 12:
		case 24:
			return positionIncrease;
		case 13:
			return dailyIncrease;
		case 14:
			return openInterest;
		case 16:
			return settlePrice;
		case 17:
			return preSettlePrice;
		case 18:
			return basis;
		case 19:
			return basisRate;
		case 27:
			return lastVolume;
		case 39:
			return averagePrice;
		case 40: {
			// from the quote: today's volume over the five-day average volume per minute so far
			int t = time / 100, minutes = Math.min(240, Math.max(0, t / 100 * 60 + t % 100 - 570 - (t >= 1300 ? 90 : 0)));
			return volumeRatio != 0 || avgVolume.getValue() == 0 || minutes == 0 ? volumeRatio
					: volume.getValue() * 240 * 100 / (avgVolume.getValue() * minutes);
		}
		case 42:
			// a capital-flow row carries no rate: taken from its prices, rounded as the price line rounds it
			return changeRate != 0 || price == 0 || preClose == 0 ? changeRate
					: Math.round((price - preClose) * 10000.0 / preClose);
		case 46:
			return preClose == 0 ? 0 : (highPrice - lowPrice) * 10000L / preClose;
		case 49:
			return upLimit.getValue();
		case 50:
			return downLimit.getValue();
		case 91:
			return turnoverRate != 0 || floatShares.getValue() == 0 ? turnoverRate
					: volume.getValue() * 100 * 10000 / floatShares.getValue();
		case 92: {
			// five days' volume (a list row's; the quote's average in hands) over the float, in 1/10000
			long days5 = tradeVolume.getValue() != 0 ? tradeVolume.getValue() : avgVolume.getValue() * 5;
			return floatShares.getValue() == 0 ? 0 : days5 * 100 * 10000 / floatShares.getValue();
		}
		case 93:
			// a list row's limitBase is the close five days back
			return limitBase == 0 ? 0 : (price - limitBase) * 10000L / limitBase;
		case 28:
			return extFlags;
		case 30:
			return extFlags == 0 ? 0 : price * 100L / extFlags;
		case 25:
			return speedRate;
		case 94:
			return price;
		case 97:
			return riseCount;
		case 98:
			return flatCount;
		case 99:
			return fallCount;
		case -5:
			return outerVolume.getValue();
		case 1029:
			return innerVolume.getValue();
		case -6:
			return bookVolume(10, 20) - bookVolume(0, 10);
		case -7: {
			long bid = bookVolume(10, 20);
			long ask = bookVolume(0, 10);
			return bid + ask == 0 ? 0 : (bid - ask) * 10000L / (bid + ask);
		}
		case -105:
			return netInflow;
		case -11:
			return openFlatRatio;
		default:
			return 0;
		}
	}

	private long bookVolume(int from, int to) {
		long sum = 0;
		for (int i = from; i < to; i++)
			sum += orderVolumes[i];
		return sum;
	}

	/**
	 * A price (thousandths of a currency unit) as text: three decimals for funds, Shanghai B
	 * shares, warrants and Hong Kong goods, else two, rounded half up.
	 */
	public static String formatPrice(long price, int id) {
		int t = getMarketType(id);
		int decimals = isFund(id) || t == 2 || t == 10 || isHongKongStock(id) ? 3 : 2;
		long v = price;
		if (decimals == 2)
			v = (Math.abs(price) + 5) / 10 * (price < 0 ? -1 : 1);
		long unit = decimals == 3 ? 1000 : 100;
		long a = Math.abs(v);
		String frac = String.valueOf(a % unit);
		while (frac.length() < decimals)
			frac = '0' + frac;
		return (v < 0 ? "-" : "") + a / unit + '.' + frac;
	}

	/** Futures and options: the previous close of a list row is the previous settle. */
	public static boolean usesPriceAsSettle(long id) {
		return isFuturesCode(id) || isOptionCode((int) id);
	}

	/** Commodity futures: settle prices are kept in hundredths of the price unit. */
	public static boolean isScaledSettleCode(int id) {
		return isCommodityFutures(id);
	}

	/** Options: the change is measured from the settle price, not the previous close. */
	public static boolean isSettleCode(int id) {
		return isOptionCode(id);
	}

	/** Shares of the transfer system (Shenzhen codes 400000-439999). */
	public static boolean isTransfer(long id) {
		long c = id % 1000000;
		return id / 1000000 == 1 && c >= 400000 && c < 440000;
	}

	/** Commodity futures: day session 9:00-11:30, 13:30-15:00. */
	public static boolean isNightFutures(int id) {
		return isCommodityFutures(id);
	}

	/** Market 4: overseas indexes and exchange rates, quoted round the clock. */
	public static boolean isGlobalMarket(int id) {
		return id / 1000000 == 4;
	}

	/** Stock-index futures: 270 minutes a day (9:15-11:30, 13:00-15:15). */
	public static boolean isIndexGM(int id) {
		return isStockIndexFutures(id);
	}

	/** Goods whose code is text rather than six digits: Hong Kong, futures and options. */
	public static boolean isSpecialGoods(int id) {
		return isHongKongStock(id) || isFuturesCode(id) || isOptionCode(id);
	}

	/** A list type (Globals.marketNames index) without trading pages: indexes and sectors. */
	public static boolean isSpecialType(short type) {
		return type == 11 || type == 14;
	}

	public boolean isSpecialType() {
		return isSpecialType(getCatalog());
	}

	public static boolean isSectorCode(int id) {
		return id / 1000000 == 2;
	}

	/** The list the goods belongs to, as {@link #getMarketType}. */
	public short getCatalog() {
		return (short) getMarketType(id);
	}

	/** The sector number of a sector index. */
	public int getSectorId() {
		return id % 1000000;
	}

	public boolean hasAlias() {
		return alias != null && alias.length() > 0;
	}

	/** Hong Kong quotes come delayed. */
	public boolean isDelayed() {
		return isHongKongStock(id);
	}

	public boolean isForex() {
		return isGlobalMarket(id);
	}

	public boolean isFund() {
		return isFund(id);
	}

	public boolean isWarrant() {
		return isWarrant(id);
	}

	public boolean isBond() {
		return isBond(id);
	}

	/** Shanghai and Shenzhen goods of any kind (indices and sectors too): their 9:30-15:00 sessions. */
	public boolean isAShare() {
		return getMarketType(id) >= 0;
	}

	public boolean isFutures() {
		return isFuturesCode(id);
	}

	public boolean isOption() {
		return isOptionCode(id);
	}

	public boolean isHongKongStock() {
		return isHongKongStock(id);
	}

	public boolean isThirdBoard() {
		return isTransfer(id);
	}

	/** An entry that stands for no listed goods (no id yet). */
	public boolean isSearch() {
		return id <= 0;
	}

	/** Outside the Shanghai and Shenzhen lists (no order count there). */
	public boolean isOffMarket() {
		return getMarketType(id) < 0;
	}

	/** Traded in the Shanghai and Shenzhen session (markets 0-2). */
	public boolean isStandardSession() {
		return id / 1000000 <= 2;
	}

	public boolean isValid() {
		return id > 0;
	}

	/** Hong Kong quotes show bid and ask queues (买卖档) in place of five levels. */
	public boolean hasBidAskLevels() {
		return isHongKongStock(id);
	}

	/** Stock-index futures quotes carry one more price after the basis fields. */
	public boolean hasExtendedData() {
		return isStockIndexFutures(id);
	}

	/** A code line is shown under the name, except for sectors (they have no code). */
	public boolean isCodeVisible() {
		return !isBlockIndex();
	}

	/** Stock diagnosis exists for A shares only. */
	public boolean supportsDiagnosis() {
		int t = getMarketType(id);
		return t == 1 || t == 3 || t == 9;
	}
}
