package com.alnozo.trade.actions;

import java.util.Vector;

/**
 * The action chain of one event of a control, as res.xml defines it:
 * {@code <action event="click" do="m1;m2" fail="m3" timeout="m4"/>}. The methods of "do" run in
 * order; a method that sends a request waits for its reply, a reply or check that fails runs
 * the "fail" methods instead of the rest, and "timeout" is rerun after a relogin that followed a
 * timeout.
 */
public final class EmAction {
	/** The events (the "event" attribute: click, click_failed, load, enter, change, select, relogin). */
	public static final int ACTION_ONCLICK = 0;
	public static final int ACTION_ONCLICK_FAILED = 1;
	public static final int ACTION_ONLOAD = 2;
	public static final int ACTION_ONENTER = 3;
	public static final int ACTION_ONCHANGE = 4;
	public static final int ACTION_ONSELECT = 5;
	public static final int ACTION_RELOGIN = 6;

	private static final String[] NAMES = { "click", "click_failed", "load", "enter", "change", "select", "relogin" };

	public final int event;
	public final Vector steps;
	public final Vector failSteps;
	public final Vector timeoutSteps;

	public EmAction(int event, String steps, String fail, String timeout) {
		this.event = event;
		this.steps = parse(steps);
		this.failSteps = parse(fail);
		this.timeoutSteps = parse(timeout);
	}

	/** The event number of an event name, -1 when unknown. */
	public static int eventOf(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Parses "m1(a,b);m2()==x" into EmMethods. */
	public static Vector parse(String text) {
		Vector v = new Vector();
		if (text != null) {
			String[] parts = text.split(";");
			for (int i = 0; i < parts.length; i++) {
				EmMethod m = EmMethod.parseMethod(parts[i].trim());
				if (m != null) {
					v.add(m);
				}
			}
		}
		return v;
	}
}
