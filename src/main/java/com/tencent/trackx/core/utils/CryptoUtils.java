/*
 * Signs request parameters with HMAC-SHA256 and prints the result as uppercase hex, and AES-CBC
 * encrypts payloads with a key and IV taken from one token string. buildSignature feeds its joined
 * parameter string into hmacSha256, which uses toHex for its output. Both the HMAC and the
 * encryption paths catch failures and return an empty result ("" or an empty array) instead of
 * throwing.
 */
package com.tencent.trackx.core.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	private static final String AES_TRANSFORM = "AES/CBC/PKCS5Padding";
	private static final byte[] EMPTY_BYTES = new byte[0];

	/**
	 * The keys are sorted to fr_, imei, nonce, pname, version, so the input is
	 * "fr_=a&imei=b&nonce=c&pname=d&version=e" followed by the token, and the token is also the
	 * HMAC key.
	 */
	public static String buildSignature(String imei, String token, String pname, String version, String fr_, String nonce) {
		Map<String, String> map = new HashMap<>();
		map.put("fr_", fr_);
		map.put("imei", imei);
		map.put("pname", pname);
		map.put("version", version);
		map.put("nonce", nonce);

		StringBuilder builder = new StringBuilder();

		List<String> keys = new ArrayList<>(map.keySet());
		Collections.sort(keys);

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			Object v = map.get(key);

			// Null values are left out. If version is null, the pair before it keeps its "&", so
			// the text just before the token ends with "&".
			if (v != null) {
				// 最后一个key
				if (i == keys.size() - 1) {
					builder.append(key).append("=").append(v.toString());
				} else {
					builder.append(key).append("=").append(v.toString()).append("&");
				}
			}
		}

		builder.append(token);

		return hmacSha256(token, builder.toString());
	}

	public static String hmacSha256(String token, String content) {
		String encodedData = "";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// token.getBytes() and content.getBytes() use the platform default charset, so
			// non-ASCII tokens can give different keys on different platforms.
			SecretKeySpec macKey = new SecretKeySpec(token.getBytes(), "HmacSHA256");
			mac.init(macKey);
			byte[] data = mac.doFinal(content.getBytes());
			encodedData = toHex(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encodedData;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder r = new StringBuilder();

		for (int i = 0; bytes != null && i < bytes.length; i++) {
			// Masking with 0xff turns a negative byte into 0..255, so -1 gives "ff". One-digit
			// values get a leading zero, so 5 gives "05". The whole result is uppercased at the
			// end.
			String s = Integer.toHexString(bytes[i] & 0xff);
			if (s.length() == 1) {
				r.append("0");
			}
			r.append(s);
		}

		return r.toString().toUpperCase();
	}

    /**
     * Any failure, such as a bad key length or a token that is too short for the IV copy, is
     * caught and returns a shared empty array, so callers must check the length.
     */
    public static byte[] aesEncrypt(byte[] source, String token) {
        try {
            return createCipher(token).doFinal(source);
        } catch (Throwable t) {
            return EMPTY_BYTES;
        }
    }

    private static Cipher createCipher(String token) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] keyBytes = token.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance(AES_TRANSFORM);
        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        // The IV is the first block-size bytes of the UTF-8 token, which is 16 for AES. A token
        // shorter than that makes arraycopy throw, and aesEncrypt turns this into an empty array.
        System.arraycopy(keyBytes, 0, iv, 0, blockSize);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        try {
            // If init fails here, the cipher is returned uninitialised, doFinal then throws, and
            // aesEncrypt returns the empty array.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return cipher;
    }
}
