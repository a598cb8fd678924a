/*
 * Toggles the grid's sub title bar, using isAscending as the shown flag: true hides the bar and
 * sets the down_move icon, false shows it and sets down_up.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.CSubTitleBar;

import com.alnozo.stock.R;

/**
 * Shows or hides the grid's sub title bar and switches the arrow icon.
 */
final class SubTitleToggleTask implements Runnable {
	final CBlockGrid grid;

	SubTitleToggleTask(CBlockGrid blockgrid) {
		grid = blockgrid;
	}

	@Override
	public final void run() {
		if (grid.isAscending) {
			grid.isAscending = false;
			// Only the hide branch looks the bar up again by id; the show branch uses whatever
			// reference the grid holds.
			grid.m_SubTitleBar = ((CSubTitleBar) grid
					.getViewById(R.id.cstock_subtitle));
			if (grid.m_SubTitleBar != null) {
				grid.m_SubTitleBar.setVisibility(View.GONE);
			}
			if (grid.rightTitleView != null) {
				// The icon goes in the left drawable slot.
				grid.rightTitleView
						.setCompoundDrawablesWithIntrinsicBounds(
								grid.getResources().getDrawable(
										R.drawable.down_move), null, null,
								null);
			}
		} else {
			grid.isAscending = true;
			if (grid.m_SubTitleBar != null) {
				grid.m_SubTitleBar.setVisibility(View.VISIBLE);

			}
			if (grid.rightTitleView != null) {
				grid.rightTitleView
						.setCompoundDrawablesWithIntrinsicBounds(
								grid.getResources().getDrawable(
										R.drawable.down_up), null, null, null);
			}
		}
	}
}
