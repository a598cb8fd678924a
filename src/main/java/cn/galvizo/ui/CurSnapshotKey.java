package cn.galvizo.ui;

import cn.galvizo.model.GoodsItem2;

/**
 * One snapshot row. values always has four slots, and data starts as null.
 */
final class CurSnapshotKey {
    short code;

    int time;

    int price;

    long volume;

    int count;

    long amount;

    long[] values;

    GoodsItem2 data;

    final CBlockPicCur top;

    CurSnapshotKey(CBlockPicCur picCur) {
        this.top = picCur;
        this.values = new long[4];
        this.data = null;
    }

    // equality is decided by the code alone
    @Override
    public final boolean equals(Object o) {
        // The same instance counts as equal. null and other types fail the instanceof test and
        // compare unequal.
        boolean bool = true;
        if (this != o)
            if (o instanceof CurSnapshotKey) {
                CurSnapshotKey other = (CurSnapshotKey) o;
                if (this.code != other.code)
                    bool = false;
            } else {
                bool = false;
            }
        return bool;
    }
}
