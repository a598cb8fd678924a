/*
 * Sets the global font size from a three-radio dialog when its button is pressed. It sets the
 * showVolume flag and asks the activity to apply the text size, then refreshes the block list so
 * that the views redraw with the new size.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.Globals;

final class TextSizeConfirmListener
implements DialogInterface.OnClickListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;
  private final RadioButton thirdRadio;

  TextSizeConfirmListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The first radio gives 19, the second 15 and the third 17. If none is checked, fontSize keeps
    // its old value.
    if (TextSizeConfirmListener.this.firstRadio.isChecked())
    {
      Globals.fontSize = 19;
    }
    else if (TextSizeConfirmListener.this.secondRadio.isChecked())
    {
      Globals.fontSize = 15;
    }
    else if (TextSizeConfirmListener.this.thirdRadio.isChecked())
    {
      Globals.fontSize = 17;
    }
    Globals.showVolume = true;
    // applyTextSize runs after fontSize and showVolume are written, so it reads the new values.
    TextSizeConfirmListener.this.blockList.getActivity().applyTextSize();
    TextSizeConfirmListener.this.blockList.refreshDisplay();
  }
}
