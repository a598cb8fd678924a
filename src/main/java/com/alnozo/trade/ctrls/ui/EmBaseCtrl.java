package com.alnozo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.FieldValue;

import java.util.Vector;

/**
 * The base of the trade controls: a vertical LinearLayout built from its {@link ControlInfo}.
 * Its life: setConfig, build (the views), prepare (initial data), enter / afterEnter (the
 * "load" and "enter" actions), destroy.
 */
public class EmBaseCtrl extends LinearLayout {
	protected ControlInfo controlInfo = null;
	protected String expression = null;
	protected Vector data = null;
	protected DataRecord record = null;
	protected Vector initData = null;
	protected DataRecord params = null;
	protected int parentId = -1;
	protected EmClassCtrl parentClass = null;
	protected AlertDialog dialog = null;
	protected Dialog popupDialog = null;
	protected EmBaseCtrl popupCtrl = null;
	protected boolean built = false;

	public EmBaseCtrl(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public EmBaseCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setConfig(ControlInfo info) {
		this.controlInfo = info;
	}

	public ControlInfo getConfig() {
		return controlInfo;
	}

	public int getCtrlId() {
		return controlInfo != null ? controlInfo.getCtrlId() : -1;
	}

	public int getPageId() {
		return getCtrlId();
	}

	public String getType() {
		return controlInfo != null && controlInfo.getCtrlType() != null ? controlInfo.getCtrlType() : "";
	}

	public String getCtrlTitle() {
		return controlInfo != null ? controlInfo.getTitle() : "";
	}

	/** Forgets the data of an earlier use. */
	public void initialize() {
		data = null;
		record = null;
	}

	/** Builds the views once. */
	public void build() {
		if (!built) {
			built = true;
			buildViews();
		}
	}

	/** Makes the views of the definition; subclasses add theirs. */
	public void buildViews() {
		if (controlInfo != null) {
			expression = controlInfo.getExpression();
			if (!controlInfo.isVisible()) {
				setVisibility(View.GONE);
			}
		}
	}

	/** Builds the views and gives the control its initial data. */
	public void prepare() {
		build();
		if (initData == null && controlInfo != null && controlInfo.getRecords().size() > 0) {
			initData = controlInfo.getRecords();
		}
		if (initData != null && initData.size() > 0) {
			setData(initData);
		}
	}

	public void enter() {
		EmActionManager.getInstance().doAction(this, EmAction.ACTION_ONENTER);
	}

	public void afterEnter() {
		EmActionManager.getInstance().doAction(this, EmAction.ACTION_ONLOAD);
	}

	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		removeAllViews();
	}

	public void applyLayoutParams(LinearLayout.LayoutParams params) {
		setLayoutParams(params);
	}

	public void setParentId(int id) {
		this.parentId = id;
	}

	public void setParentClass(EmClassCtrl parent) {
		this.parentClass = parent;
	}

	public EmClassCtrl getParentClass() {
		return parentClass;
	}

	public void setInitData(Vector records) {
		this.initData = records;
	}

	public void addInitRecord(DataRecord r) {
		if (initData == null || initData == (controlInfo != null ? controlInfo.getRecords() : null)) {
			initData = initData == null ? new Vector() : new Vector(initData);
		}
		initData.add(r);
	}

	public void setParams(DataRecord p) {
		this.params = p;
		setRecord(p);
	}

	public void setData(Vector newData) {
		this.data = newData;
	}

	public Vector getData() {
		if (data == null) {
			data = new Vector();
		}
		return data;
	}

	/** Shows the record's field of this control. */
	public void setRecord(DataRecord r) {
		setValue(r);
	}

	public void setValue(DataRecord r) {
		this.record = r;
	}

	/** Shows the fields of the record (the page fills its children). */
	public void refresh(DataRecord r) {
		setRecord(r);
	}

	/** Redisplays the control after a reply. */
	public void refresh() {
		refreshDisplay();
	}

	/** Back to the definition's initial state. */
	public void refreshContent() {
		refreshDisplay();
	}

	public void refreshDisplay() {
	}

	public void clearValue() {
		record = null;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public boolean validate() {
		return true;
	}

	/** The field this control gives to a request, or null. */
	public FieldValue getFieldValue() {
		if (controlInfo == null || controlInfo.getFieldId() == -1) {
			return null;
		}
		Object v = getProperty(ControlKeys.VALUE);
		return new FieldValue(controlInfo.getFieldId(), v == null ? "" : v);
	}

	/** The extra field (definition attribute extField) with the same value, or null. */
	public FieldValue getExtFieldValue() {
		if (controlInfo == null || controlInfo.getExtFieldId() == -1) {
			return null;
		}
		Object v = getProperty(ControlKeys.VALUE);
		return new FieldValue(controlInfo.getExtFieldId(), v == null ? "" : v);
	}

	public String getAttr(String name) {
		Object v = getProperty(name);
		return v == null ? null : v.toString();
	}

	public Object getProperty(String name) {
		if (ControlKeys.VALUE.equals(name)) {
			return record != null && controlInfo != null ? record.getString(controlInfo.getFieldId()) : null;
		} else if (ControlKeys.VISIBLE.equals(name)) {
			return String.valueOf(getVisibility() == View.VISIBLE);
		} else if (ControlKeys.ENABLED.equals(name)) {
			return String.valueOf(isEnabled());
		} else if (ControlKeys.FLAG.equals(name) || ControlKeys.TAG.equals(name)) {
			return getTag() != null ? getTag().toString() : null;
		} else if (ControlKeys.TITLE.equals(name)) {
			return getCtrlTitle();
		}
		return null;
	}

	/** Sets a property by name; false when the control has no such property. */
	public boolean applyProperty(String name, String value, String exchangeId) {
		if (ControlKeys.VISIBLE.equals(name)) {
			setVisibility("true".equals(value) ? View.VISIBLE : View.GONE);
			return true;
		} else if (ControlKeys.ENABLED.equals(name)) {
			setEnabled("true".equals(value));
			return true;
		} else if (ControlKeys.FLAG.equals(name) || ControlKeys.TAG.equals(name)) {
			setTag(value);
			return true;
		} else if (ControlKeys.VALUE.equals(name) && controlInfo != null) {
			if (record == null) {
				record = new DataRecord();
			}
			record.put(controlInfo.getFieldId(), value);
			return true;
		}
		return false;
	}

	/** Runs the control's actions of the named event ("click", ...). */
	public void invoke(EmBaseCtrl ctrl, String name) {
		EmActionManager.getInstance().doAction(ctrl, EmAction.eventOf(name));
	}

	/** Sets the check rules of an input; other controls have none. */
	public void setRules(String rules) {
	}

	public void requestInputFocus() {
		requestFocus();
	}

	public ListAdapter getListAdapter() {
		return null;
	}

	public void updateList() {
	}

	public void setDialog(AlertDialog d) {
		this.dialog = d;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public Dialog getPopupDialog() {
		return popupDialog;
	}

	public EmBaseCtrl getPopupCtrl() {
		return popupCtrl;
	}

	/**
	 * Shows page in a dialog titled title: a closable popup when popup is true, else a locked
	 * one that only its own actions close.
	 */
	public void showPopup(boolean popup, boolean flag, String title, EmBaseCtrl page) {
		popupCtrl = page;
		if (page.getParent() != null) {
			((android.view.ViewGroup) page.getParent()).removeView(page);
		}
		AlertDialog.Builder b = new AlertDialog.Builder(CTrade.m_instance != null ? CTrade.m_instance.getContext() : getContext());
		if (title != null) {
			b.setTitle(title);
		}
		b.setView(page);
		b.setCancelable(popup);
		AlertDialog d = b.create();
		page.popupDialog = d;
		d.show();
	}
}
