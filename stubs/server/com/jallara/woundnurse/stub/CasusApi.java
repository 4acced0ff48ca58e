/*
 * Stand-in server, the nursing case templates of care-nurse and their tasks (see StubServer):
 * seed/casus_templates.json (id, name, hospitalId, description) and seed/casus_tasks.json
 * (templateId and the CasusListEntity fields), photos in stubs/server/images served by MediaApi.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;

import static com.jallara.woundnurse.stub.StubServer.filter;
import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;

class CasusApi {

	static void register() {
		// the templates of the nurse's hospital, as CasusEntity {id, name}; the case tab and
		// SelectCasusActivity both read the whole array
		route("care-nurse/template/nursing/case/list", req -> {
			JSONArray out = new JSONArray();
			for (Object o : filter("casus_templates", "hospitalId", req.nurse().get("hospitalId")))
				out.add(new JSONObject(true).fluentPut("id", ((JSONObject) o).get("id"))
						.fluentPut("name", ((JSONObject) o).get("name")));
			return out;
		});
		// the tasks of one template (path ends in its id), by target day
		route("care-nurse/template/nursing/task/list/", req -> {
			JSONObject template = template(req.tail(), req.nurse());
			JSONArray tasks = filter("casus_tasks", "templateId", template.get("id"));
			tasks.sort(Comparator.comparingInt(t -> ((JSONObject) t).getIntValue("targetDay")));
			return tasks;
		});
		// the case information page OrderH5 shows: the templates of the commenting nurse's hospital
		route("care-nurse/h5/casus/info", req -> {
			String by = req.get("commentby");
			JSONObject nurse = find("nurses", "id", by.substring(by.indexOf('_') + 1));
			if (nurse == null)
				throw new StubServer.ApiError("护士不存在");
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>护理案例资讯</h3>");
			for (Object o : filter("casus_templates", "hospitalId", nurse.get("hospitalId"))) {
				JSONObject t = (JSONObject) o;
				html.append("<p><b>").append(t.getString("name")).append("</b>（")
						.append(filter("casus_tasks", "templateId", t.get("id")).size()).append("张护理单）<br>")
						.append(t.getString("description")).append("</p>");
			}
			html.append("<p>评论人：").append(req.opt("commentbyName", nurse.getString("name"))).append("</p></body></html>");
			return new StubServer.Raw("text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	/** A template of the nurse's hospital by id. */
	private static JSONObject template(String id, JSONObject nurse) {
		JSONObject template = find("casus_templates", "id", id);
		if (template == null || !template.get("hospitalId").equals(nurse.get("hospitalId")))
			throw new StubServer.ApiError("案例模板不存在");
		return template;
	}
}
