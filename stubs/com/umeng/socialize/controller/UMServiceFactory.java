// Stand-in for the Umeng social SDK: hands out share services; shareTo posts at once through
// one (see UMSocialService.posts).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.media.UMImage;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}

	/** Posts text and the image (PNG or JPEG bytes, may be null) to the platform. */
	public static void shareTo(Activity activity, SHARE_MEDIA platform, String text, byte[] image) {
		UMShareMsg msg = new UMShareMsg();
		msg.text = text;
		if (image != null) {
			msg.setMediaData(new UMImage(activity, BitmapFactory.decodeByteArray(image, 0, image.length)));
		}
		new UMSocialService("shareTo").postShare(activity, platform, msg, null);
	}
}
