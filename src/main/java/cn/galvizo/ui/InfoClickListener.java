/*
 * On click, passes the clicked view to the info block's showTrainingWebView.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  InfoClickListener(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void onClick(View view)
  {
    InfoClickListener.this.info.showTrainingWebView(view);
  }
}
