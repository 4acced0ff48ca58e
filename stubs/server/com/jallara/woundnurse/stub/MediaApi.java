/*
 * Stand-in server, care-media: stores uploaded images and serves them back by id (see StubServer).
 */
package com.jallara.woundnurse.stub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import static com.jallara.woundnurse.stub.StubServer.route;

class MediaApi {

	/** Uploaded images by id; the seed's images are the files in stubs/server/images. */
	static final Map<String, byte[]> images = new HashMap<>();

	static void register() {
		// multipart "file": answers the new image's id as name
		route("care-media/image", req -> {
			byte[] file = req.files.get("file");
			if (file == null || file.length == 0)
				throw new StubServer.ApiError("没有图片");
			String id = "img" + StubServer.newId();
			images.put(id, file);
			return new JSONObject().fluentPut("name", id);
		});
		StubServer.Route show = req -> {
			byte[] image = images.get(req.tail());
			Path seed = Paths.get("stubs/server/images", req.tail() + ".png");
			if (image == null && Files.exists(seed))
				image = Files.readAllBytes(seed);
			if (image == null)
				throw new StubServer.ApiError("图片不存在");
			return new StubServer.Raw("image/png", image);
		};
		route("care-media/image/simg/", show);
		route("care-media/image/img/", show);
	}
}
