/*
 * Runs AutoCheckVersionUtil on demand through an anonymous subclass whose noNewVersion override
 * turns the outcome into a toast: an up-to-date message when reached is true, a cannot-connect
 * message when it is false.
 */
package com.zenririo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * <b>描述：</b>用户手动检查更新：用AutoCheckVersionUtil检查，没有新版本或连不上服务器时提示<br>
 */
public class CheckVersionUtil {

	private Context context;

	public CheckVersionUtil(Context context) {
		this.context = context;
	}

	public void checkVersion() {
		new AutoCheckVersionUtil(context) {
			@Override
			protected void noNewVersion(boolean reached) {
				if (reached) {
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "无法连接服务器，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}.checkVersion();
	}
}
