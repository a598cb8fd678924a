package cn.galvizo.data;

/**
 * The figures of a range of K-line bars chosen on the chart: first and last bar time, the close
 * before the range, the highest and lowest price, the last close and the total volume.
 */
public class RangeStatistics {
	private int startTime;
	private int endTime;
	private int preClose;
	private int high;
	private int low;
	private int close;
	private long volume;

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getPreClose() {
		return preClose;
	}

	public void setPreClose(int preClose) {
		this.preClose = preClose;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getClose() {
		return close;
	}

	public void setClose(int close) {
		this.close = close;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}
}
