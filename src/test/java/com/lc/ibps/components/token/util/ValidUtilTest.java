/*
 * Tests validCode and token validation against an in-memory cache registered before each test.
 * Covers blank, undecodable and foreign codes, repeat requests, disabled codes, expired tokens and
 * validation with no cache.
 */
package com.lc.ibps.components.token.util;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.MemoryCache;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.token.model.Token;
import com.lc.ibps.components.token.model.TokenResult;
import com.lc.ibps.components.token.model.ValidCode;

public class ValidUtilTest {

	static final String GET_TOKEN = "/tokenService/getToken";

	/**
	 * JUnit makes a new instance per test, so each test starts with an empty cache.
	 */
	private MemoryCache<Object> cache = new MemoryCache<Object>();

	/**
	 * 应用方生成的validCode
	 */
	static String validCode(String appCode) throws Exception {
		// Joins the prefix, app code and current time with Token.SEPARATE, then encrypts with the
		// default key, as an application would.
		return EncryptUtil.encrypt(ValidCode.PER_CODE + Token.SEPARATE + appCode + Token.SEPARATE
				+ DateFormatUtil.format(System.currentTimeMillis(), Token.DATE_FORMAT));
	}

	@Before
	public void setUp() {
		AppUtil.registerBean(ICache.class, cache);
	}

	@Test
	public void validCodeRefusesEmptyBrokenAndForeignCodes() throws Exception {
		// Blank gives 412; text that does not decrypt gives 401, and so does a code with a foreign
		// prefix.
		assertEquals(412, ValidUtil.validCode(" ", GET_TOKEN).getCode());
		assertEquals(401, ValidUtil.validCode("not-a-code", GET_TOKEN).getCode());
		assertEquals(401, ValidUtil.validCode(EncryptUtil.encrypt("other-validCode_app1_20260101000000"), GET_TOKEN).getCode());
	}

	@Test
	public void validCodeFollowsItsTokenInTheCache() throws Exception {
		String vc = validCode("app1");
		assertEquals(200, ValidUtil.validCode(vc, GET_TOKEN).getCode());
		assertEquals(1, ((ValidCode) cache.getByKey(vc)).getState());
		String token = TokenUtil.genTokenResult("app1", Token.TOKEN_ANONYMOUS, vc).getToken();
		// A second temporary-token request while one exists is refused with 401 but returns the
		// existing token.
		TokenResult again = (TokenResult) ValidUtil.validCode(vc, GET_TOKEN);
		assertEquals(401, again.getCode());
		assertEquals(token, again.getToken());
		assertEquals(200, ValidUtil.validCode(vc, "/tokenService/getFormalToken").getCode());
		((ValidCode) cache.getByKey(vc)).setState(0);
		// Setting the stored entry's state to 0 disables the code, so it is refused.
		assertEquals(401, ValidUtil.validCode(vc, GET_TOKEN).getCode());
	}

	@Test
	public void validTokenWithCache() throws Exception {
		assertEquals(412, ValidUtil.validToken("").getCode());
		String token = TokenUtil.genTokenResult("app1", Token.TOKEN_FORMAL, null).getToken();
		TokenResult valid = (TokenResult) ValidUtil.validToken(token);
		assertEquals(200, valid.getCode());
		assertEquals(Token.TOKEN_FORMAL, valid.getType());
		// Re-adding with timeout 0 makes the entry expire at once, so the lookup misses and
		// validation gives 404.
		cache.add(token, cache.getByKey(token), 0);
		assertEquals(404, ValidUtil.validToken(token).getCode());
		String expired = EncryptUtil.encrypt(Token.PER_TOKEN + "_app1_1_20200101000000");
		cache.add(expired, ValidUtil.encryptCode(expired, "token"), 60);
		// The token is cached but its own timestamp is past, so it is refused with 401.
		assertEquals(401, ValidUtil.validToken(expired).getCode());
	}

	@Test
	public void validTokenWithoutCacheRefusesForeignAndBrokenTokens() throws Exception {
		// With no cache, foreign and undecodable tokens both give 412.
		AppUtil.registerBean(ICache.class, null);
		assertEquals(412, ValidUtil.validToken(EncryptUtil.encrypt("other-token_app1_1_20991231000000")).getCode());
		assertEquals(412, ValidUtil.validToken("not-a-token").getCode());
	}
}
