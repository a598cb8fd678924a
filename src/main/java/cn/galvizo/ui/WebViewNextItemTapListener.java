/*
 * Tap handler that advances the owning CBlockInfoWebView to nextItem, then reinitializes, clears
 * m_bSocketed, rebuilds and requests the data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.InfoItem;

final class WebViewNextItemTapListener implements View.OnClickListener {
	public final void onClick(View v) {
		InfoItem next = owner.nextItem();
        // If nextItem returns null, nothing changes.
        if (next != null) {
            owner.currentItem = next;
            owner.InitData();
            owner.m_bSocketed = false;
            owner.SetContentView();
            owner.RequestData();
        }
    }
	
    WebViewNextItemTapListener(CBlockInfoWebView owner) {
        this.owner = owner;
    }

    final CBlockInfoWebView owner;
}
