/*
 * Runnable that makes the given button invisible while it keeps its layout space; the stored menu
 * reference is not read here.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Button;

final class HideButtonRunnable implements Runnable {
	private final Button button;
	final CBlockMenu menu;

	HideButtonRunnable(CBlockMenu blockMenu, Button button) {
		menu = blockMenu;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setVisibility(View.INVISIBLE);
	}
}
