/*
 * On dismiss, saves the search box type into the static m_ymSearchBoxType. It then dismisses
 * m_SearchDialog if it is still showing and drops the reference.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class SearchDialogDismissListener implements DialogInterface.OnDismissListener {

    SearchDialogDismissListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (block.m_ymSearchBox != null)
            CBlock.m_ymSearchBoxType = block.m_ymSearchBox.getType();
        if (block.m_SearchDialog != null) {
            if (block.m_SearchDialog.isShowing())
                block.m_SearchDialog.dismiss();
            block.m_SearchDialog = null;
        }
    }

    final CBlock block;
}
