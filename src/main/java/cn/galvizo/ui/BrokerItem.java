/*
 * Holds the label, phone and code of one broker row.
 */
package cn.galvizo.ui;

final class BrokerItem {
	final CBlockTelOrder order;
	String label, phone, code;

	BrokerItem(CBlockTelOrder order) {
		this.order = order;
	}
}
