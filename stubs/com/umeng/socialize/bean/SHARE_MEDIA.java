// Stand-in for the Umeng social SDK: the platforms a post can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT
}
