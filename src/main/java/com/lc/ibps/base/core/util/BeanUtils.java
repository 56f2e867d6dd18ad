package com.lc.ibps.base.core.util;

import java.util.Map;

public class BeanUtils {

	/**
	 * 是否为空：null或空Map
	 * @param o
	 * @return
	 */
	public static boolean isEmpty(Object o) {
		// Only null and empty Maps count as empty. Empty strings and collections do not.
		return o == null || (o instanceof Map && ((Map<?, ?>) o).isEmpty());
	}

	/**
	 * 是否不为空
	 * @param o
	 * @return
	 */
	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}
}
