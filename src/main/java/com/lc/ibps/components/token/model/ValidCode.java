/*
 * Adds the token string issued for a validCode; PER_CODE is built once at class load from
 * webapi.appkey and reads "null-validCode" when that property is absent.
 */
package com.lc.ibps.components.token.model;

import com.lc.ibps.base.core.util.AppUtil;

public class ValidCode extends CommonCode {

	private static final long serialVersionUID = -6104237531204356924L;
	/**
	 * validCode 前缀
	 */
	public static final String PER_CODE = AppUtil.getProperty("webapi.appkey")+"-validCode";
	/**
	 * 对应的token字符串
	 */
	private String tokenStr;

	public String getTokenStr() {
		return tokenStr;
	}
	public void setTokenStr(String tokenStr) {
		this.tokenStr = tokenStr;
	}
}
