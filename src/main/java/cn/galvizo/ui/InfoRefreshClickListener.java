package cn.galvizo.ui;

import android.view.View;

/**
 * Click handler that refreshes the info view.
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
    this.info.refreshInfo();
  }
}
