/*
 * Holder that pairs an index with a text string for a CBlockTip.
 */
package cn.galvizo.ui;

final class TipEntry {

	final CBlockTip tip;
	int index;
	String text;

	TipEntry(final CBlockTip tip, final int index, final String text) {
		this.tip = tip;
		this.index = index;
		this.text = text;
	}
}
