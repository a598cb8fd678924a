/*
 * Keeps every link inside the block's web view and shows the block's progress bar from page start
 * to page finish. On a page start whose URL contains aid=loginjump, it copies the sid value into
 * the global account name.
 */
package cn.galvizo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.Globals;

public final class InfoWebViewClient extends WebViewClient {

	final CBlockInfoNew infoNew;

    protected InfoWebViewClient(CBlockInfoNew blockinfonew) {
    	infoNew = blockinfonew;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (infoNew.progressBar != null) {
            infoNew.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap pic)
    {
        if (url != null && url.contains("aid=loginjump")) {
            // 取出 sid= 之后的值
            String[] params = url.split("&");
            // Any &-separated part containing sid= counts and the text after it is taken; e.g.
            // ...&sid=ab12 sets ab12, and when several parts match the last one wins.
            for (int i = 0; i < params.length; i++) {
                int index = params[i].indexOf("sid=");
                if (index >= 0) {
                    String param = params[i];
                    index += 4;
                    Globals.accountName = param.substring(index);
                }
            }
        }
        super.onPageStarted(view, url, pic);
        if (infoNew.progressBar != null) {
            infoNew.progressBar.setVisibility(View.VISIBLE);
        }
    }
    // 当点击链接，显示网页内容，不调用外置浏览器 或者其他应用程序
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        return true;
    }
}
