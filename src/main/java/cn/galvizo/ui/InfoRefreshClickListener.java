package cn.galvizo.ui;

import android.view.View;

/**
 * Footer click handler that loads the next page of the info list.
 */
final class InfoRefreshClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  InfoRefreshClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  public final void onClick(View paramView)
  {
    this.info.loadNextPage();
  }
}
