/*
 * Parses JSON text into a new instance of the given class.
 */
package com.driver.utils;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class GsonUtils {

	public static <T> T json2Bean(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
