/*
 * On reload, looks through every list in the global config map for an item with the same id as the
 * block's current one, swaps it in while keeping the previous item in oldInfoItem, and always
 * requests data afterwards.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ReloadListener;
import cn.galvizo.data.InfoItem;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Replaces the current info item with the matching one from the new data and
 * requests the data again.
 */
final class DataChangeListener implements ReloadListener {
	final CBlockImageInfo imageInfo;

	DataChangeListener(CBlockImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	@Override
	public final void onReload() {
		Map data = Globals.configStore.getConfigMap();
		// 新递过来的数据，重新赋值数据；
		if (data != null && data.size() > 0) {
			for (Iterator iter = data.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				@SuppressWarnings("unchecked")
				Vector<InfoItem> vector = (Vector<InfoItem>) entry.getValue();
				for (InfoItem info : vector) {
					if (info.id.equals(imageInfo.mInfoItem.id)) {
						imageInfo.oldInfoItem = imageInfo.mInfoItem;
						imageInfo.mInfoItem = info;
					}
				}
			}
		}
		imageInfo.RequestData();
	}
}
