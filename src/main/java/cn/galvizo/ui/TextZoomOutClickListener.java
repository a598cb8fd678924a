/*
 * Click handler that lowers the owning CBlockInfoText's fontOffset by 2 and posts a redraw task to
 * its handler.
 */
package cn.galvizo.ui;

import android.view.View;

final class TextZoomOutClickListener implements View.OnClickListener {
    TextZoomOutClickListener(CBlockInfoText owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.fontOffset -= 2;
        // The offset is clamped at -6; for example, -6 minus 2 gives -8, which is reset to -6.
        if (owner.fontOffset < -6) {
            owner.fontOffset = -6;
        }
        owner.m_handler.post(new TextZoomOutRedrawTask(this));
    }

    final CBlockInfoText owner;
}
