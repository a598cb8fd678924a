/*
 * Dialog button handler that confirms the JsResult of a page confirm dialog, so the page's
 * confirm() call returns true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener3
  implements DialogInterface.OnClickListener
{
  final InfoWebChromeClient client;
  private final JsResult result;

  JsConfirmOkListener3(InfoWebChromeClient client, JsResult result)
  {
    this.client = client;
    this.result = result;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.result.confirm();
  }
}
