/*
 * Issues tokens. The app code, type and expiry time are encrypted into a string, and the Token is
 * stored in the shared cache under that string. If the caller's validCode is already cached, the
 * token string is attached to it. ValidUtil later reads these entries: it looks up the token by
 * its string and refuses new requests from a validCode whose token is still live. Failures come
 * back as a TokenResult with an HTTP-style code rather than as an exception.
 */
package com.lc.ibps.components.token.util;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.httpclient.model.HttpStatus;
import com.lc.ibps.components.token.exception.TokenException;
import com.lc.ibps.components.token.model.Token;
import com.lc.ibps.components.token.model.TokenResult;
import com.lc.ibps.components.token.model.ValidCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUtil {
	
	private static Logger logger = LoggerFactory.getLogger(TokenUtil.class);

	/**
	 * @param timeType  过期时间
	 * @param appCode  应用APPCODE
	 * @param type 生成类型，token类型 1临时token
	 * @return
	 * @throws TokenException
	 */
	private static Token genToken(long timeType, String appCode, int type) throws TokenException {
		logger.info("enter genToken，timeType:"+timeType+",appCode:"+appCode+",type:"+type);
		// Converts a lifetime in minutes to milliseconds; 30 becomes 30*60*1000 = 1,800,000.
		long conTime = timeType*60*1000;
		long overdueTimeLong = System.currentTimeMillis() + conTime;
		String format = DateFormatUtil.format(overdueTimeLong, Token.DATE_FORMAT);
		// Plain layout is prefix_appCode_type_expiry, the four fields that ValidUtil.encryptCode
		// splits back out in this order.
		String plainToken = Token.PER_TOKEN+Token.SEPARATE
				+appCode+Token.SEPARATE
				+type+Token.SEPARATE
				+format;
		String encryptToken = "";
		try {
			// An encryption failure is turned into TokenException, which genTokenResult reports as
			// 401.
			encryptToken = EncryptUtil.encrypt(plainToken);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("enter genToken，timeType:"+timeType+",appCode:"+appCode+",type:"+type, e);
			throw new TokenException("token,生成出错！");
		}

		Token token =  new Token();
		token.setPerCode(Token.PER_TOKEN);
		token.setAppCode(appCode);
		// State 1 marks the token as active.
		token.setState(1);
		token.setTokenStr(encryptToken);
		token.setTimeStamp(format);
		token.setType(type);
		return token;
	}

	/**
	 * 生成正式或者临时token
	 * @param appCode 应用APPCODE
	 * @param tokenFormal 生成后，token类型 1临时token
	 * @param vCode validCode的值
	 * @return
	 */
	public static TokenResult genTokenResult(String appCode, int tokenFormal, String vCode){
		logger.info("enter genTokenResult，appCode:"+appCode+",tokenFormal:"+tokenFormal+",validCode:"+vCode);
		ICache<Object> iCache = AppUtil.getBean(ICache.class); 
		TokenResult tokenResult = new TokenResult();
		// With an empty appCode, the result is returned with no code or message set.
		if(StringUtil.isEmpty(appCode)){
			return tokenResult;
		}
		try {
			Token token = null;
			// The cache lifetimes of 1800 (30*60) and 86400 (24*3600) match the token lifetimes of
			// 30 and 1440 minutes.
			int timeout = 1800;
			// Every value other than TOKEN_ANONYMOUS produces a formal 24-hour token.
			if(tokenFormal == Token.TOKEN_ANONYMOUS){
				token = genToken(Token.OVERDUE_TIME_AN, appCode, Token.TOKEN_ANONYMOUS);
			}else {
				timeout = 3600*24;
				token = genToken(Token.OVERDUE_TIME_FO, appCode, Token.TOKEN_FORMAL);
			}
			tokenResult.setCode(HttpStatus.OK.value());
			tokenResult.setMessage("token生成成功!");
			tokenResult.setToken(token.getTokenStr());
			tokenResult.setType(tokenFormal);
			if(iCache != null){
				// Caching under the encrypted string lets ValidUtil.getCacheToken find the token
				// by exactly what the client sends.
				iCache.add(token.getTokenStr(), token, timeout);
				// Linking the token to its validCode lets ValidUtil.getCacheValidCode refuse a
				// repeat request while this token is unexpired. The validCode entry is re-added
				// with the token's timeout.
				ValidCode validCode =  (ValidCode) iCache.getByKey(vCode);
				if(BeanUtils.isNotEmpty(validCode)){
					validCode.setTokenStr(token.getTokenStr());
					iCache.add(vCode, validCode, timeout);
				}
			}
		} catch (TokenException e) {
			logger.error("enter genTokenResult，appCode:"+appCode+",tokenFormal:"+tokenFormal+",validCode:"+vCode, e);
			tokenResult.setCode(HttpStatus.UNAUTHORIZED.value());
			tokenResult.setMessage(e.getMessage());
			tokenResult.setCause(e.getMessage());
		}
		
		return tokenResult;
	}

	/**
	 * tokenResult，异常状态码
	 * @param code
	 * @param msg
	 * @return
	 */
	public static TokenResult getTokenRusult(int code, String msg){
		// Delegates with an empty cause.
		return getTokenRusult(code, msg,"");
	}
	
	/**
	 * tokenResult
	 * @param code
	 * @param msg
	 * @param cause
	 * @return
	 */
	public static TokenResult getTokenRusult(int code, String msg, String cause){
		TokenResult tokenResult = new TokenResult();
		tokenResult.setCode(code);
		tokenResult.setMessage(msg);
		tokenResult.setCause(cause);
		return tokenResult;
	}
	
	/**
	 * Prints the expiry timestamp that an anonymous token issued now would carry.
	 */
	public static void main(String[] args) {
		long conTime = Token.OVERDUE_TIME_AN*60*1000;
		long overdueTime = System.currentTimeMillis() + conTime;
		String format = DateFormatUtil.format(overdueTime, Token.DATE_FORMAT);
		System.out.println(format);
	}
}
