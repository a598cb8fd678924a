/*
 * Parses the three bundled definition resources with an XML pull parser into a CtrlFactory, a
 * StructFactory and the theme table kept in ControlKeys. Each public builder opens its resource,
 * hands the parser to the matching parse method and closes it, falling back to an empty result
 * when parsing fails. The parse methods take any XmlPullParser, so the same code can read a
 * downloaded copy; parsing themes also updates the static default theme name.
 */
package com.alnozo.trade.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.alnozo.stock.R;
import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.ctrls.struct.StructFactory;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.LinkItem;
import com.alnozo.trade.util.CodeConverter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the trade definitions: res.xml (controls and pages, see {@link ControlInfo}),
 * theme.xml ({@code <themes version default><theme name><style id .../></theme></themes>}) and
 * transbusinessex.xml (see {@link StructFactory}), from the downloaded copies or the bundled
 * resources. Each root element has a "version" attribute.
 */
public final class ResourceLoader {
	private static ResourceLoader instance = null;
	private static String defaultTheme = "default";
	private final Context context;

	private ResourceLoader(Context context) {
		this.context = context;
	}

	public static ResourceLoader getLoader(Context context) {
		if (instance == null) {
			// The singleton keeps the application context when there is one, and the context of
			// the first call fixes it for good.
			instance = new ResourceLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** The theme named default by the last theme.xml read. */
	public static String getDefaultTheme() {
		return defaultTheme;
	}

	/** The "version" attribute of the bundled XML resource's root, 0 when it has none. */
	public int getVersion(int xmlRes) {
		XmlResourceParser p = context.getResources().getXml(xmlRes);
		try {
			// Skips the prolog to the root element, whose attributes are read; any failure while
			// reading gives 0.
			while (p.next() != XmlPullParser.START_TAG) {
			}
			return CodeConverter.toInt(p.getAttributeValue(null, "version"));
		} catch (Exception e) {
			return 0;
		} finally {
			p.close();
		}
	}

	public CtrlFactory ctrlFactory() {
		XmlResourceParser p = context.getResources().getXml(R.xml.res);
		try {
			return parseCtrlFactory(p);
		} catch (XmlPullParserException e) {
			// The parse method rethrows IOExceptions as XmlPullParserException, so I/O and parse
			// failures alike end here with an empty factory.
			return new CtrlFactory();
		} finally {
			p.close();
		}
	}

	public StructFactory structFactory() {
		XmlResourceParser p = context.getResources().getXml(R.xml.transbusinessex);
		try {
			return parseStructFactory(p);
		} catch (XmlPullParserException e) {
			return new StructFactory();
		} finally {
			p.close();
		}
	}

	public ControlKeys themeFactory() {
		XmlResourceParser p = context.getResources().getXml(R.xml.theme);
		try {
			return parseThemeFactory(p);
		} catch (XmlPullParserException e) {
			return new ControlKeys();
		} finally {
			p.close();
		}
	}

	private static HashMap attributes(XmlPullParser p) {
		HashMap m = new HashMap();
		for (int i = 0; i < p.getAttributeCount(); i++) {
			m.put(p.getAttributeName(i), p.getAttributeValue(i));
		}
		return m;
	}

	public CtrlFactory parseCtrlFactory(XmlPullParser p) throws XmlPullParserException {
		CtrlFactory factory = new CtrlFactory();
		// The stack holds the open ctrl elements; its top is the innermost one, which receives
		// nested controls and the item, action, site and record elements.
		Stack stack = new Stack();
		try {
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG) {
					String name = p.getName();
					ControlInfo top = stack.isEmpty() ? null : (ControlInfo) stack.peek();
					if ("ctrl".equals(name)) {
						ControlInfo info = new ControlInfo();
						for (int i = 0; i < p.getAttributeCount(); i++) {
							info.setAttribute(p.getAttributeName(i), p.getAttributeValue(i));
						}
						if (top != null) {
							top.addChild(info);
						}
						// Each control, nested or top-level, is also added to the factory.
						factory.add(info);
						stack.push(info);
					} else if (top != null && "item".equals(name)) {
						top.addLinkItem(new LinkItem(p.getAttributeValue(null, "text"), p.getAttributeValue(null, "value"),
								p.getAttributeValue(null, "market"), p.getAttributeValue(null, "tag"),
								CodeConverter.toInt(p.getAttributeValue(null, "func")), p.getAttributeValue(null, "action")));
					} else if (top != null && "action".equals(name)) {
						top.addAction(new EmAction(EmAction.eventOf(p.getAttributeValue(null, "event")),
								p.getAttributeValue(null, "do"), p.getAttributeValue(null, "fail"),
								p.getAttributeValue(null, "timeout")));
					} else if (top != null && "site".equals(name)) {
						// nextText reads up to the element's end tag, so the loop resumes after
						// it.
						top.addSite(p.nextText().trim());
					} else if (top != null && "record".equals(name)) {
						DataRecord r = new DataRecord();
						// "8105=abc*8106=x" gives field 8105 "abc" and 8106 "x"; each pair is
						// split at its first '=', and a pair with no '=' or an empty field number
						// (eq 0) is skipped.
						String[] pairs = p.nextText().trim().split("\\*");
						for (int i = 0; i < pairs.length; i++) {
							int eq = pairs[i].indexOf('=');
							if (eq > 0) {
								r.put(CodeConverter.toInt(pairs[i].substring(0, eq)), pairs[i].substring(eq + 1));
							}
						}
						top.addRecord(r);
					}
				} else if (ev == XmlPullParser.END_TAG && "ctrl".equals(p.getName()) && !stack.isEmpty()) {
					// Only the end of a ctrl pops, so each control's children attach to it until
					// its own end tag.
					stack.pop();
				}
			}
		} catch (IOException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		return factory;
	}

	public StructFactory parseStructFactory(XmlPullParser p) throws XmlPullParserException {
		StructFactory factory = new StructFactory();
		try {
			// id carries the last struct's id to the request and response elements that follow it;
			// ones before any struct get -1.
			int id = -1;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				if ("struct".equals(p.getName())) {
					id = CodeConverter.toInt(p.getAttributeValue(null, "id"));
				} else if ("request".equals(p.getName())) {
					factory.setRequestFields(id, p.getAttributeValue(null, "fields"));
				} else if ("response".equals(p.getName())) {
					factory.setResponseFields(id, p.getAttributeValue(null, "meta"), p.getAttributeValue(null, "rows"));
				}
			}
		} catch (IOException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		return factory;
	}

	public ControlKeys parseThemeFactory(XmlPullParser p) throws XmlPullParserException {
		ControlKeys themes = new ControlKeys();
		try {
			String theme = null;
			HashMap styles = null;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG) {
					// The static default changes only when the root names one; otherwise it keeps
					// the previous value or the initial "default".
					if ("themes".equals(p.getName()) && p.getAttributeValue(null, "default") != null) {
						defaultTheme = p.getAttributeValue(null, "default");
					} else if ("theme".equals(p.getName())) {
						theme = p.getAttributeValue(null, "name");
						styles = new HashMap();
					} else if ("style".equals(p.getName()) && styles != null) {
						styles.put(p.getAttributeValue(null, "id"), attributes(p));
					}
				} else if (ev == XmlPullParser.END_TAG && "theme".equals(p.getName()) && theme != null) {
					// A theme is stored at its end tag; one without a name is not stored, and its
					// styles are dropped when the next theme starts.
					themes.addTheme(theme, styles);
					theme = null;
					styles = null;
				}
			}
		} catch (IOException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		return themes;
	}
}
