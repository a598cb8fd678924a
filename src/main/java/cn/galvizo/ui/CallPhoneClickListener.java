/*
 * On click, calls the login block's CallPhoneNum with its hotlineNumber field, which is read at
 * click time rather than captured at construction.
 */
package cn.galvizo.ui;

import android.view.View;

final class CallPhoneClickListener
implements View.OnClickListener
{
  final CBlockLogin login;

  CallPhoneClickListener(CBlockLogin login)
  {
    this.login = login;
  }

  public final void onClick(View view)
  {
    CallPhoneClickListener.this.login.CallPhoneNum(CallPhoneClickListener.this.login.hotlineNumber);
  }
}
