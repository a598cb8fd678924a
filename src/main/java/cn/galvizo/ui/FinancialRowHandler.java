package cn.galvizo.ui;

import android.view.View;

/**
 * The 理财 (financial) button of the menu bar: opens the financial page. On the watchlist editor
 * the unsaved changes are asked about first and the click is replayed afterwards.
 */
final class FinancialRowHandler implements View.OnClickListener {
	final CBlock owner;

	FinancialRowHandler(CBlock owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner instanceof CBlockAddZXG && owner.checkSaveZXGOperation(new FinancialClickTask(this))) {
			return;
		}
		owner.gotoFinancial(owner);
	}
}
