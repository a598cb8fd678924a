/*
 * Checks the card number and password fields before sending a charge request, and an empty field
 * shows an alert and stops. Pay type 1 sends the existing requestBytes as they stand. Pay type 2
 * first rebuilds them from buildRequest(). Any other type sends nothing.
 */
package cn.galvizo.ui;

import android.view.View;

final class CardSubmitClickListener implements View.OnClickListener {
	final CBlockCard card;
	
	CardSubmitClickListener(CBlockCard block) { this.card = block; }
	
	public final void onClick(View view) {
		// A null Editable skips the length check, so only non-null empty text is rejected.
		if (card.cardNumberEdit.getText() != null)
			if (card.cardNumberEdit.getText().toString().length() <= 0) {
				card.ShowAlert("软件缴费","卡号输入错误, 请重新输入!","确定");
				return;
			}
		if (card.passwordEdit.getText() != null)
			if (card.passwordEdit.getText().toString().length() <= 0) {
				card.ShowAlert("软件缴费","密码输入错误, 请重新输入!","确定");
				return;
			}
		card.m_bSocketed = false;
		if (card.payType == 1) {
			card.sendRequest();
		}
		else if (card.payType == 2) {
			card.requestBytes = card.buildRequest().getBytes();
			card.sendRequest();
		}
	}
}
