/*
 * Touch listener that focuses the view and opens the custom input method for the phone field with
 * arguments 1 and 11. It consumes the touch by returning true.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class RecommendTouchListener
  implements View.OnTouchListener
{
  final CBlockRecommend recommend;

  RecommendTouchListener(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    view.requestFocus();
    this.recommend.OnYmEditInputMethod(this.recommend.phoneInput, 1, 11);
    return true;
  }
}
