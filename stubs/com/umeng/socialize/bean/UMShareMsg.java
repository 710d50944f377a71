// Stand-in for the Umeng social SDK: the text and the optional image of one post.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {

	public String text;
	private UMediaObject media;

	public void setMediaData(UMediaObject media) {
		this.media = media;
	}

	public UMediaObject getMedia() {
		return media;
	}
}
