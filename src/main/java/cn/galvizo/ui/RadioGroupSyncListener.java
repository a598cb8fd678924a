/*
 * Sets the checked state of three radio buttons from the checked id that a RadioGroup reports.
 * Each button is set on its own by comparing its id with checkedId, so the result does not depend
 * on the group's own exclusivity.
 */
package cn.galvizo.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class RadioGroupSyncListener
implements RadioGroup.OnCheckedChangeListener
{
  final CBlockList blockList;
  private final RadioButton firstRadio;
  private final RadioButton secondRadio;
  private final RadioButton thirdRadio;

  RadioGroupSyncListener(CBlockList blockList, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio)
  {
    this.blockList = blockList;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
  }

  /**
   * Exactly the radio whose id equals checkedId is checked, and the other two are cleared.
   */
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // With ids 1, 2 and 3 and a checkedId of 2, the buttons end up false, true, false. A checkedId
    // that matches none of them, such as -1, clears all three, and two buttons sharing the
    // matching id would both be checked.
    if (RadioGroupSyncListener.this.firstRadio.getId() == checkedId)
      RadioGroupSyncListener.this.firstRadio.setChecked(true);
    else
      RadioGroupSyncListener.this.firstRadio.setChecked(false);
    if (RadioGroupSyncListener.this.secondRadio.getId() == checkedId)
      RadioGroupSyncListener.this.secondRadio.setChecked(true);
    else
      RadioGroupSyncListener.this.secondRadio.setChecked(false);
    if (RadioGroupSyncListener.this.thirdRadio.getId() == checkedId)
      RadioGroupSyncListener.this.thirdRadio.setChecked(true);
    else
      RadioGroupSyncListener.this.thirdRadio.setChecked(false);
  }
}
