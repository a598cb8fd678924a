/*
 * Click handler forwarding logo taps on the settings page to its onLogoClick method.
 */
package cn.galvizo.ui;

import android.view.View;

final class PageLogoClickListener implements View.OnClickListener {
	final CBlockSetParamPage page;

	PageLogoClickListener(CBlockSetParamPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.onLogoClick();
	}
}
