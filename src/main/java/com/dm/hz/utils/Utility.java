/*
 * Static helpers that build a URL-encoded query string from a map and AES-encrypt or decrypt
 * strings with a shared key, all as UTF-8. Errors are swallowed: the query builder returns
 * whatever it had built so far, and the cipher methods return null.
 */
package com.dm.hz.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utility {

	/**
	 * Builds "k=v&k=v" with URL-encoded keys and values. A null value is sent as an empty one.
	 */
	public static String getHttpParamsStr(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			// Pairs follow the map's iteration order; for example, {a: "1 2", b: null} gives
			// "a=1+2&b=".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/**
	 * AES/ECB/PKCS5Padding with the 16-byte key, Base64 without line breaks.
	 */
	public static String AESEncrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
			// bytes long; any other length makes init throw, and the method returns null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			// PKCS5 pads the input to a multiple of 16 bytes; a 5-byte plaintext becomes 16 bytes
			// of cipher, which is 24 Base64 characters.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The reverse of AESEncrypt; null when the text is not a cipher of this key.
	 */
	public static String AESDecrpyt(String key, String cipherText) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			// A null key or null text also ends in the catch and returns null.
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
