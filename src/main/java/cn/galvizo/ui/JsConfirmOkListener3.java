package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Answers a page's confirm() with true.
 */
final class JsConfirmOkListener3
  implements DialogInterface.OnClickListener
{
  final InfoWebChromeClient client;
  private final JsResult result;

  JsConfirmOkListener3(InfoWebChromeClient paramInfoWebChromeClient, JsResult paramJsResult)
  {
    this.client = paramInfoWebChromeClient;
    this.result = paramJsResult;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Makes the script's confirm() call return true.
    this.result.confirm();
  }
}
