/*
 * Chat user type for robot entries, built from a username like any EaseUser.
 */
package com.jallara.woundnurse.ease.domain;

import com.easemob.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username);
	}
}
