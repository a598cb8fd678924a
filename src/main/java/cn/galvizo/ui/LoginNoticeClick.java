/*
 * Dialog button listener that dismisses the dialog and resets mSearchNoticeshowing, then always
 * opens the login dialog through DialogHelper.showLogin with the welcome title, notice text,
 * cstock_login_frame_a layout and 1.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import com.alnozo.stock.R;

final class LoginNoticeClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    
    LoginNoticeClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            
            owner.mSearchNoticeshowing = false;
        }
        DialogHelper.showLogin(owner, R.string.login_notice_title_welcome,
                R.string.login_notice_text, R.layout.cstock_login_frame_a, 1);
    }
    
}
