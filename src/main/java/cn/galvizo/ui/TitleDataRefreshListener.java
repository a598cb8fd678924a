package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ReloadListener;
import cn.galvizo.data.InfoItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

final class TitleDataRefreshListener implements ReloadListener {

    /**
     * Swaps in the configured item whose id matches the current category, keeping the old one as
     * lastInfo, then refetches.
     */
    public final void onReload() {
        Map infoMap = Globals.configStore.getConfigMap();
        java.util.Iterator iterCate;
        if (infoMap != null && infoMap.size() > 0) {
            for (iterCate = infoMap.entrySet().iterator(); iterCate.hasNext();) {
                Vector info = (Vector) ((java.util.Map.Entry) iterCate.next())
                        .getValue();
                for (Iterator iter2 = info.iterator(); iter2.hasNext();) {
                    InfoItem infoItem = (InfoItem) iter2.next();
                    // A later match overwrites an earlier one; with no match the category is
                    // unchanged.
                    if (infoItem.id.equals(owner.infoItem.id)) {
                        owner.lastInfo = owner.infoItem;
                        owner.infoItem = infoItem;
                    }
                }
            }
        }
        // Reload data for the current category
        owner.RequestData();
    }

    TitleDataRefreshListener(CBlockInfoTitle owner) {
        this.owner = owner;
    }

    final CBlockInfoTitle owner;
}
