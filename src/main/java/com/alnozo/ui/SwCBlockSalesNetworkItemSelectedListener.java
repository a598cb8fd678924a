/*
 * Reacts to a city choice in SwCBlockSalesNetwork's selector by setting the network's requestUrl
 * and its list or branch mode, then calling RequestData.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.Globals;
import cn.galvizo.data.KeyValue;

final class SwCBlockSalesNetworkItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SwCBlockSalesNetwork network;
    SwCBlockSalesNetworkItemSelectedListener(final SwCBlockSalesNetwork aNetwork) { this.network = aNetwork; }

    @Override
    public final void onItemSelected(
        final AdapterView<?> parent, final View view, final int position, final long id) {
      // cityNames and keyValueList are read at the same position, so they must line up.
      // selectedCity changes even when no request follows.
      this.network.selectedCity = SwCBlockSalesNetwork.cityNames[position];
      if (!this.network.selectedCity.equals(Globals.defaultStock)) {
        // With no keyValueList, or a position past its end, nothing is requested.
        if (SwCBlockSalesNetwork.keyValueList == null) return;
        if (position < SwCBlockSalesNetwork.keyValueList.size()) {
          // 根据营业部ID更新列表
          this.network.requestUrl =
              UrlConfig.branchByIdUrl +
                  ((KeyValue) SwCBlockSalesNetwork.keyValueList.get(position)).getKey();
          this.network.branchMode = true;
          this.network.listMode = false;
          this.network.RequestData();
        }
      } else {
        // 更新列表
        this.network.listMode = true;
        // Both globals are divided by 1,000,000 and formatted as decimal strings, e.g. 121500000
        // becomes "121.5". branchMode keeps whatever value it had.
        this.network.requestUrl =
            String.format(
                UrlConfig.branchFormUrl,
                Globals.pushCount / 1000000.0d +
                    "",
                Globals.pushMode / 1000000.0d +
                    ""
            );
        this.network.RequestData();
      }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
  }
