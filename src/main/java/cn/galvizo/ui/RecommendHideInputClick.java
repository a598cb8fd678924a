package cn.galvizo.ui;

import android.view.View;

final class RecommendHideInputClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendHideInputClick(CBlockRecommend paramCBlockRecommend)
  {
    this.recommend = paramCBlockRecommend;
  }

  public final void onClick(View paramView)
  {
    this.recommend.HideYmEditInput();
    // Clears the pressed state so the view does not stay highlighted.
    paramView.setPressed(false);
  }
}
