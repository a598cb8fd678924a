package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class ProxyCancelListener implements DialogInterface.OnClickListener {
    final ProxyDialogRunner runner;

    ProxyCancelListener(ProxyDialogRunner aRunner){
        runner = aRunner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        // Cancel always forces direct mode. It does not restore the previous proxy, and
        // rNetworkSelected is left as it was.
        Globals.proxyMode = 1;
        Globals.proxyHost = "";
        dialog.dismiss();
    }
}
