package cn.galvizo.data;

/**
 * A custom set of market tabs for a grid: the block type of each tab and its title, in order.
 */
public class MarketTabInfo {
	private final short[] types;
	private final String[] titles;

	public MarketTabInfo(short[] types, String[] titles) {
		this.types = types;
		this.titles = titles;
	}

	public short[] getTypes() {
		return types;
	}

	public String[] getTitles() {
		return titles;
	}
}
