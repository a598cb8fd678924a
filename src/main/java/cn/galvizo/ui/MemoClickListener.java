package cn.galvizo.ui;

import android.view.View;

/**
 * Builds a new memo block on each click and requests its data.
 */
final class MemoClickListener
implements View.OnClickListener
{
  final CBlockLogin login;

  MemoClickListener(CBlockLogin paramCBlockLogin)
  {
    this.login = paramCBlockLogin;
  }

  public final void onClick(View paramView)
  {
    CBlockMemo localCBlockMemo = new CBlockMemo(MemoClickListener.this.login.getContext());
    localCBlockMemo.requestLayout();
    // initMemo runs before RequestData, so the request has the login context and its parameters.
    localCBlockMemo.setMemoParams(MemoClickListener.this.login, 208, 0, "");
    localCBlockMemo.RequestData();
  }
}
