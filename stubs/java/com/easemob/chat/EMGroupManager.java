/*
 * Stand-in for the Easemob chat SDK (com.easemob): groups, kept in memory in this JVM and
 * shared by all users as on a server. createPublicGroup / createPrivateGroup make the logged
 * in user the owner and first member; getAllGroups lists the groups the logged in user is in.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	/** 群 id -> 群，按创建先后 */
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private long nextId = System.currentTimeMillis();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** 公开群，可自由加入 */
	public EMGroup createPublicGroup(String groupName, String desc, String[] members,
			boolean needApprovalRequired, int maxUsers) throws EaseMobException {
		// needApprovalRequired is dropped here; in the SDK it makes joining need the owner's
		// approval.
		return createGroup(groupName, desc, members, true, maxUsers);
	}

	/** 不公开群，需邀请 */
	public EMGroup createPrivateGroup(String groupName, String desc, String[] members,
			boolean allowInvite, int maxUsers) throws EaseMobException {
		// allowInvite is dropped here; in the SDK it lets members invite others.
		return createGroup(groupName, desc, members, false, maxUsers);
	}

	private EMGroup createGroup(String groupName, String desc, String[] members, boolean isPublic,
			int maxUsers) throws EaseMobException {
		String owner = EMChatManager.getInstance().getCurrentUser();
		if (owner == null)
			throw new EaseMobException("not logged in");
		if (groupName == null || groupName.length() == 0)
			throw new EaseMobException("group name is empty");
		Set<String> all = new LinkedHashSet<String>();
		all.add(owner);
		if (members != null) {
			for (String m : members) {
				if (m != null && m.length() > 0)
					all.add(m);
			}
		}
		if (all.size() > maxUsers)
			throw new EaseMobException("too many members: " + all.size() + " > " + maxUsers);
		synchronized (this) {
			String groupId = String.valueOf(nextId++);
			EMGroup group = new EMGroup(groupId, groupName, desc, owner, isPublic, new ArrayList<String>(all));
			groups.put(groupId, group);
			return group;
		}
	}

	/** 按 id 取群，不存在返回 null */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** 当前用户所在的群，按创建先后；未登录为空 */
	public List<EMGroup> getAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		synchronized (this) {
			for (EMGroup g : groups.values()) {
				if (user != null && g.getMembers().contains(user))
					list.add(g);
			}
		}
		return list;
	}
}
