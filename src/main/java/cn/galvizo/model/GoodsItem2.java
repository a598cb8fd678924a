package cn.galvizo.model;

/**
 * A news title of a stock or column (info type, goods id, info id, sub type, title, summary), and
 * the dated note attached to a chart point.
 */
public class GoodsItem2 {
	public short category;
	public int goodsId;
	public long date;
	public int subType;
	public String title = "";
	public String summary = "";
	public String name = "";
	public String source = "";
	public String detail = "";
	public String time = "";

	public GoodsItem2(int type, int goodsId, long date, int subType, String title, String summary) {
		this(goodsId, date, subType, title, summary);
		this.category = (short) type;
	}

	public GoodsItem2(int goodsId, long date, int subType, String title, String summary) {
		this.goodsId = goodsId;
		this.date = date;
		this.subType = subType;
		this.title = title;
		this.summary = summary;
	}

	public GoodsItem2 copy() {
		GoodsItem2 item = new GoodsItem2(category, goodsId, date, subType, title, summary);
		item.name = name;
		item.source = source;
		item.detail = detail;
		item.time = time;
		return item;
	}
}
