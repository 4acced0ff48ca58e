/*
 * Stand-in server, the patient paths (see StubServer): the nurse's patients and their addresses,
 * her records in care and their history, a record's wounds, care cases and care tasks, body parts,
 * medicines and treatments.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class PatientApi {

	/** A record is in care while the nurse monitors or nurses it; any other status is history. */
	static final List<String> ACTIVE = Arrays.asList("MONITORING", "NURSING");

	static void register() {
		// a patient's service addresses
		route("care-patient/patient/contact/list/", req -> {
			req.nurse();
			return filter("contacts", "patientId", req.tail());
		});
		// the records in care that the nurse of the path is a member of
		route("care-nurse/nursing/record/list/active/", req -> {
			req.nurse();
			JSONArray out = new JSONArray();
			for (JSONObject r : records(req.tail()))
				if (ACTIVE.contains(r.getString("nursingStatus")))
					out.add(withWounds(r));
			return out;
		});
		// the nurse's records no longer in care, a page of pageSize from pageNum (1-based)
		route("care-nurse/nursing/record/list/history", req -> {
			req.nurse();
			JSONArray old = new JSONArray();
			for (JSONObject r : records(req.get("nurseId")))
				if (!ACTIVE.contains(r.getString("nursingStatus")))
					old.add(withWounds(r));
			int pageNum = Integer.parseInt(req.opt("pageNum", "1"));
			int pageSize = Integer.parseInt(req.opt("pageSize", "10"));
			return new JSONObject(true).fluentPut("currentPage", pageNum).fluentPut("pageSize", pageSize)
					.fluentPut("totalPage", (old.size() + pageSize - 1) / pageSize).fluentPut("totalRows", old.size())
					.fluentPut("pageData", page(old, pageNum, pageSize));
		});
		// a record's care tasks and added wounds, newest first
		route("care-nurse/nursing/task/list/", req -> {
			req.nurse();
			JSONArray tasks = filter("tasks", "recordId", req.tail());
			tasks.sort((a, b) -> ((JSONObject) b).getString("uploadTime").compareTo(((JSONObject) a).getString("uploadTime")));
			return tasks;
		});
		// a record's care cases
		route("care-nurse/nursing/case/list/", req -> {
			req.nurse();
			return filter("cases", "recordId", req.tail());
		});
		// a new care case of a record, from a case template, on one of its wounds
		route("care-nurse/nursing/case/add", req -> {
			req.nurse();
			must("records", req.get("recordId"), "病历");
			JSONObject c = new JSONObject(true).fluentPut("id", StubServer.newId())
					.fluentPut("recordId", Integer.parseInt(req.get("recordId")))
					.fluentPut("templateCaseId", Integer.parseInt(req.get("templateCaseId")))
					.fluentPut("templateCaseName", req.get("templateCaseName"))
					.fluentPut("status", req.get("status")).fluentPut("startDay", Integer.parseInt(req.get("startDay")))
					.fluentPut("bodyPartName", req.get("bodyPartName")).fluentPut("bodyPartCode", req.get("bodyPartCode"))
					.fluentPut("createBy", req.get("createBy"));
			table("cases").add(c);
			return c;
		});
		// a care case's settings: the status, where one is chosen
		route("care-nurse/nursing/case/update", req -> {
			req.nurse();
			JSONObject c = must("cases", req.get("id"), "护理方案");
			c.put("status", req.opt("status", c.getString("status")));
			c.put("startDay", Integer.parseInt(req.opt("startDay", c.getString("startDay"))));
			c.put("updateBy", req.get("updateBy"));
			return c;
		});
		// a record's wounds
		route("care-nurse/nursing/wound/list/", req -> {
			req.nurse();
			return filter("wounds", "recordId", req.tail());
		});
		// a new wound of a record, which its task list shows as an added wound
		route("care-nurse/nursing/wound/add", req -> {
			req.nurse();
			must("records", req.get("recordId"), "病历");
			int recordId = Integer.parseInt(req.get("recordId"));
			JSONObject wound = new JSONObject(true).fluentPut("id", StubServer.newId()).fluentPut("recordId", recordId)
					.fluentPut("bodyPartName", req.get("bodyPartName")).fluentPut("bodyPartCode", req.get("bodyPartCode"))
					.fluentPut("woundType", req.get("type")).fluentPut("woundDesc", req.opt("description", ""));
			table("wounds").add(wound);
			table("tasks").add(new JSONObject(true).fluentPut("id", StubServer.newId()).fluentPut("recordId", recordId)
					.fluentPut("type", "WOUND_ADD_RECORD").fluentPut("bodyPartName", wound.get("bodyPartName"))
					.fluentPut("bodyPartCode", wound.get("bodyPartCode")).fluentPut("woundType", wound.get("woundType"))
					.fluentPut("woundDesc", wound.get("woundDesc")).fluentPut("uploadBy", Integer.parseInt(req.get("createBy")))
					.fluentPut("uploadTime", now()));
			return wound;
		});
		// the body's first-level parts, for MAN or WOMAN
		route("care-nurse/wound/bodypart/first/", req -> {
			req.nurse();
			return parts(null, req.tail());
		});
		// the parts within a first-level part: wound/bodypart/second/<code>/<MAN|WOMAN>
		route("care-nurse/wound/bodypart/second/", req -> {
			req.nurse();
			String[] p = req.path.split("/");
			return parts(p[p.length - 2], p[p.length - 1]);
		});
		// a part the nurse names within a first-level part; answers the new part
		route("care-nurse/wound/bodypart/second/add", req -> {
			req.nurse();
			String parent = req.get("parentCode");
			if (parts(null, req.get("partType")).stream().noneMatch(o -> ((JSONObject) o).getString("partCode").equals(parent)))
				throw new StubServer.ApiError("上级部位不存在");
			JSONObject part = new JSONObject(true).fluentPut("partCode", parent + "C" + StubServer.newId())
					.fluentPut("partName", req.get("partName")).fluentPut("direction", req.opt("direction", null))
					.fluentPut("partType", req.get("partType")).fluentPut("parentCode", parent);
			table("bodyparts").add(part);
			return part;
		});
		// every medicine
		route("care-nurse/wound/medicine/list", req -> {
			req.nurse();
			return table("medicines");
		});
		// the treatments of the medicines of the path, comma-separated ids
		route("care-nurse/wound/treatments/", req -> {
			req.nurse();
			List<String> ids = Arrays.asList(req.tail().split(","));
			JSONArray out = new JSONArray();
			for (Object o : table("treatments"))
				if (ids.contains(((JSONObject) o).getString("medicineId")))
					out.add(o);
			return out;
		});
		// a care task of a record: detail is the task's JSON, on one of the record's wounds
		route("care-nurse/nursing/task/add", req -> {
			req.nurse();
			must("records", req.get("recordId"), "病历");
			JSONObject detail = JSON.parseObject(req.get("detail"));
			int recordId = Integer.parseInt(req.get("recordId"));
			if (filter("wounds", "recordId", recordId).stream()
					.noneMatch(w -> ((JSONObject) w).getString("bodyPartCode").equals(detail.getString("bodyPartCode"))))
				throw new StubServer.ApiError("该部位没有伤口");
			JSONObject task = new JSONObject(true).fluentPut("id", StubServer.newId()).fluentPut("recordId", recordId);
			for (String k : new String[] { "type", "bodyPartName", "bodyPartCode", "targetDay", "description", "note",
					"images", "uploadBy", "uploadTime" })
				task.put(k, detail.get(k));
			for (String k : new String[] { "medicines", "treatments" }) {
				JSONArray named = new JSONArray();
				for (Object o : detail.getJSONArray(k))
					named.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).get("id")).fluentPut("name", ((JSONObject) o).get("name")));
				task.put(k, named);
			}
			table("tasks").add(task);
			return task;
		});
		// the nurse's comment on a care task
		route("care-nurse/nursing/task/comment/add", req -> {
			req.nurse();
			JSONObject task = must("tasks", req.get("id"), "护理记录");
			task.put("comment", req.get("comment"));
			task.put("commentBy", req.get("commentBy"));
			return task;
		});
	}

	/** The body parts within the parent (null: first-level parts) for MAN or WOMAN. */
	static JSONArray parts(String parent, String partType) {
		JSONArray out = new JSONArray();
		for (Object o : filter("bodyparts", "partType", partType))
			if (String.valueOf(((JSONObject) o).getString("parentCode")).equals(String.valueOf(parent)))
				out.add(o);
		return out;
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** Rows from (page - 1) * rows on, at most rows of them. */
	static JSONArray page(JSONArray all, int page, int rows) {
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * rows; i >= 0 && i < all.size() && i < page * rows; i++)
			out.add(all.get(i));
		return out;
	}

	/** The records whose nurse members include the nurse. */
	static List<JSONObject> records(String nurseId) {
		List<JSONObject> out = new java.util.ArrayList<>();
		for (Object o : table("records")) {
			JSONObject r = (JSONObject) o;
			JSONArray members = r.getJSONArray("nurseMembers");
			for (int i = 0; members != null && i < members.size(); i++)
				if (members.getJSONObject(i).getString("id").equals(nurseId))
					out.add(r);
		}
		return out;
	}

	/** A copy of the record whose woundDesc names its wounds, where it has any. */
	static JSONObject withWounds(JSONObject record) {
		JSONObject copy = (JSONObject) record.clone();
		StringBuilder desc = new StringBuilder();
		for (Object w : filter("wounds", "recordId", record.get("id")))
			desc.append(desc.length() == 0 ? "" : "，").append(((JSONObject) w).getString("bodyPartName"))
					.append(((JSONObject) w).getString("woundType"));
		if (desc.length() > 0)
			copy.put("woundDesc", desc.toString());
		return copy;
	}

	/** The row, or an error the app shows. */
	static JSONObject must(String table, String id, String what) {
		JSONObject row = find(table, "id", id);
		if (row == null)
			throw new StubServer.ApiError(what + "不存在");
		return row;
	}
}
