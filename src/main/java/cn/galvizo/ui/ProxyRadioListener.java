/*
 * Maps the checked radio button to a proxy setting: it writes Globals.proxyMode and
 * Globals.proxyHost and records the choice's index in the block's rNetworkSelected_tmp, which the
 * confirm button later commits. The indices match checkSaved: ctwap 0, cmwap 1, cmnet 2, uniwap 3.
 * An id outside these four buttons changes nothing.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class ProxyRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ProxyDialogRunner runner;

    ProxyRadioListener(ProxyDialogRunner pd){
        runner = pd;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if (checkedId == R.id.radio_network_uniwap)
        {
            Globals.proxyMode = 0;
            Globals.proxyHost = "http://10.0.0.172:80";
            runner.block.rNetworkSelected_tmp = 3;
        }
        else if (checkedId == R.id.radio_network_cmwap)
        {
            Globals.proxyMode = 0;
            Globals.proxyHost = "http://10.0.0.172:80";
            runner.block.rNetworkSelected_tmp = 1;
        }
        else if (checkedId == R.id.radio_network_ctwap)
        {
            Globals.proxyMode = 0;
            Globals.proxyHost = "http://10.0.0.200:80";
            runner.block.rNetworkSelected_tmp = 0;
        }
        else if (checkedId == R.id.radio_network_cmnet)
        {
            // cmnet is the only choice with proxyMode 1 and an empty host; the other three use
            // proxyMode 0 with a host, and uniwap and cmwap share the same host.
            Globals.proxyMode = 1;
            Globals.proxyHost = "";
            runner.block.rNetworkSelected_tmp = 2;
        }
    }


}
