/*
 * On a tab click, reloads the featured news only while selectedIcon is R.drawable.jpzx, and then
 * marks the clicked view as the selected subtitle tab in every case.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class SubTitleToggleListener implements View.OnClickListener {
    final CBlockList blockList;

    SubTitleToggleListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        if (this.blockList.selectedIcon == R.drawable.jpzx) {
            this.blockList.showFeaturedNews();
        }
        this.blockList.m_SubTitleBar.selectTab(v);
    }
}
