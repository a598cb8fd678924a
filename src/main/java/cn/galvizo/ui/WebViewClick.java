/*
 * Click handler that calls ShowPopMenu while the owner's popup is showing, then calls
 * gotoWebViewForOther with the owner, UrlConfig.zlIphoneUrl and UrlConfig.mainForceLabel.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.ui.UrlConfig;

final class WebViewClick implements View.OnClickListener {
    
    final CBlock owner;
    
    WebViewClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        if (owner.m_popupWindow != null && owner.m_popupWindow.isShowing()) {
            owner.ShowPopMenu();
        }
        
        owner.gotoWebViewForOther(owner, UrlConfig.zlIphoneUrl, UrlConfig.mainForceLabel);
    }
}
