/*
 * Toggles a panel in the settings block between gone and visible, swaps the arrow background to
 * match, then requests a layout. A gone panel becomes visible with the right arrow. Any other
 * state, invisible included, becomes gone with the left arrow. A null panel changes nothing but
 * the layout request, and a null arrow only skips the icon change.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnozo.stock.R;

final class PanelToggleClickListener implements View.OnClickListener {
	private final TextView arrow;
	final CBlockCurSets sets;
	private final ViewGroup panel;

	PanelToggleClickListener(CBlockCurSets sets, ViewGroup panel, TextView arrow) {
		this.sets = sets;
		this.panel = panel;
		this.arrow = arrow;
	}

	@Override
	public final void onClick(View v) {
		if (this.panel != null) {
			if (this.panel.getVisibility() == View.GONE) {
				this.panel.setVisibility(View.VISIBLE);
				if (arrow != null)
					arrow.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.v_tixing_right));
			} else {
				this.panel.setVisibility(View.GONE);
				if (arrow != null)
					arrow.setBackgroundDrawable(sets.getResources().getDrawable(R.drawable.v_tixing_left));
			}
		}

		sets.requestLayout();
	}
}
