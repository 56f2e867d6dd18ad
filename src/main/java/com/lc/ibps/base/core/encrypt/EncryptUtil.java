package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密，密文为十六进制字符串
 */
public class EncryptUtil {

	/**
	 * 默认密钥，8位
	 */
	private static final String DEFAULT_KEY = "tokenKey";

	/**
	 * 默认密钥加密
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String str) throws Exception {
		return encrypt(str, DEFAULT_KEY);
	}

	/**
	 * 加密
	 * @param str
	 * @param key 8位密钥
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String str, String key) throws Exception {
		// The plaintext is encoded as UTF-8 so that decrypt, which decodes UTF-8, restores it
		// exactly.
		byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for(byte b : bytes){
			// & 0xff keeps negative bytes from printing as ffffff.., so each byte gives exactly
			// two lowercase hex digits. Ciphertext length is therefore twice the byte count.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * 默认密钥解密
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String str) throws Exception {
		return decrypt(str, DEFAULT_KEY);
	}

	/**
	 * 解密
	 * @param str 十六进制密文
	 * @param key 8位密钥
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String str, String key) throws Exception {
		// Expects even-length hex. An odd last digit is dropped, and a non-hex pair throws
		// NumberFormatException.
		byte[] bytes = new byte[str.length()/2];
		for(int i = 0; i < bytes.length; i++){
			bytes[i] = (byte) Integer.parseInt(str.substring(i*2, i*2+2), 16);
		}
		return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		// DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws if there are
		// fewer.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}
}
