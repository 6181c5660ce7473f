/*
 * Parses server text as a JSON object after trimming surrounding whitespace, throwing
 * JSONException for text that is not one.
 */
package com.renmeren.hao.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:把接口返回的文本转成JSONObject<br>
 * <p/>
 */
public class GetJSONObject {

	public static JSONObject getJSONObject(String result) throws JSONException {
		return new JSONObject(result.trim());
	}
}
