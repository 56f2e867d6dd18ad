/*
 * Checks that request parameters, encrypted with the last 8 characters of a code and then
 * compressed, are recovered through the field they were keyed by, and that bad input gives null.
 */
package com.lc.ibps.components.token.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.components.preprocess.util.CompessionUtil;

import net.sf.json.JSONObject;

public class ParamUtilTest {

	private static final String JSON = "{\"name\":\"张三\",\"user\":{\"id\":\"7\"}}";

	/**
	 * 客户端的请求：参数用key后8位加密再压缩
	 */
	private static String request(String key, String field) throws Exception {
		JSONObject request = new JSONObject();
		// The key is the last 8 characters of the given code, e.g. "token-12345678" gives
		// "12345678".
		request.put("interParam", CompessionUtil.compession(EncryptUtil.encrypt(JSON, key.substring(key.length()-8))));
		request.put("token", "token-12345678");
		request.put("validCode", "validCode-87654321");
		request.put(field, key);
		return request.toString();
	}

	@Test
	public void decryptsParamsKeyedByTheirOwnField() throws Exception {
		String tokenRequest = request("token-12345678", "token");
		assertEquals(JSONObject.fromObject(JSON), ParamUtil.decryptTokenParam(tokenRequest));
		assertEquals("张三", ParamUtil.getParam(tokenRequest, "name"));
		assertEquals("7", ParamUtil.getParamJson(tokenRequest, "user").getString("id"));
		assertEquals("token-12345678", ParamUtil.getCode(tokenRequest, "token"));
		String validCodeRequest = request("validCode-87654321", "validCode");
		assertEquals(JSONObject.fromObject(JSON), ParamUtil.decryptValidCodeParam(validCodeRequest));
		// The token field still holds a token, but the parameters were keyed by validCode, so
		// token decryption yields null.
		assertNull(ParamUtil.decryptTokenParam(validCodeRequest));
	}

	@Test
	public void brokenRequestGivesNull() {
		// Text that is not compressed data gives null rather than an exception.
		assertNull(ParamUtil.decryptTokenParam("{\"interParam\":\"not-compressed\",\"token\":\"token-12345678\"}"));
		assertNull(ParamUtil.getCode("{}", "token"));
	}
}
