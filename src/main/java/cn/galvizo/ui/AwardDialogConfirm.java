package cn.galvizo.ui;

import android.content.DialogInterface;

import com.alnozo.stock.R;

import cn.galvizo.StockFrameManager;

/**
 * Dialog button handler. When closeOnConfirm is set, the frame also goes back and refreshes after
 * the dialog closes.
 */
final class AwardDialogConfirm
  implements DialogInterface.OnClickListener
{
  final CBlockQueryAward queryAward;
  private final boolean closeOnConfirm;

  AwardDialogConfirm(CBlockQueryAward paramCBlockQueryAward, boolean paramBoolean)
  {
    this.queryAward = paramCBlockQueryAward;
    this.closeOnConfirm = paramBoolean;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // With a back block, a new query block replaces this one and takes over its back block, so
    // back navigation still works.
    if (this.queryAward.m_blockBack != null)
    {
      CBlockQueryAward localCBlockQueryAward = (CBlockQueryAward)this.queryAward.SwitchBlock(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_queryaward, R.id.c_block);
      localCBlockQueryAward.setupBlock(StockFrameManager.instance.currentBlock);
      this.queryAward.AddBlock(localCBlockQueryAward);
      localCBlockQueryAward.m_blockBack = this.queryAward.m_blockBack;
    }
    // mSearchNoticeshowing is cleared only when a dialog is passed in.
    if (paramDialogInterface != null)
    {
      paramDialogInterface.dismiss();
      this.queryAward.mSearchNoticeshowing = false;
    }
    if (this.closeOnConfirm)
      StockFrameManager.instance.goBackAndRefresh();
  }
}
