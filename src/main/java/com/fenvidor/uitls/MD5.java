/*
 * Hashes a string's UTF-8 bytes with MD5 through one shared instance, writing the 16 digest bytes
 * as 32 uppercase hex digits.
 */
package com.fenvidor.uitls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，输出32位大写十六进制。
 */
public class MD5 {
	private static final MD5 INSTANCE = new MD5();

	public static MD5 getIntance() {
		return INSTANCE;
	}

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives the byte's unsigned value, e.g. -85 becomes 171 and prints as AB.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so its absence is raised unchecked.
			throw new IllegalStateException(e);
		}
	}
}
