/*
 * Dialog button listener that calls owner.OnPicCurEvent with its stored index and the current
 * Globals.isFeatureA() value; an index of zero or below is ignored.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class PicCurClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final int index;
    
    PicCurClick(CBlock owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (index > 0)
            
            owner.OnPicCurEvent(index, Globals.isFeatureA());
    }
    
}
