/*
 * Dialog button listener that, whichever button fires it, passes the stock code stored at
 * construction to owner.makeSure2Buy.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BuyConfirmClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final String code;
    
    BuyConfirmClick(CBlock owner, String code) {
        this.owner = owner;
        this.code = code;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        owner.makeSure2Buy(code);
    }
    
}
