/*
 * Checks validCodes and tokens for the token endpoints. Each check first consults the shared cache
 * when one is available; a non-OK result there ends the check. Otherwise the string is decrypted,
 * split into fields and its prefix compared. A passing validCode is cached for 12 hours. A valid
 * token's check returns a TokenResult carrying its type. Results are reported through HTTP-style
 * codes on a CommonResult that is mutated in place.
 */
package com.lc.ibps.components.token.util;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.components.httpclient.model.HttpStatus;
import com.lc.ibps.components.token.model.CommonCode;
import com.lc.ibps.components.token.model.CommonResult;
import com.lc.ibps.components.token.model.Token;
import com.lc.ibps.components.token.model.TokenResult;
import com.lc.ibps.components.token.model.ValidCode;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidUtil {
	
	private static Logger logger = LoggerFactory.getLogger(ValidUtil.class);

	/**
	 * 1：验证validCode的信息<br>
	 * 2：组装validCode的信息到缓存<br>
	 * 3：获取token，检查是否需要生成正式token，否则不需要生成临时token<br>
	 * @param validCodeStr
	 * @param url
	 * @return
	 */
	public static CommonResult validCode(String validCodeStr, String url){
		logger.info("进入validCode方法，验证validCode:"+validCodeStr+",url:"+url);
		// Starts as OK; each failing step below overwrites the code and message.
		CommonResult commonResult = new CommonResult(HttpStatus.OK.value(), "validCode:"+validCodeStr, "");
		String msg = "";
		if(StringUtil.isEmpty(validCodeStr)){
			msg = "validCode为空！";
			logger.warn(msg);
			// An empty code is answered with 412.
			return getResult(commonResult, HttpStatus.PRECONDITION_FAILED.value(), msg);
		}
		ICache<Object> iCache = AppUtil.getBean(ICache.class); 
		//表示缓存可用，否则不可用，不进入下面判断
		if(BeanUtils.isNotEmpty(iCache)){
			//存在缓存,主要是返回validcode的相关token等信息
			commonResult = getCacheValidCode(commonResult, iCache,validCodeStr, url);
			// A non-OK code from the cache step means the validCode is disabled or already holds a
			// live token, so decryption is skipped.
			if(commonResult.getCode() != HttpStatus.OK.value()){
				return commonResult;
			}
		}
		ValidCode validCode = (ValidCode) encryptCode(validCodeStr, "validCode");
		// encryptCode returns null when decryption or splitting fails, which is answered with 401.
		if(BeanUtils.isEmpty(validCode)){
			msg = "不能转换成Validcode对象:"+validCodeStr;
			logger.warn("授权码认证出错！验证validCode:"+validCodeStr);
			return getResult(commonResult, HttpStatus.UNAUTHORIZED.value(), msg);
		}
		// A string that decrypts correctly but carries the wrong prefix is still rejected.
		if(!ValidCode.PER_CODE.equals(validCode.getPerCode())){
			msg = "授权码认证不满足条件，前缀不符合，实际是:"+validCode.getPerCode();
			logger.warn(msg);
			return getResult(commonResult, HttpStatus.UNAUTHORIZED.value(), msg);
		}
		
		//存储validcode
		setCacheValidCode(commonResult, iCache, validCodeStr, validCode);
		
		return commonResult;
	}
	
	/**
	 * @param commonResult
	 * @param iCache
	 * @param validCodeStr
	 * @param validCode
	 */
	private static void setCacheValidCode(CommonResult commonResult,
			ICache<Object> iCache, String validCodeStr, ValidCode validCode) {
		if(BeanUtils.isEmpty(iCache)){
			return;
		}
		//设置validCode对象生效
		validCode.setState(1);
		// Kept for 60*60*12 = 43200, i.e. 12 hours, when that count is in seconds.
		iCache.add(validCodeStr, validCode, 60*60*12);
		commonResult.setCode(HttpStatus.OK.value()); 
	}

	/**
	 * 获取缓存中的validCode
	 * @param commonResult
	 * @param iCache
	 * @param validCodeStr
	 * @param url
	 * @return
	 */
	private static CommonResult getCacheValidCode(CommonResult commonResult,
			ICache<Object> iCache, String validCodeStr, String url) {
		if(BeanUtils.isEmpty(iCache)){
			return commonResult;
		}
		ValidCode validCode =  (ValidCode) iCache.getByKey(validCodeStr);
		// A validCode missing from the cache is not an error here; it falls through to decryption.
		if(BeanUtils.isEmpty(validCode)){
			return commonResult;
		}
		// 状态为0表示已禁用
		if(validCode.getState()==0){
			commonResult.setCode(HttpStatus.UNAUTHORIZED.value());
			commonResult.setCause("授权码已经被禁用!");
			return commonResult;
		}
		//token字符串为空，进入下面验证
		if(StringUtil.isEmpty(validCode.getTokenStr())){
			return commonResult;
		}
		//存在validcode,其token又存在并且没有过期，返回一个状态码，另一种状态码为前面未验证过validComm
		Token token =  (Token) iCache.getByKey(validCode.getTokenStr());
		boolean isExistToken = isExistToken(token, url);
		// A token that is cached and not yet overdue blocks a new request. The caller gets 401
		// along with the existing token string and type.
		if(isExistToken && !validTime(token.getTimeStamp()) 
				){
			TokenResult tokenResult = new TokenResult();
			tokenResult.setCode(HttpStatus.UNAUTHORIZED.value());
			tokenResult.setMessage("token已经存在，不能重新申请！");
			tokenResult.setToken(token.getTokenStr());
			tokenResult.setType(token.getType());
			return tokenResult;
		}
		return commonResult;
	}

	/**
	 * 检测token是否存在，判断
	 * @param token
	 * @param url
	 * @return
	 */
	private static boolean isExistToken(Token token, String url){
		logger.info("enter isExistToken,token:"+token+",url:"+url);
		if(BeanUtils.isEmpty(token)){
			return false;
		}
		String fPath = "/tokenService/getFormalToken";
		// An anonymous token does not block a request to the formal-token path, so it can be
		// upgraded to a formal token.
		if(fPath.equals(url) && token.getType() == Token.TOKEN_ANONYMOUS){
			return false;
		}
		return true;
	}
	
	/**
	 * 解密code，转换成CommonCode对象
	 * @param code
	 * @param codeType
	 * @return
	 */
	public static CommonCode encryptCode(String code, String codeType){
		logger.info("enter encryptCode,code:"+code+",codeType:"+codeType);
		String codeStr = "";
		try {
			// Despite the method name, this decrypts the code.
			codeStr = EncryptUtil.decrypt(code);
			if("validCode".equals(codeType)){
				// A validCode holds three fields: prefix, appCode and timestamp.
				String[] codeAry = codeStr.split(Token.SEPARATE);
				ValidCode validCode = new ValidCode();
				validCode.setPerCode(codeAry[0]);
				validCode.setAppCode(codeAry[1]);
				validCode.setTimeStamp(codeAry[2]);
				return validCode;
			}else{
				// A token holds four fields: prefix, appCode, type and expiry. Missing fields or a
				// non-numeric type throw, and the catch block turns that into null.
				String[] codeAry = codeStr.split(Token.SEPARATE);
				Token token = new Token();
				token.setPerCode(codeAry[0]);
				token.setAppCode(codeAry[1]);
				token.setType(Integer.valueOf(codeAry[2]));
				token.setTimeStamp(codeAry[3]);
				return token;
			}
		} catch (Exception e) {
			logger.error("ValidUtil.encryptCode,code:"+code+",codeType:"+codeType,e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 验证token的信息
	 * @param tokenStr
	 * @return
	 */
	public static CommonResult validToken(String tokenStr){
		logger.info("enter validToken,token:"+tokenStr);
		CommonResult commonResult = new CommonResult(HttpStatus.OK.value(), "tokenStr:"+tokenStr, "");
		String msg = "";
		if(StringUtil.isEmpty(tokenStr)){
			msg = "token为空";
			logger.warn(msg);
			return getResult(commonResult, HttpStatus.PRECONDITION_FAILED.value(), msg);
		}
		
		ICache<Object> iCache = AppUtil.getBean(ICache.class); 
		if(BeanUtils.isNotEmpty(iCache)){
			// When a cache exists, a token absent from it returns 404. A token found there but
			// overdue returns 401.
			commonResult = getCacheToken(commonResult, iCache, tokenStr);
			if(commonResult.getCode() != HttpStatus.OK.value()){
				return commonResult;
			}
		}
		try{
			// Reached with no cache, or after the cached copy passed; the decrypted fields are
			// then checked again.
			Token token = (Token) encryptCode(tokenStr, "token");
			if(BeanUtils.isEmpty(token)){
				msg = "不能转换成Token对象:"+tokenStr;
				logger.warn(msg);
				return getResult(commonResult, HttpStatus.PRECONDITION_FAILED.value(), msg);
			}
			if(!Token.PER_TOKEN.equals(token.getPerCode())){
				msg = "token前缀不符合，实际是:"+token.getPerCode();
				logger.warn(msg);
				return getResult(commonResult, HttpStatus.PRECONDITION_FAILED.value(), msg);
			}
			// The expiry checked here is the one decrypted from the string itself, so it holds
			// even without a cache.
			commonResult = validToken(commonResult, token, tokenStr);
			return commonResult;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			commonResult = getResult(commonResult, HttpStatus.UNAUTHORIZED.value(), "授权出错了", e.getMessage());
		}
		return commonResult;
	}

	/**
	 * 缓存中获取原token，判断有效性<br>
	 * @param commonResult
	 * @param iCache
	 * @param tokenStr
	 * @return
	 */
	private static CommonResult getCacheToken(CommonResult commonResult,
			ICache<Object> iCache, String tokenStr) {
		if(BeanUtils.isEmpty(iCache)){
			logger.warn("未获取ICache的bean");
			return commonResult;
		}
		Token token =  (Token) iCache.getByKey(tokenStr);
		if(BeanUtils.isEmpty(token)){
			return getResult(commonResult, HttpStatus.NOT_FOUND.value(), "非法token");
			
		}
		// On success this returns an OK TokenResult, which the caller treats as passing and
		// follows with decryption.
		return validToken(commonResult, token, tokenStr);
	}

	/**
	 * 验证token
	 * @param commonResult
	 * @param token
	 * @param tokenStr 字符串
	 * @return
	 */
	private static CommonResult validToken(CommonResult commonResult,
			Token token,String tokenStr) {
		// A null token returns the incoming result unchanged.
		if(BeanUtils.isNotEmpty(token)){
			//判断其有效性
			boolean isOverdue  = validTime(token.getTimeStamp());
			if(isOverdue){
				logger.info("token已经被过期");
				return getResult(commonResult, HttpStatus.UNAUTHORIZED.value(), "token已经被过期!");
			}
			TokenResult tokenResult = new TokenResult();
			tokenResult.setCode(HttpStatus.OK.value());
			tokenResult.setType(token.getType());
			tokenResult.setToken(tokenStr);
			return tokenResult;
		}
		return commonResult;
	}
	
	/**
	 * 验证超时，超时为true
	 * @param overdueTime
	 * @return
	 */
	private static boolean validTime(String overdueTime){
		logger.info("enter validTime,overdueTime:"+overdueTime);
		long time = 0l;
		try {
			// An unparseable timestamp counts as overdue, so a malformed token fails the check.
			time = DateUtil.getTime(DateUtil.getCurrentDate(), DateFormatUtil.parse(overdueTime, Token.DATE_FORMAT));
		} catch (ParseException e) {
			logger.error("ValidUtil.validTime,overdueTime:"+overdueTime+",转换出错！",e);
			return true;
		}
		// A negative value from DateUtil.getTime is treated as overdue.
		return time <0;
	}

	/**
	 * 返回result
	 * @param commonResult
	 * @param code
	 * @param message
	 * @param cause
	 * @return
	 */
	private static CommonResult getResult(CommonResult commonResult, int code, String message, String cause) {
		// Mutates and returns the same object, so callers may either use the return value or keep
		// their reference.
		commonResult.setCode(code);
		commonResult.setMessage(message);
		commonResult.setCause(cause);
		return commonResult;
	}

	/**
	 * 返回result，带状态码
	 * @param commonResult
	 * @param code
	 * @param message
	 * @return
	 */
	private static CommonResult getResult(CommonResult commonResult, int code, String message) {
		// Delegates with an empty cause.
		return getResult(commonResult, code, message, "");
	}

}
