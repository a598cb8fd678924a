/*
 * On a tab click, refreshes the list first, then marks the clicked view as the selected subtitle
 * tab.
 */
package cn.galvizo.ui;

import android.view.View;

final class RefreshSubTitleClickListener implements View.OnClickListener {
    final CBlockList blockList;

    RefreshSubTitleClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        this.blockList.refreshList();
        this.blockList.m_SubTitleBar.selectTab(v);
    }
}
