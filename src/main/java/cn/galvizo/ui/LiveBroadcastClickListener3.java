package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

/**
 * Opens the live broadcast title list, listing 300, and preselects its first menu item.
 */
final class LiveBroadcastClickListener3
implements View.OnClickListener
{
  final CBlockListInfo info;

  LiveBroadcastClickListener3(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  public final void onClick(View paramView)
  {
    CBlockInfoTitle localCBlockInfoTitle = (CBlockInfoTitle)LiveBroadcastClickListener3.this.info.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
    // The current m_blockBack is passed on, so back navigation returns past this view.
    localCBlockInfoTitle.setBlockParams(LiveBroadcastClickListener3.this.info.m_blockBack, "股市直播", (short)300);
    localCBlockInfoTitle.setOrientation(1);
    LiveBroadcastClickListener3.this.info.AddBlock(localCBlockInfoTitle);
    LiveBroadcastClickListener3.this.info.m_SubTitleBar.selectTab(paramView);
    // When the block has no menu bar, no menu item is preselected.
    if ((localCBlockInfoTitle != null) && (localCBlockInfoTitle.m_MenuBar != null))
      localCBlockInfoTitle.m_MenuBar.selectItem(localCBlockInfoTitle.m_rlInfo);
  }
}
