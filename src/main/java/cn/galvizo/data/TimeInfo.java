package cn.galvizo.data;

import java.util.Calendar;

/**
 * Trading sessions of one goods (an entry of the assets file opentime.json): morning and afternoon
 * open and close as HHMM, and a summer-time period (yyyyMMdd dates) during which every session
 * starts one hour earlier.
 */
public class TimeInfo {
	private int stockCode;
	private String name = "";
	private int amOpenTime;
	private int amCloseTime;
	private int pmOpenTime;
	private int pmCloseTime;
	private boolean hasXiaLin;
	private int xiaLinBeginDate;
	private int xiaLinEndDate;

	public int getStockCode() {
		return stockCode;
	}

	public void setStockCode(int stockCode) {
		this.stockCode = stockCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmOpenTime(int amOpenTime) {
		this.amOpenTime = amOpenTime;
	}

	public void setAmCloseTime(int amCloseTime) {
		this.amCloseTime = amCloseTime;
	}

	public void setPmOpenTime(int pmOpenTime) {
		this.pmOpenTime = pmOpenTime;
	}

	public void setPmCloseTime(int pmCloseTime) {
		this.pmCloseTime = pmCloseTime;
	}

	public void setHasXiaLin(boolean hasXiaLin) {
		this.hasXiaLin = hasXiaLin;
	}

	public void setXiaLinBeginDate(int xiaLinBeginDate) {
		this.xiaLinBeginDate = xiaLinBeginDate;
	}

	public void setXiaLinEndDate(int xiaLinEndDate) {
		this.xiaLinEndDate = xiaLinEndDate;
	}

	/** Minutes of the trading day: both sessions, for example 120 + 120 = 240. */
	public int getPageSize() {
		return minutes(amOpenTime, amCloseTime) + minutes(pmOpenTime, pmCloseTime);
	}

	/** Minute index of the midday break (the length of the morning session). */
	public int getBreakIndex() {
		return minutes(amOpenTime, amCloseTime);
	}

	/** Labels of the time axis: open, "close open" of the break, close; for example 9:30, 11:30 13:00, 15:00. */
	public String[] getTimeLabels() {
		return new String[] { label(amOpenTime), label(amCloseTime) + ' ' + label(pmOpenTime), label(pmCloseTime) };
	}

	/** Minutes from open to close (HHMM), across midnight when close is not after open. */
	private static int minutes(int open, int close) {
		int m = (close / 100 * 60 + close % 100) - (open / 100 * 60 + open % 100);
		return m <= 0 ? m + 24 * 60 : m;
	}

	/** HHMM as H:MM, moved one hour earlier in summer time. */
	private String label(int time) {
		if (isSummerTime()) {
			time = time >= 100 ? time - 100 : time + 2300;
		}
		return time / 100 + ":" + (time % 100 < 10 ? "0" : "") + time % 100;
	}

	private boolean isSummerTime() {
		if (!hasXiaLin) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
		return today >= xiaLinBeginDate && today <= xiaLinEndDate;
	}
}
