/*
 * Dialog button handler that dismisses the dialog whichever button index is passed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CloseDialogListener
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;

  CloseDialogListener(CBlockList blockList)
  {
    this.blockList = blockList;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
