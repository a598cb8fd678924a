package cn.galvizo.level2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the device: not a test (surefire's default includes skip the name). Starts the
 * stand-in quote server, saves its address in the app's settings, starts CStock under Robolectric
 * and plays the steps of -Dsteps; after each it prints the visible texts and writes a PNG of the
 * screen under target/screens/.
 *   mvn -q test -Dtest=Launcher -Dsteps="wait:3,text:首页,wait:2,back"
 * Steps: click:<id name>, text:<visible text>, type:<id name>=<text>, input:<label>=<text> (the
 * edit field after a label), button:<text>, back, wait:<seconds>, item:<list id name>:<row>.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final File m_screens = new File(System.getProperty("basedir", "."), "target/screens");
	private String m_toast = null;

	@Test
	public void run() throws Exception {
		m_screens.mkdirs();
		for (File f : m_screens.listFiles()) {
			f.delete();
		}
		AppHarness h = new AppHarness();
		System.out.println("stand-in quote server at " + h.server.address() + ", trade server at " + h.trade.address());
		CStock a = h.start();
		show(a, 0, "start");
		int n = 0;
		for (String step : System.getProperty("steps", "wait:3").split(",")) {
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
			show(a, ++n, step.trim());
		}
		System.out.println("requests: " + new java.util.TreeMap<String, Integer>(h.server.requests().stream()
				.collect(java.util.stream.Collectors.toMap(r -> r, r -> 1, Integer::sum))));
		h.stop();
	}

	private void play(Activity a, String step) {
		String arg = step.substring(step.indexOf(':') + 1);
		if (step.startsWith("wait:")) {
			AppHarness.advance(Double.parseDouble(arg));
		} else if (step.equals("back")) {
			View top = roots().get(0);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (step.equals("menu")) {
			roots().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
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
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		} else if (step.startsWith("button:")) {
			clickButton(arg);
		} else if (step.startsWith("text:")) {
			clickText(arg);
		} else {
			throw new IllegalArgumentException("unknown step");
		}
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
	}
}
