// Stand-in for the Tencent Weibo SDK's OAuth 2 token: the access token, openid and openkey it
// carries.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String accessToken;
	private final String openid;
	private final String openkey;

	public OAuthV2(String accessToken, String openid, String openkey) {
		this.accessToken = accessToken;
		this.openid = openid;
		this.openkey = openkey;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public String getOpenkey() {
		return openkey;
	}
}
