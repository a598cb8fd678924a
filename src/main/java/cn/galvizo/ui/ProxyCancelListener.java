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
        if (CBlock.rNetworkSelected >= 0 && CBlock.rNetworkSelected <= 3)
            ((RadioGroup) ((AlertDialog) dialog).findViewById(R.id.radio_network)).check(new int[] { R.id.radio_network_ctwap,
                    R.id.radio_network_cmwap, R.id.radio_network_cmnet, R.id.radio_network_uniwap }[CBlock.rNetworkSelected]);
        dialog.dismiss();
    }
}
