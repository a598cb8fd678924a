/*
 * Copies one toggled button's state onto a pair of radio buttons: checked sets firstButton and
 * clears secondButton, and unchecked does the reverse. InverseRadioPairCheckListener maps the
 * state the other way round.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioPairCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    final CBlockList blockList;

    RadioPairCheckListener(CBlockList list, RadioButton firstButton, RadioButton secondButton) {
        this.blockList = list;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.firstButton.setChecked(isChecked);
        this.secondButton.setChecked(isChecked ? false : true);
    }
}
