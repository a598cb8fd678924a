package cn.galvizo.ui;

/**
 * How the K-line prices are adjusted for rights and dividends; its code goes out in the history
 * request (CBlockPicHis.WriteData).
 */
public enum DrawType {
	/** Prices as traded (除权). */
	TYPE_NO((byte) 0),
	/** Prices adjusted for rights and dividends (复权). */
	TYPE_XIA((byte) 1);

	private final byte code;

	DrawType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

	/** True while the prices are adjusted. */
	public boolean isAdjusted() {
		return this != TYPE_NO;
	}
}
