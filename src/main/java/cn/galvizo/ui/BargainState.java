package cn.galvizo.ui;

/**
 * One trade of the tick list (CBlockBargain): time (HHMMSS), price, trade count, volume,
 * direction (-1 sell, 0 neutral, 1 buy, 2) and, for options, the position change.
 */
final class BargainState {
	final CBlockBargain owner;
	int time;
	int price;
	int tradeCount;
	long volume;
	byte direction;
	long positionChange;

	BargainState(CBlockBargain owner) {
		this.owner = owner;
	}
}
