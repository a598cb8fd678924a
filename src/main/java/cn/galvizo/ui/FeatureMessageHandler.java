/*
 * Dispatches feature-block messages by what. Message 1 closes the dialog, ends any pull refresh
 * and shows an error toast. Message 2 shows the progress dialog with the request text and passes
 * it to delayedClose, but only when a dialog exists. Message 0 closes the dialog and builds the
 * content view. Other values are ignored.
 */
package cn.galvizo.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeatureMessageHandler extends Handler {
	final CBlockChooseStockFeature feature;

	FeatureMessageHandler(CBlockChooseStockFeature feature) {
		this.feature = feature;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			feature.dialogDismiss();
			if(feature.pullListView!=null)
			{
				feature.pullListView.onRefreshComplete();
			}
			Toast.makeText(feature.getContext(), "请求数据错误！",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (((CBlock)feature).m_progress != null) {
				((CBlock)feature).m_progress.setMessage(feature.m_strRequestInfo);
				((CBlock)feature).m_progress.show();
				feature.delayedClose(((CBlock)feature).m_progress);
			}
			break;
		case 0:
			feature.dialogDismiss();
			feature.SetContentView();
			break;
		}
	}
}
