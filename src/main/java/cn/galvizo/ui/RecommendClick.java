/*
 * Dialog button listener that forwards any click to owner.onRecommandClick, ignoring the dialog
 * and which button fired.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class RecommendClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    
    RecommendClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onRecommandClick();
    }
    
}
