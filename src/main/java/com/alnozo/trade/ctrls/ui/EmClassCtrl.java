package com.alnozo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.RequestManager;

import java.util.Vector;

/**
 * A page or group of controls (type "class"): it makes its children from its definition, sends
 * their fields as requests and shows the replies.
 */
public class EmClassCtrl extends EmBaseCtrl {
	protected final Vector children = new Vector();
	protected DataRecord requestRecord = null;
	protected Vector records = new Vector();
	protected Vector rows = null;
	protected int status = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public EmClassCtrl(Context context) {
		super(context);
	}

	public EmClassCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void buildViews() {
		super.buildViews();
		if (controlInfo == null) {
			return;
		}
		Vector defs = controlInfo.getChildren();
		for (int i = 0; i < defs.size(); i++) {
			ControlInfo def = (ControlInfo) defs.get(i);
			EmBaseCtrl child = CtrlFactory.createCtrl(getContext(), def.getCtrlType());
			if (child != null) {
				child.setConfig(def);
				child.setParentId(getCtrlId());
				addChild(child);
				child.build();
				child.prepare();
			}
		}
	}

	/** Adds a child control (its view too, unless it is shown in a popup). */
	public void addChild(EmBaseCtrl child) {
		child.setParentClass(this);
		children.add(child);
		if (child.getParent() == null && child.getConfig() != null
				&& !"popup".equals(child.getConfig().getAttribute("show"))) {
			addView(child);
		}
	}

	public Vector getChildren() {
		return children;
	}

	/** The control of this id in this page, its children or their popups; null if none. */
	public EmBaseCtrl getChild(int id) {
		if (getCtrlId() == id) {
			return this;
		}
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (c.getCtrlId() == id) {
				return c;
			}
			if (c instanceof EmClassCtrl) {
				EmBaseCtrl f = ((EmClassCtrl) c).getChild(id);
				if (f != null) {
					return f;
				}
			}
			if (c.getPopupCtrl() != null && c.getPopupCtrl() instanceof EmClassCtrl) {
				EmBaseCtrl f = ((EmClassCtrl) c.getPopupCtrl()).getChild(id);
				if (f != null) {
					return f;
				}
			}
		}
		if (popupCtrl != null && popupCtrl.getCtrlId() == id) {
			return popupCtrl;
		}
		return null;
	}

	/** The controls of this type among the children and below. */
	public Vector findCtrlsByType(String type) {
		Vector found = new Vector();
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (type.equals(c.getType())) {
				found.add(c);
			}
			if (c instanceof EmClassCtrl) {
				found.addAll(((EmClassCtrl) c).findCtrlsByType(type));
			}
		}
		return found;
	}

	public void setRequestRecord(DataRecord r) {
		this.requestRecord = r;
	}

	/** The records a request of this page sends: the request record. */
	public Vector getRows() {
		Vector v = new Vector();
		if (requestRecord != null) {
			v.add(requestRecord);
		}
		return v;
	}

	/** The reply's meta merged over the request record; the first of {@link #getRecords()}. */
	public DataRecord getCurrentRecord() {
		return records.size() > 0 ? (DataRecord) records.get(0) : requestRecord;
	}

	public Vector getRecords() {
		return records;
	}

	/** Keeps a reply: meta (merged over the request record) and rows. */
	public void setResponse(DataRecord meta, Vector replyRows) {
		DataRecord r = new DataRecord();
		r.merge(requestRecord);
		r.merge(meta);
		records = new Vector();
		records.add(r);
		rows = replyRows;
	}

	public void updateRecord(DataRecord r) {
		if (records.size() == 0) {
			records.add(new DataRecord());
		}
		((DataRecord) records.get(0)).merge(r);
		setRecord(r);
	}

	public int getStatus() {
		return status;
	}

	public void onResponseReceived() {
		status = 1;
	}

	/** Shows the last reply's rows in the children. */
	@Override
	public void refresh() {
		status = 0;
		if (rows != null) {
			for (int i = 0; i < children.size(); i++) {
				EmBaseCtrl c = (EmBaseCtrl) children.get(i);
				if (c instanceof EmClassTable) {
					c.setData(rows);
				}
			}
		}
	}

	/** Shows the record's fields in the children. */
	@Override
	public void setRecord(DataRecord r) {
		super.setRecord(r);
		if (r == null) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (c instanceof EmClassCtrl || (c.getConfig() != null && r.hasKey(c.getConfig().getFieldId()))) {
				c.setRecord(r);
			}
		}
	}

	/** Fills the children from the record and runs the change actions of the inputs it fills. */
	@Override
	public void refresh(DataRecord r) {
		setRecord(r);
		for (int i = 0; r != null && i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (c instanceof EmInputCtrl && c.getConfig() != null && r.hasKey(c.getConfig().getFieldId())) {
				EmActionManager.getInstance().doAction(c, EmAction.ACTION_ONCHANGE);
			}
		}
	}

	public void loadData(DataRecord r) {
		setRecord(r);
	}

	@Override
	public void setData(Vector newData) {
		super.setData(newData);
		if (newData != null && newData.size() > 0) {
			setRecord((DataRecord) newData.get(0));
		}
	}

	@Override
	public boolean validate() {
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (c.getVisibility() == VISIBLE && !c.validate()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void clearValue() {
		super.clearValue();
		for (int i = 0; i < children.size(); i++) {
			((EmBaseCtrl) children.get(i)).clearValue();
		}
	}

	@Override
	public void refreshContent() {
		for (int i = 0; i < children.size(); i++) {
			((EmBaseCtrl) children.get(i)).refreshContent();
		}
	}

	/** Sends the request record as function packageId. */
	public void requestPackage(int packageId) {
		RequestManager.send(packageId, this, getRows());
	}

	/** Asks to confirm message before sending packageId. */
	public void requestWithKeys(int[] keys, String message, int packageId) {
		confirmRequest(keys, packageId, null, null, message);
	}

	/**
	 * Shows the request's key fields (named by labels, else by the children's labels) and sends
	 * packageId when confirmed.
	 */
	public void confirmRequest(int[] keys, final int packageId, String[] labels, String title, String message) {
		StringBuffer text = new StringBuffer();
		if (message != null) {
			text.append(message).append("\n");
		}
		if (keys != null && requestRecord != null) {
			for (int i = 0; i < keys.length; i++) {
				String label = labels != null && i < labels.length ? labels[i] : labelOf(keys[i]);
				text.append(label).append(requestRecord.getString(keys[i])).append("\n");
			}
		}
		new AlertDialog.Builder(getContext()).setTitle(title != null ? title : "委托确认").setMessage(text.toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						requestPackage(packageId);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	private String labelOf(int fieldId) {
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl c = (EmBaseCtrl) children.get(i);
			if (c.getConfig() != null && c.getConfig().getFieldId() == fieldId) {
				return c.getConfig().getText();
			}
		}
		return fieldId + ":";
	}

	/** Runs the actions of the event named command (e.g. "relogin") on ctrl. */
	public void handleCommand(EmClassCtrl ctrl, String command) {
		invoke(ctrl, command);
	}

	public void unbind() {
		EmActionManager.getInstance().cancelActionByCtrl(this);
	}

	@Override
	public void destroy() {
		for (int i = 0; i < children.size(); i++) {
			((EmBaseCtrl) children.get(i)).destroy();
		}
		children.clear();
		super.destroy();
	}
}
