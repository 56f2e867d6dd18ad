/*
 * Maps the status names used in results to their numeric HTTP codes, read through value().
 */
package com.lc.ibps.components.httpclient.model;

/**
 * http状态码
 */
public enum HttpStatus {

	OK(200),
	UNAUTHORIZED(401),
	NOT_FOUND(404),
	PRECONDITION_FAILED(412);

	private final int value;

	HttpStatus(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
