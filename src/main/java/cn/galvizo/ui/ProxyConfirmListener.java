/*
 * Confirm button of the network dialog. If the pending choice rNetworkSelected_tmp differs from
 * rNetworkBefore, it sets a warning request message and Globals.isLoggedFlag to true; otherwise it
 * sets the flag to false. It then commits the choice, requests data again and dismisses.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class ProxyConfirmListener implements DialogInterface.OnClickListener {
    final ProxyDialogRunner runner;

    ProxyConfirmListener(ProxyDialogRunner aRunner){
        runner = aRunner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        if (runner.block.rNetworkSelected_tmp != CBlock.rNetworkBefore)
        {
            runner.block.m_strRequestInfo = "网络连接被修改,数据请求可能失败...";
            Globals.isLoggedFlag = true;
        }
        else
            Globals.isLoggedFlag = false;

        // The commit comes after the comparison, so a changed choice is detected before
        // rNetworkSelected takes the new value.
        CBlock.rNetworkSelected = runner.block.rNetworkSelected_tmp;
        runner.block.RequestData();

        dialog.dismiss();
    }
}
