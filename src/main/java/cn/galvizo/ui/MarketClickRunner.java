/*
 * Runnable that clicks the block's m_rlMarket view programmatically, reaching the block through
 * its listener, and does nothing when that view is null.
 */
package cn.galvizo.ui;

final class MarketClickRunner implements Runnable{
    final MarketClickListener listener;

    MarketClickRunner(MarketClickListener aListener) {
        listener = aListener;
    }

    @Override
    public final void run() {
        if(listener.block.m_rlMarket != null){
            listener.block.m_rlMarket.performClick();
        }

    }
}
