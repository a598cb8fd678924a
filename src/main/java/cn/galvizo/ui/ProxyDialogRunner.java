/*
 * Shows the proxy-setting dialog for a block, building it once and caching it. On the first build,
 * with no saved choice (rNetworkSelected -1), it derives an initial choice from the subscriber id
 * and Globals.proxyMode, storing it as both rNetworkBefore and rNetworkSelected; otherwise
 * checkSaved restores the saved choice. The radio listener keeps a pending choice that the confirm
 * button commits, and the cancel button re-checks the saved choice.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

final class ProxyDialogRunner implements Runnable {
    final CBlock block;

    ProxyDialogRunner(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void run() {
        // Any progress dialog is cancelled before the network dialog shows.
        if (block.m_progress != null) {
            block.m_progress.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(CStock.instance);
        // Built once and cached in block.m_NetworkDialog; later runs show the same dialog with
        // whatever choice it last held.
        if (block.m_NetworkDialog == null) {
            View view = inflater.inflate(R.layout.radio_network, null);
            RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_network);

            // digits 4-5 of the subscriber id identify the mobile network
            String mobileOperator = "00";
            // Any exception from the telephony lookup keeps mobileOperator at "00".
            try {
                TelephonyManager telManager = (TelephonyManager) block.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    String subscriberId = telManager.getSubscriberId();
                    // The length check guards substring(3, 5): "12345" gives "45", while a null or
                    // shorter id keeps "00".
                    if (subscriberId != null && subscriberId.length() >= 5) {
                        mobileOperator = telManager.getSubscriberId().substring(3, 5);
                    }
                }
            } catch (Exception e) {
            }
            // An initial choice is made only when nothing is checked yet.
            if (group.getCheckedRadioButtonId() <= 0) {
                if (CBlock.rNetworkSelected == -1) {
                    // The tests run in order, and the first two also need proxyMode 0: "03" gives
                    // 0, "01" or "02" gives 1, "00" or proxyMode 1 gives 2, and anything else
                    // gives 3. For example, "03" with proxyMode 1 fails the first two tests and
                    // gets 2.
                    if (mobileOperator.equals("03") && Globals.proxyMode == 0) {
                        group.check(R.id.radio_network_ctwap);
                        CBlock.rNetworkBefore = 0;
                        CBlock.rNetworkSelected = 0;
                    } else if ((mobileOperator.equals("02") || mobileOperator.equals("01")) && Globals.proxyMode == 0) {
                        group.check(R.id.radio_network_cmwap);
                        CBlock.rNetworkBefore = 1;
                        CBlock.rNetworkSelected = 1;
                    } else if (mobileOperator.equals("00") || Globals.proxyMode == 1) {
                        group.check(R.id.radio_network_cmnet);
                        CBlock.rNetworkBefore = 2;
                        CBlock.rNetworkSelected = 2;
                    } else {
                        group.check(R.id.radio_network_uniwap);
                        CBlock.rNetworkBefore = 3;
                        CBlock.rNetworkSelected = 3;
                    }
                } else {
                    checkSaved(group);
                }
            }
            // The listener is attached after the initial check, so setting up the first choice
            // changes neither the proxy globals nor rNetworkSelected_tmp.
            group.setOnCheckedChangeListener(new ProxyRadioListener(this));
            block.m_NetworkDialog = new AlertDialog.Builder(CStock.instance)
                    .setTitle("代理服务器设置").setView(view).setPositiveButton("确定", new ProxyConfirmListener(this))
                    .setNegativeButton("取消", new ProxyCancelListener(this)).create();
        }
        block.m_NetworkDialog.show();
    }

    /** Checks the saved choice. Values outside 0-3 leave the check as it is. */
    static void checkSaved(RadioGroup group) {
        // Uses the same index-to-button mapping as the first-choice tests above and
        // ProxyRadioListener.
        switch (CBlock.rNetworkSelected) {
            case 0:
                group.check(R.id.radio_network_ctwap);
                break;
            case 1:
                group.check(R.id.radio_network_cmwap);
                break;
            case 2:
                group.check(R.id.radio_network_cmnet);
                break;
            case 3:
                group.check(R.id.radio_network_uniwap);
                break;
        }
    }
}
