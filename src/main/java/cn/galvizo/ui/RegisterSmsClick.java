/*
 * Dialog button listener that passes the phone number stored at construction to
 * owner.registerBySMS on any click.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class RegisterSmsClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final String phone;
    
    RegisterSmsClick(CBlock owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        owner.registerBySMS(phone);
    }
    
}
