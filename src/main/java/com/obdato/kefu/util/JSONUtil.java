package com.obdato.kefu.util;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON 与对象互转, by field name, handed on to Gson. Malformed or empty input gives null.
 */
public class JSONUtil<T> {
	private static final Gson GSON = new Gson();

	/** Each JSON null value becomes "", while the text null inside a string stays. */
	public static String nullsToEmpty(String json) {
		return json.replaceAll("([:\\[,]\\s*)null(?=\\s*[,}\\]])", "$1\"\"");
	}

	public T JsonStrToObject(String json, Class<? extends T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			ULog.e("JSONUtil", "JsonStrToObject: " + e);
			return null;
		}
	}

	public List<T> JsonStrToObjectList(String json, Class<? extends T> cls) {
		try {
			JsonElement root = JsonParser.parseString(json);
			if (!root.isJsonArray()) {
				return null;
			}
			JsonArray array = root.getAsJsonArray();
			List<T> list = new ArrayList<T>();
			for (JsonElement e : array) {
				list.add(GSON.fromJson(e, cls));
			}
			return list;
		} catch (RuntimeException e) {
			ULog.e("JSONUtil", "JsonStrToObjectList: " + e);
			return null;
		}
	}

	public String ObjectToJsonStr(Object obj) {
		return GSON.toJson(obj);
	}
}
