/*
 * Recovers the JSON payload that a client sends inside a wrapper JSON. The interParam field is
 * decompressed, then decrypted with the last eight characters of either the validCode or the token
 * field. The helpers return the whole object, a nested object or a single value, and return null
 * whenever decryption fails.
 */
package com.lc.ibps.components.token.util;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.components.preprocess.util.CompessionUtil;

import net.sf.json.JSONObject;

public class ParamUtil {
	
	/**
	 * 解密 预处理数据
	 * @param param
	 * @return
	 */
	private static JSONObject decryptParam(String param, boolean isValidCode){
		// Any failure in parsing, decompression, a key shorter than eight characters, or
		// decryption ends in the catch block and yields null.
		try {
			JSONObject paramJson = JSONObject.fromObject(param);
			String interParam = paramJson.getString("interParam");
			String key = "";
			if(isValidCode){
				key = paramJson.getString("validCode");
			}else{
				key = paramJson.getString("token");
			}
			// The payload is decompressed before it is decrypted, so the client must encrypt first
			// and compress second.
			String comParam = CompessionUtil.desCompession(interParam);
			// The DES key is the key's last eight characters; a 20-character token gives
			// characters 12 to 19.
			String desKey = key.substring(key.length()-8, key.length());
			String decrypt = EncryptUtil.decrypt(comParam, desKey);
			return JSONObject.fromObject(decrypt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解密 预处理数据，返回jsonobject
	 * @param param
	 * @return
	 */
	public static JSONObject decryptValidCodeParam(String param){
		return decryptParam(param, true);
	}
	
	/**
	 * @param param
	 * @return
	 */
	public static JSONObject decryptTokenParam(String param){
		return decryptParam(param, false);
	}
	
	/**
	 * 获取预处理数据中的json格式
	 * @param param
	 * @param paramKey
	 * @return
	 */
	public static JSONObject getParamJson(String param, String paramKey){
		// Only the token field is used as the key here, never validCode.
		JSONObject decryptParam = decryptParam(param,false);
		if(BeanUtils.isNotEmpty(decryptParam)){
			return decryptParam.getJSONObject(paramKey);
		}
		return null;
	}
	
	/**
	 * 获取预处理数据paramKey对应的值
	 * @param param
	 * @param paramKey
	 * @return
	 */
	public static String getParam(String param, String paramKey){
		JSONObject decryptParam = decryptParam(param, false);
		if(BeanUtils.isNotEmpty(decryptParam)){
			return decryptParam.getString(paramKey);
		}
		return null;
	}
	
	/**
	 * 获取param中codeType对应的值
	 * @param param
	 * @param codeType
	 * @return
	 */
	public static String getCode(String param, String codeType){
		JSONObject paramJson = JSONObject.fromObject(param);
		if(BeanUtils.isNotEmpty(paramJson)){
			// Unlike the other helpers, this reads a field from the plain JSON without decrypting
			// anything.
			return paramJson.getString(codeType);
		}
		return null;
	}
}
