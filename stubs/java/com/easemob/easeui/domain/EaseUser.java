/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): a contact shown in a
 * contact list, by user name with an optional avatar URL.
 */
package com.easemob.easeui.domain;

public class EaseUser {

	private final String username;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
