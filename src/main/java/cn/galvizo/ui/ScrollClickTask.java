/*
 * Runnable that clicks the roll-info owner's m_scrollview again, skipping the click when that view
 * is null.
 */
package cn.galvizo.ui;

final class ScrollClickTask implements Runnable {
    
    final RollInfoClick parent;
    
    ScrollClickTask(RollInfoClick parent) {
        this.parent = parent;
    }
    
    public final void run() {
        if (parent.owner.m_scrollview != null) {
            
            parent.owner.m_scrollview.performClick();
        }
    }
}
