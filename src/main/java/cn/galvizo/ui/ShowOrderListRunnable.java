/*
 * Finishes a list load: it drops the progress dialog and makes sure the list dialog is showing. A
 * positive count draws the content; otherwise the back block alerts that the titled list is empty
 * and the dialog closes.
 */
package cn.galvizo.ui;

final class ShowOrderListRunnable implements Runnable {
	final CBlockTelOrder order;
	private final int count;

	ShowOrderListRunnable(CBlockTelOrder order, int count) {
		this.order = order;
		this.count = count;
	}

	public void run() {
		if (order.m_progress != null) {
			order.m_progress.dismiss();
		}
		if (order.dialog != null && !order.dialog.isShowing()) {
			order.dialog.show();
		}
		if (count > 0) {
			order.SetContentView();
		}else {
			if (order.m_blockBack != null) {
				order.m_blockBack.ShowAlert("", order.title + "列表为空", "确定");
			}
			if (order.dialog != null) {
				order.dialog.dismiss();
			}
		}
	}
}
