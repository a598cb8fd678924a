/*
 * Key listener that forwards every key event to the recommend block's custom edit box handler and
 * always reports the event as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class RecommendKeyListener
  implements View.OnKeyListener
{
  final CBlockRecommend recommend;

  RecommendKeyListener(CBlockRecommend recommend)
  {
    this.recommend = recommend;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    this.recommend.OnYmEditBoxKeyEvent(this.recommend.m_ymEditBox, keyCode, event);
    return true;
  }
}
