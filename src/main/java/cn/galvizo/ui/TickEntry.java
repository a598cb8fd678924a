package cn.galvizo.ui;

import cn.galvizo.model.GoodsItem2;

/**
 * One minute of the intraday chart (CBlockCurChart.tickList): time, last and average price,
 * volume, long/short value, net inflow and the four flow categories, and the note shown at it.
 */
final class TickEntry {
    int price;
    long volume;
    long netInflow;
    int avgPrice;
    int longShort;
    short time;
    long[] flows;
    GoodsItem2 item;
	final CBlockCurChart chart;
    
    TickEntry(CBlockCurChart chart) {
    	this.chart = chart;
		// flows always starts as four zeros.
		flows = new long[4];
        item = null;
    }
    
    /**
     * Two ticks are equal when their time matches; every other field is ignored.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof cn.galvizo.ui.TickEntry) {
                cn.galvizo.ui.TickEntry key = (cn.galvizo.ui.TickEntry)o;
                return time == key.time;
            } else 
            	return false;
        } else 
        	return true;
    }
}
