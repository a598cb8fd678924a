package cn.galvizo.ui;

import android.view.View;

/**
 * Footer click handler that loads the next page of the info list.
 */
final class InfoRefreshClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  InfoRefreshClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onClick(View view)
  {
    this.info.loadNextPage();
  }
}
