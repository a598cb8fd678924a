/*
 * Chart cache key whose equality and hash depend only on code. The other fields are payload and
 * never affect lookups, so two keys with the same code but different values, data or times count
 * as equal.
 */
package cn.galvizo.ui;

import cn.galvizo.model.GoodsItem2;

final class ChartCacheKey {
    int count;
    long stamp;
    long time;
    int index;
    int level;
    short code;
    long[] values;
    GoodsItem2 data;
	final CBlockCurChart chart;
    
    ChartCacheKey(CBlockCurChart chart) {
    	this.chart = chart;
		values = new long[4];
        data = null;
    }
    
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof cn.galvizo.ui.ChartCacheKey) {
                cn.galvizo.ui.ChartCacheKey key = (cn.galvizo.ui.ChartCacheKey)o;
                return code == key.code;
            } else 
            	return false;
        } else 
        	return true;
    }

    public final int hashCode() {
        return code;
    }
}
