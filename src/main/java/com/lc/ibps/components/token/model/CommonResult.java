/*
 * Result carrying a status code, message and cause, bound to XML through JAXB with the root
 * element commonResult.
 */
package com.lc.ibps.components.token.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "commonResult")
public class CommonResult {

	/**
	 * 状态码
	 */
	private int code;
	/**
	 * 信息
	 */
	private String message;
	/**
	 * 原因
	 */
	private String cause;

	/**
	 * JAXB needs this no-argument constructor to create instances when reading XML.
	 */
	public CommonResult() {
	}

	public CommonResult(int code, String message, String cause) {
		this.code = code;
		this.message = message;
		this.cause = cause;
	}

	public int getCode() {
		return code;
	}
	/**
	 * Annotated on the setters; each pairs with its getter to form one XML property.
	 */
	@XmlElement
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	@XmlElement
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCause() {
		return cause;
	}
	@XmlElement
	public void setCause(String cause) {
		this.cause = cause;
	}
}
