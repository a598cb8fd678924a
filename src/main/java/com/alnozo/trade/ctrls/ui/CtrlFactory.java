package com.alnozo.trade.ctrls.ui;

import android.content.Context;

import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.request.ControlInfo;

import java.util.Hashtable;

/**
 * The control definitions of res.xml by id, and the control classes by type.
 */
public class CtrlFactory {
	private final Hashtable infos = new Hashtable();

	/** The factory in use (the one CTrade loaded). */
	public static CtrlFactory getInstance() {
		return CTrade.m_ctrlFactory;
	}

	/** Registers a definition under its id (a later one of the same id wins). */
	public void add(ControlInfo info) {
		if (info.getCtrlId() != -1) {
			infos.put(Integer.valueOf(info.getCtrlId()), info);
		}
	}

	public ControlInfo getControlInfo(int id) {
		return (ControlInfo) infos.get(Integer.valueOf(id));
	}

	/** A new control of the type: class, table, toolbar, stack, input, combo, button, label. */
	public static EmBaseCtrl createCtrl(Context context, String type) {
		if (type == null) {
			return null;
		}
		if (type.equals("class")) {
			return new EmClassCtrl(context);
		} else if (type.equals("table")) {
			return new EmClassTable(context);
		} else if (type.equals("toolbar")) {
			return new EmClassGridMenu(context);
		} else if (type.equals("stack")) {
			return new EmClassStackPage(context);
		} else if (type.equals("input")) {
			return new EmInputCtrl(context);
		} else if (type.equals("combo")) {
			return new EmInputCombo(context);
		} else if (type.equals("button")) {
			return new EmInputButton(context);
		} else if (type.equals("label") || type.equals("richlabel")) {
			return new EmInputRichLabel(context);
		}
		return null;
	}

	public void release() {
		infos.clear();
	}
}
