/*
 * Click handler that raises the owning CBlockInfoWebView's fontSizeOffset by 2 and posts a redraw
 * task.
 */
package cn.galvizo.ui;

import android.view.View;

final class WebViewZoomInClickListener implements View.OnClickListener {
    WebViewZoomInClickListener(CBlockInfoWebView owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.fontSizeOffset += 2;
        // The offset is capped at 6; for example, 6 plus 2 gives 8, which is reset to 6.
        if (owner.fontSizeOffset > 6) {
            owner.fontSizeOffset = 6;
        }
        owner.m_handler.post(new WebViewZoomInRedrawTask(this));
    }

    final CBlockInfoWebView owner;
}
