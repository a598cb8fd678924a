/*
 * Turns the codes posted by UpgradeService and DownloadThread into broadcasts, notification
 * changes and service actions. Code 0 broadcasts a start and launches the download thread, 3
 * reports progress, 4 finishes, 1 handles an error and 2 cancels. Codes 1, 2 and 4 clear the
 * static downloading flag and stop the service, while 3 sets the flag.
 */
package cn.galvizo.upgrade.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.galvizo.level2.CStock;

final class UpgradeHandler extends Handler {

	final UpgradeService service;

	UpgradeHandler(UpgradeService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent;
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 开始下载
			intent = new Intent("action_download_started");
			service.sendBroadcast(intent);
			service.startDownloadThread();
			break;
		case 1:
			// 下载出错
			UpgradeService.downloading = false;
			intent = new Intent("action_download_error");
			// With webFallback set, a failure opens downloadUrl in a browser and removes the
			// notification instead of broadcasting the error text and showing the retry
			// notification.
			if (service.webFallback) {
				Toast.makeText(service, "直接安装出现问题, 正在启用网页下载...",
						Toast.LENGTH_LONG).show();
				service.openInBrowser();
				service.cancelNotification();
			} else {
				intent.putExtra("extra_download_error",
						"下载升级包失败,请稍后再试！");
				service.sendBroadcast(intent);
				service.showDownloadFailedNotification();
			}
			// The partial or failed file is deleted in both branches before the service stops.
			service.deleteDownloadFile();
			service.stopSelf();
			break;
		case 4:
			// 下载完成
			UpgradeService.downloading = false;
			intent = new Intent("action_download_finished");
			service.sendBroadcast(intent);
			// If the CStock activity is gone or finishing, the finished notification is left for
			// the user to tap; otherwise the notification is cleared and, when installAfterFinish
			// is set, the installer starts at once.
			if (CStock.instance == null || CStock.instance.isFinishing()) {
				service.showDownloadFinishedNotification();
			} else {
				service.cancelNotification();
				if (service.installAfterFinish) {
					service.installApk(service.getDownloadFile());
				}
			}
			service.stopSelf();
			break;
		case 3:
			// 下载进度
			UpgradeService.downloading = true;
			intent = new Intent("action_downloading");
			// arg1 is the byte count read so far and arg2 the content length from the connection,
			// as downloadFile fills them.
			intent.putExtra("extra_download_process_current", msg.arg1);
			intent.putExtra("extra_download_total", msg.arg2);
			service.sendBroadcast(intent);
			service.updateProgressNotification(msg.arg1, msg.arg2);
			break;
		case 2:
			// 取消下载
			UpgradeService.downloading = false;
			intent = new Intent("action_download_canceled");
			service.sendBroadcast(intent);
			// Closes the connection that downloadFile opened on the download thread, if one has
			// been set.
			if (service.connection != null) {
				service.connection.disconnect();
			}
			service.deleteDownloadFile();
			service.cancelNotification();
			service.stopSelf();
			break;
		default:
			break;
		}
	}

}
