/*
 * Applies the choice made in a two-radio dialog when its confirm button is pressed. The first
 * radio sets hasFlagA to flagOne and the second sets it to flagZero. The code then sets full
 * screen, applies the activity's settings, refreshes the list and dismisses the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.Globals;

final class SecondModeConfirmListener
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  SecondModeConfirmListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // If neither radio is checked, hasFlagA keeps its old value, but the rest of the steps still
    // run.
    if (SecondModeConfirmListener.this.firstRadio.isChecked())
      Globals.hasFlagA = Globals.flagOne;
    else if (SecondModeConfirmListener.this.secondRadio.isChecked())
      Globals.hasFlagA = Globals.flagZero;
    Globals.fullScreen = true;
    // The globals are written before applySettings and refreshDisplay, so both calls see the new
    // values.
    SecondModeConfirmListener.this.blockList.getActivity().applySettings();
    SecondModeConfirmListener.this.blockList.refreshDisplay();
    dialog.dismiss();
  }
}
