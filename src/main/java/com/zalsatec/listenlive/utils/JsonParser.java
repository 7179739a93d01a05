/*
 * One static parser; a malformed input returns whatever text was joined before the failure.
 */
package com.zalsatec.listenlive.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * 听写结果：{"ws":[{"cw":[{"w":"词"}, ...]}, ...]}，每个 ws 取第一个候选词 cw[0].w，依次连起来
	 */
	public static String parseIatResult(String json) {
		StringBuilder sb = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// e.g. ws [{cw:[{w:"今天"}]},{cw:[{w:"好"}]}] gives "今天好"; an empty cw throws and
				// stops the loop.
				sb.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
