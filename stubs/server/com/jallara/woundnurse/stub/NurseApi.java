/*
 * Stand-in server, the nurse account paths of care-nurse (see StubServer).
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;

class NurseApi {

	static void register() {
		// mobileNo and the MD5 of the password; answers the session key and the nurse
		route("care-nurse/nurse/account/login1", req -> {
			JSONObject nurse = find("nurses", "mobile", req.get("mobileNo"));
			if (nurse == null || !nurse.getString("password").equals(req.get("password")))
				throw new StubServer.ApiError("用户名或密码错误");
			String key = UUID.randomUUID().toString();
			StubServer.sessions.put(key, nurse);
			JSONObject value = (JSONObject) nurse.clone();
			value.remove("password");
			return new JSONObject(true).fluentPut("sessionKey", key)
					.fluentPut("sessionUser", new JSONObject().fluentPut("value", value));
		});
	}
}
