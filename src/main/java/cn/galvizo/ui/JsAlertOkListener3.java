package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Releases a page's alert() call when OK is pressed.
 */
final class JsAlertOkListener3
  implements DialogInterface.OnClickListener
{
  final InfoWebChromeClient client;
  private final JsResult result;

  JsAlertOkListener3(InfoWebChromeClient paramInfoWebChromeClient, JsResult paramJsResult)
  {
    this.client = paramInfoWebChromeClient;
    this.result = paramJsResult;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Until confirm runs, the page's script stays paused at alert().
    this.result.confirm();
  }
}
