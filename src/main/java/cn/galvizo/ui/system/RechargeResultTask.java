/*
 * Runnable that dismisses the recharge progress dialog if present, then passes the message to
 * showResult on success, or writes it into the system_recharge_error text view on failure.
 */
package cn.galvizo.ui.system;

import android.widget.TextView;

import com.alnozo.stock.R;

final class RechargeResultTask implements Runnable {
	final CBlockSystemRecharge rechargeBlock;
	private final boolean success;
	private final String message;

	RechargeResultTask(CBlockSystemRecharge block, boolean b, String msg) {
		rechargeBlock = block;
		success = b;
		message = msg;
	}

	@Override
	public final void run() {
		if (rechargeBlock.m_progress != null) {
			rechargeBlock.m_progress.dismiss();
		}
		if (success) {
			rechargeBlock.showResult(
					message);
		} else {
			TextView msgView = (TextView) rechargeBlock.getViewById(R.id.system_recharge_error);
			msgView.setText(message);
		}
	}
}
