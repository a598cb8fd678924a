package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Keeps two radios mutually exclusive when they don't share a RadioGroup.
 */
final class RadioLinkListener
implements CompoundButton.OnCheckedChangeListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;

  RadioLinkListener(CBlockList paramCBlockList, RadioButton paramRadioButton1, RadioButton paramRadioButton2)
  {
    this.blockList = paramCBlockList;
    this.firstRadio = paramRadioButton1;
    this.secondRadio = paramRadioButton2;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // The first mirrors the changed state and the second gets the opposite, so exactly one of the
    // two ends up checked.
    RadioLinkListener.this.firstRadio.setChecked(paramBoolean);
    RadioLinkListener.this.secondRadio.setChecked(!paramBoolean);
  }
}
