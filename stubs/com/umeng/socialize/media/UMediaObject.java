// Stand-in for the Umeng social SDK: media that can go with a post.
package com.umeng.socialize.media;

public interface UMediaObject {
}
