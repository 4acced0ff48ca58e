/*
 * Stand-in server, the group-chat paths of care-nurse (see StubServer): the people a nurse can
 * add to a group (table colleagues: per nurseId, kind patient or nurse, with the GroupPersonEntity
 * fields), and the groups nurses created on the chat service (table chatGroups).
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class ChatApi {

	static void register() {
		// nurseId: her patients and fellow nurses, as {patient: [...], nurse: [...]}
		route("care-nurse/imManager/queryAddMembers", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("id").equals(req.get("nurseId")))
				throw new StubServer.ApiError("只能查看自己的联系人");
			JSONArray patients = new JSONArray();
			JSONArray nurses = new JSONArray();
			for (Object o : filter("colleagues", "nurseId", nurse.get("id"))) {
				JSONObject person = (JSONObject) ((JSONObject) o).clone();
				person.remove("nurseId");
				("patient".equals(person.remove("kind")) ? patients : nurses).add(person);
			}
			return new JSONObject(true).fluentPut("patient", patients).fluentPut("nurse", nurses);
		});
		// groupId (the chat service's), founderId, founderType, groupName, isPublicGroup, description
		route("care-nurse/imManager/createGroup", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("id").equals(req.get("founderId")))
				throw new StubServer.ApiError("创建人不是当前护士");
			if (find("chatGroups", "groupId", req.get("groupId")) != null)
				throw new StubServer.ApiError("群组已存在");
			JSONObject group = new JSONObject(true).fluentPut("groupId", req.get("groupId"))
					.fluentPut("founderId", nurse.get("id")).fluentPut("founderType", req.get("founderType"))
					.fluentPut("groupName", req.get("groupName"))
					.fluentPut("isPublicGroup", req.get("isPublicGroup"))
					.fluentPut("description", req.opt("description", ""))
					.fluentPut("createTime", System.currentTimeMillis());
			table("chatGroups").add(group);
			return group;
		});
	}
}
