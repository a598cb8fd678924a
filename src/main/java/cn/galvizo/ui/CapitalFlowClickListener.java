/*
 * On a tab click, sets the list's selectedIcon to R.drawable.zlzj and shows the capital-flow view,
 * then marks the clicked view as the selected tab in the subtitle bar.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class CapitalFlowClickListener implements View.OnClickListener {
    final CBlockList blockList;

    CapitalFlowClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        this.blockList.selectedIcon = R.drawable.zlzj;
        this.blockList.showCapitalFlow();
        this.blockList.m_SubTitleBar.selectTab(v);
    }
}
