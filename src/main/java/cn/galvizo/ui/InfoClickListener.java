package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the training web view from the tapped view.
 */
final class InfoClickListener
implements View.OnClickListener
{
  final CBlockListInfo info;

  InfoClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  public final void onClick(View paramView)
  {
    InfoClickListener.this.info.showTrainingWebView(paramView);
  }
}
