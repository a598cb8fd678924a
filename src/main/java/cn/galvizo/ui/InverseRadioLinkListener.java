package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Mirror image of RadioLinkListener, for a button attached to the second radio.
 */
final class InverseRadioLinkListener
implements CompoundButton.OnCheckedChangeListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  InverseRadioLinkListener(CBlockList paramCBlockList, RadioButton paramRadioButton1, RadioButton paramRadioButton2)
  {
    this.blockList = paramCBlockList;
    this.firstRadio = paramRadioButton1;
    this.secondRadio = paramRadioButton2;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // The second mirrors the changed state and the first gets the opposite, so exactly one stays
    // checked.
    InverseRadioLinkListener.this.firstRadio.setChecked(!paramBoolean);
    InverseRadioLinkListener.this.secondRadio.setChecked(paramBoolean);
  }
}
