/*
 * Dialog button listener that only dismisses the dialog whose button was clicked.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissClick implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
