/*
 * Click handler that hides the recommend block's custom edit input and clears the pressed state of
 * the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class RecommendHideInputClick
  implements View.OnClickListener
{
  final CBlockRecommend recommend;

  RecommendHideInputClick(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final void onClick(View view)
  {
    this.recommend.HideYmEditInput();
    view.setPressed(false);
  }
}
