package cn.galvizo.level2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device: not a test (surefire's default includes skip the name). Starts the
 * stand-in quote server, saves its address in the app's settings, starts CStock under Robolectric
 * and plays the steps of -Dsteps; after each it prints the visible texts and writes a PNG of the
 * screen under target/screens/.
 *   mvn -q test -Dtest=Launcher -Dsteps="wait:3,text:首页,wait:2,back"
 * Steps: click:<id name>, text:<visible text>, type:<id name>=<text>, input:<label>=<text> (the
 * edit field after a label), button:<text>, back, menu (the keys), wait:<seconds>,
 * item:<list id name>:<row>, page:<n> (swipes the shown pager to page n), longpress:<id name> (touches and holds),
 * rotate:<land|port>; what the device, the home screen or the market does: location:<lat>,<lng> (a fix),
 * notification:<text> (taps it), widget (adds the home-screen widget and shows the home screen),
 * price:<code>=<price> (the stock's latest trade), release:<version> (the stand-in announces it).
 * The device fires the app's alarms, runs the services and opens the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppHarness.Home.class, Launcher.StatusBar.class })
public class Launcher {
	/** The status bar: sees each notification posted, also one the app cancels before the step ends. */
	@Implements(NotificationManager.class)
	public static class StatusBar extends ShadowNotificationManager {
		static final List<Notification> s_posted = Collections.synchronizedList(new ArrayList<Notification>());

		@Implementation
		protected void notify(String tag, int id, Notification n) {
			super.notify(tag, id, n);
			s_posted.add(n);
		}
	}

	private final File m_screens = new File(System.getProperty("basedir", "."), "target/screens");
	private String m_toast = null;
	private AppHarness m_harness;
	/** The notifications printed so far. */
	private final Set<Notification> m_notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
	/** The home screen's window while it is shown, and the widget's id on it. */
	private FrameLayout m_home = null;
	private int m_widget = 0;

	@Test
	public void run() throws Exception {
		m_screens.mkdirs();
		for (File f : m_screens.listFiles()) {
			f.delete();
		}
		// The device has its storage mounted.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		AppHarness h = m_harness = new AppHarness();
		System.out.println("stand-in quote server at " + h.server.address() + ", trade server at " + h.trade.address());
		CStock a = h.start();
		show(a, 0, "start");
		int n = 0;
		for (String step : System.getProperty("steps", "wait:3").split(",(?!-?[0-9.]+(,|$))")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			try {
				play(a, step.trim());
			} catch (RuntimeException e) {
				System.out.println("!! " + step.trim() + ": " + e);
				e.printStackTrace(System.out);
			}
			AppHarness.advance(0.2);
			device(a);
			AppHarness.advance(0.1);
			show(a, ++n, step.trim());
		}
		System.out.println("requests: " + new java.util.TreeMap<String, Integer>(h.server.requests().stream()
				.collect(java.util.stream.Collectors.toMap(r -> r, r -> 1, Integer::sum))));
		h.stop();
	}

	private void play(Activity a, String step) {
		String arg = step.substring(step.indexOf(':') + 1);
		if (step.startsWith("wait:")) {
			for (double t = 0; t < Double.parseDouble(arg); t += 0.1) {
				AppHarness.advance(0.1);
				settle();
				device(a);
			}
		} else if (step.equals("back") || step.equals("menu")) {
			int key = step.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
			View top = roots().get(0);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		} else if (step.startsWith("click:")) {
			find(a, arg).performClick();
		} else if (step.startsWith("type:")) {
			int eq = arg.indexOf('=');
			((TextView) find(a, arg.substring(0, eq))).setText(arg.substring(eq + 1));
		} else if (step.startsWith("input:")) {
			int eq = arg.indexOf('=');
			input(arg.substring(0, eq), arg.substring(eq + 1));
		} else if (step.startsWith("item:")) {
			int colon = arg.lastIndexOf(':');
			AdapterView<?> list = (AdapterView<?>) find(a, arg.substring(0, colon));
			int row = Integer.parseInt(arg.substring(colon + 1));
			if (list.getChildAt(row - list.getFirstVisiblePosition()) == null) {
				list.setSelection(row); // scrolls a row below the visible part into view first
				AppHarness.advance(0.2);
			}
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		} else if (step.startsWith("button:")) {
			clickButton(arg);
		} else if (step.startsWith("text:")) {
			clickText(arg);
		} else if (step.startsWith("page:")) {
			for (View v : shown(roots().get(0))) {
				if (v instanceof android.support.v4.view.ViewPager) {
					((android.support.v4.view.ViewPager) v).setCurrentItem(Integer.parseInt(arg), true);
					break;
				}
			}
		} else if (step.startsWith("longpress:")) {
			// A finger held at 60% across, 40% down the view past the long-press time, then lifted.
			View v = find(a, arg);
			long t = android.os.SystemClock.uptimeMillis();
			float x = v.getWidth() * 0.6f, y = v.getHeight() * 0.4f;
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			AppHarness.advance(1);
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(),
					android.view.MotionEvent.ACTION_UP, x, y, 0));
		} else if (step.startsWith("rotate:")) {
			rotate(a, arg.equals("land"));
		} else if (step.startsWith("location:")) {
			AppHarness.locate(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]));
		} else if (step.startsWith("price:")) {
			m_harness.server.setPrice(arg.substring(0, arg.indexOf('=')), Double.parseDouble(arg.substring(arg.indexOf('=') + 1)));
		} else if (step.startsWith("release:")) {
			m_harness.server.setUpdate(Integer.parseInt(arg), false);
		} else if (step.startsWith("notification:")) {
			openNotification(a, arg);
		} else if (step.equals("widget")) {
			// The provider's initial layout; adding it sends the update to the app's provider.
			m_widget = ((ShadowAppWidgetManager) Shadow.extract(AppWidgetManager.getInstance(a))).createWidget(
					cn.galvizo.widget.EStockWidget.class, com.alnozo.stock.R.layout.app_widget_provider_login);
			m_home = new FrameLayout(a);
			m_home.setBackgroundColor(0xFF2E4A3A); // the wallpaper
			a.getWindowManager().addView(m_home, new WindowManager.LayoutParams());
			a.getWindow().getDecorView().setVisibility(View.INVISIBLE); // the app goes to the background
		} else {
			throw new IllegalArgumentException("unknown step");
		}
	}

	/**
	 * The device's part between steps: runs the services and opens the activities the app started
	 * (prints those for other apps, which are not here), the home screen shows the widget's views
	 * as they are now, and goes when the app comes to the front.
	 */
	private void device(Activity a) {
		List<Intent> others = new ArrayList<Intent>();
		boolean front;
		try {
			AppHarness.runServices();
			front = m_harness.openActivities(others);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (Intent i : others) {
			System.out.println("   for another app: " + i);
		}
		if (m_home != null && front) {
			a.getWindowManager().removeView(m_home);
			a.getWindow().getDecorView().setVisibility(View.VISIBLE);
			m_home = null;
		} else if (m_home != null) {
			View v = ((ShadowAppWidgetManager) Shadow.extract(AppWidgetManager.getInstance(a))).getViewFor(m_widget);
			if (v.getParent() != m_home) {
				m_home.removeAllViews();
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = m_home.getHeight() / 8;
				m_home.addView(v, lp);
			}
		}
	}

	/** Pulls down the notifications and taps the newest that shows the text. */
	private void openNotification(Activity a, String text) {
		Notification last = null;
		for (Notification n : Shadows.shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (String.valueOf(n.tickerText).contains(text) && (last == null || n.when >= last.when)) {
				last = n;
			}
		}
		if (last == null) {
			throw new IllegalArgumentException("no notification shows \"" + text + "\"");
		}
		try {
			last.contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new RuntimeException(e);
		}
	}

	/** A frame for the shown pagers: a scrolling one settles (and tells its listeners) once its time is up. */
	static void settle() {
		for (View root : roots()) {
			for (View v : shown(root)) {
				if (v instanceof android.support.v4.view.ViewPager) {
					v.computeScroll();
				}
			}
		}
	}

	/** Turns the device: the new qualifiers and the activity's configuration change (CStock handles it). */
	static void rotate(Activity a, boolean land) {
		org.robolectric.RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
		a.onConfigurationChanged(a.getResources().getConfiguration());
	}

	/** Clicks the shown view with that text: its clickable ancestor, or its row in a list. */
	public static void clickText(String text) {
		for (View root : roots()) {
			for (View v : shown(root)) {
				if (!(v instanceof TextView) || !((TextView) v).getText().toString().replace('\u3000', ' ').trim().equals(text)) {
					continue;
				}
				for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
					if (p.isClickable()) {
						p.performClick();
						return;
					}
					if (p.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) p.getParent();
						int row = list.getPositionForView(p);
						list.performItemClick(p, row, list.getItemIdAtPosition(row));
						return;
					}
				}
				v.performClick();
				return;
			}
		}
		throw new IllegalArgumentException("no view shows \"" + text + "\"");
	}

	/** Clicks the shown button with that text (where a title shows the same text). */
	static void clickButton(String text) {
		for (View root : roots()) {
			for (View v : shown(root)) {
				if (v instanceof android.widget.Button && ((TextView) v).getText().toString().trim().equals(text)) {
					v.performClick();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no button shows \"" + text + "\"");
	}

	/** Types text into the first shown edit field after the label (views without an id name). */
	static void input(String label, String text) {
		for (View root : roots()) {
			boolean seen = false;
			for (View v : shown(root)) {
				if (seen && v instanceof android.widget.EditText) {
					v.requestFocus(); // the field left before loses its focus: its change actions run
					((TextView) v).setText(text);
					return;
				}
				seen |= v instanceof TextView && ((TextView) v).getText().toString().trim().equals(label);
			}
		}
		throw new IllegalArgumentException("no edit field after \"" + label + "\"");
	}

	/** The first shown view with that id name, top window first. */
	static View find(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
		for (View root : roots()) {
			for (View v : shown(root)) {
				if (id != 0 && v.getId() == id) {
					return v;
				}
			}
		}
		throw new IllegalArgumentException("no shown view with id " + name);
	}

	/** The windows' root views, top first (dialogs and pop-ups above the activity). */
	public static List<View> roots() {
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		List<View> roots = new ArrayList<View>();
		for (String name : wm.getViewRootNames()) {
			View v = wm.getRootView(name);
			if (v != null && v.isShown()) {
				roots.add(0, v);
			}
		}
		return roots;
	}

	public static List<View> shown(View v) {
		List<View> out = new ArrayList<View>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The visible texts of all windows, bottom window first, joined by " | ". */
	static String texts() {
		List<View> roots = roots();
		StringBuilder texts = new StringBuilder();
		for (int i = roots.size() - 1; i >= 0; i--) {
			for (View v : shown(roots.get(i))) {
				if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
					texts.append(texts.length() > 0 ? " | " : "").append(((TextView) v).getText().toString().trim().replace('\n', ' '));
				}
			}
		}
		return texts.toString();
	}

	/** Prints the visible texts (bottom window first) and writes the screen as a PNG. */
	private void show(Activity a, int n, String step) throws Exception {
		List<View> roots = roots();
		View screen = a.getWindow().getDecorView();
		int w = Math.max(screen.getWidth(), 1), hgt = Math.max(screen.getHeight(), 1);
		Bitmap bmp = Bitmap.createBitmap(w, hgt, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.BLACK);
		for (int i = roots.size() - 1; i >= 0; i--) {
			View root = roots.get(i);
			if (i < roots.size() - 1) {
				canvas.drawColor(0x80000000); // dims what lies under a dialog
			}
			canvas.save();
			canvas.translate(Math.max(0, (w - root.getWidth()) / 2), Math.max(0, (hgt - root.getHeight()) / 2));
			root.draw(canvas);
			canvas.restore();
		}
		File png = new File(m_screens, String.format("%02d-%s.png", n, step.replaceAll("[^\\p{L}\\p{N}.-]+", "_")));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + n + " " + step + " -> target/screens/" + png.getName());
		System.out.println("   " + texts());
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(m_toast)) {
			System.out.println("   toast: " + toast);
		}
		m_toast = toast;
		for (Notification note : new ArrayList<Notification>(StatusBar.s_posted)) {
			if (m_notified.add(note)) {
				System.out.println("   notification: " + note.tickerText);
			}
		}
	}
}
