/*
 * Runs the token flow once from the command line: it builds a validCode for args[0], validates it
 * and issues a temporary token, then validates again. Next it issues and checks a formal token,
 * encrypts and compresses args[1] as a client would, and decrypts it as the server. Each step's
 * result is printed as XML or text.
 */
package com.lc.ibps.components.token;

import javax.xml.bind.JAXB;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.MemoryCache;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.components.preprocess.util.CompessionUtil;
import com.lc.ibps.components.token.model.Token;
import com.lc.ibps.components.token.model.TokenResult;
import com.lc.ibps.components.token.model.ValidCode;
import com.lc.ibps.components.token.util.ParamUtil;
import com.lc.ibps.components.token.util.TokenUtil;
import com.lc.ibps.components.token.util.ValidUtil;

import net.sf.json.JSONObject;

/**
 * 示例：validCode换取临时、正式token，验证token，解密请求参数<br>
 * 参数：APPCODE PARAMS_JSON
 */
public class TokenExample {

	public static void main(String[] args) throws Exception {
		String appCode = args[0];
		// Registers the in-memory cache first, so the codes and tokens issued in later steps share
		// one store.
		AppUtil.registerBean(ICache.class, new MemoryCache<Object>());
		String vc = EncryptUtil.encrypt(ValidCode.PER_CODE + Token.SEPARATE + appCode + Token.SEPARATE
				+ DateFormatUtil.format(System.currentTimeMillis(), Token.DATE_FORMAT));
		//token服务：临时token
		JAXB.marshal(ValidUtil.validCode(vc, "/tokenService/getToken"), System.out);
		JAXB.marshal(TokenUtil.genTokenResult(appCode, Token.TOKEN_ANONYMOUS, vc), System.out);
		//再次申请，token已存在
		JAXB.marshal(ValidUtil.validCode(vc, "/tokenService/getToken"), System.out);
		//正式token
		JAXB.marshal(ValidUtil.validCode(vc, "/tokenService/getFormalToken"), System.out);
		TokenResult formal = TokenUtil.genTokenResult(appCode, Token.TOKEN_FORMAL, vc);
		JAXB.marshal(formal, System.out);
		String token = formal.getToken();
		JAXB.marshal(ValidUtil.validToken(token), System.out);
		//客户端：加密、压缩参数
		JSONObject request = new JSONObject();
		// Client side: the DES key is the token's last 8 characters, and the ciphertext is then
		// gzipped and Base64-encoded.
		request.put("interParam", CompessionUtil.compession(EncryptUtil.encrypt(args[1], token.substring(token.length()-8))));
		request.put("token", token);
		//服务端：解密参数
		System.out.println(ParamUtil.decryptTokenParam(request.toString()));
		// Takes the first key of the args[1] JSON object; an object with no keys makes next()
		// throw.
		String key = (String) JSONObject.fromObject(args[1]).keys().next();
		System.out.println(key + "=" + ParamUtil.getParam(request.toString(), key));
	}
}
