/*
 * Opens a memo block from the recharge screen. It sets the back mode, the code 202, a zero and an
 * empty string on the memo before AddBlock shows it.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.StockFrameManager;
import cn.galvizo.ui.CBlockMemo;

final class RechargeMemoClickListener implements View.OnClickListener {

	public RechargeMemoClickListener(CBlockSystemRecharge recharge) {
		this.owner = recharge;
	}

	private final CBlockSystemRecharge owner;

	@Override
	public final void onClick(View v) {
		CBlockMemo pBlock = (CBlockMemo)owner.switchToMemo();
		pBlock.setMemoParams(StockFrameManager.Analytics.BLOCK_BACK, 202,
				0, "");
		owner.AddBlock(pBlock);
	}

}
