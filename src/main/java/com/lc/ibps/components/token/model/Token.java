/*
 * Carries one issued token's encrypted string and its kind, along with the shared token constants.
 * Lifetimes are in minutes. The prefix, separator and timestamp pattern are used when TokenUtil
 * builds a token string and when ValidUtil splits one back into fields.
 */
package com.lc.ibps.components.token.model;

import com.lc.ibps.base.core.util.AppUtil;

public class Token extends CommonCode{

	private static final long serialVersionUID = -2488105698937736819L;
	/**
	 * 30min
	 */
	public static final int OVERDUE_TIME_AN = 30;
	
	/**
	 * 24h 正式token
	 */
	public static final int OVERDUE_TIME_FO = 24*60;
	/**
	 * token 前缀
	 */
	public static final String PER_TOKEN = AppUtil.getProperty("webapi.appkey")+"-token";
	/**
	 * The fields are joined and later split by position on this character, so a field that
	 * contained it would shift every field after it.
	 */
	public static final String SEPARATE = "_";
	/**
	 * Expiry timestamps are written and parsed with this pattern, e.g. 20240101093000.
	 */
	public static final String DATE_FORMAT = "yyyyMMddHHmmss";
	/**
	 * 临时token
	 */
	public static final int TOKEN_ANONYMOUS = 1;
	/**
	 * 正式token
	 */
	public static final int TOKEN_FORMAL = 2;
	/**
	 *  token类型
	 */
	private int type;
	/**
	 * token字符串
	 */
	private String tokenStr;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTokenStr() {
		return tokenStr;
	}
	public void setTokenStr(String tokenStr) {
		this.tokenStr = tokenStr;
	}

	
	
	
}
