/*
 * Runnable that dismisses the target block's progress dialog and sets that field to null; a null
 * target or a missing dialog is skipped.
 */
package cn.galvizo.ui;

final class ProgressDismissTask implements Runnable {
    
    final CBlock owner;
    private final CBlock target;
    
    ProgressDismissTask(CBlock owner, CBlock target) {
        this.owner = owner;
        this.target = target;
    }
    
    public final void run() {
        if (target != null && target.m_progress != null) {
            target.m_progress.dismiss();
            target.m_progress = null;
        }
    }
}
