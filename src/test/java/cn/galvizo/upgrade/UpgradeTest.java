package cn.galvizo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.AppHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check (R.aspx) and the download of the new version (UpgradeService). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/** What the system page's update item does; returns the dialog shown, if any. */
	static AlertDialog check() {
		ShadowAlertDialog.reset();
		StockFrameManager.instance.requestUpdate();
		AppHarness.advance(2);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps 升级 and runs the service the app started, as the device does. */
	static void upgrade(AlertDialog d) throws Exception {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.advance(0.2);
		AppHarness.runServices();
		AppHarness.advance(6);
	}

	static List<String> broadcasts() {
		List<String> out = new ArrayList<String>();
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			out.add(i.getAction());
		return out;
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHarness h = new AppHarness();
		h.start();
		AppHarness.advance(5);
		h.server.setUpdate(200, false);
		AlertDialog d = check();
		assertEquals("发现新版本200", Shadows.shadowOf(d).getMessage().toString());
		assertTrue(d.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		upgrade(d);
		assertTrue(broadcasts().toString(), broadcasts().containsAll(java.util.Arrays.asList("action_download_started",
				"action_downloading", "action_download_finished")));
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/app.apk"));
		h.stop();
	}

	@Test
	public void decisionsAndFailedDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHarness h = new AppHarness();
		h.start();
		AppHarness.advance(5);
		// The same version: nothing to tell outside the system page.
		assertNull(check());
		// Forced: no "later" button.
		h.server.setUpdate(200, true);
		AlertDialog d = check();
		assertEquals(android.view.View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// The package is gone when the download starts: the web page is opened instead.
		h.server.setUpdate(0, false);
		upgrade(d);
		assertEquals("直接安装出现问题, 正在启用网页下载...", ShadowToast.getTextOfLatestToast());
		Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(web.getDataString().endsWith("/Info/update/app.apk"));
		h.stop();
	}
}
