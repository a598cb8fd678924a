/*
 * Runnable that compares isCloseMarket at the last recorded market time and at the current one,
 * and re-requests data when the market goes from closed to open.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class MarketStateTask implements Runnable {
    
    final CBlock owner;
    
    MarketStateTask(CBlock owner) {
        this.owner = owner;
    }
    
    public final void run() {
        final boolean oldMarket = StockFrameManager.instance.currentBlock
                .isCloseMarket(CBlock.s_LastMarketTime);
        final boolean willMarket = StockFrameManager.instance.currentBlock
                .isCloseMarket(CBlock.s_MarketTime);
        // s_LastMarketTime advances only on a state change, so the next run compares against the
        // time of the last transition.
        if (oldMarket != willMarket) {
            CBlock.s_LastMarketTime = CBlock.s_MarketTime;
        }
        // Example: closed at the old time and open at the new time gives true then false, so
        // m_bSocketed is reset before RequestData.
        if (oldMarket == true && willMarket == false) {
            
            owner.m_bSocketed = false;
            
            StockFrameManager.instance.currentBlock.RequestData();
        }
    }
}
