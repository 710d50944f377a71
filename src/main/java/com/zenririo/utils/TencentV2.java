package com.zenririo.utils;

import android.graphics.BitmapFactory;
import android.os.Handler;

import app.AppContext;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Posts to Tencent Weibo with the token that the authorization returned.
 */
public class TencentV2 {
	public static OAuthV2 oAuth;

	/**
	 * Posts the text, and the picture at imagePath when there is one, then tells the handler.
	 */
	public static void sendWeibo(String text, String imagePath, final Handler handler) {
		UMShareMsg shareMsg = new UMShareMsg();
		shareMsg.text = text;
		// The file is decoded once to check that it is a readable image, and again for the share.
		// A path that does not decode posts the text alone.
		if (imagePath != null && BitmapFactory.decodeFile(imagePath) != null) {
			shareMsg.setMediaData(new UMImage(AppContext.currentContext, BitmapFactory.decodeFile(imagePath)));
		}
		// Uses AppContext.currentContext, which must be set before this call.
		UMServiceFactory.getUMSocialService("图文分享", RequestType.SOCIAL).postShare(AppContext.currentContext,
				SHARE_MEDIA.TENCENT, shareMsg, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// The handler gets the result code as the message's what. onStart sends
						// nothing.
						handler.sendEmptyMessage(eCode);
					}
				});
	}
}
