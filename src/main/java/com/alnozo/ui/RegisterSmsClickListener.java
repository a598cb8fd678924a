/*
 * Click handler that calls registerBySMS on its register page with a fixed number string.
 */
package com.alnozo.ui;

import android.view.View;

final class RegisterSmsClickListener implements View.OnClickListener{
	final SWRegisterPage page;

	RegisterSmsClickListener(SWRegisterPage page) {
		this.page=page;
	}

	@Override
	public void onClick(View v) {
		page.registerBySMS("95523");

	}
}
