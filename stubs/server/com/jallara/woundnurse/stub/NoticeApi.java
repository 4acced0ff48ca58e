/*
 * Stand-in server, care-nurse: a nurse's notices, her patients' consultation messages and their
 * answers, and the comments on her orders (see StubServer). Notices: messageStatus 1 = unread,
 * 2 = read.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;

class NoticeApi {

	static void register() {
		// a page of the notices sent to targetId of targetType (1 = nurse), newest first
		route("care-nurse/notifyMessage/queryConditionByPage", req -> {
			req.nurse();
			JSONArray notices = new JSONArray();
			for (Object o : filter("notices", "targetId", req.get("targetId")))
				if (((JSONObject) o).getString("targetType").equals(req.get("targetType")))
					notices.add(o);
			notices.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("addDate")));
			return new JSONObject().fluentPut("result", page(notices, req.get("page"), req.get("rows")));
		});
		// messageId: the nurse's notice is read from now on
		route("care-nurse/notifyMessage/modifyMessageHaveReadSate", req -> {
			JSONObject notice = find("notices", "id", req.get("messageId"));
			if (notice == null || notice.getIntValue("targetType") != 1
					|| !notice.getString("targetId").equals(req.nurse().getString("id")))
				throw new StubServer.ApiError("消息不存在");
			notice.put("messageStatus", 2);
			return "";
		});
		// the consultation messages sent to nurseId
		route("care-nurse/advisoryMessage/queryByNurseId", req -> {
			req.nurse();
			return filter("messages", "nurseId", req.get("nurseId"));
		});
		route("care-nurse/advisoryMessage/queryAdvisoryMessage", req -> message(req, "messageId"));
		// id, replyContent: the nurse's answer, kept with its message and the time it was given
		route("care-nurse/advisoryMessage/update", req -> {
			JSONObject message = message(req, "id");
			message.put("replyContent", req.get("replyContent"));
			message.put("replyTime", System.currentTimeMillis());
			return message;
		});
		// a page (pageNum from 1, pageSize rows) of the comments on nurseId's orders, newest first
		route("care-nurse/nursing/order/comment/list", req -> {
			req.nurse();
			JSONArray comments = filter("comments", "nurseId", req.get("nurseId"));
			comments.sort(Comparator.comparing(o -> ((JSONObject) o).getString("commentTime"), Comparator.reverseOrder()));
			return new JSONObject().fluentPut("pageData", page(comments, req.get("pageNum"), req.get("pageSize")));
		});
	}

	/** The session nurse's message whose id is the parameter. */
	private static JSONObject message(StubServer.Request req, String param) {
		JSONObject message = find("messages", "id", req.get(param));
		if (message == null || !message.getString("nurseId").equals(req.nurse().getString("id")))
			throw new StubServer.ApiError("留言不存在");
		return message;
	}

	/** Page number page (from 1) of size rows. */
	private static List<Object> page(JSONArray rows, String page, String size) {
		int n = Integer.parseInt(size);
		int from = Math.min((Integer.parseInt(page) - 1) * n, rows.size());
		return rows.subList(from, Math.min(from + n, rows.size()));
	}
}
