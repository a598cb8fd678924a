/*
 * Dialog button listener that starts an ACTION_SENDTO intent from the owner's context, addressed
 * to an smsto URI built from the stored phone number and carrying the stored body as the sms_body
 * extra.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SmsSendClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final String phone;
    private final String body;
    
    SmsSendClick(CBlock owner, String phone, String body) {
        this.owner = owner;
        this.phone = phone;
        this.body = body;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_SENDTO);
        // Example: phone 12345 gives the URI smsto:12345.
        final Uri uri = Uri.parse("smsto:" + phone);
        i.setData(uri);
        i.putExtra("sms_body", body);
        owner.getContext().startActivity(i);
    }
    
}
