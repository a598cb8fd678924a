/*
 * Click handler that moves the owning CBlockInfoWebView back to previousItem. It stores the item,
 * reinitializes, clears m_bSocketed, rebuilds the view and requests the data.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.InfoItem;

final class WebViewPrevItemClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		InfoItem next = owner.previousItem();
        // If previousItem returns null, the block stays as it is.
        if (next != null) {
            owner.currentItem = next;
            owner.InitData();
            owner.m_bSocketed = false;
            owner.SetContentView();
            owner.RequestData();
        }
    }
	
    WebViewPrevItemClickListener(CBlockInfoWebView owner) {
        this.owner = owner;
    }

    final CBlockInfoWebView owner;
}
