/*
 * Loads an RSA private key from Base64 PKCS#8 text and signs data with it using SHA1withRSA. Both
 * methods wrap any failure in IllegalStateException.
 */
package com.quanovik.jngjj.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA：用私钥对请求参数串签名
 */
public class RSAEncrypt {

	/** 由Base64的PKCS#8串得到私钥 */
	public static RSAPrivateKey loadPrivateKey(String privateKeyStr) {
		try {
			// Base64.DEFAULT tolerates line breaks in the key text.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr, Base64.DEFAULT));
			return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		} catch (Exception e) {
			throw new IllegalStateException("私钥无效", e);
		}
	}

	/** 私钥签名（SHA1withRSA） */
	public static byte[] encryptPrivateSignature(RSAPrivateKey privateKey, byte[] data) {
		try {
			// SHA1withRSA hashes the data again with SHA-1 before signing. The signature is as
			// long as the key's modulus.
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
