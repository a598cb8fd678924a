package com.alnozo.trade.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alnozo.trade.main.CTrade;

/**
 * Shows the trade module's messages and errors as alerts with one button.
 */
public final class ErrorManager {
	private static ErrorManager instance = null;
	private Context context;

	private ErrorManager(Context context) {
		this.context = context;
	}

	public static ErrorManager getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorManager(context);
		} else if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	/** Takes the trade block's current context. */
	public void init() {
		if (CTrade.m_instance != null) {
			context = CTrade.m_instance.getContext();
		}
	}

	/** Shows an alert and returns it (the button only closes it). */
	public AlertDialog showMessage(String title, String message, String button) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
		return dialog;
	}
}
