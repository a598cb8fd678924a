/*
 * Keeps link navigation inside the same WebView by loading each requested URL there and reporting
 * the request as handled.
 */
package cn.galvizo.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InfoWebViewClient2 extends WebViewClient
{
  final CBlockListInfo info;
  private InfoWebViewClient2(CBlockListInfo info)
  {
    super();
    this.info = info;
  }

  /**
   * The byte argument is not read. This constructor only delegates to the private one.
   */
  InfoWebViewClient2(CBlockListInfo info, byte b) {
	  
      this(info);
    }

  /**
   * Returning true after loadUrl tells the WebView that this client has handled the URL itself.
   */
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
