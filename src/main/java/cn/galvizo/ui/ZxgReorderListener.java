/*
 * Drag-reorder handler that moves an item in currentGoods and its row map in goodsMaps together,
 * keeping the two lists index-aligned. It then redraws and calls saveOrder.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.data.GoodsItem;

import java.util.HashMap;

final class ZxgReorderListener implements ItemMoveListener {

    ZxgReorderListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void moveItem(int from, int to) {
        int count = addBlock.currentGoods.size();
        // Out-of-range indexes, a null goodsMaps and from == to are ignored. Moving 0 to 2 turns
        // A,B,C,D into B,C,A,D.
        if (from >= 0 && from < count && to >= 0 && to < count && addBlock.goodsMaps != null && from != to) {
            GoodsItem goods = (GoodsItem)addBlock.currentGoods.remove(from);
            addBlock.currentGoods.insertElementAt(goods, to);
            HashMap goodsMap = (HashMap)addBlock.goodsMaps.remove(from);
            addBlock.goodsMaps.add(to, goodsMap);
            addBlock.adapter.notifyDataSetChanged();
            addBlock.saveOrder();
        }
    }

    final CBlockAddZXG addBlock;
}
