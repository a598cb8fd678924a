package cn.galvizo.ui;

import android.view.View;

final class RecommendListClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendListClick(CBlockRecommend paramCBlockRecommend)
  {
    this.recommend = paramCBlockRecommend;
  }

  /**
   * A new block list is built on every click, then focus returns to the clicked view.
   */
  public final void onClick(View paramView)
  {
    this.recommend.createBlockList().showList();
    paramView.requestFocus();
  }
}
