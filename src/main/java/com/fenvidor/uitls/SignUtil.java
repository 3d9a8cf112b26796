/*
 * Signs parameters: key=value& pairs in the map's iteration order, then key= and the fixed key,
 * hashed to uppercase MD5 hex.
 */
package com.fenvidor.uitls;

import java.util.Map;

/**
 * 请求签名：参数按放入顺序拼成 key=value&...，再加上密钥做MD5。
 */
public class SignUtil {
	public static final String STR_KEY = "selrerex";

	public static String getSign(Map<String, Object> paremeters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : paremeters.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(STR_KEY);
		return MD5.getIntance().getMD5ofStr(sb.toString());
	}
}
