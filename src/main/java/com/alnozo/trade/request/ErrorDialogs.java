package com.alnozo.trade.request;

import android.app.ProgressDialog;

import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

/**
 * The waiting dialog of the requests, and the requests it waits for. Adding a task sends it.
 */
public final class ErrorDialogs {
	private static ErrorDialogs instance = null;
	private final Vector tasks = new Vector();

	public static ErrorDialogs getInstance() {
		if (instance == null) {
			instance = new ErrorDialogs();
		}
		return instance;
	}

	/** Shows the waiting dialog; cancelable lets the user cancel the request. */
	public void showWaiting(boolean cancelable) {
		if (CTrade.m_instance != null) {
			CTrade.m_instance.ShowProgressBar();
			ProgressDialog p = CTrade.m_instance.m_progress;
			if (p != null) {
				p.setCancelable(cancelable);
			}
		}
	}

	/** Sends the task; ctrl gets its reply. */
	public void addTask(Task task, EmClassCtrl ctrl) {
		tasks.add(task);
		Session.getInstance().send(task, ctrl);
	}

	public int getTaskCount() {
		return tasks.size();
	}

	public void clearTasks() {
		tasks.clear();
	}

	/** Hides the waiting dialog. */
	public static void dismiss() {
		if (CTrade.m_instance != null) {
			CTrade.m_instance.HideProgressBar();
		}
	}

	/** Hides the waiting dialog and the input error popup. */
	public static void dismissAll() {
		dismiss();
		if (EmInputCtrl.currentDialog != null) {
			EmInputCtrl.currentDialog.dismiss();
			EmInputCtrl.currentDialog = null;
		}
	}

	public static void reset() {
		getInstance().clearTasks();
	}

	public static void clearAll() {
		getInstance().clearTasks();
	}
}
