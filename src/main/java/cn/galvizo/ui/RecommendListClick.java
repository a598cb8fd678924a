/*
 * Click handler that builds the recommend block's list, shows it, and then moves focus to the
 * clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class RecommendListClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendListClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    this.recommend.createBlockList().showList();
    view.requestFocus();
  }
}
