package cn.galvizo.ui;

import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.data.GoodsItem;

import java.util.HashMap;

/**
 * Reorders the watch list by drag. currentGoods and goodsMaps must stay the same length and order.
 */
final class ZxgReorderListener implements ItemMoveListener {

    ZxgReorderListener(CBlockAddZXG cblockaddzxg) {
        addBlock = cblockaddzxg;
    }

    @Override
    public final void moveItem(int i, int j) {
        int k = addBlock.currentGoods.size();
        // Out-of-range or same-position moves are ignored. Moving 0 to 2 in [A,B,C] gives [B,C,A].
        if (i >= 0 && i < k && j >= 0 && j < k && addBlock.goodsMaps != null && i != j) {
            GoodsItem goodsitem = (GoodsItem)addBlock.currentGoods.remove(i);
            addBlock.currentGoods.insertElementAt(goodsitem, j);
            HashMap hashmap = (HashMap)addBlock.goodsMaps.remove(i);
            addBlock.goodsMaps.add(j, hashmap);
            addBlock.adapter.notifyDataSetChanged();
            // Each move is saved at once.
            addBlock.saveOrder();
        }
    }

    final CBlockAddZXG addBlock;
}
