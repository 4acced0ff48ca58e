/*
 * Stand-in server, the nurse account paths of care-nurse (see StubServer).
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class NurseApi {

	/** What a nurse may change of her own profile (nurse/account/update). */
	private static final String[] PROFILE = { "mail", "birthday", "intro" };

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
		// nurse/account/<id>: the nurse's profile
		route("care-nurse/nurse/account/", req -> {
			req.nurse();
			String id = req.path.substring("care-nurse/nurse/account/".length());
			JSONObject nurse = id.matches("\\d+") ? find("nurses", "id", id) : null;
			if (nurse == null)
				throw new StubServer.ApiError("护士不存在");
			return profile(nurse);
		});
		// the posted profile of the session's nurse; name, sex, mobile, hospital, ward and avatar stay as they are
		route("care-nurse/nurse/account/update", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("id").equals(req.get("id")))
				throw new StubServer.ApiError("只能修改本人的资料");
			for (String field : PROFILE)
				nurse.put(field, req.opt(field, ""));
			return profile(nurse);
		});
		// nurseId and fileId, an image uploaded to care-media before
		route("care-nurse/nurse/account/avatar/upload", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("id").equals(req.get("nurseId")))
				throw new StubServer.ApiError("只能修改本人的头像");
			String file = req.get("fileId");
			if (!MediaApi.images.containsKey(file) && !Files.exists(Paths.get("stubs/server/images", file + ".png")))
				throw new StubServer.ApiError("图片不存在");
			nurse.put("avatarFileId", file);
			return profile(nurse);
		});
		// mobileNo, oldPassword and newPassword (MD5): the session's own account only
		route("care-nurse/nurse/account/modifyPwd", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("mobile").equals(req.get("mobileNo")))
				throw new StubServer.ApiError("手机号与当前账号不符");
			if (!nurse.getString("password").equals(req.get("oldPassword")))
				throw new StubServer.ApiError("旧密码不正确");
			nurse.put("password", req.get("newPassword"));
			return "";
		});
		// resetpwd/verifyCode/<mobile>: a new code, kept in verifyCodes as the text message would carry it
		route("care-nurse/nurse/account/resetpwd/verifyCode/", req -> {
			String mobile = req.tail();
			if (find("nurses", "mobile", mobile) == null)
				throw new StubServer.ApiError("该手机号未注册");
			table("verifyCodes").remove(find("verifyCodes", "mobile", mobile));
			String code = String.format("%06d", new Random().nextInt(1000000));
			table("verifyCodes").add(new JSONObject(true).fluentPut("mobile", mobile).fluentPut("code", code)
					.fluentPut("createTime", System.currentTimeMillis()));
			return "";
		});
		// mobileNo, verifyCode (the last one sent to it, used once) and newPassword (MD5)
		route("care-nurse/nurse/account/resetpwd", req -> {
			JSONObject sent = find("verifyCodes", "mobile", req.get("mobileNo"));
			if (sent == null || !sent.getString("code").equals(req.get("verifyCode")))
				throw new StubServer.ApiError("验证码错误");
			table("verifyCodes").remove(sent);
			find("nurses", "mobile", req.get("mobileNo")).put("password", req.get("newPassword"));
			return "";
		});
		// the register page's form (name, mobile, sex, password): a new account, answered as a page
		route("care-nurse/nurse/account/register", req -> {
			String mobile = req.opt("mobile", "");
			String error = req.opt("name", "").isEmpty() ? "请填写姓名"
					: !mobile.matches("1\\d{10}") ? "手机号格式不正确"
					: find("nurses", "mobile", mobile) != null ? "该手机号已注册"
					: req.opt("password", "").length() < 6 ? "密码至少6位" : null;
			if (error == null)
				table("nurses").add(new JSONObject(true).fluentPut("id", StubServer.newId())
						.fluentPut("name", req.get("name")).fluentPut("mobile", mobile)
						.fluentPut("password", md5(req.get("password")))
						.fluentPut("sex", "MALE".equals(req.opt("sex", "")) ? "MALE" : "FEMALE"));
			String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册</title></head><body><p>"
					+ (error == null ? "注册成功，请返回登录" : error + "，<a href=\"javascript:history.back()\">返回修改</a>")
					+ "</p></body></html>";
			return new StubServer.Raw("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The account detail the app reads, without the password. */
	private static JSONObject profile(JSONObject nurse) {
		JSONObject out = (JSONObject) nurse.clone();
		out.remove("password");
		return out;
	}

	private static String md5(String text) throws java.io.IOException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new java.io.IOException(e);
		}
	}
}
