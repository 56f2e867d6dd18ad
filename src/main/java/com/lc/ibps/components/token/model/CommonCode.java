/*
 * Serializable base holding the fields shared by decoded codes: prefix, app code, state and
 * timestamp, with plain getters and setters.
 */
package com.lc.ibps.components.token.model;

import java.io.Serializable;

/**
 * state is an int, so a new object starts at 0, which the field's rule treats as disabled until it
 * is set to 1.
 */
public class CommonCode implements Serializable {

	private static final long serialVersionUID = 5306426473525317712L;
	/**
	 * 前缀
	 */
	private String perCode;
	/**
	 * 应用APPCODE
	 */
	private String appCode;
	/**
	 * 状态，1生效，0禁用
	 */
	private int state;
	/**
	 * 时间戳，格式 Token.DATE_FORMAT
	 */
	private String timeStamp;

	public String getPerCode() {
		return perCode;
	}
	public void setPerCode(String perCode) {
		this.perCode = perCode;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
