package cn.galvizo.data;

/**
 * A stock of a list (watch list, recent stocks, search results): id, name and code text.
 */
public class GoodsItem {
	public int id;
	public String name;
	/** The code text (a bond's trade code, or the code the search returned). */
	public String altName;
	public String alias;
	public String subName;
	public String remark;
	/** Marked for adding to the watch list. */
	public boolean marked;
	/** Selected in the watch-list editor. */
	public boolean selected;

	public GoodsItem(int id, String name) {
		this(id, name, null);
	}

	public GoodsItem(int id, String name, String altName) {
		this.id = id;
		this.name = name;
		this.altName = altName;
	}
}
