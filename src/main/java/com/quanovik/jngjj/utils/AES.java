/*
 * Encrypts text with AES in ECB mode with PKCS5 padding, using the raw UTF-8 bytes of a given
 * string as the key. The output is Base64 without line breaks.
 */
package com.quanovik.jngjj.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：请求中的敏感字段（姓名、证件号码、银行卡号、密码）
 */
public class AES {
	private final SecretKeySpec key;

	public AES(String key) {
		// The string's bytes are used directly, so it must be 16, 24 or 32 bytes long or encrypt
		// will fail.
		this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}

	/** 加密，结果为Base64 */
	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any cipher failure, such as a bad key length, surfaces as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
