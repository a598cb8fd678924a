/*
 * Background thread that runs UpgradeService.downloadFile on the service's downloadUrl and reports
 * the outcome to the service's handler: code 4 for a file of at least 1 MB, code 1 for a null or
 * smaller file. An IOException or interruption also posts code 1 unless cancelRequested is set, in
 * which case the flag is reset and nothing is posted.
 */
package cn.galvizo.upgrade.service;

import android.os.Message;

import java.io.File;
import java.io.IOException;

final class DownloadThread extends Thread {

	final UpgradeService service;

	DownloadThread(UpgradeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			File file = service.downloadFile(service.downloadUrl);
			if (file != null) {
				// Waits three seconds before checking the size and reporting.
				Thread.sleep(3 * 1000);
				// 小于1MB的文件视为下载失败
				if (file.length() < 1024 * 1024) {
					Message newMessage = new Message();
					newMessage.what = 1;
					service.handler.sendMessage(newMessage);
				} else {
					Message newMessage = new Message();
					newMessage.what = 4;
					service.handler.sendMessage(newMessage);
				}
			} else {
				Message msg = new Message();
				msg.what = 1;
				service.handler.sendMessage(msg);
			}
		} catch (IOException e) {
			// A set flag means onDestroy already posted a cancel, so no error is reported on top
			// of it.
			if (!service.cancelRequested) {
				Message newMessage = new Message();
				newMessage.what = 1;
				service.handler.sendMessage(newMessage);
			} else {
				service.cancelRequested = false;
			}
		} catch (InterruptedException e) {
			if (!service.cancelRequested) {
				Message newMessage = new Message();
				newMessage.what = 1;
				service.handler.sendMessage(newMessage);
			} else {
				service.cancelRequested = false;
			}
		}
	}
}
