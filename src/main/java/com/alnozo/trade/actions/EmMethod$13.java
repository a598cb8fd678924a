/*
 * Click handler for a list dialog of link items. The clicked index picks a LinkItem, and that
 * item's function id decides which screen opens. The first "toolbar" control of the main
 * controller acts as the menu that opens it. Most ids go through openFunction, and if that
 * succeeds, the page found for the id gets the attached record after 500 ms. Ids 195 and 196 are
 * looked up among the menu's category items instead and opened through openItem, with the record
 * stored in linkedData first.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;
import android.os.Handler;

import com.alnozo.trade.request.LinkItem;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassGridMenu;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.util.CodeConverter;
import com.alnozo.trade.main.CTrade;

import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

class EmMethod$13 implements DialogInterface.OnClickListener {
    final EmMethod outer;
    private final Vector links;
    private final DataRecord data;

    EmMethod$13(EmMethod emMethod, Vector vector, DataRecord dataRecord) {
        this.outer = emMethod;
        this.links = vector;
        this.data = dataRecord;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the clicked row index, so the links vector must be in the same order as the
        // dialog's rows.
        LinkItem li = (LinkItem) this.links.get(which);
        int funcId = CodeConverter.toInt(li.getFuncId());
        Vector v = CTrade.m_mainCtrl.getCtrlsByType("toolbar");
        // Nothing opens when the id converts to zero or less, or when no toolbar control exists.
        if (funcId <= 0 || v == null || v.size() <= 0) {
            return;
        }
        EmClassGridMenu menuItem = (EmClassGridMenu) v.get(0);
        if (funcId != 195 && funcId != 196) {
            // openFunction reports whether the function opened, and only then is the page looked
            // up and given the record.
            if (menuItem.openFunction(ControlKeys.ACTION_LINK, li.getFuncId(), null)) {
                EmClassCtrl page = (EmClassCtrl) menuItem.findCtrl(funcId);
                // A Handler built with no looper argument posts to the current thread's looper, so
                // loadData runs 500 ms after this click returns, not during it.
                new Handler().postDelayed(new EmMethod$13$1(this, page, this.data), 500L);
            }
            return;
        }
        if (menuItem == null) {
            return;
        }
        // functions 195 and 196 are opened through the items of the "1900" category
        BasicNameValuePair pair;
        int i;
        // After this loop, i is the index of the category whose value is "1900", or 0 when none
        // matches; for example, categories valued 1000 and 1900 give i = 1.
        int i2 = 0;
        while (true) {
            if (i2 < menuItem.categories.size()) {
                if (((BasicNameValuePair) menuItem.categories.get(i2)).getValue().equals("1900")) {
                    i = i2;
                    break;
                }
                i2++;
            } else {
                i = 0;
                break;
            }
        }
        // Category i is searched only when both parallel lists have an entry at that index;
        // otherwise no item is chosen.
        if (!(menuItem.categories == null || menuItem.categories.size() <= i || menuItem.categoryItems == null || menuItem.categoryItems.size() <= i)) {
            int k = 0;
            while (true) {
                // i2 is reused as the position of the item whose value parses to funcId; when none
                // matches it falls back to 0, so the first item of the category is opened instead.
                if (k < ((List) menuItem.categoryItems.get(i)).size()) {
                    if (Integer.valueOf(((BasicNameValuePair) ((List) menuItem.categoryItems.get(i)).get(k)).getValue()).intValue() == funcId) {
                        i2 = k;
                        break;
                    }
                    k++;
                } else {
                    i2 = 0;
                    break;
                }
            }
            // This check covers an empty category, where position 0 does not exist.
            if (((List) menuItem.categoryItems.get(i)).size() > i2) {
                pair = (BasicNameValuePair) ((List) menuItem.categoryItems.get(i)).get(i2);
            } else {
                pair = null;
            }
        } else {
            i2 = 0;
            pair = null;
        }
        ControlInfo ctrlInfo = null;
        if (pair != null) {
            // The chosen item's value becomes the id for the control lookup; an unknown id leaves
            // ctrlInfo null, and the method stops below.
            ctrlInfo = CtrlFactory.getInstance().getControlInfo(CodeConverter.toInt(pair.getValue()));
        }
        if (pair == null || ctrlInfo == null || menuItem.categoryItems == null) {
            return;
        }
        // An earlier linkedData value is kept when no record was passed.
        if (this.data != null) {
            menuItem.linkedData = this.data;
        }
        // The whole list of the category's items is passed along with the chosen item.
        menuItem.openItem(pair, ctrlInfo, (List) menuItem.categoryItems.get(i));
    }
}
