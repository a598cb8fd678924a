/*
 * Keeps two radio buttons in opposite states whenever the watched button changes.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class InverseRadioLinkListener
implements CompoundButton.OnCheckedChangeListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  InverseRadioLinkListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // When isChecked is true, the first radio is cleared and the second is checked. When it is
    // false, the reverse happens.
    InverseRadioLinkListener.this.firstRadio.setChecked(!isChecked);
    InverseRadioLinkListener.this.secondRadio.setChecked(isChecked);
  }
}
