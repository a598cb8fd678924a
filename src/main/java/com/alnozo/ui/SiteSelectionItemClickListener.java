/*
 * On a tap on a server row, moves the selection mark to that row and makes that server current. It
 * stores the index in both Globals index fields, takes the default server from
 * Globals.serverAddresses, and builds the account name and server host from the main and backup
 * address lists with the http scheme prefixed, before redrawing the list.
 */
package com.alnozo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class SiteSelectionItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteSelectionAdapter adapter;
    final SwSiteSelection selection;

    SiteSelectionItemClickListener(SwSiteSelection swSiteSelection, SiteSelectionAdapter siteSelectionAdapter) {
        this.selection = swSiteSelection;
        this.adapter = siteSelectionAdapter;
    }

    @Override 
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView selectView = (TextView) view.findViewById(R.id.radio1);
        // titleText holds the previously marked view, and clearing it first leaves only the tapped
        // row marked.
        if (this.selection.titleText != null) {
            this.selection.titleText.setSelected(false);
        }
        selectView.setSelected(true);
        Globals.serverIndex = position;
        Globals.serverIndexCurrent = position;
        SwSiteSelection.defaultServer = (String) Globals.serverAddresses.get(position);
        SwSiteSelection.accountName = "http://" + SwSiteSelection.defaultServer;
        SwSiteSelection.serverHost = "http://" + ((String) Globals.serverAddressesBackup.get(position));
        this.selection.titleText = selectView;
        this.adapter.notifyDataSetChanged();
    }
}
