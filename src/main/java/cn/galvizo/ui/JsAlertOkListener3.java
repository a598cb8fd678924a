/*
 * Dialog button handler that confirms the JsResult of a page alert, which lets the page's script
 * continue past the alert.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener3
  implements DialogInterface.OnClickListener
{
  final InfoWebChromeClient client;
  private final JsResult result;

  JsAlertOkListener3(InfoWebChromeClient client, JsResult result)
  {
    this.client = client;
    this.result = result;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.result.confirm();
  }
}
