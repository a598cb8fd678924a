/*
 * Click handler that switches the channel content view between gone and visible based on isShown,
 * then rebuilds the channel buttons, even when that view is not found.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class MenuToggleClick implements View.OnClickListener {
	final CBlockMenu3 menu;

	MenuToggleClick(CBlockMenu3 blockMenu3) {
		menu = blockMenu3;
	}

	@Override
	public final void onClick(View v) {
		View channelView = menu
				.findViewById(R.id.c_gellryChannelContent);
		if (channelView != null) {
			if (channelView.isShown()) {
				channelView.setVisibility(View.GONE);
			} else {
				channelView.setVisibility(View.VISIBLE);
			}
		}

		menu.buildChannelButtons();
	}
}
