/*
 * Click handler that the gallery menu bar puts on text items: it highlights the clicked item in
 * the bar and scrolls to it, then forwards the click to the given listener if there is one.
 */
package com.alnozo.trade.widgets;

import android.view.View;
import android.view.ViewGroup;

final class TextItemClickListener implements View.OnClickListener
{
	private final boolean 				highlight;
	private final View.OnClickListener 	listener;
	final CGalleryMenuBar 				bar;

	TextItemClickListener(CGalleryMenuBar bar, View.OnClickListener listener)
	{
		this.bar = bar;
		// Always true, so every click highlights.
		this.highlight = true;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v)
	{
		if (highlight)
		{
			bar.highlightItem((ViewGroup)v);
		}
		if (this.listener != null)
		{
			this.listener.onClick(v);
		}
	}
}
