/*
 * On dialog dismiss, clears the shared search text and the add-order input. It then posts
 * pendingSaveAction to m_handler and nulls the field, so the task runs later on the handler rather
 * than inside this callback, and only once.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alnozo.stock.R;

final class AddZxgDismissListener implements android.content.DialogInterface.OnDismissListener {

    AddZxgDismissListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        CBlock.ggSearchTextTemp = "";
        EditText input = (EditText)addBlock.getViewById(R.id.addorder_inputedt);
        if (input != null)
            input.setText("");
        if (addBlock.pendingSaveAction != null)
            addBlock.m_handler.post(addBlock.pendingSaveAction);
        addBlock.pendingSaveAction = null;
    }

    final CBlockAddZXG addBlock;
}
