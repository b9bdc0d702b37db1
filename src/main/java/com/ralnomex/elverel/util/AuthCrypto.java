package com.ralnomex.elverel.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The sign-in service sends the member info ("wim_info") AES-128 encrypted: Base64 text of a
 * 16-byte IV followed by the AES/CBC/PKCS5 cipher text, under the key it shares with the app.
 */
public class AuthCrypto {
	private static final String AES_KEY = "elverelWimKey128";

	public static String decryptAES128(String cipherText) throws Exception {
		byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(data, 0, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
	}
}
