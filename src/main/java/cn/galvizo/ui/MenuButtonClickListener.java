/*
 * Click listener for the menu bar's confirm entry; it reaches the welcome block through its owning
 * runnable and opens the home page.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {

	final MenuBarRunnable owner;

	MenuButtonClickListener(final MenuBarRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.welcome.OnHomePage();
	}
}
