/*
 * Turns JSON text into ServerJson subclasses using fastjson. A list result is never null, and a
 * failed single parse falls back to a freshly constructed instance.
 */
package com.jallara.woundnurse.android.utils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jallara.woundnurse.android.entity.ServerJson;

import java.util.ArrayList;
import java.util.List;

/**
 *data的json json转bean
 *
 */
public class MyJsonBiz {

	@SuppressWarnings("unchecked")
	public static <T extends ServerJson> T strToBean(String data, Class<T> tClass) {
		Object result = null;
		try {
			result = JSON.parseObject(data, tClass);
		} catch (JSONException e) {
			result = null;
		}
		// Reached when parsing threw or yielded null. The fallback needs an accessible no-arg
		// constructor; without one, the exception is printed and null is returned.
		if(result == null){
			try {
				result = tClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (T) result;
	}

	public static <T extends ServerJson> ArrayList<T> strToList(String data, Class<T> tClass) {
		List<T> list = null;
		try {
			list = JSON.parseArray(data, tClass);
		} catch (JSONException e) {
			return new ArrayList<T>();
		}
		if (list != null) {
			// Copies the parsed List into an ArrayList to match the declared return type.
			return new ArrayList<T>(list);
		} else {
			return new ArrayList<T>();
		}
	}
}
