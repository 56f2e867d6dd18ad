/*
 * Tests token issuing: for each token type, the result decodes back to the app code, type and
 * expected lifetime, and both the token and its validCode are stored in the cache. Also checks the
 * XML form of a result and the time printed by TokenUtil.main.
 */
package com.lc.ibps.components.token.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import javax.xml.bind.JAXB;

import org.junit.Test;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.MemoryCache;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.token.model.Token;
import com.lc.ibps.components.token.model.TokenResult;
import com.lc.ibps.components.token.model.ValidCode;

public class TokenUtilTest {

	/**
	 * 时间字符串距现在的毫秒数
	 */
	private static long fromNow(String time) throws Exception {
		// trim drops the line break after printed output before parsing; a negative result means
		// the time is already past.
		return DateFormatUtil.parse(time.trim(), Token.DATE_FORMAT).getTime() - System.currentTimeMillis();
	}

	@Test
	public void genTokenResultIssuesTemporaryAndFormalTokens() throws Exception {
		MemoryCache<Object> cache = new MemoryCache<Object>();
		AppUtil.registerBean(ICache.class, cache);
		String vc = ValidUtilTest.validCode("app1");
		// Validates the validCode first so its entry exists in the cache for the later lookup of
		// its token.
		ValidUtil.validCode(vc, ValidUtilTest.GET_TOKEN);
		for(int type : new int[]{Token.TOKEN_ANONYMOUS, Token.TOKEN_FORMAL}){
			TokenResult result = TokenUtil.genTokenResult("app1", type, vc);
			assertEquals(200, result.getCode());
			assertEquals(type, result.getType());
			Token token = (Token) ValidUtil.encryptCode(result.getToken(), "token");
			assertEquals(Token.PER_TOKEN, token.getPerCode());
			assertEquals("app1", token.getAppCode());
			assertEquals(type, token.getType());
			// Expected lifetime is 30 minutes for temporary tokens and 24 hours (1440 minutes) for
			// formal ones; the check allows 2000 ms either way.
			long minutes = type == Token.TOKEN_ANONYMOUS ? 30 : 24*60;
			assertEquals(minutes*60*1000, fromNow(token.getTimeStamp()), 2000);
			assertNotNull(cache.getByKey(result.getToken()));
			// Each issued token replaces the token string recorded on the validCode entry.
			assertEquals(result.getToken(), ((ValidCode) cache.getByKey(vc)).getTokenStr());
		}
		assertNull(TokenUtil.genTokenResult("", Token.TOKEN_ANONYMOUS, vc).getToken());
	}

	@Test
	public void tokenResultIsWrittenAsXml() {
		TokenResult result = TokenUtil.getTokenRusult(401, "refused", "expired");
		result.setToken("abc");
		result.setType(Token.TOKEN_FORMAL);
		StringWriter xml = new StringWriter();
		JAXB.marshal(result, xml);
		for(String element : new String[]{"<tokenResult>", "<code>401</code>", "<message>refused</message>",
				"<cause>expired</cause>", "<token>abc</token>", "<type>2</type>"}){
			// Checks substrings, so element order and formatting are not fixed.
			assertTrue(xml.toString(), xml.toString().contains(element));
		}
	}

	@Test
	public void mainPrintsTimeThirtyMinutesAhead() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TokenUtil.main(new String[0]);
		} finally {
			// Restored in finally so a failure in main still leaves later tests printing normally.
			System.setOut(out);
		}
		assertEquals(30*60*1000, fromNow(printed.toString()), 2000);
	}
}
