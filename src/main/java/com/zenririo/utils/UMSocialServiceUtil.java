package com.zenririo.utils;

import android.app.Activity;
import android.content.Intent;

import app.AppContext;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenririo.ShareActivity;

/**
 * Opens the share screen for Sina or Tencent Weibo; the text and picture are in AppContext.
 */
public class UMSocialServiceUtil {

	public static void share(Activity activity, SHARE_MEDIA media) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("shareToCategory", media == SHARE_MEDIA.TENCENT ? AppContext.TENCENT : AppContext.SINA);
		activity.startActivity(intent);
	}
}
