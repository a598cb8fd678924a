package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

/**
 * Opens the real-time message list, listing 400, reusing cached roll messages when there are any.
 */
final class RollMessageClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  RollMessageClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  public final void onClick(View paramView)
  {
    CBlockInfoTitle localCBlockInfoTitle = (CBlockInfoTitle)RollMessageClickListener.this.info.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
    localCBlockInfoTitle.setBlockParams(RollMessageClickListener.this.info.m_blockBack, "实时消息", (short)400);
    // With an empty cache, the block keeps its default flags.
    if (CBlockListInfo.m_vRollInfo.size() > 0)
    {
      // Cached messages are handed over, so the list can show them straight away.
      localCBlockInfoTitle.setInfoList(CBlockListInfo.m_vRollInfo);
      // The block is marked as already connected and not out of test.
      localCBlockInfoTitle.m_bSocketed = true;
      localCBlockInfoTitle.m_bOutofTest = false;
    }
    localCBlockInfoTitle.setOrientation(1);
    RollMessageClickListener.this.info.AddBlock(localCBlockInfoTitle);
    RollMessageClickListener.this.info.m_SubTitleBar.selectTab(paramView);
    // Preselects the first menu item only when the block has a menu bar.
    if ((localCBlockInfoTitle != null) && (localCBlockInfoTitle.m_MenuBar != null))
      localCBlockInfoTitle.m_MenuBar.selectItem(localCBlockInfoTitle.m_rlInfo);
  }
}
