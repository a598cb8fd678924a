package com.alnozo.trade.ctrls.keys;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * The property names of the trade controls ({@code getAttr}/{@code applyProperty}), and the
 * theme factory: the themes of theme.xml ({@code <theme name><style id attr=value.../></theme>})
 * with the one in use, and the theme rules (which rule a control follows).
 */
public class ControlKeys {
	public static final String VALUE = "value";
	public static final String TEXT = "text";
	public static final String LABEL = "label";
	public static final String FLAG = "flag";
	public static final String TAG = "tag";
	public static final String TITLE = "title";
	public static final String VISIBLE = "visible";
	public static final String ENABLED = "enabled";
	public static final String LINK_ID = "link_id";
	public static final String MARKET = "market";
	public static final String SELECTED_INDEX = "selected_index";
	public static final String ACTION_LINK = "action_link";

	/** Which theme rule each control follows. */
	public static final class RuleManager {
		private final Hashtable rules = new Hashtable();

		/** Control ctrlId follows rule ruleId. */
		public void setRule(int ruleId, int ctrlId) {
			rules.put(Integer.valueOf(ctrlId), Integer.valueOf(ruleId));
		}
	}

	private static final RuleManager ruleManager = new RuleManager();

	public static RuleManager getRuleManager() {
		return ruleManager;
	}

	/** The themes by name; each a map of style id to its attributes. */
	private final HashMap themes = new HashMap();
	private HashMap current = null;

	public void addTheme(String name, HashMap styles) {
		themes.put(name, styles);
	}

	/** Makes the named theme the one in use (kept when it is unknown). */
	public void load(String name) {
		HashMap t = (HashMap) themes.get(name);
		if (t != null) {
			current = t;
		}
	}

	/** The attributes of the style id in the theme in use, or null. */
	public HashMap getStyle(String id) {
		return current == null ? null : (HashMap) current.get(id);
	}

	public void release() {
		themes.clear();
		current = null;
	}
}
