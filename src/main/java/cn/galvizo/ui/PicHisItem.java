/*
 * Holds one bar of history data: a date, three seven-slot value arrays, low, high, count, flag and
 * status fields, and optional extra goods data. copyFrom copies another item's values into this
 * one while keeping this item's owner.
 */
package cn.galvizo.ui;

import cn.galvizo.model.GoodsItem2;

public final class PicHisItem {
	final CBlockPicHis owner;
	public int date;
	public long[] timeValues;
	public int[] intValues;
	public long[] volumeValues;
	public GoodsItem2 extraInfo;
	public int low;
	public int high;
	public int count;
	public int flag;
	public byte status;
	
	public PicHisItem(CBlockPicHis his) {
		owner = his;
		intValues = new int[7];
		timeValues = new long[7];
		volumeValues = new long[7];
		extraInfo = null;
		date = 0;
		low = 0;
		high = 0;
		count = 0;
		flag = 0;
		status = 0;

		int count = intValues.length > volumeValues.length ? intValues.length : volumeValues.length;
		for (int i = 0; i < count; i++) {
			if (i < intValues.length) {
				intValues[i] = 0;
			}
			if (i < timeValues.length) {
				timeValues[i] = 0;
			}
			if (i < volumeValues.length) {
				volumeValues[i] = 0;
			}
		}
	}

	public void copyFrom(PicHisItem item) {
		date = item.date;
		low = item.low;
		high = item.high;
		count = item.count;
		flag = item.flag;
		status = item.status;

		// Each array is reallocated to the source's length, so a null source array becomes an
		// empty one and later edits to either item's arrays do not reach the other.
		int intCount = item.intValues == null ? 0 : item.intValues.length;
		intValues = new int[intCount];
		for (int i=0; i<intCount; i++) {
			intValues[i] = item.intValues[i];
		}
		int timeCount = item.timeValues == null ? 0 : item.timeValues.length;
		timeValues = new long[timeCount];
		for (int i=0; i<timeCount; i++) {
			timeValues[i] = item.timeValues[i];
		}
		int volumeCount = item.volumeValues == null ? 0 : item.volumeValues.length;
		volumeValues = new long[volumeCount];
		for (int i=0; i<volumeCount; i++) {
			volumeValues[i] = item.volumeValues[i];
		}
		// extraInfo is replaced through its copy method, or set to null.
		extraInfo = item.extraInfo != null ? item.extraInfo.copy() : null;
	}

}
