/*
 * Applies the choice made in a two-radio dialog when its confirm button is pressed. The first
 * radio sets the global modeTwo to sortMode and the second sets it to sortOrder. It then sets full
 * screen, applies the activity's settings, refreshes the list and dismisses the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.Globals;

final class FirstModeConfirmListener
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  FirstModeConfirmListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // If neither radio is checked, modeTwo keeps its old value, but the full-screen flag,
    // settings, refresh and dismiss still run.
    if (FirstModeConfirmListener.this.firstRadio.isChecked())
      Globals.modeTwo = Globals.sortMode;
    else if (FirstModeConfirmListener.this.secondRadio.isChecked())
      Globals.modeTwo = Globals.sortOrder;
    Globals.fullScreen = true;
    // The globals are written before applySettings and refreshDisplay, so both calls see the new
    // values.
    FirstModeConfirmListener.this.blockList.getActivity().applySettings();
    FirstModeConfirmListener.this.blockList.refreshDisplay();
    dialog.dismiss();
  }
}
