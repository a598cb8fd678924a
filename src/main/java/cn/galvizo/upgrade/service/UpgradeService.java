/*
 * Android service that downloads an upgrade APK and offers it for install. onStart reads the URL
 * and options from the intent, takes the file name from the URL, and either installs an existing
 * file that passes the ApkInstallChecker checks or posts code 0 to handler. UpgradeHandler then
 * starts DownloadThread, which calls downloadFile; progress, finish, error and cancel return to
 * the handler as codes 3, 4, 1 and 2 and drive the broadcasts and notification id 10. The static
 * downloading flag makes onStart ignore new requests during a download, and onDestroy posts a
 * cancel while it is set.
 */
package cn.galvizo.upgrade.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.galvizo.level2.CStock;
import cn.galvizo.upgrade.check.ApkInstallChecker;

import com.alnozo.stock.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载服务
 */
public class UpgradeService extends Service {
	protected boolean running = false;// 是否正在运行
	private NotificationManager notificationManager = null;
	/**
	 * Progress notification, built on the first progress update and reused afterwards; the
	 * finished and failed notifications are separate objects posted under the same id 10 and
	 * replace it.
	 */
	private Notification notification = null;

	/**
	 * Set by onStart to the part of downloadUrl after its last slash; it keeps its previous value
	 * when the URL is null or has no slash.
	 */
	private String fileName = "";
	/**
	 * From the extra_download_url extra; null or empty makes downloadFile return null, which
	 * DownloadThread reports as an error.
	 */
	protected String downloadUrl = null;
	/**
	 * From extra_download_web_if_fail; when true, UpgradeHandler opens downloadUrl in a browser on
	 * failure instead of showing the retry notification.
	 */
	protected boolean webFallback = true;

	/**
	 * From extra_download_install_after_finished; when true and the CStock activity is live, the
	 * finished file is installed at once.
	 */
	protected boolean installAfterFinish = true;

	/**
	 * 是否正在下载
	 */
	public static boolean downloading = false;

	/**
	 * 获取SD卡的挂载状态
	 */
	private static boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts, so a read-only mount falls back to the private directory.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 发送下载开始消息
	 */
	private void notifyDownloadStarted() {
		Message newMessage = new Message();
		newMessage.what = 0;
		// The handler answers code 0 by broadcasting the start and launching DownloadThread.
		handler.sendMessage(newMessage);
	}

	/**
	 * Set by downloadFile on the download thread and read by the cancel branch of UpgradeHandler
	 * to disconnect.
	 */
	HttpURLConnection connection = null;
	/**
	 * Set by onDestroy before posting a cancel so that DownloadThread, on an IO or interrupt
	 * exception, posts no error; the thread resets it to false.
	 */
	boolean cancelRequested = false;

	/**
	 * 下载APK安装包文件
	 * 
	 * @param urlStr
	 *            下载路径
	 * @return 下载的文件，下载路径为空时返回null
	 */
	public final File downloadFile(final String urlStr) throws IOException {
		// A null or empty URL returns before any file or connection is opened.
		if (urlStr == null || urlStr.length() == 0)
			return null;
		File file = getDownloadFile();

		FileOutputStream fos = null;
		// The output location matches getDownloadFile: the external-storage root when mounted,
		// otherwise the app's files directory through openFileOutput.
		if (isSdCardMounted()) {
			// 跳到SD卡对应的目录
			fos = new FileOutputStream(file);
		} else {
			fos = openFileOutput(fileName, Context.MODE_WORLD_READABLE);
		}

		InputStream inSream = null;
		try {
		URL url = new URL(urlStr);
		connection = (HttpURLConnection) url.openConnection();
		// A connection that cannot be made within 5 seconds fails with an IOException.
		connection.setConnectTimeout(5 * 1000);

		// getContentLength gives -1 when the server sends no length, and that value is passed on
		// as the total in every progress message.
		int totalSize = connection.getContentLength();
		inSream = connection.getInputStream();

		BufferedInputStream inBuf = new BufferedInputStream(inSream);
		int currentSize = 0;
		byte[] bytes = new byte[1024];
		int currentLength = 0;
		long lastTimeStamp = System.currentTimeMillis();
		// A progress message with 0 bytes read goes out before the first read, so the notification
		// appears before any data arrives.
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = 0;
		msg.arg2 = totalSize;
		handler.sendMessage(msg);
		// Reads up to 1024 bytes per call; currentSize adds the count actually read, which can be
		// less.
		while ((currentLength = inBuf.read(bytes)) != -1) {
			fos.write(bytes, 0, currentLength);
			currentSize += currentLength;
			// 每秒最多通知一次进度
			if (System.currentTimeMillis() - lastTimeStamp >= 1000) {
				msg = new Message();
				msg.what = 3;
				msg.arg1 = currentSize;
				msg.arg2 = totalSize;
				handler.sendMessage(msg);
				// The timestamp resets after each post, so reads at 0, 600 and 1100 ms post
				// progress only at 1100.
				lastTimeStamp = System.currentTimeMillis();
			}
		}
		fos.close();
		inBuf.close();
		inSream.close();
		return file;
		} finally {
			fos.close();
			if (inSream != null) {
				inSream.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 取消通知显示
	 */
	public final void cancelNotification() {
		if (notificationManager != null) {
			// 10 is the one id shared by the progress, finished and failed notifications, so this
			// clears whichever is showing.
			notificationManager.cancel(10);
		}
	}

	/**
	 * 更新Notification进度状态。
	 * 
	 * @param currentSize
	 *            当前大小。
	 * @param totalSize
	 *            总的大小。
	 */
	public final void updateProgressNotification(int currentSize, int totalSize) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (notification == null) {
			// 初始化不存在的Notification相关，防止重复new对象。
			String tickerText = "示例手机开户程序开始下载";
			notification = new Notification(R.drawable.logo, tickerText,
					System.currentTimeMillis());
			notification.flags = Notification.FLAG_ONGOING_EVENT;// 禁止删除
			Intent intent = new Intent(this, CStock.class);// 一般为应用主页
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);// 用户通过点notification关联启动的
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.y_upgrade_notification);// 显示的内容VIEW引用
			notification.contentIntent = pendingIntent;
		}
		int progressValue = 0;
		// A zero total leaves the bar at 0 instead of dividing by zero; widening to long keeps
		// currentSize × 100 from overflowing int, e.g. 30,000,000 of 60,000,000 bytes gives
		// 3,000,000,000 / 60,000,000 = 50.
		if (totalSize != 0) {
			progressValue = (int) ((long) currentSize * 100 / totalSize);
		}
		// 刷新进度：最大值、进度值、非不确定模式。
		notification.contentView.setProgressBar(R.id.pb_upgrade_progress, 100,
				progressValue, false);
		notification.contentView.setTextViewText(R.id.tv_upgrade_progressval,
				progressValue + "%");
		// Posting again under id 10 updates the shown notification in place.
		notificationManager.notify(10, notification);
	}

	/**
	 * Created with the service instance; DownloadThread, downloadFile and onDestroy post their
	 * codes to it.
	 */
	Handler handler = new UpgradeHandler(this);

	/**
	 * 安装程序包
	 */
	protected final void installApk(File apkFilePath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFilePath),
				"application/vnd.android.package-archive");
		// A service has no activity task, so the installer must start in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 获取下载文件，SD卡已挂载时位于SD卡根目录，否则位于应用私有目录
	 * 
	 * @return 下载的文件
	 */
	public final File getDownloadFile() {
		if (isSdCardMounted()) {
			return new File(Environment.getExternalStorageDirectory(), fileName);
		} else {
			return getFileStreamPath(fileName);
		}
	}

	/**
	 * 删除已存在的下载文件
	 */
	public final void deleteDownloadFile() {
		// Uses the current mount state to pick the location, the same rule downloadFile used when
		// writing.
		File file = getDownloadFile();
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 显示下载完成的通知
	 */
	public final void showDownloadFinishedNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 下载完毕后变换通知形式
		String tickerText = "示例手机开户程序下载完成";
		Notification notification = new Notification(R.drawable.logo,
				tickerText, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击清除按钮或点击通知后清除
		// Tapping the notification opens the downloaded file with the package-archive type, which
		// brings up the installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getDownloadFile()),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "示例手机开户程序", "点击安装", contentIntent);// 对Notification进行赋值
		notificationManager.notify(10, notification);// 发送Notification
	}

	/**
	 * 显示下载失败的通知
	 */
	public final void showDownloadFailedNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 下载失败后变换通知形式，点击后重新启动下载
		String tickerText = "示例手机开户程序下载失败";
		Notification notification = new Notification(R.drawable.logo,
				tickerText, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击清除按钮或点击通知后清除
		// Tapping retries by starting this service again with the same URL and fallback setting,
		// which goes back through onStart.
		Intent intent = new Intent(this, UpgradeService.class);

		intent.putExtra("extra_download_url", downloadUrl);
		intent.putExtra("extra_download_web_if_fail", webFallback);

		PendingIntent contentIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "示例手机开户程序", "点击重试", contentIntent);// 对Notification进行赋值
		notificationManager.notify(10, notification);// 发送Notification
	}

	/**
	 * 用浏览器打开下载地址
	 */
	protected final void openInBrowser() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		// Starting an activity from the service context needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	protected final void startDownloadThread() {
		// The download runs off the handler's thread so the blocking reads do not hold it up.
		DownloadThread thread = new DownloadThread(this);
		thread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Only an active download is canceled: cancelRequested is set first so the download thread
		// stays silent if its read then fails, and code 2 makes the handler broadcast the cancel,
		// disconnect, delete the file and clear the notification.
		if (handler != null && downloading) {
			cancelRequested = true;
			Message newMessage = new Message();
			newMessage.what = 2;
			handler.sendMessage(newMessage);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// During a download, further start requests and their extras are ignored.
		if (!downloading) {
			downloadUrl = intent.getStringExtra("extra_download_url");
			if (downloadUrl != null) {
				// E.g. a URL ending in /update.apk gives the file name update.apk.
				int index = downloadUrl.lastIndexOf("/");
				if (index != -1) {
					fileName = downloadUrl.substring(index + 1);
				}
			}
			// Missing extras keep the current field values, which start as true.
			webFallback = intent.getBooleanExtra("extra_download_web_if_fail",
					webFallback);
			installAfterFinish = intent.getBooleanExtra(
					"extra_download_install_after_finished", installAfterFinish);

			// An existing file is installed only when isPackageInstalled and isSignatureValid both
			// return true for this app's package name; every other case, including no file, starts
			// a fresh download.
			File apkFile = getDownloadFile();
			if (apkFile.exists()) {
				// 检查文件是否安装过
				ApkInstallChecker checker = new ApkInstallChecker(this, apkFile);
				boolean isInstalled = checker.isPackageInstalled(this
						.getPackageName());

				if (isInstalled) {
					// 检查签名是否有效
					boolean isVaildSignture = checker.isSignatureValid(this,
							this.getPackageName());

					if (isVaildSignture) {
						installApk(apkFile);
					} else {
						notifyDownloadStarted();
					}
				} else {
					notifyDownloadStarted();
				}
			} else {
				notifyDownloadStarted();
			}
		}
	}
}
