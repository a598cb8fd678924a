/*
 * On a tab click, sets selectedIcon to R.drawable.zdpm, shows the ranking view and marks the
 * clicked view as the selected subtitle tab.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class RankingClickListener implements View.OnClickListener {
    final CBlockList blockList;

    RankingClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        this.blockList.selectedIcon = R.drawable.zdpm;
        this.blockList.showRanking();
        this.blockList.m_SubTitleBar.selectTab(v);
    }
}
