/*
 * Moves the info block to its fine-news tab when clicked. It rebuilds the views, reloads the grid
 * items and sets the block parameters with the back block, a title and a short value. It then
 * clears m_bSocketed, requests data and marks the clicked view as the selected sub-title tab.
 */
package cn.galvizo.ui;

import android.view.View;

final class FineNewsClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  FineNewsClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onClick(View view)
  {
    FineNewsClickListener.this.info.initViews();
    FineNewsClickListener.this.info.initViews();
    FineNewsClickListener.this.info.loadGridItems();
    FineNewsClickListener.this.info.setBlockParams(FineNewsClickListener.this.info.m_blockBack, "精品资讯", (short)1);
    FineNewsClickListener.this.info.m_bSocketed = false;
    FineNewsClickListener.this.info.RequestData();
    FineNewsClickListener.this.info.m_SubTitleBar.selectTab(view);
  }
}
