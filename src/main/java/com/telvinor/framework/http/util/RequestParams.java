package com.telvinor.framework.http.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求参数：文字参数与文件参数
 */
public class RequestParams {

	protected final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	protected final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** 上传文件，文件不存在时抛出异常 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		fileParams.put(key, file);
	}

	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	/** 拼成 a=1&b=2 的形式（已编码） */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getParamString());
		for (String key : fileParams.keySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(key).append("=FILE");
		}
		return sb.toString();
	}
}
