/*
 * Runnable that stores a text, subtitle and kind and, when run, passes them to ShowBengBeng on
 * whichever block is current at run time rather than at construction.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class BengBengTask implements Runnable {
    
    private final String text;
    private final String subtitle;
    private final int kind;
    
    BengBengTask(String text, String subtitle, int kind) {
        this.text = text;
        this.subtitle = subtitle;
        this.kind = kind;
    }
    
    public final void run() {
        StockFrameManager.instance.currentBlock.ShowBengBeng(text, subtitle, kind);
    }
}
