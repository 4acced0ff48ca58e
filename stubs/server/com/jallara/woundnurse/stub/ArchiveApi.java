/*
 * Stand-in server, care-nurse's archive paths (see StubServer): a nurse's patient archives (pcr/*) and their
 * follow-up records (fi/*), questionnaires sent to the archive's patient (questionnaire/*), a message to the
 * patient (notifyMessage/add), the nurse's fans (nurseFans/findFansById) and the invitation to upload files.
 * Tables: archives, followups, questionnaires, questionRecords, fans, invitations; messages go to notices.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class ArchiveApi {

	/** Where a sent questionnaire's page is; the app adds qriId and questionId. */
	static final String PAGE = "https://www.care-service.example:8080/care-nurse/questionnaire/page";

	static void register() {
		// the session nurse's archives, the latest changed first; addDate is when the archive last changed
		route("care-nurse/pcr/queryByNurseId", req -> {
			JSONArray out = new JSONArray();
			for (Object o : filter("archives", "nurseId", req.nurse().get("id"))) {
				JSONObject a = (JSONObject) o;
				out.add(new JSONObject(true).fluentPut("id", a.get("id")).fluentPut("name", a.get("name"))
						.fluentPut("age", a.get("age")).fluentPut("recordType", a.get("recordType"))
						.fluentPut("addDate", changed(a)));
			}
			out.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("addDate")));
			return out;
		});
		// recordId: the archive and its follow-ups, the newest first
		route("care-nurse/pcr/queryByDetail", req -> {
			JSONObject a = archive(req);
			JSONObject detail = new JSONObject(true);
			for (String k : new String[] { "patientId", "name", "age", "sex", "recordType", "addDate" })
				detail.put(k, a.get(k));
			JSONArray list = filter("followups", "recordId", a.get("id"));
			list.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("createTime")));
			return new JSONObject(true).fluentPut("detail", detail).fluentPut("followupList", list);
		});
		// invites a fan of the nurse to upload files to the nurse
		route("care-nurse/pcr/invitePatientUploadFile", req -> {
			JSONObject nurse = req.nurse();
			JSONObject fan = fan(nurse, req.get("patientId"));
			JSONObject row = new JSONObject(true).fluentPut("id", StubServer.newId())
					.fluentPut("nurseId", nurse.get("id")).fluentPut("patientId", fan.get("id"))
					.fluentPut("addDate", System.currentTimeMillis());
			table("invitations").add(row);
			return row;
		});
		// a follow-up that the session nurse adds to her archive
		route("care-nurse/fi/nurseAddFollowupInfo", req -> {
			JSONObject nurse = req.nurse();
			JSONObject a = archive(req);
			JSONObject row = new JSONObject(true).fluentPut("id", StubServer.newId()).fluentPut("recordId", a.get("id"));
			row.put("createTime", System.currentTimeMillis());
			row.put("followupType", Integer.parseInt(req.opt("followupType", "1")));
			row.put("nurseId", nurse.get("id"));
			row.put("nurseName", nurse.get("name"));
			edit(row, req);
			table("followups").add(row);
			return row;
		});
		// id: edits a follow-up the session nurse added
		route("care-nurse/fi/updateAndSaveUpdateRecord", req -> {
			JSONObject row = find("followups", "id", req.get("id"));
			if (row == null)
				throw new StubServer.ApiError("记录不存在");
			if (row.getIntValue("followupType") != 1 || !same(row.get("nurseId"), req.nurse().get("id")))
				throw new StubServer.ApiError("只能修改自己上传的记录");
			edit(row, req);
			row.put("updateTime", System.currentTimeMillis());
			return row;
		});
		// qbelong 1: the nurse's own questionnaires, 0: the public ones
		route("care-nurse/questionnaire/sendQuestionnaireList", req -> {
			Object nurseId = req.nurse().get("id");
			Object owner = "1".equals(req.opt("qbelong", "1")) ? nurseId : 0;
			JSONArray out = new JSONArray();
			for (Object o : filter("questionnaires", "nurseId", owner)) {
				JSONObject q = (JSONObject) o;
				out.add(new JSONObject(true).fluentPut("questionId", q.get("questionId"))
						.fluentPut("name", q.get("name")).fluentPut("type", q.get("type")));
			}
			return out;
		});
		// sends a questionnaire to the archive's patient: a record not yet filled in
		route("care-nurse/questionnaire/sendQuestionnaire", req -> {
			JSONObject nurse = req.nurse();
			JSONObject a = archive(req);
			JSONObject q = find("questionnaires", "questionId", req.get("questionId"));
			if (q == null || !(q.getIntValue("nurseId") == 0 || same(q.get("nurseId"), nurse.get("id"))))
				throw new StubServer.ApiError("问卷不存在");
			JSONObject row = new JSONObject(true).fluentPut("qriId", StubServer.newId()).fluentPut("recordId", a.get("id"))
					.fluentPut("nurseId", nurse.get("id")).fluentPut("questionId", q.get("questionId"))
					.fluentPut("name", q.get("name")).fluentPut("type", q.get("type"))
					.fluentPut("isOver", 0).fluentPut("feedback", "");
			table("questionRecords").add(row);
			return row;
		});
		// the questionnaires sent for an archive, the latest first
		route("care-nurse/questionnaire/questionnaireRecordList", req -> {
			JSONArray out = new JSONArray();
			for (Object o : filter("questionRecords", "recordId", archive(req).get("id"))) {
				JSONObject r = (JSONObject) ((JSONObject) o).clone();
				r.put("qHttpUrl", PAGE);
				out.add(0, r);
			}
			return out;
		});
		// the nurse's feedback on a filled-in questionnaire
		route("care-nurse/questionnaire/saveFeedback", req -> {
			JSONObject r = find("questionRecords", "qriId", req.get("qriId"));
			if (r == null || !same(r.get("nurseId"), req.nurse().get("id")))
				throw new StubServer.ApiError("问卷记录不存在");
			if (r.getIntValue("isOver") == 0)
				throw new StubServer.ApiError("患者尚未完成问卷");
			String feedback = req.opt("feedback", "");
			if (feedback.isEmpty())
				throw new StubServer.ApiError("反馈内容不能为空");
			r.put("feedback", feedback);
			r.put("isOver", 2);
			return r;
		});
		// the page of a sent questionnaire: its name, whether the patient filled it in, the feedback
		route("care-nurse/questionnaire/page", req -> {
			JSONObject r = find("questionRecords", "qriId", req.get("qriId"));
			if (r == null)
				throw new StubServer.ApiError("问卷记录不存在");
			String state = new String[] { "患者尚未填写", "患者已填写，待反馈", "已反馈：" + r.get("feedback") }[r.getIntValue("isOver")];
			String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + r.get("name") + "</h3><p>" + state
					+ "</p></body></html>";
			return new StubServer.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		});
		// a message from the nurse to a patient (targetType 2)
		route("care-nurse/notifyMessage/add", req -> {
			req.nurse();
			JSONObject row = new JSONObject(true).fluentPut("id", StubServer.newId());
			for (String k : new String[] { "sourceId", "messageType", "messageTitle", "messageContent", "targetId", "targetType" })
				row.put(k, req.get(k));
			row.put("messageType", Integer.parseInt(req.get("messageType")));
			row.put("targetType", Integer.parseInt(req.get("targetType")));
			row.put("addDate", System.currentTimeMillis());
			row.put("messageStatus", 0);
			if (table("notices") == null)
				StubServer.db.put("notices", new JSONArray());
			table("notices").add(row);
			return row;
		});
		// page (from 1) of rows fans of the nurse nurseAccountId, in result
		route("care-nurse/nurseFans/findFansById", req -> {
			String nurseId = req.opt("nurseAccountId", String.valueOf(req.nurse().get("id")));
			JSONArray fans = filter("fans", "nurseId", nurseId);
			int rows = Integer.parseInt(req.opt("rows", "10"));
			int from = Math.min(fans.size(), (Integer.parseInt(req.opt("page", "1")) - 1) * rows);
			return new JSONObject(true).fluentPut("total", fans.size())
					.fluentPut("result", fans.subList(from, Math.min(fans.size(), from + rows)));
		});
	}

	/** The archive recordId names, which must be the session nurse's. */
	private static JSONObject archive(StubServer.Request req) {
		JSONObject a = find("archives", "id", req.get("recordId"));
		if (a == null || !same(a.get("nurseId"), req.nurse().get("id")))
			throw new StubServer.ApiError("档案不存在");
		return a;
	}

	private static JSONObject fan(JSONObject nurse, String patientId) {
		JSONObject fan = find("fans", "id", patientId);
		if (fan == null || !same(fan.get("nurseId"), nurse.get("id")))
			throw new StubServer.ApiError("该患者不是您的粉丝");
		return fan;
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	/** When the archive or one of its follow-ups last changed. */
	private static long changed(JSONObject a) {
		long last = a.getLongValue("addDate");
		for (Object o : filter("followups", "recordId", a.get("id"))) {
			JSONObject f = (JSONObject) o;
			last = Math.max(last, Math.max(f.getLongValue("createTime"), f.getLongValue("updateTime")));
		}
		return last;
	}

	/** The fields of a follow-up that the nurse writes; an image left out is none. */
	private static void edit(JSONObject row, StubServer.Request req) {
		String title = req.opt("title", "");
		String content = req.opt("content", "");
		if (title.isEmpty() || content.isEmpty())
			throw new StubServer.ApiError("标题或描述未填写");
		row.put("title", title);
		row.put("content", content);
		row.put("followupRight", Integer.parseInt(req.opt("followupRight", "1")));
		for (int i = 1; i <= 3; i++)
			row.put("followupImage" + i, req.opt("followupImage" + i, ""));
	}
}
