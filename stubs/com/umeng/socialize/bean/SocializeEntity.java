// Stand-in for the Umeng social SDK: the entity (named by its descriptor) a post belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
