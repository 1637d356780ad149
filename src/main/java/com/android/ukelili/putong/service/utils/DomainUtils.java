/*
 * Builds xUtils POST bodies from request objects by reflection and renders bodies for logs.
 * getParams turns each non-final, non-null field declared on the object's own class into a name
 * and toString pair, then appends putongVersion, token and userId from BaseRequest when non-empty;
 * getLog prints a body with the token masked.
 */
package com.android.ukelili.putong.service.utils;

import android.text.TextUtils;

import com.android.ukelili.putongdomain.request.BaseRequest;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DomainUtils {
	/**
	 * Returns null for a null value or an access error, so such fields are left out of the body
	 * rather than sent empty.
	 */
	private static BasicNameValuePair praise(Field f, Object req) {
		BasicNameValuePair param = null;
		if (f.getName() == null) {
			return param;
		}
		try {
			if (f.get(req) == null) {
				return param;
			}
			param = new BasicNameValuePair(f.getName(), f.get(req).toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return param;

	}

	public static RequestParams getParams(Object req) {
		if (req == null) {
			return null;
		}
		RequestParams params = new RequestParams();
		// Inherited fields are not included. Example: albumTypeId "7" with nowAlbumId null yields
		// only albumTypeId=7 before the session fields.
		Field[] fields = req.getClass().getDeclaredFields();
		try {
			Field.setAccessible(fields, true);
			for (int i = 0; i < fields.length; i++) {

				String fieldStr = fields[i].toGenericString();
				// Substring test on the full declaration, so static final constants are skipped.
				if (fieldStr != null && fieldStr.contains("final")) {
					continue;
				}
				BasicNameValuePair temp = praise(fields[i], req);
				if (temp != null) {
					params.addBodyParameter(temp);
				}
			}
			addHeader(params);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 添加请求头，就是加入用户信息啥的 直接将其加入到post的键值对
	 * 
	 * @param params
	 */

	private static void addHeader(RequestParams params) {
		String userId = BaseRequest.getUserId();
		String token = BaseRequest.getToken();
		String putongVersion = BaseRequest.getPutongVersion();
		if (!TextUtils.isEmpty(putongVersion)) {
			params.addBodyParameter("putongVersion", BaseRequest.getPutongVersion());
		}
		if (!TextUtils.isEmpty(token)) {
			params.addBodyParameter("token", BaseRequest.getToken());
		}

		if (!TextUtils.isEmpty(userId)) {
			params.addBodyParameter("userId", BaseRequest.getUserId());
		}
	}

	/** 获取打印Log时使用的String */
	public static String getLog(RequestParams req) {
		StringBuffer sb = new StringBuffer();
		sb.append("[ ");
		List<NameValuePair> list = req.getBody();
		if (list!=null) {
			for (int i = 0; i < list.size(); i++) {
				NameValuePair s = list.get(i);
				// token不打印明文
				String value = "token".equals(s.getName()) ? "***" : s.getValue();
				sb.append(s.getName() + ":" + value);
				// Two pairs print as "[ albumTypeId:7, token:*** ]".
				if (i < list.size() - 1) {
					sb.append(", ");
				}
			}
		}else{
			// A request with no body gives null rather than an empty bracket pair.
			return null;
		}
		sb.append(" ]");
		return sb.toString();
	};

}
