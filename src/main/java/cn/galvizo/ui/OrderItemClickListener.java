/*
 * Routes a tapped row by its entry in codes. Codes 0 and 1 both open a CBlockTelOrder block from
 * cstock_order, with setup codes 0 and 0xa8f. Code 2 calls OnTrade, and other codes are ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] codes;
    final CBlockList blockList;

    OrderItemClickListener(CBlockList list, short[] codes) {
        this.blockList = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        if (this.codes[position] == 0) {
            CBlockTelOrder newBlock = (CBlockTelOrder)this.blockList.SwitchBlock(
                R.layout.cstock_order, R.id.c_block);
            newBlock.setupBlock(this.blockList, (short)0, null, null);
            // Both order branches copy the list's layout parameters and add the block before they
            // show its subtitle and build its content.
            newBlock.setLayoutParams(this.blockList.getLayoutParams());
            this.blockList.AddBlock(newBlock);
            newBlock.showSubTitle();
            newBlock.SetContentView();
            // Only code 0 shows the add-broker hint and then selects m_rlJY, after the content
            // view exists.
            newBlock.showAddBrokerHint();
            newBlock.setSelection(newBlock.m_rlJY);
        } else if (this.codes[position] == 1) {
            CBlockTelOrder newBlock = (CBlockTelOrder)this.blockList.SwitchBlock(
                R.layout.cstock_order, R.id.c_block);
            newBlock.setupBlock(this.blockList, (short)0xa8f, null, null);
            newBlock.setLayoutParams(this.blockList.getLayoutParams());
            this.blockList.AddBlock(newBlock);
            newBlock.showSubTitle();
            newBlock.SetContentView();
        } else if (this.codes[position] == 2) {
            this.blockList.OnTrade();
        }
    }
}
