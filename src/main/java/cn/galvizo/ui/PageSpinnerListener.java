/*
 * Fills the parameter fields when a spinner entry is chosen. It removes any open input box, styles
 * the selected label and records selectedIndex. It then copies up to four values from the flat
 * paramValues array into paramEdit1 to paramEdit4. paramCounts[selectedIndex] sets how many fields
 * are shown and filled.
 */
package cn.galvizo.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PageSpinnerListener implements AdapterView.OnItemSelectedListener {
	final CBlockSetParam block;

	PageSpinnerListener(CBlockSetParam block) {
		this.block = block;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Any input box still open from editing the previous entry is taken off first.
		if (block.m_ymEditBox != null)
			block.removeView(block.m_ymEditBox);

		// The selected view can be null, in which case styling is skipped and only the values are
		// loaded.
		TextView tv = (TextView) view;
		if (tv != null) {
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER);
		}
		block.selectedIndex = position;
		block.setParamCount(block.paramCounts[block.selectedIndex]); 
		// The first nine entries hold three values each; the rest hold four each, starting at 27
		for (int i = 0; i < block.paramCounts[block.selectedIndex]; i++) {
			// Worked example: entry 2, field 1 reads paramValues[3*2+1], which is paramValues[7].
			// Entry 11, field 3 reads paramValues[(11-9)*4+3+27], which is paramValues[38].
			if (block.selectedIndex < 9) {
				if (i == 0) {
					block.paramEdit1.setText("" + block.paramValues[3 * block.selectedIndex + i]);
					// Each field's cursor is moved to the end of the newly set text.
					block.paramEdit1.setSelection(block.paramEdit1.getText().length());
				} else if (i == 1) {
					block.paramEdit2.setText("" + block.paramValues[3 * block.selectedIndex + i]);
					block.paramEdit2.setSelection(block.paramEdit2.getText().length());
				} else if (i == 2) {
					block.paramEdit3.setText("" + block.paramValues[3 * block.selectedIndex + i]);
					block.paramEdit3.setSelection(block.paramEdit3.getText().length());
				} else if (i == 3) {
					block.paramEdit4.setText("" + block.paramValues[3 * block.selectedIndex + i]);
					block.paramEdit4.setSelection(block.paramEdit4.getText().length());
				}
			} else if (block.selectedIndex >= 9) {
				if (i == 0) {
					block.paramEdit1.setText("" + block.paramValues[(block.selectedIndex - 9) * 4 + i + 27]);
					block.paramEdit1.setSelection(block.paramEdit1.getText().length());
				} else if (i == 1) {
					block.paramEdit2.setText("" + block.paramValues[(block.selectedIndex - 9) * 4 + i + 27]);
					block.paramEdit2.setSelection(block.paramEdit2.getText().length());
				} else if (i == 2) {
					block.paramEdit3.setText("" + block.paramValues[(block.selectedIndex - 9) * 4 + i + 27]);
					block.paramEdit3.setSelection(block.paramEdit3.getText().length());
				} else if (i == 3) {
					block.paramEdit4.setText("" + block.paramValues[(block.selectedIndex - 9) * 4 + i + 27]);
					block.paramEdit4.setSelection(block.paramEdit4.getText().length());
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
