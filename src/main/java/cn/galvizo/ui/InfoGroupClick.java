/*
 * Each tab listener remembers its page index; a click shows that page and, only when the group has
 * a sub title bar, marks the clicked tab and the info row as selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Switches the info group to the given index.
 */
final class InfoGroupClick implements OnClickListener {
	final CBlockInfoGroup group;
	private final int index;

	InfoGroupClick(CBlockInfoGroup block, int i) {
		group = block;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		group.showPage(index);
		if (group.subTitleBar != null) {
			group.subTitleBar.selectTab(v);
			if (group.m_rlInfo != null) {
				group.m_rlInfo.setSelected(true);
			}
		}
	}
}
