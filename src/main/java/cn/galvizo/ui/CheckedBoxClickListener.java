/*
 * On each click, copies the login block's remember-password checkbox state into the global cache
 * flag and sets the global full-screen flag. It then asks the shared CStock instance to apply the
 * settings, so both values are in place before that call reads them.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

final class CheckedBoxClickListener
implements View.OnClickListener
{
  final CBlockLogin login;

  CheckedBoxClickListener(CBlockLogin login)
  {
    this.login = login;
  }

  public final void onClick(View view)
  {
    if (CheckedBoxClickListener.this.login.rememberPwdBox.isChecked())
      Globals.enableCache = true;
    else
      Globals.enableCache = false;
    Globals.fullScreen = true;
    CStock.instance.applySettings();
  }
}
