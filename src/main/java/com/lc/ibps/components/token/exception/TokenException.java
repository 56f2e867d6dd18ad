/*
 * Checked exception carrying only a message for token handling failures.
 */
package com.lc.ibps.components.token.exception;

/**
 * token异常
 */
public class TokenException extends Exception {

	private static final long serialVersionUID = 3208716954729133826L;

	public TokenException(String message) {
		super(message);
	}
}
