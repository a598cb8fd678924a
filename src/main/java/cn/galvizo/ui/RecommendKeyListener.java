package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class RecommendKeyListener
  implements View.OnKeyListener
{
  final CBlockRecommend recommend;

  RecommendKeyListener(CBlockRecommend paramCBlockRecommend)
  {
    this.recommend = paramCBlockRecommend;
  }

  /**
   * Every key, Back included, goes to the edit box handler and is reported as consumed.
   */
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    this.recommend.OnYmEditBoxKeyEvent(this.recommend.m_ymEditBox, paramInt, paramKeyEvent);
    return true;
  }
}
