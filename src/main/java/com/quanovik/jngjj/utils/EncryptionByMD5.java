/*
 * Computes an MD5 digest and returns it as lowercase hexadecimal text.
 */
package com.quanovik.jngjj.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class EncryptionByMD5 {

	/** 返回小写十六进制的MD5 */
	public static String getMD5(byte[] source) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(source)) {
				// %02x writes a byte as unsigned, so -1 becomes "ff". The 16 digest bytes give 32
				// characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
