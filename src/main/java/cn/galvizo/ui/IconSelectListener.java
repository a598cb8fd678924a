/*
 * On click, sets a fixed icon resource as the block list's selected icon and rebuilds its content
 * with updateContent. It then marks the clicked view as the selected sub-title tab.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class IconSelectListener
implements View.OnClickListener
{
  final CBlockList blockList;

  IconSelectListener(CBlockList blockList)
  {
    this.blockList = blockList;
  }

  public final void onClick(View view)
  {
    IconSelectListener.this.blockList.selectedIcon = R.drawable.bkjc;
    IconSelectListener.this.blockList.updateContent();
    IconSelectListener.this.blockList.m_SubTitleBar.selectTab(view);
  }
}
