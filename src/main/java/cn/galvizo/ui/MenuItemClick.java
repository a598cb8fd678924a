/*
 * Maps a clicked menu view to an action id and passes it to the menu's handleMenuAction. It uses
 * the view's position among its siblings, except when cursorMode is modeTwo, where it matches the
 * label text instead.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ChannelConfig;

import com.alnozo.stock.R;

final class MenuItemClick implements View.OnClickListener {
	final CBlockMenu menu;

	MenuItemClick(CBlockMenu blockMenu) {
		menu = blockMenu;
	}

	@Override
	public final void onClick(final View v) {
		if (v != null) {
			int ret_value = -1;
			if (Globals.cursorMode != Globals.modeTwo) {
				// Compares the parent's first menuIds.length children with v; the last match wins,
				// and the id stays -1 if none matches.
				for (int i = 0; i < ChannelConfig.menuIds.length; i++) {
					if (((ViewGroup) v.getParent()).getChildAt(i).equals(v)) {
						ret_value = ChannelConfig.menuIds[i];
					}
				}
			} else {
				TextView tx = (TextView) v;
				int id;

				// 按菜单文字匹配对应的菜单项
				if (ChannelConfig.menuTitles[0].equals(tx.getText().toString())) {
					id = R.drawable.znxg;
				} else if (ChannelConfig.menuTitles[1].equals(tx.getText().toString())) {
					id = R.drawable.zg;
				} else if (ChannelConfig.menuTitles[2].equals(tx.getText().toString())) {
					id = 100000;
				} else if (ChannelConfig.menuTitles[3].equals(tx.getText().toString())) {
					id = 100001;
				} else {
					id = -1;
				}
				ret_value = id;
			}

			menu.handleMenuAction(ret_value);

		}
	}
}
