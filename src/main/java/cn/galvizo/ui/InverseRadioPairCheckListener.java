/*
 * Keeps two radio buttons opposite each other, based on the state of the toggled button. When
 * checked, secondButton is set and firstButton is cleared, and an uncheck does the reverse.
 * RadioPairCheckListener maps the state the other way round.
 */
package cn.galvizo.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class InverseRadioPairCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    final CBlockList blockList;

    InverseRadioPairCheckListener(CBlockList list, RadioButton firstButton, RadioButton secondButton) {
        this.blockList = list;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.firstButton.setChecked(isChecked ? false : true);
        this.secondButton.setChecked(isChecked);
    }
}
