/*
 * Switches from the order block to the broker manager block, which shares the same brokers vector.
 * It sets the block up with its title, registers it with AddBlock, draws it and selects m_rlJY.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class OrderManagerClickListener implements View.OnClickListener {
	final CBlockTelOrder order;

	OrderManagerClickListener(CBlockTelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		CBlockTelOrderManager blockManager = (CBlockTelOrderManager) order
				.SwitchBlock(R.layout.cstock_ordermanagers, R.id.c_block);
		blockManager.brokers = order.brokers;
		blockManager.setupManager(order, "券商管理", "");
		order.AddBlock(blockManager);
		blockManager.SetContentView();
		blockManager.setSelection(blockManager.m_rlJY);
	}
}
