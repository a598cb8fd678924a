/*
 * Opens an info-title block titled 实时消息 with code 0x190 and the list's m_blockBack. It colours,
 * lays out and builds the block before adding it. After that it selects m_rlInfo in the block's
 * menu bar when the block has one.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class RealtimeMessageClickListener implements View.OnClickListener {
    final CBlockList blockList;

    RealtimeMessageClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle newBlk = (CBlockInfoTitle)this.blockList.SwitchBlock(
            R.layout.cstock_infotitle, R.id.c_block);
        newBlk.setBlockParams(this.blockList.m_blockBack, "实时消息", (short)0x190);
        // m_vRollInfo is static on CBlockList and so is shared across lists. Only when it already
        // holds entries does the block get them, with m_bSocketed set to true and m_bOutofTest set
        // to false.
        if (CBlockList.m_vRollInfo.size() > 0) {
            newBlk.setInfoList(CBlockList.m_vRollInfo);
            newBlk.m_bSocketed = true;
            newBlk.m_bOutofTest = false;
        }
        newBlk.setBackgroundColor(Globals.colorRed);
        newBlk.setOrientation(LinearLayout.VERTICAL);
        newBlk.SetContentView();
        this.blockList.AddBlock(newBlk);
        if (newBlk != null && newBlk.m_MenuBar != null) {
            newBlk.m_MenuBar.selectItem((View) newBlk.m_rlInfo);
        }
    }
}
