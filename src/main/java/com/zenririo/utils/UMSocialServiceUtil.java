package com.zenririo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import app.AppContext;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenririo.ShareActivity;

/**
 * Opens the share screen for Sina or Tencent Weibo; the text and picture are in AppContext.
 */
public class UMSocialServiceUtil {

	/**
	 * Any media other than TENCENT opens the Sina share.
	 */
	public static void share(Activity activity, SHARE_MEDIA media) {
		// The list's picture, drawn by MyView, is the one saved to xx.png in the app's data folder.
		AppContext.shareImage = BitmapFactory.decodeFile("/data/data/" + activity.getPackageName() + "/xx.png");
		// If xx.png is missing or unreadable, shareImage is null here.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("shareToCategory", media == SHARE_MEDIA.TENCENT ? AppContext.TENCENT : AppContext.SINA);
		activity.startActivity(intent);
	}
}
