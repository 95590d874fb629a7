package com.bribetor.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES(DESede) 加解密工具，ECB 模式，PKCS5 填充。
 * <p>
 * 密钥取密钥串字节的前 24 字节，不足 24 字节的以 0 补齐。
 * 字符串形式的密文为 Base64 编码。
 */
public class ThreeDES {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";
	private static final int KEY_LENGTH = 24;

	/**
	 * 加密，结果为 Base64 串，不做 URL 编码。
	 */
	public static String encryptThreeDESECB(String src, String key) throws Exception {
		return encryptThreeDESECB(src, key, false);
	}

	/**
	 * 加密
	 * 
	 * @param src 明文，null 按空串处理
	 * @param key 密钥串
	 * @param urlEncode 是否对 Base64 结果再做 URL(UTF-8) 编码
	 * @return 密文的 Base64 串
	 */
	public static String encryptThreeDESECB(String src, String key, boolean urlEncode)
			throws Exception {
		if (src == null) {
			src = "";
		}
		byte[] encrypted = encryptMode(key.getBytes(CHARSET), src.getBytes(CHARSET));
		String result = Base64.getEncoder().encodeToString(encrypted);
		if (urlEncode) {
			result = URLEncoder.encode(result, CHARSET);
		}
		return result;
	}

	/**
	 * 解密 encryptThreeDESECB 生成的 Base64 密文。
	 * 
	 * @param key 密钥串
	 * @param src 密文的 Base64 串（也接受经过 URL 编码的形式）
	 * @return 明文
	 */
	public static String getDecode(String key, String src) throws Exception {
		if (src == null || src.length() == 0) {
			return "";
		}
		String base64 = src;
		if (base64.indexOf('%') >= 0) {
			base64 = URLDecoder.decode(base64, CHARSET);
		}
		// Base64 串中不会有空格；URL 解码或传输可能把 '+' 变成空格
		base64 = base64.trim().replace(' ', '+');
		byte[] data = Base64.getMimeDecoder().decode(base64);
		byte[] plain = decryptMode(key.getBytes(CHARSET), data);
		return new String(plain, CHARSET);
	}

	/**
	 * 用 3DES 加密字节数组
	 * 
	 * @param keybyte 密钥字节（取前 24 字节，不足补 0）
	 * @param src 明文字节
	 * @return 密文字节
	 */
	public static byte[] encryptMode(byte[] keybyte, byte[] src) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, buildKey(keybyte));
		return cipher.doFinal(src);
	}

	/**
	 * 用 3DES 解密字节数组
	 * 
	 * @param keybyte 密钥字节（取前 24 字节，不足补 0）
	 * @param src 密文字节
	 * @return 明文字节
	 */
	public static byte[] decryptMode(byte[] keybyte, byte[] src) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, buildKey(keybyte));
		return cipher.doFinal(src);
	}

	/**
	 * 十六进制串转字节数组，如 "0aFF" -> {0x0a, 0xff}
	 */
	public static byte[] hex2Byte(String hex) {
		if (hex == null) {
			throw new IllegalArgumentException("hex is null");
		}
		String s = hex.trim();
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("hex length must be even: " + s.length());
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("invalid hex: " + s);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	private static SecretKey buildKey(byte[] keybyte) {
		byte[] k = new byte[KEY_LENGTH];
		if (keybyte != null) {
			System.arraycopy(keybyte, 0, k, 0, Math.min(keybyte.length, KEY_LENGTH));
		}
		return new SecretKeySpec(k, ALGORITHM);
	}
}
