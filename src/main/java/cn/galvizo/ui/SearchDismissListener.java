/*
 * Dialog dismiss listener that resets the temporary search text and empties the owner's
 * addorder_inputedt field when that view is found, so the next search starts blank.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alnozo.stock.R;

final class SearchDismissListener implements DialogInterface.OnDismissListener {
    final CBlock owner;
    
    SearchDismissListener(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        
        CBlock.ggSearchTextTemp = "";
        EditText editText = (EditText) owner.getViewById(R.id.addorder_inputedt);
        if (editText != null) {
            editText.setText("");
        }
    }
}
