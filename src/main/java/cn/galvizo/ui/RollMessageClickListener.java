/*
 * On click, opens the real-time message title list. It switches in the info-title layout, sets its
 * parameters with the back block, a title and a short value, and fills it from the static
 * roll-info list when that list has entries. It then lays the block out vertically, adds it and
 * marks the clicked view as the selected tab.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class RollMessageClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  RollMessageClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onClick(View view)
  {
    CBlockInfoTitle infoTitle = (CBlockInfoTitle)RollMessageClickListener.this.info.SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
    infoTitle.setBlockParams(RollMessageClickListener.this.info.m_blockBack, "实时消息", (short)400);
    // m_vRollInfo is static, so every CBlockListInfo shares it. When it is empty, the new block is
    // added without a list and with its flags left unchanged.
    if (CBlockListInfo.m_vRollInfo.size() > 0)
    {
      infoTitle.setInfoList(CBlockListInfo.m_vRollInfo);
      infoTitle.m_bSocketed = true;
      infoTitle.m_bOutofTest = false;
    }
    infoTitle.setOrientation(LinearLayout.VERTICAL);
    RollMessageClickListener.this.info.AddBlock(infoTitle);
    RollMessageClickListener.this.info.m_SubTitleBar.selectTab(view);
    // The info item of the menu bar is selected only when the new block has a menu bar.
    if ((infoTitle != null) && (infoTitle.m_MenuBar != null))
      infoTitle.m_MenuBar.selectItem(infoTitle.m_rlInfo);
  }
}
