package cn.galvizo.ui;

import cn.galvizo.model.GoodsItem2;

/**
 * One minute of the trend chart (CBlockPicCur.points): key is the time, valueB the price, valueC
 * the average price, valueD the volume, valueE the position value, valueF the net inflow, values
 * the four flow categories and data the note shown at it.
 */
final class CurSnapshotKey {
    short key;

    int valueC;

    int valueB;

    long valueD;

    int valueE;

    long valueF;

    long[] values;

    GoodsItem2 data;

    final CBlockPicCur top;

    CurSnapshotKey(CBlockPicCur picCur) {
        this.top = picCur;
        this.values = new long[4];
        this.data = null;
    }

    // equality is decided by the time alone
    @Override
    public final boolean equals(Object o) {
        // The same instance counts as equal. null and other types fail the instanceof test and
        // compare unequal.
        boolean equal = true;
        if (this != o)
            if (o instanceof CurSnapshotKey) {
                CurSnapshotKey other = (CurSnapshotKey) o;
                if (this.key != other.key)
                    equal = false;
            } else {
                equal = false;
            }
        return equal;
    }
}
