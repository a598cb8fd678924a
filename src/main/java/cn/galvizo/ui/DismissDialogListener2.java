package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog.
 */
final class DismissDialogListener2
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;

  DismissDialogListener2(CBlockList paramCBlockList)
  {
    this.blockList = paramCBlockList;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
