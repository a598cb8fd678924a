/*
 * Runs after a memo operation to dismiss its progress dialog and choose the next step from
 * operationType, resultCode and statusCode: show a tip, register by SMS, show the login dialog,
 * retry, or set the content view.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

final class MemoResultRunnable implements Runnable {
	final CBlockMemo memo;

		MemoResultRunnable(CBlockMemo blockMemo) {
		memo = blockMemo;
	}

		@Override
		public final void run() {
			if (this.memo.m_progress != null) {
				this.memo.m_progress.dismiss();
			}
			if (this.memo.operationType == 102) {
				this.memo.OperationTip(null, this.memo.operationType,
						this.memo.tipMessage, this.memo.tipFlag, this.memo.smsNumber);
			} else {
				// Types 207 and 208 end here. Type 207 registers by SMS; type 208 shows a tip with
				// flag 1 and then sets the content view.
				if (this.memo.operationType == 207 || this.memo.operationType == 208) {
					if (this.memo.operationType == 207) {
						this.memo.registerBySMS(this.memo.smsNumber);
					} else {
						this.memo.OperationTip(null, this.memo.operationType, this.memo.tipMessage, (short) 1, this.memo.smsNumber);
						this.memo.SetContentView();
					}
					return;
				}

				// Result codes 209 to 223 show the tip when dataStatus is not 0; otherwise they
				// show a login dialog over the current block.
				if ((this.memo.resultCode >= 209)
						&& (this.memo.resultCode <= 223)) {
					if (Globals.dataStatus != 0) {
						this.memo.OperationTip(null, this.memo.operationType,
								this.memo.tipMessage, this.memo.tipFlag, this.memo.smsNumber);
					} else {
						DialogHelper.showLoginWithCodes(
								StockFrameManager.instance.currentBlock,
								R.string.login_notice_title_features, this.memo.getNoticeContent(),
								R.layout.cstock_login_frame_c,3);
					}
					return;
				}
				// A -1 result with status 201 retries while retryCount is 0 and shows the tip
				// after that.
				if ((this.memo.resultCode == -1) && (this.memo.statusCode == 201)) {
					if (this.memo.retryCount==0) {
						this.memo.retryRequest();
					} else {
						this.memo.OperationTip(null, this.memo.operationType,
								this.memo.tipMessage, this.memo.tipFlag, this.memo.smsNumber);
					}
					return;
				}
				this.memo.SetContentView();
			}
	}
}
