package com.alnozo.trade.request;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.util.CodeConverter;

import java.util.HashMap;
import java.util.Vector;

/**
 * The definition of one control or page, read from a {@code <ctrl>} element of res.xml.
 * <p>
 * Attributes: id, type (class, table, gridmenu, toolbar, stack, input, combo, button, label,
 * richlabel), title, text, caption, field, valueField, sourceField, extField, link (the id of
 * the control whose items are the options), default (option index), defaultText, expression
 * ("$V{field}" text), width ("auto"), visible, required, distinct, bound, rules, password,
 * readonly, inputType. Child elements: {@code <ctrl>} (children), {@code <item text value
 * market tag func action/>} (options and menu items), {@code <action event do fail timeout/>},
 * {@code <site>ip:port</site>}, {@code <record>8105=..*8106=..</record>} (initial data).
 */
public class ControlInfo {
	private final HashMap attrs = new HashMap();
	private final Vector children = new Vector();
	private final Vector linkItems = new Vector();
	private final Vector sites = new Vector();
	private final Vector records = new Vector();
	private final HashMap actions = new HashMap();
	private ControlInfo parent = null;

	public void setAttribute(String name, String value) {
		attrs.put(name, value);
	}

	public String getAttribute(String name) {
		return (String) attrs.get(name);
	}

	private int getInt(String name, int def) {
		String v = getAttribute(name);
		return v == null || v.length() == 0 ? def : CodeConverter.toInt(v);
	}

	private boolean getBool(String name, boolean def) {
		String v = getAttribute(name);
		return v == null ? def : "true".equals(v);
	}

	public void addChild(ControlInfo child) {
		child.parent = this;
		children.add(child);
	}

	public Vector getChildren() {
		return children;
	}

	public ControlInfo getParent() {
		return parent;
	}

	public void addLinkItem(LinkItem item) {
		linkItems.add(item);
	}

	public void addSite(String site) {
		sites.add(site);
	}

	public void addRecord(DataRecord record) {
		records.add(record);
	}

	public void addAction(EmAction action) {
		actions.put(Integer.valueOf(action.event), action);
	}

	/** The action chain of the event, or null. */
	public EmAction getAction(int event) {
		return (EmAction) actions.get(Integer.valueOf(event));
	}

	public int getCtrlId() {
		return getInt("id", -1);
	}

	public int getPageId() {
		return getCtrlId();
	}

	public String getCtrlType() {
		return getAttribute("type");
	}

	public String getTitle() {
		String t = getAttribute("title");
		return t != null ? t : getText();
	}

	public String getText() {
		String t = getAttribute("text");
		return t != null ? t : "";
	}

	public String getCaption() {
		return getAttribute("caption");
	}

	public int getFieldId() {
		return getInt("field", -1);
	}

	public int getValueFieldId() {
		return getInt("valueField", -1);
	}

	public int getSourceFieldId() {
		return getInt("sourceField", -1);
	}

	public int getExtFieldId() {
		return getInt("extField", -1);
	}

	public int getLinkId() {
		return getInt("link", -1);
	}

	public int getDefaultIndex() {
		return getInt("default", 0);
	}

	public String getDefaultText() {
		return getAttribute("defaultText");
	}

	public String getExpression() {
		return getAttribute("expression");
	}

	public String getWidthMode() {
		return getAttribute("width");
	}

	public boolean isVisible() {
		return getBool("visible", true);
	}

	public boolean isRequired() {
		return getBool("required", false);
	}

	public boolean isDistinct() {
		return getBool("distinct", false);
	}

	public boolean isDataBound() {
		return getBool("bound", false);
	}

	public Vector getLinkItems() {
		return linkItems;
	}

	/** The texts of the items, null when there are none. */
	public String[] getOptionTexts() {
		if (linkItems.size() == 0) {
			return null;
		}
		String[] s = new String[linkItems.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((LinkItem) linkItems.get(i)).getText();
		}
		return s;
	}

	public String[] getOptionValues() {
		if (linkItems.size() == 0) {
			return null;
		}
		String[] s = new String[linkItems.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((LinkItem) linkItems.get(i)).getValue();
		}
		return s;
	}

	/** The item texts of a menu. */
	public String[] getItemNames() {
		return getOptionTexts();
	}

	/** The methods of the menu items (their "action" attribute), one per item. */
	public Vector getActions() {
		Vector v = new Vector();
		for (int i = 0; i < linkItems.size(); i++) {
			v.add(EmMethod.parseMethod(((LinkItem) linkItems.get(i)).getAction()));
		}
		return v;
	}

	/** The trade sites ("ip:port") of the site list control. */
	public String[] getSites() {
		return (String[]) sites.toArray(new String[sites.size()]);
	}

	/** The initial records of the child control id, an empty list when it has none. */
	public Vector getChildData(int id) {
		for (int i = 0; i < children.size(); i++) {
			ControlInfo c = (ControlInfo) children.get(i);
			if (c.getCtrlId() == id) {
				return c.records;
			}
		}
		return new Vector();
	}

	public Vector getRecords() {
		return records;
	}
}
