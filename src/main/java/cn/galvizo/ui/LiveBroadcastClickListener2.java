/*
 * Opens an info-title block titled 股市直播 with code 0x12c and the list's m_blockBack, lays it out
 * vertically and builds its content before adding it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class LiveBroadcastClickListener2 implements View.OnClickListener {
    final CBlockList blockList;

    LiveBroadcastClickListener2(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle newBlk = (CBlockInfoTitle)this.blockList.SwitchBlock(
            R.layout.cstock_infotitle, R.id.c_block);
        newBlk.setBlockParams(this.blockList.m_blockBack, "股市直播", (short)0x12c);
        newBlk.setOrientation(LinearLayout.VERTICAL);
        newBlk.SetContentView();
        this.blockList.AddBlock(newBlk);
        // The m_rlInfo item is selected only when the block has a menu bar; otherwise the step is
        // skipped.
        if (newBlk != null && newBlk.m_MenuBar != null) {
            newBlk.m_MenuBar.selectItem((View) newBlk.m_rlInfo);
        }
    }
}
