/*
 * Stand-in server, care-nurse's service paths (see StubServer): the nurse's service items and
 * prices, the time periods a day is cut into, her working times by date, and her week templates.
 * Tables: serviceConfigs, servicePeriods, serviceNurseTimes, serviceTemplates.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.jallara.woundnurse.stub.StubServer.ApiError;
import com.jallara.woundnurse.stub.StubServer.Request;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class ServiceApi {

	/** How many days, from today, the working times can be set for. */
	static final int WORK_DAYS = 30;

	static void register() {
		// <nurseId>: the nurse's service items; <nurseId>/updateService: one item's price, note and switch
		route("care-nurse/nurse/account/service/config/", req -> {
			String[] parts = req.path.substring("care-nurse/nurse/account/service/config/".length()).split("/");
			String nurseId = own(req, parts[0]);
			if (parts.length == 1)
				return new JSONObject().fluentPut("configs", filter("serviceConfigs", "nurseId", nurseId));
			if (parts.length != 2 || !parts[1].equals("updateService"))
				throw new ApiError("no such path");
			JSONObject config = null;
			for (Object o : filter("serviceConfigs", "nurseId", nurseId))
				if (((JSONObject) o).getString("serviceType").equals(req.get("nursingType")))
					config = (JSONObject) o;
			if (config == null)
				throw new ApiError("服务项目不存在");
			double price;
			try {
				price = Double.parseDouble(req.get("price"));
			} catch (NumberFormatException e) {
				throw new ApiError("服务单价格式不正确");
			}
			if (price < 0)
				throw new ApiError("服务单价格式不正确");
			String enabled = req.get("isEnabled");
			if (!enabled.equals("YES") && !enabled.equals("NO"))
				throw new ApiError("isEnabled 只能是 YES 或 NO");
			config.put("price", price);
			config.put("isEnabled", enabled);
			config.put("serviceRadius", Integer.parseInt(req.opt("serviceRadius", "0")));
			config.put("serviceNote", req.opt("serviceNote", ""));
			return config;
		});

		// unit: the periods a day is cut into, each wrapped as currentServiceTime
		route("care-nurse/serviceTimeSettingPeriod/queryAllByUnit", req -> {
			req.nurse();
			JSONArray out = new JSONArray();
			for (Object o : filter("servicePeriods", "unit", req.get("unit")))
				out.add(new JSONObject(true).fluentPut("currentServiceTime", period((JSONObject) o)));
			return out;
		});

		// the dates whose working times can be set: today and the days after it, each with its weekday (1 Monday .. 7 Sunday)
		route("care-nurse/serviceNurseTime/queryWorkDate", req -> {
			req.nurse();
			JSONArray out = new JSONArray();
			for (LocalDate day : workDates())
				out.add(new JSONObject(true).fluentPut("date", day.toString())
						.fluentPut("weekDayId", day.getDayOfWeek().getValue()));
			return out;
		});

		// nurseId, workDate: the times she works that day
		route("care-nurse/serviceNurseTime/queryByCondition", req -> {
			String nurseId = own(req, req.get("nurseId"));
			return day(nurseId, req.get("workDate"));
		});

		// nurseId, workDate, serviceTimeJSONArray [{weekDayId, timePeriodId, hosptialTimeFlag}]: that day's times, replacing the old
		route("care-nurse/serviceNurseTime/saveDailyServieTime", req -> {
			String nurseId = own(req, req.get("nurseId"));
			LocalDate date = workDate(req.get("workDate"));
			JSONArray times = array(req.opt("serviceTimeJSONArray", "[]"));
			for (Object o : times)
				checkTime((JSONObject) o);
			table("serviceNurseTimes").removeAll(day(nurseId, date.toString()));
			for (Object o : times)
				addTime(nurseId, date, (JSONObject) o);
			return day(nurseId, date.toString());
		});

		// nurseId: her templates
		route("care-nurse/serviceTimeTemlate/queryByNurseId", req -> {
			String nurseId = own(req, req.get("nurseId"));
			JSONArray out = new JSONArray();
			for (Object o : filter("serviceTemplates", "nurseId", nurseId)) {
				JSONObject t = (JSONObject) o;
				out.add(new JSONObject(true).fluentPut("templateId", t.get("templateId"))
						.fluentPut("templateName", t.get("templateName")));
			}
			return out;
		});

		// templateId: the template's name and its times of the week
		route("care-nurse/serviceTimeTemlate/queryTemplateDetail", req -> {
			JSONObject t = template(req, req.get("templateId"));
			return new JSONObject(true)
					.fluentPut("serviceTimeTemplate", new JSONObject(true).fluentPut("id", t.get("templateId"))
							.fluentPut("templateName", t.get("templateName")).fluentPut("timescale", t.get("timescale")))
					.fluentPut("detailList", t.getJSONArray("detailList"));
		});

		// templateName, nurseId, timescale, sttds [{weekDayId, timePeriodId, hosptialTimeFlag}]; with templateId it updates that one
		route("care-nurse/serviceTimeTemlate/saveTemplate", req -> {
			String nurseId = own(req, req.get("nurseId"));
			String name = req.opt("templateName", "").trim();
			if (name.isEmpty())
				throw new ApiError("模板名称不能为空");
			JSONArray details = array(req.opt("sttds", "[]"));
			for (Object o : details) {
				JSONObject d = (JSONObject) o;
				checkTime(d);
				if (d.getIntValue("weekDayId") < 1 || d.getIntValue("weekDayId") > 7)
					throw new ApiError("星期不正确");
			}
			JSONObject t;
			if (req.params.containsKey("templateId")) {
				t = template(req, req.get("templateId"));
			} else {
				t = new JSONObject(true).fluentPut("templateId", StubServer.newId()).fluentPut("nurseId", Integer.parseInt(nurseId));
				table("serviceTemplates").add(t);
			}
			t.put("templateName", name);
			t.put("timescale", Integer.parseInt(req.opt("timescale", "6")));
			JSONArray list = new JSONArray();
			for (Object o : details) {
				JSONObject d = (JSONObject) o;
				list.add(new JSONObject(true).fluentPut("weekDayId", d.getIntValue("weekDayId"))
						.fluentPut("timePeriodId", d.getIntValue("timePeriodId"))
						.fluentPut("hosptialTimeFlag", d.getIntValue("hosptialTimeFlag")));
			}
			t.put("detailList", list);
			return new JSONObject().fluentPut("templateId", t.get("templateId"));
		});

		// id: deletes her template
		route("care-nurse/serviceTimeTemlate/delete", req -> {
			table("serviceTemplates").remove(template(req, req.get("id")));
			return "";
		});

		// nurseId, templateId: every settable date gets the template's times of its weekday, replacing the old
		route("care-nurse/serviceNurseTime/applyTemplate", req -> {
			String nurseId = own(req, req.get("nurseId"));
			JSONObject t = template(req, req.get("templateId"));
			int count = 0;
			for (LocalDate date : workDates()) {
				table("serviceNurseTimes").removeAll(day(nurseId, date.toString()));
				for (Object o : t.getJSONArray("detailList")) {
					JSONObject d = (JSONObject) o;
					if (d.getIntValue("weekDayId") == date.getDayOfWeek().getValue()) {
						addTime(nurseId, date, d);
						count++;
					}
				}
			}
			return new JSONObject().fluentPut("count", count);
		});
	}

	/** The nurse id the request names, when it is the session's own nurse. */
	private static String own(Request req, String nurseId) {
		if (!req.nurse().getString("id").equals(nurseId))
			throw new ApiError("只能查看和修改自己的服务设置");
		return nurseId;
	}

	/** The session nurse's template with this id. */
	private static JSONObject template(Request req, String id) {
		JSONObject t = find("serviceTemplates", "templateId", id);
		if (t == null || !t.getString("nurseId").equals(req.nurse().getString("id")))
			throw new ApiError("模板不存在");
		return t;
	}

	private static JSONObject period(JSONObject row) {
		return new JSONObject(true).fluentPut("id", row.get("id")).fluentPut("timePeriod", row.get("timePeriod"))
				.fluentPut("amPmFlag", row.get("amPmFlag"));
	}

	private static List<LocalDate> workDates() {
		List<LocalDate> days = new ArrayList<>();
		for (int i = 0; i < WORK_DAYS; i++)
			days.add(LocalDate.now().plusDays(i));
		return days;
	}

	private static LocalDate workDate(String text) {
		LocalDate date;
		try {
			date = LocalDate.parse(text);
		} catch (RuntimeException e) {
			throw new ApiError("日期格式不正确");
		}
		if (!workDates().contains(date))
			throw new ApiError("只能设置今天起" + WORK_DAYS + "天内的时间");
		return date;
	}

	private static JSONArray array(String text) {
		try {
			return JSON.parseArray(text);
		} catch (JSONException e) {
			throw new ApiError("时间数据格式不正确");
		}
	}

	private static void checkTime(JSONObject time) {
		if (find("servicePeriods", "id", time.get("timePeriodId")) == null)
			throw new ApiError("时间段不存在");
		int flag = time.getIntValue("hosptialTimeFlag");
		if (flag != 0 && flag != 1)
			throw new ApiError("时间类型不正确");
	}

	/** The nurse's times on one date. */
	private static JSONArray day(String nurseId, String date) {
		JSONArray out = new JSONArray();
		for (Object o : filter("serviceNurseTimes", "nurseId", nurseId))
			if (((JSONObject) o).getString("workDate").equals(date))
				out.add(o);
		return out;
	}

	private static void addTime(String nurseId, LocalDate date, JSONObject time) {
		table("serviceNurseTimes").add(new JSONObject(true).fluentPut("id", StubServer.newId())
				.fluentPut("nurseId", Integer.parseInt(nurseId)).fluentPut("workDate", date.toString())
				.fluentPut("weekDayId", date.getDayOfWeek().getValue())
				.fluentPut("timePeriodId", time.getIntValue("timePeriodId"))
				.fluentPut("hosptialTimeFlag", time.getIntValue("hosptialTimeFlag")));
	}
}
