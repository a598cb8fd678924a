package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.alnozo.stock.R;

final class ProxyCancelListener implements DialogInterface.OnClickListener {
    final ProxyDialogRunner runner;

    ProxyCancelListener(ProxyDialogRunner aRunner){
        runner = aRunner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        // Cancel checks the saved choice again, whose radio listener puts back its proxy; values
        // outside 0-3 change nothing.
        ProxyDialogRunner.checkSaved((RadioGroup) ((AlertDialog) dialog).findViewById(R.id.radio_network));
        dialog.dismiss();
    }
}
