/*
 * Dialog button listener for SwCBlockRegisterInfo that only dismisses the dialog it belongs to,
 * leaving all app settings unchanged.
 */
package com.alnozo.ui;

import android.content.DialogInterface;

final class SwCBlockRegisterInfoDismissListener implements DialogInterface.OnClickListener {
    final SwCBlockRegisterInfo info;
    SwCBlockRegisterInfoDismissListener(final SwCBlockRegisterInfo aInfo) { this.info = aInfo; }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      dialog.dismiss();
    }
  }
