/*
 * Background thread that sleeps 15 seconds and then calls StockFrameManager.coverLast() only if
 * CBlock.m_rAdImg is still null; an interrupted sleep is printed and skips the check.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class AdTimerThread extends Thread {
    
    final CBlock owner;
    
    AdTimerThread(CBlock owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            sleep(15000);
            if (CBlock.m_rAdImg == null) {
                StockFrameManager.coverLast();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
