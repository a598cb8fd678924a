/*
 * Click handler that sends the SMS registration to the memo's smsNumber when operationType is 1,
 * 3, 207 or 208, and does nothing for any other type.
 */
package cn.galvizo.ui;

import android.view.View;

final class MemoRegisterClick implements View.OnClickListener {
	final CBlockMemo memo;

		MemoRegisterClick(CBlockMemo blockMemo) {
		memo = blockMemo;
	}

		@Override
		public final void onClick(View v) {
			if (this.memo.operationType != 1&&this.memo.operationType!=207) {
				if (this.memo.operationType==3||this.memo.operationType==208) {
					this.memo.registerBySMS(this.memo.smsNumber);
				}
				return;
			}
			this.memo.registerBySMS(this.memo.smsNumber);
	}
}
