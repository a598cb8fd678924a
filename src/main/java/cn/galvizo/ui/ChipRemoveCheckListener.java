/*
 * Clearing a row's check box removes that row. Its layout leaves indicatorArea and its EditText
 * leaves paramEdits, so row counts match the visible rows.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

final class ChipRemoveCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CBlockSetParamPage page;
	private final LinearLayout chipLayout;
	private final EditText chipText;

	ChipRemoveCheckListener(CBlockSetParamPage page, LinearLayout chipLayout,
			EditText chipText) {
		this.page = page;
		this.chipLayout = chipLayout;
		this.chipText = chipText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked && page.indicatorArea != null) {
			page.indicatorArea.removeView(chipLayout);
			page.paramEdits.removeElement(chipText);
			// The add button returns below each index's limit. Index 0 allows 5 rows and index 1
			// allows 4, so going from 4 to 3 rows on index 1 shows it.
			if (page.indicatorInfo.getIndex() == 0) {
				if (page.paramEdits.size() < 5) {
					page.functionButton.setVisibility(View.VISIBLE);
				}
			} else if (page.indicatorInfo.getIndex() == 1) {
				if (page.paramEdits.size() < 4) {
					page.functionButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
