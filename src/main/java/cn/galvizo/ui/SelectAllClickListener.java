/*
 * Select-all toggle. notAllSelected decides the new state, which is shown on the delete button,
 * passed to setSelectAllState and written to every non-null item in currentGoods before the
 * adapter redraws.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.GoodsItem;

final class SelectAllClickListener implements android.view.View.OnClickListener {

    SelectAllClickListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        if(addBlock.notAllSelected) {
            addBlock.deleteButton.setClickable(false);
            addBlock.deleteButton.setSelected(true);
        } else {
            addBlock.deleteButton.setClickable(true);
            addBlock.deleteButton.setSelected(false);
        }
        addBlock.setSelectAllState(addBlock.notAllSelected);
        
        // The loop reads notAllSelected after setSelectAllState has run, so any change that call
        // makes to the flag reaches the items.
        for (java.util.Iterator iterator = addBlock.currentGoods.iterator(); iterator.hasNext();) {
            GoodsItem goods = (GoodsItem)iterator.next();
            if (goods != null)
                goods.selected = addBlock.notAllSelected;
        }
        
        if (addBlock.adapter != null)
            addBlock.adapter.notifyDataSetChanged();
    }

    final CBlockAddZXG addBlock;
}
