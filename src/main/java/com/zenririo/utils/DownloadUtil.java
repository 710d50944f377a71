/*
 * Queues a file download with the system download manager and returns the queue id at once,
 * without waiting for the transfer.
 */
package com.zenririo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 
 * <b>描述：</b>用系统的DownloadManager下载文件<br>
 * 下载完成时系统发出ACTION_DOWNLOAD_COMPLETE广播，EXTRA_DOWNLOAD_ID即这里返回的id。
 */
public class DownloadUtil {

	/**
	 * 下载url，文件存到下载目录下的"title.apk"
	 * 
	 * @return 下载任务id
	 */
	public static long download(Context context, String url, String title) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		// The title is also the file name, so the title "checklist" saves to
		// Downloads/checklist.apk.
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, title + ".apk");
		return downloadManager.enqueue(request);
	}
}
