// Stand-in for the Umeng social SDK's share service (posting to Sina or Tencent Weibo, which
// can't be reached): each post is kept in the list posts, and the listener is told that it
// started and completed with code 200, or with the platform's error code that a test sets in
// answer, and then the post is not kept.
package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/** One post as it would have gone to the platform. */
	public static class Post {
		public final SHARE_MEDIA platform;
		public final String text;
		public final Bitmap image;

		Post(SHARE_MEDIA platform, String text, Bitmap image) {
			this.platform = platform;
			this.text = text;
			this.image = image;
		}
	}

	/** Every post made, oldest first. */
	public static final List<Post> posts = new ArrayList<Post>();

	/** The code each post completes with. */
	public static int answer = 200;

	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public void postShare(Context context, SHARE_MEDIA platform, UMShareMsg msg, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		Bitmap image = null;
		if (msg.getMedia() instanceof UMImage) {
			image = ((UMImage) msg.getMedia()).getBitmap();
		}
		if (answer == 200) {
			posts.add(new Post(platform, msg.text, image));
		}
		if (listener != null) {
			listener.onComplete(platform, answer, entity);
		}
	}
}
