/*
 * List adapter for SwSiteSelection that shows one ServerSite per row with its name, a speed and a
 * selection mark. Speeds come from Globals.cachedMap, keyed by row position, and a row is marked
 * when its host occurs inside SwSiteSelection.accountName. Binding a marked row also stores its
 * mark view in the selection's titleText, which the item click listener clears when another row is
 * picked. Rows are reused through a SiteSelectionItemHolder kept as the view tag.
 */
package com.alnozo.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.ServerSite;

import com.alnozo.stock.R;

import java.util.List;

final class SiteSelectionAdapter extends BaseAdapter {
    List items = null;
    final SwSiteSelection selection;

    public SiteSelectionAdapter(SwSiteSelection swSiteSelection, List items) {
        this.selection = swSiteSelection;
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
        SiteSelectionItemHolder holder;
        ServerSite item = (ServerSite) this.items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.selection.getContext()).inflate(R.layout.sw_system_site_content, null);
            holder = new SiteSelectionItemHolder(this.selection);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_one);
            holder.titleView.setTextColor(Color.BLACK);
            holder.speedView = (TextView) convertView.findViewById(R.id.tv_speed);
            holder.speedView.setTextSize(13.0f);
            holder.speedView.setTextColor(Color.BLACK);
            holder.selectedView = (TextView) convertView.findViewById(R.id.radio1);
            convertView.setTag(holder);
        } else {
            holder = (SiteSelectionItemHolder) convertView.getTag();
        }
        if (this.items != null) {
            TextView ok = holder.selectedView;
            ServerSite item2 = item;
            holder.titleView.setText(item2.getName());
            // Speed is looked up by position, not by host, so cachedMap entries must follow the
            // list order; a missing entry shows N/A, and a cached value of 120 shows 120ms.
            if (Globals.cachedMap != null && Globals.cachedMap.size() > 0 && Globals.cachedMap.containsKey(Integer.valueOf(position))) {
                holder.speedView.setText(String.valueOf((String) Globals.cachedMap.get(Integer.valueOf(position))) + "ms");
            } else {
                holder.speedView.setText("N/A");
            }
            // contains is a substring test, so a host that forms part of a longer address also
            // matches.
            if (SwSiteSelection.accountName != null && SwSiteSelection.accountName.contains(item2.getHost())) {
                holder.selectedView.setSelected(true);
                this.selection.titleText = holder.selectedView;
            } else {
                holder.selectedView.setSelected(false);
            }
        }
        return convertView;
    }
}
