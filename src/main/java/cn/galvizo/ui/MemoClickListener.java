/*
 * On click, builds a new memo block from the login block's context. It gives the memo the login
 * block, the number 208, 0 and an empty string through setMemoParams, then asks it to request its
 * data.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoClickListener
implements View.OnClickListener
{
  final CBlockLogin login;

  MemoClickListener(CBlockLogin login)
  {
    this.login = login;
  }

  public final void onClick(View view)
  {
    CBlockMemo memo = new CBlockMemo(MemoClickListener.this.login.getContext());
    memo.requestLayout();
    memo.setMemoParams(MemoClickListener.this.login, 208, 0, "");
    memo.RequestData();
  }
}
