/*
 * Opens SWmapView for the branch tapped in SwCBlockSalesNetwork's list, passing its address, road,
 * contact, seat number and the currently selected city as intent extras.
 */
package com.alnozo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.BranchInfo;

import com.alnozo.map.SWmapView;

final class SwCBlockSalesNetworkItemClickListener implements AdapterView.OnItemClickListener {
    final SwCBlockSalesNetwork network;
    SwCBlockSalesNetworkItemClickListener(final SwCBlockSalesNetwork aNetwork) { this.network = aNetwork; }

    @Override
    public final void onItemClick(
        final AdapterView<?> parent, final View v, final int position, final long id) {
      // 打开地图
      final Intent intent = new Intent();
      // position indexes branchList directly, so the list must follow the adapter's order. The
      // city extra comes from selectedCity, which the item-selected listener sets.
      final BranchInfo info = (BranchInfo) this.network.branchList.get(position);
      intent.setClass(this.network.getActivity(), SWmapView.class);
      intent.putExtra("address", info.getAddress());
      intent.putExtra("city", this.network.selectedCity);
      intent.putExtra("road", info.getRoad());
      intent.putExtra("contactor", info.getContactor());
      intent.putExtra("seat_num", info.getSeatNum());
      this.network.getContext().startActivity(intent);
    }
  }
