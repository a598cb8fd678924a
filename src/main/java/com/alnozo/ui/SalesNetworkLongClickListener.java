/*
 * On a long press on a branch row, dials that branch's phone through
 * SwCBlockSalesNetwork.CallPhoneNum, falling back to the backup phone when the main phone is the
 * literal text "null".
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.BranchInfo;

final class SalesNetworkLongClickListener implements AdapterView.OnItemLongClickListener {
    final SwCBlockSalesNetwork network;

    SalesNetworkLongClickListener(SwCBlockSalesNetwork network) {
        this.network = network;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        BranchInfo item = (BranchInfo) this.network.branchList.get(index);
        String phoneNum;
        if ("null".equals(item.getPhone())) {
            phoneNum = item.getBackupPhone();
        } else {
            phoneNum = item.getPhone();
        }
        // Nothing is dialled when the chosen number is "null" or empty; in every case false is
        // returned, so the long press is not consumed.
        if (!"null".equals(phoneNum) && !"".equals(phoneNum) && phoneNum.length() > 0) {
            this.network.CallPhoneNum(phoneNum);
            return false;
        }
        return false;
    }
}
