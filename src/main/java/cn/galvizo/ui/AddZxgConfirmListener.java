/*
 * Handles the confirm button of the add dialog. Each ticked search result for which
 * VerifyIsZXG(id, true) is false is either saved at once or queued, and is then unticked.
 * Afterwards the listener saves recentStocks when dataStatus is 0 and clears m_bSocketed. If
 * anything was added, it either starts a sync request or shows an alert, then refreshes the list.
 * pendingCode is reset and the dialog dismissed on every path.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.level2.CStock;

final class AddZxgConfirmListener implements android.content.DialogInterface.OnClickListener {

    AddZxgConfirmListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (addBlock.pendingGoods != null)
            addBlock.pendingGoods.removeAllElements();
        // Nothing is added when stocks is null or empty or when selectedIndex is past its end; the
        // dialog is still dismissed below.
        if (addBlock.searchBlock.stocks != null && addBlock.searchBlock.stocks.length > 0 && addBlock.searchBlock.selectedIndex < addBlock.searchBlock.stocks.length) {
            int lastQueued = -1;
            boolean added = false;
            GoodsItem stocks[] = addBlock.searchBlock.stocks;
            int count = stocks.length;
            for (int i = 0; i < count; i++) {
                GoodsItem item = stocks[i];
                if (item.selected && !addBlock.VerifyIsZXG(item.id, true)) {
                    // The item is saved locally at once when a custom server is used, the user
                    // name is empty or dataStatus is 0; otherwise it is queued.
                    if (Globals.useCustomServer || Globals.userName.length() <= 0 || Globals.dataStatus == 0) {
                        addBlock.saveZXG(item, (short) 1, false);
                    } else if (++lastQueued == 0) {
                        addBlock.queueOperation(null, (short) 1, item, true);
                    } else {
                        addBlock.queueOperation(null, (short) 1, item, false);
                    }
                    item.selected = false;
                    added = true;
                }
            }

            if (Globals.dataStatus == 0) {
                CStock.instance.saveGoods("ZXGNAME", Globals.recentStocks);
                addBlock.setWidgetBroadCast();
            }
            addBlock.m_bSocketed = false;
            if (added) {
                // lastQueued >= 0 means at least one item was queued, so the sync request runs instead of
                // the immediate alert.
                if (lastQueued >= 0) {
                    addBlock.startSyncRequest();
                }else {
                    addBlock.ShowAlert("\u6dfb\u52a0\u81ea\u9009\u6210\u529f", "\u786e\u5b9a");
                }
                addBlock.refreshList();
            }
        }
        CBlockAddZXG.pendingCode = "";
        dialog.dismiss();
    }

    final CBlockAddZXG addBlock;
}
