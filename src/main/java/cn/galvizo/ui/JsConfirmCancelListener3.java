package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Answers a page's confirm() with false.
 */
final class JsConfirmCancelListener3
  implements DialogInterface.OnClickListener
{
  final InfoWebChromeClient client;
  private final JsResult result;

  JsConfirmCancelListener3(InfoWebChromeClient paramInfoWebChromeClient, JsResult paramJsResult)
  {
    this.client = paramInfoWebChromeClient;
    this.result = paramJsResult;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // cancel makes the script's confirm() call return false.
    this.result.cancel();
  }
}
