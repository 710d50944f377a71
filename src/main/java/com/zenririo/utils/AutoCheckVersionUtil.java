/*
 * Checks a server-side JSON descriptor for a newer app version and offers to download it.
 * checkVersion fetches and parses the descriptor on a background thread. Back on the main thread
 * it compares the descriptor's "version" with the installed versionName segment by segment. A
 * newer server version shows a VersionUpdateDialog, whose update action starts DownloadUtil only
 * when external storage is mounted. Otherwise noNewVersion is called, with true when the server
 * answered and false when no JSON was obtained.
 */
package com.zenririo.utils;

import adapter.HttpClientAdapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import app.AppContext;

import com.zenririo.view.VersionUpdateDialog;
import com.youdao.checklist.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoCheckVersionUtil {

	private Context context;

	private Notification notification;

	private final int DOWNLOAD_SUCCESS = 200;
	private final int DOWNLOAD_FAILURE = 300;
	public static final int MAX_VALUE = 400;
	public static final int CURRENT_VALUE = 500;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				Toast.makeText(context, "下载成功..", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_FAILURE:
				Toast.makeText(context, "下载失败..", Toast.LENGTH_SHORT).show();
				break;
			case MAX_VALUE:
				notification.contentView.setProgressBar(R.id.pb_notification,
						msg.arg1, msg.arg2, true);
				System.out.println("msg.arg1\t" + msg.arg1);
				System.out.println("msg.arg2\t" + msg.arg2);
				System.out.println("meyou   a");
				break;
			case CURRENT_VALUE:
				System.out.println("msg.arg1\t" + msg.arg1);
				System.out.println("msg.arg2\t" + msg.arg2);
				notification.contentView.setProgressBar(R.id.pb_notification,
						msg.arg1, msg.arg2, true);
				break;
			}
		};
	};

	/**
	 * The context is used for toasts, the package lookup and the update dialog.
	 */
	public AutoCheckVersionUtil(Context context) {
		this.context = context;
	}

	/**
	 * 获取服务器上的版本信息，有新版本时提示更新
	 */
	public void checkVersion() {
		new AsyncTask<Void, Void, JSONObject>() {
			String serverUrl;
			private JSONObject responseJson;
			{
				// The app's AppContext.AppID is sent as the sdk query parameter.
				serverUrl = "http://note.youdao.com/back/sdk/update.json?sdk="
						+ AppContext.AppID;
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected JSONObject doInBackground(Void... params) {

				HttpClientAdapter clientAdapter = new HttpClientAdapter();
				String response = clientAdapter.sendGetRequest(serverUrl);
				System.out.println("response:" + response);
				JSONObject object = null;
				// Any failure while parsing the response is swallowed and null is returned, which
				// onPostExecute reports as noNewVersion(false); the one-second pause happens only
				// after a successful parse.
				try {
					responseJson = new JSONObject(response);
					SystemClock.sleep(1000);
					object = responseJson;
				} catch (Exception e) {

				}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject responseJson) {
				if (responseJson != null) {
					try {
						// All five keys are required; a missing one throws JSONException, which is
						// caught below, so neither the dialog nor noNewVersion runs.
						String app = responseJson.getString("app");
						String sdk = responseJson.getString("sdk");
						String version = responseJson.getString("version");
						System.out.println("version:" + version);
						String info = responseJson.getString("info");
						final String url = responseJson.getString("url");

						// A positive result means the server version is newer, e.g. "1.10" against
						// "1.2" gives 10 - 2 = 8.
						if (compareVersion(version, getAppVersion(context)) > 0) {
							VersionUpdateDialog updateDialog = new VersionUpdateDialog(
									context) {
								@Override
								public void updateAPK() {
									String status = Environment
											.getExternalStorageState();
									// The download starts only when external storage is mounted;
									// otherwise a toast reports it is unavailable.
									if (status.equals(Environment.MEDIA_MOUNTED)) {
										DownloadUtil.download(context, url,
												"清单");
									} else {
										Toast.makeText(context, "对不起SDCARD不可用",
												Toast.LENGTH_SHORT).show();
									}
								}
							};
							updateDialog.show();
							String title = "应用程序有新版本:" + version;
							updateDialog.setTitle(title);
						} else {
							noNewVersion(true);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					noNewVersion(false);
				}

			}
		}.execute();
	}

	/**
	 * 没有新版本时调用（reached为false表示没能从服务器取到版本信息），默认什么都不做
	 */
	protected void noNewVersion(boolean reached) {
	}

	/**
	 * 按点分开的各段数字比较两个版本号，如1.10比1.2新
	 */
	private static int compareVersion(String version, String other) {
		// split takes a regex, so the dot is escaped. Missing segments count as 0, so "1.2" equals
		// "1.2.0". A non-numeric segment throws NumberFormatException, which onPostExecute
		// catches.
		String[] a = version.split("\\."), b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = (i < a.length ? Integer.parseInt(a[i]) : 0)
					- (i < b.length ? Integer.parseInt(b[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/**
	 * 取得软件的版本号 获取版本名,用于页面显示
	 * 
	 * @param context
	 * @return
	 */
	private static String getAppVersion(Context context) {

		PackageManager pm = context.getPackageManager();
		// Left empty if the package lookup fails; compareVersion then throws NumberFormatException
		// on the empty segment, so no dialog is shown.
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(),
					0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
