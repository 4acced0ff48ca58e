/*
 * Stand-in for the Easemob chat SDK (com.easemob): a chat group held by EMGroupManager.
 * The members include the owner.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final String groupName;
	private final String description;
	private final String owner;
	private final boolean isPublic;
	private final List<String> members;

	EMGroup(String groupId, String groupName, String description, String owner, boolean isPublic,
			List<String> members) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.description = description;
		this.owner = owner;
		this.isPublic = isPublic;
		this.members = new ArrayList<String>(members);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public boolean isPublic() {
		return isPublic;
	}

	/** 成员（副本），群主在前 */
	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
