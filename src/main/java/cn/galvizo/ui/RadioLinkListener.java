/*
 * Keeps two radio buttons in opposite states, with the first one following the watched button's
 * new state.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioLinkListener
implements CompoundButton.OnCheckedChangeListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  RadioLinkListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // When isChecked is true, the first radio is checked and the second is cleared. When it is
    // false, the reverse happens.
    RadioLinkListener.this.firstRadio.setChecked(isChecked);
    RadioLinkListener.this.secondRadio.setChecked(!isChecked);
  }
}
