package com.alnozo.trade.ctrls.ui;

/**
 * Redraws the combo's options after they changed.
 */
final class ComboRefreshTask implements Runnable {
	private final EmInputCombo combo;

	ComboRefreshTask(EmInputCombo combo) {
		this.combo = combo;
	}

	@Override
	public void run() {
		if (combo.adapter != null) {
			combo.adapter.notifyDataSetChanged();
		}
	}
}
