/*
 * Reads the server's JSON response envelope with org.json and returns either all four envelope
 * fields or only the "data" string. For typed results, it hands that "data" string to fastjson,
 * which binds it to a given class or to a list of that class.
 */
package com.android.ukelili.putong.service.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putongdomain.response.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static void praise(String response) {
	}

	/**
	 * Parses the common response envelope; returns null if the JSON is malformed.
	 */
	public static BaseResponse<String> getBase(String result) {
		BaseResponse<String> response = new BaseResponse<String>();
		try {
			JSONObject json = new JSONObject(result);
			response.setCode(json.getString("code"));
			response.setCodesc(json.getString("codesc"));
			response.setMsg(json.getString("msg"));
			// All four keys must be present, because getString throws JSONException on a missing
			// key, which makes the whole result null.
			response.setData(json.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	public static String getData(String result) {
		String data = null;

		try {
			JSONObject json = new JSONObject(result);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	
	public static <T> T getDataObj(String result, Class<T> cls) {
		// data is null when result is malformed or has no "data" key, and that null goes straight
		// to the fastjson parser.
		String data = getData(result);
		return JSON.parseObject(data, cls);
	}
	
	public static <T> List<T> getDataArr(String result, Class<T> cls) {
		String data = getData(result);
		return JSONArray.parseArray(data, cls);
	}

}
