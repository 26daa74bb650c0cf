/*
 * Collects request parameters and encodes them as one form string, which HttpRequest uses as its
 * query or body.
 */
package com.galrario.struct.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序编码；null 值按空串发送
 */
public class HttpRequestParamManager {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		// Re-adding a key replaces its value but keeps the key's first position.
		params.put(key, value == null ? "" : value);
	}

	public String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Form encoding turns spaces into '+': add("a","x y") then add("b",null) gives
			// "a=x+y&b=".
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
