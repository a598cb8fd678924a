package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog. No setting is changed.
 */
final class CancelDialogListener2
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;

  CancelDialogListener2(CBlockList paramCBlockList)
  {
    this.blockList = paramCBlockList;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
