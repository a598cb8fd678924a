/*
 * Handles the confirm button of a dialog raised by the award query block. When that block has a
 * back block, it is replaced by a fresh award query block that keeps the same back block. The
 * dialog is then dismissed and the notice flag cleared, and the frame goes back and refreshes only
 * when closeOnConfirm is set.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import com.alnozo.stock.R;

import cn.galvizo.StockFrameManager;

final class AwardDialogConfirm
  implements DialogInterface.OnClickListener
{
  final CBlockQueryAward queryAward;
  private final boolean closeOnConfirm;

  AwardDialogConfirm(CBlockQueryAward queryAward, boolean closeOnConfirm)
  {
    this.queryAward = queryAward;
    this.closeOnConfirm = closeOnConfirm;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.queryAward.m_blockBack != null)
    {
      CBlockQueryAward newQuery = (CBlockQueryAward)this.queryAward.SwitchBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_queryaward, R.id.c_block);
      newQuery.setupBlock(StockFrameManager.instance.currentBlock);
      this.queryAward.AddBlock(newQuery);
      newQuery.m_blockBack = this.queryAward.m_blockBack;
    }
    if (dialog != null)
    {
      dialog.dismiss();
      this.queryAward.mSearchNoticeshowing = false;
    }
    if (this.closeOnConfirm)
      StockFrameManager.instance.goBackAndRefresh();
  }
}
