package com.lc.ibps.base.core.util.string;

public class StringUtil {

	/**
	 * 是否为空：null或空白
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty, because trim removes them.
		return str == null || str.trim().isEmpty();
	}
}
