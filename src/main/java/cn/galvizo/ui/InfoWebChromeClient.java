/*
 * Shows a page's JavaScript alert and confirm calls as native dialogs that cannot be dismissed
 * without a button. Each button hands the pending JsResult to a small listener that confirms or
 * cancels it, so the page's script resumes only after a button is pressed. Page load progress and
 * the page title are copied to the hosting activity. This requires the info block's context to be
 * an Activity.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class InfoWebChromeClient extends WebChromeClient {
    final CBlockListInfo info;
    public InfoWebChromeClient(CBlockListInfo info) {
    	super();
        this.info = info;
    }

    /**
     * Returning true tells the WebView that this client shows the alert itself, and the JsResult
     * is resolved only by the button listener.
     */
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(info.getContext());
        builder.setTitle("\u63D0\u793A\u5BF9\u8BDD\u6846");
        builder.setMessage(message);
        builder.setPositiveButton(17039370, new JsAlertOkListener3(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    /**
     * The positive button confirms the result and the neutral button cancels it, so the page's
     * confirm() returns true or false.
     */
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(info.getContext());
        builder.setTitle("\u5E26\u9009\u62E9\u7684\u5BF9\u8BDD\u6846");
        builder.setMessage(message);
        builder.setPositiveButton(17039370, new JsConfirmOkListener3(this, result));
        builder.setNeutralButton(0x1040000, new JsConfirmCancelListener3(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    /**
     * The reported progress is multiplied by 100 before it goes to the window, so 50 becomes 5000.
     */
    public final void onProgressChanged(WebView view, int i) {
        ((Activity)info.getContext()).getWindow().setFeatureInt(2, i * 100);
        super.onProgressChanged(view, i);
    }

    public final void onReceivedTitle(WebView view, String title) {
        ((Activity)info.getContext()).setTitle(title);
        super.onReceivedTitle(view, title);
    }
}
