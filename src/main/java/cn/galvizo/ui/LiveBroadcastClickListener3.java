/*
 * On click, opens the live-broadcast title list. It switches in the info-title layout, sets its
 * parameters with the info block's back block, a title and a short value, lays it out vertically
 * and adds it. It then marks the clicked view as the selected tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class LiveBroadcastClickListener3
implements View.OnClickListener
{
  final CBlockListInfo info;

  LiveBroadcastClickListener3(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onClick(View view)
  {
    CBlockInfoTitle infoTitle = (CBlockInfoTitle)LiveBroadcastClickListener3.this.info.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
    infoTitle.setBlockParams(LiveBroadcastClickListener3.this.info.m_blockBack, "股市直播", (short)300);
    infoTitle.setOrientation(LinearLayout.VERTICAL);
    LiveBroadcastClickListener3.this.info.AddBlock(infoTitle);
    LiveBroadcastClickListener3.this.info.m_SubTitleBar.selectTab(view);
    // The info item of the new block's menu bar is selected only when that block has a menu bar.
    if ((infoTitle != null) && (infoTitle.m_MenuBar != null))
      infoTitle.m_MenuBar.selectItem(infoTitle.m_rlInfo);
  }
}
