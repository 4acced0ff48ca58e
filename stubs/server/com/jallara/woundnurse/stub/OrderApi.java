/*
 * Stand-in server, the order paths of care-nurse: a nurse's orders, their appointments and
 * comments, her free service times, the colleagues of her hospital, and the patient records made
 * from orders (see StubServer). Tables: orders, appointments, apptTimes, records, nurses.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class OrderApi {

	static final Map<String, String> ORDER_STATUS = Map.of("APPLYED", "待确认", "PAID", "进行中",
			"FULFILLED", "待评价", "COMPLETED", "已评价", "CANCELED", "已取消");
	static final Map<String, String> NURSING_STATUS = Map.of("MONITORING", "监测", "NURSING", "护理",
			"DISCHARGED", "出院", "DEPT_TRANSFERRED", "转科", "HOSPITAL_TRANSFERRED", "转院", "DEAD", "死亡");
	static final Map<String, String> NURSING_TYPE = Map.of("RESIDENT_PATIENT", "住院病人", "FAMILY_PATIENT", "家庭病人");
	/** The fields of a record the app posts as they are. */
	static final List<String> RECORD_FIELDS = Arrays.asList("name", "address", "nursingLevel", "diagnosis",
			"hosPatientNo", "hosWardName", "hosBedNo", "contactType", "contactPhone");

	static void register() {
		// the session nurse's orders, newest first; status: the properties to show, comma-separated (all when absent)
		route("care-nurse/nursing/order/list", req -> {
			int nurseId = req.nurse().getIntValue("id");
			List<String> statuses = Arrays.asList(req.opt("status", "").split(","));
			JSONArray out = new JSONArray();
			for (Object o : filter("orders", "nurseId", nurseId)) {
				JSONObject order = (JSONObject) o;
				String status = order.getJSONObject("nursingOrderStatus").getString("property");
				if (req.opt("status", null) != null && !statuses.contains(status))
					continue;
				JSONObject row = (JSONObject) order.clone();
				JSONObject appt = latestAppointment(order.getString("id"));
				if (appt != null) {
					row.put("apptDate", appt.getString("apptDate"));
					row.put("timePeriod", appt.getString("timePeriod"));
					row.put("apptStartTime", appt.getString("apptDate") + " " + appt.getString("timePeriod").split("-")[0]);
				}
				out.add(0, row);
			}
			return out;
		});
		// orderId: the order's detail
		route("care-nurse/nursing/order/detail", req -> order(req, req.get("orderId")));
		// the order ends its service: paid becomes waiting for the patient's comment; a commented
		// order with visits left gives them up
		route("care-nurse/nursing/order/complete/", req -> {
			JSONObject order = order(req, req.tail());
			String status = order.getJSONObject("nursingOrderStatus").getString("property");
			if (status.equals("PAID"))
				setStatus(order, "FULFILLED");
			else if (status.equals("COMPLETED"))
				order.put("apptRemaining", 0);
			else
				throw new StubServer.ApiError("订单" + ORDER_STATUS.get(status) + "，不能完成");
			order.put("completeTime", System.currentTimeMillis());
			return order.getString("id");
		});
		// orderId, payMode (1 online, 2 offline, -1 refuse) and amountPaid: the nurse takes or refuses an order
		route("care-nurse/nursing/order/applyNew1", req -> {
			JSONObject order = order(req, req.get("orderId"));
			if (!order.getJSONObject("nursingOrderStatus").getString("property").equals("APPLYED"))
				throw new StubServer.ApiError("订单已处理");
			String payMode = req.get("payMode");
			if (payMode.equals("-1")) {
				setStatus(order, "CANCELED");
			} else if (payMode.equals("1") || payMode.equals("2")) {
				double amount;
				try {
					amount = Double.parseDouble(req.get("amountPaid"));
				} catch (NumberFormatException e) {
					throw new StubServer.ApiError("实际支付金额不正确");
				}
				if (amount < 0)
					throw new StubServer.ApiError("实际支付金额不正确");
				order.put("amountPaid", amount);
				setStatus(order, "PAID");
			} else {
				throw new StubServer.ApiError("支付方式不正确");
			}
			order.put("payMode", Integer.valueOf(payMode));
			return order.getString("id");
		});
		// the order's comment
		route("care-nurse/nursing/order/comment/detail/by/", req -> {
			JSONObject comment = order(req, req.tail()).getJSONObject("comment");
			if (comment == null)
				throw new StubServer.ApiError("该订单还没有评价");
			return comment;
		});
		// the order's appointments, latest first
		route("care-nurse/nursing/order/appointment/list/by/", req -> {
			String id = order(req, req.tail()).getString("id");
			JSONArray out = filter("appointments", "orderId", id);
			out.sort((a, b) -> ((JSONObject) b).getString("apptDate").compareTo(((JSONObject) a).getString("apptDate")));
			return out;
		});
		// nurseId and nursingType: the nurse's free times for that service
		route("care-nurse/serviceTime/getByAppointment", req -> {
			req.nurse();
			JSONArray out = new JSONArray();
			for (Object o : filter("apptTimes", "nurseId", req.get("nurseId"))) {
				if (((JSONObject) o).getString("nursingType").equals(req.get("nursingType")))
					out.add(o);
			}
			return out;
		});
		// orderId, targetDate and timePeriodId: takes one of the nurse's free times as the order's next visit
		route("care-nurse/nursing/order/appointment/next", req -> {
			JSONObject order = order(req, req.get("orderId"));
			if (order.getIntValue("apptRemaining") <= 0)
				throw new StubServer.ApiError("该订单没有剩余服务次数");
			JSONObject time = null;
			for (Object o : filter("apptTimes", "nurseId", order.get("nurseId"))) {
				JSONObject t = (JSONObject) o;
				if (t.getString("date").equals(req.get("targetDate")) && t.getString("timePeriodId").equals(req.get("timePeriodId"))
						&& t.getString("nursingType").equals(order.getJSONObject("serviceType").getString("serviceType")))
					time = t;
			}
			if (time == null)
				throw new StubServer.ApiError("该时间已被预约");
			table("apptTimes").remove(time);
			JSONObject appt = new JSONObject(true).fluentPut("id", StubServer.newId()).fluentPut("orderId", order.getString("id"))
					.fluentPut("apptDate", time.getString("date")).fluentPut("timePeriod", time.getString("timePeriod"))
					.fluentPut("apptStatusName", "已预约");
			table("appointments").add(appt);
			order.put("apptRemaining", order.getIntValue("apptRemaining") - 1);
			return appt;
		});
		// the nurses of a hospital
		route("care-nurse/nurse/account/by/hospital/", req -> {
			req.nurse();
			JSONArray out = new JSONArray();
			for (Object o : filter("nurses", "hospitalId", req.tail()))
				out.add(member((JSONObject) o));
			return out;
		});
		// the record of the order's patient
		route("care-nurse/nursing/record/detail/by/", req -> {
			JSONObject order = order(req, req.tail());
			JSONObject record = find("records", "patientMobile", order.getString("patientAccountMobile"));
			if (record == null)
				throw new StubServer.ApiError("该患者还没有病历");
			return record;
		});
		// a record by its id
		route("care-nurse/nursing/record/detail/", req -> {
			req.nurse();
			return record(req.tail());
		});
		// a new record, for the patient of orderId when given; nurseMembers: ids, the primary nurse first
		route("care-nurse/nursing/record/add", req -> {
			req.nurse();
			JSONObject record = new JSONObject(true);
			if (req.opt("orderId", null) != null) {
				JSONObject order = order(req, req.get("orderId"));
				if (find("records", "patientMobile", order.getString("patientAccountMobile")) != null)
					throw new StubServer.ApiError("该患者已有病历");
				record.put("patientMobile", order.getString("patientAccountMobile"));
				record.put("orderId", order.getString("id"));
			}
			record.put("id", StubServer.newId());
			fill(record, req);
			record.put("createBy", Integer.valueOf(req.get("createBy")));
			record.put("addDate", System.currentTimeMillis());
			table("records").add(record);
			return record;
		});
		// id: changes a record the session nurse cares for
		route("care-nurse/nursing/record/update", req -> {
			JSONObject record = record(req.get("id"));
			if (!isMember(record, req.nurse().getIntValue("id")))
				throw new StubServer.ApiError("您不是该患者的护理人");
			fill(record, req);
			record.put("updateBy", Integer.valueOf(req.get("updateBy")));
			return record;
		});
	}

	/** The session nurse's order. */
	static JSONObject order(StubServer.Request req, String id) {
		JSONObject order = find("orders", "id", id);
		if (order == null || order.getIntValue("nurseId") != req.nurse().getIntValue("id"))
			throw new StubServer.ApiError("订单不存在");
		return order;
	}

	static JSONObject latestAppointment(String orderId) {
		JSONObject latest = null;
		for (Object o : filter("appointments", "orderId", orderId)) {
			JSONObject a = (JSONObject) o;
			if (latest == null || a.getString("apptDate").compareTo(latest.getString("apptDate")) >= 0)
				latest = a;
		}
		return latest;
	}

	static void setStatus(JSONObject order, String property) {
		order.put("nursingOrderStatus", new JSONObject(true).fluentPut("property", property)
				.fluentPut("name", ORDER_STATUS.get(property)));
	}

	static JSONObject record(String id) {
		JSONObject record = find("records", "id", id);
		if (record == null)
			throw new StubServer.ApiError("病历不存在");
		return record;
	}

	static boolean isMember(JSONObject record, int nurseId) {
		for (Object m : record.getJSONArray("nurseMembers"))
			if (((JSONObject) m).getIntValue("id") == nurseId)
				return true;
		return false;
	}

	static JSONObject member(JSONObject nurse) {
		return new JSONObject(true).fluentPut("id", nurse.getIntValue("id")).fluentPut("name", nurse.getString("name"))
				.fluentPut("avatarFileId", nurse.getString("avatarFileId"));
	}

	/** Checks what the app posts for a record and stores it. */
	static void fill(JSONObject record, StubServer.Request req) {
		String name = req.get("name");
		if (name.length() > 8)
			throw new StubServer.ApiError("姓名最多为8个字");
		String sex = req.get("sex");
		if (!sex.equals("MALE") && !sex.equals("FEMALE"))
			throw new StubServer.ApiError("性别不正确");
		String type = NURSING_TYPE.get(req.get("nursingType"));
		String status = NURSING_STATUS.get(req.get("nursingStatus"));
		if (type == null || status == null)
			throw new StubServer.ApiError("类型或护理状态不正确");
		JSONArray members = new JSONArray();
		for (String id : req.get("nurseMembers").split(",")) {
			JSONObject nurse = find("nurses", "id", id);
			if (nurse == null)
				throw new StubServer.ApiError("护士不存在");
			members.add(member(nurse));
		}
		for (String field : RECORD_FIELDS)
			record.put(field, req.opt(field, ""));
		record.put("sex", sex);
		try {
			record.put("age", Integer.valueOf(req.get("age")));
		} catch (NumberFormatException e) {
			throw new StubServer.ApiError("年龄不正确");
		}
		record.put("nursingType", req.get("nursingType"));
		record.put("nursingTypeName", type);
		record.put("nursingStatus", req.get("nursingStatus"));
		record.put("nursingStatusName", status);
		record.put("hosWardId", Integer.valueOf(req.opt("hosWardId", "0")));
		record.put("nurseMembers", members);
	}
}
