/*
 * Item click handler for CBlockMenu2 that passes the clicked view's id, the icon id
 * MenuGridAdapter sets on each cell, to handleMenuAction; a null view falls back to
 * R.drawable.wdzx.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

public final class Menu2ItemClick implements AdapterView.OnItemClickListener {
	final CBlockMenu2 menu;

	protected Menu2ItemClick(CBlockMenu2 menu2) {
		menu = menu2;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		int itemID = R.drawable.wdzx;
		if (v != null) {
			itemID = v.getId();
		}

		this.menu.handleMenuAction(itemID);
	}
}
