/*
 * List adapter that shows the branches of SwCBlockSalesNetwork, one BranchInfo per row, with
 * address, seat number, a phone number and a distance in kilometres. Each row is inflated once and
 * reused through a SalesNetworkItemHolder stored as the view tag, so getView only rebinds text on
 * a recycled view. getItem returns the position rather than the branch, so code that needs the
 * branch data reads the list directly, as SalesNetworkLongClickListener does.
 */
package com.alnozo.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.data.BranchInfo;

import com.alnozo.stock.R;

import java.math.BigDecimal;
import java.util.List;

final class SalesNetworkAdapter extends BaseAdapter {
    private List items;
    final SwCBlockSalesNetwork network;
    
    public SalesNetworkAdapter(SwCBlockSalesNetwork network, List items) {
        super();
        this.network = network;
        this.items = items;
    }

    @Override 
    public final int getCount() {
        return this.items.size();
    }

    @Override 
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override 
    public final long getItemId(int position) {
        return position;
    }

    @Override 
    public final View getView(int position, View convertView, ViewGroup parent) {
        SalesNetworkItemHolder holder;
        BranchInfo item = (BranchInfo) this.items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.network.getContext()).inflate(R.layout.sw_cstock_system_sn_content, null);
            holder = new SalesNetworkItemHolder();
            holder.roadView = (TextView) convertView.findViewById(R.id.tv_road);
            holder.roadView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.telView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (SalesNetworkItemHolder) convertView.getTag();
        }
        if (item != null) {
            holder.roadView.setText(item.getAddress());
            holder.numView.setText(item.getSeatNum());

            // A phone value equal to the literal text "null" counts as absent, and the backup
            // phone is shown instead.
            String tel = "null";
            if (tel.equals(item.getPhone())) {
                tel = item.getBackupPhone();
            } else {
                tel = item.getPhone();
            }
            holder.telView.setText(tel);

            // distance is given in metres, shown in kilometres
            double dis = Double.valueOf(item.getDistance()).doubleValue() / 1000.0d;
            // Rounds half up to one decimal: 2345 metres gives 2.345 and is shown as 2.3, while
            // 2350 gives 2.35 and is shown as 2.4.
            double m = new BigDecimal(dis).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Zero, a negative value or a distance that rounds to 0.0, such as 49 metres, hides
            // the label; INVISIBLE keeps its space in the row.
            if (m > 0.0d) {
                holder.distanceView.setText("距离" + m + "公里");
                holder.distanceView.setVisibility(View.VISIBLE);
            } else {
                holder.distanceView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
