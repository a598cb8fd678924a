/*
 * Runnable that ZxgLoginClickListener stores as pendingSaveAction; when it is posted, it calls
 * goBackAndRefresh.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class LoginRetryTask implements Runnable {

    LoginRetryTask(ZxgLoginClickListener zxgloginclicklistener) {
        clickListener = zxgloginclicklistener;
    }

    @Override
    public final void run() {
        StockFrameManager.goBackAndRefresh();
    }

    final ZxgLoginClickListener clickListener;
}
