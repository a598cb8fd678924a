/*
 * Runnable that performs a click on the owner's logo image, doing nothing when that image is null.
 */
package cn.galvizo.ui;

final class LogoClickTask implements Runnable {
    
    final CBlock owner;
    
    LogoClickTask(CBlock owner) {
        this.owner = owner;
    }
    
    public final void run() {
        if (owner.m_logoImg != null) {
            
            owner.m_logoImg.performClick();
        }
    }
}
