/*
 * Opens a new block for a tapped list row, using the row position as an index into codes. Code 1
 * opens a card block and codes 201 to 205 open a memo block. Any other code does nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class CardMemoItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] codes;
    final CBlockList blockList;

    CardMemoItemClickListener(CBlockList list, short[] codes) {
        this.blockList = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // codes needs an entry for every row in the list, or a tap on a row past its end throws
        // ArrayIndexOutOfBoundsException.
        if (this.codes[position] == 1) {
            CBlockCard newBlk = (CBlockCard)this.blockList.SwitchBlock(
                R.layout.cstock_blockcard, R.id.c_block);
            newBlk.setCardParams(this.blockList, 1);
            this.blockList.AddBlock(newBlk);
        } else if (this.codes[position] == 201 || this.codes[position] == 202 ||
                   this.codes[position] == 203 || this.codes[position] == 204 ||
                   this.codes[position] == 205) {
            CBlockMemo newBlock = (CBlockMemo)this.blockList.SwitchBlock(
                R.layout.cstock_memo, R.id.c_block);
            short type = this.codes[position];
            // The memo takes the row's own code as its type (for example 203), with 0 and an empty
            // string as the remaining arguments.
            newBlock.setMemoParams(this.blockList, type, 0, "");
            this.blockList.AddBlock(newBlock);
        }
    }
}
