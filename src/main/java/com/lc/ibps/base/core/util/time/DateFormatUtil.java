package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	/**
	 * 毫秒数按格式转成字符串
	 * @param millis
	 * @param pattern
	 * @return
	 */
	public static String format(long millis, String pattern) {
		// A new SimpleDateFormat per call, since that class is not thread-safe. Uses the default
		// time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 字符串按格式转成日期
	 * @param str
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static Date parse(String str, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(str);
	}
}
