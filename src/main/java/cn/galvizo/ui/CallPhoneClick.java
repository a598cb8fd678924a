/*
 * Dialog button listener that passes the phone number stored at construction to owner.CallPhoneNum
 * on any click, ignoring which button fired.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CallPhoneClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final String phone;
    
    CallPhoneClick(CBlock owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        owner.CallPhoneNum(phone);
    }
    
}
