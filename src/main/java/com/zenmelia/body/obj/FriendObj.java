/*
 * Friend entry with an initial letter for grouping, a name and an avatar address.
 */
package com.zenmelia.body.obj;

/**
 * 好友
 */
public class FriendObj {

	private String letter;// 首字母
	private String name;
	private String head;// 头像地址

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}

	public String getHead() {
		return head;
	}
}
