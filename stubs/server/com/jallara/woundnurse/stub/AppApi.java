/*
 * Stand-in server, the app's own paths of care-nurse (see StubServer): the newest release and its
 * package, feedback, and the register page.
 */
package com.jallara.woundnurse.stub;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.jallara.woundnurse.stub.StubServer.find;
import static com.jallara.woundnurse.stub.StubServer.route;
import static com.jallara.woundnurse.stub.StubServer.table;

class AppApi {

	static void register() {
		// the release with the highest version: version, changeLog and the package's url
		route("care-nurse/app/version/mostRecent", req -> {
			JSONObject newest = null;
			for (Object o : table("versions")) {
				JSONObject row = (JSONObject) o;
				if (newest == null || compare(row.getString("version"), newest.getString("version")) > 0)
					newest = row;
			}
			if (newest == null)
				throw new StubServer.ApiError("暂无版本");
			return new JSONObject(true).fluentPut("version", newest.getString("version"))
					.fluentPut("changeLog", newest.getString("changeLog"))
					.fluentPut("url", "https://www.care-service.example:8080/care-nurse/app/version/download/"
							+ newest.getString("file"));
		});
		// app/version/download/<file>: a release's package from stubs/server/files
		route("care-nurse/app/version/download/", req -> {
			if (find("versions", "file", req.tail()) == null)
				throw new StubServer.ApiError("安装包不存在");
			Path file = Paths.get("stubs/server/files", req.tail());
			return new StubServer.Raw("application/vnd.android.package-archive", Files.readAllBytes(file));
		});
		// userId (the session's nurse) and content
		route("care-nurse/feedback/add", req -> {
			JSONObject nurse = req.nurse();
			if (!nurse.getString("id").equals(req.get("userId")))
				throw new StubServer.ApiError("用户不符");
			JSONObject row = new JSONObject(true).fluentPut("id", StubServer.newId())
					.fluentPut("userId", nurse.getIntValue("id")).fluentPut("content", req.get("content"))
					.fluentPut("addDate", System.currentTimeMillis());
			table("feedback").add(row);
			return row;
		});
		// the register page (R.string.reg_h5); its form posts to nurse/account/register
		route("care-nurse/h5/register.html", req -> new StubServer.Raw("text/html; charset=UTF-8",
				Files.readAllBytes(Paths.get("stubs/server/pages/register.html"))));
	}

	/** Versions such as 1.0.2 and 1.1.0, part by part as numbers. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
}
