/*
 * Token response: the token string and its type are added to CommonResult's code and message, and
 * JAXB maps the object to a tokenResult root element.
 */
package com.lc.ibps.components.token.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tokenResult")
public class TokenResult extends CommonResult {

	/**
	 * token
	 */
	private String token; 
	/**
	 *  token类型
	 */
	private int type;

	public String getToken() {
		return token;
	}
	@XmlElement
	public void setToken(String token) {
		this.token = token;
	}
	public int getType() {
		return type;
	}
	@XmlElement
	public void setType(int type) {
		this.type = type;
	}

	
	
}
