/*
 * When the dialog is dismissed, shows the sales network if Globals.defaultStock is non-null and
 * non-empty; otherwise shows a short location-failed toast on the block's context.
 */
package cn.galvizo.ui.system;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.galvizo.Globals;

final class OthersDismissListener implements DialogInterface.OnDismissListener {
	final CBlockSystemOthers othersBlock;

	OthersDismissListener(CBlockSystemOthers block) {
		othersBlock = block;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (Globals.defaultStock != null && Globals.defaultStock.length() != 0) {
			othersBlock.showSalesNetwork();
		} else {
			Toast.makeText(othersBlock.getContext(), "定位失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
