package com.lc.ibps.base.core.util.time;

import java.util.Date;

public class DateUtil {

	/**
	 * 当前时间
	 * @return
	 */
	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * 开始到结束的毫秒数
	 * @param start
	 * @param end
	 * @return
	 */
	public static long getTime(Date start, Date end) {
		// Negative when end is before start. Both dates must be non-null.
		return end.getTime() - start.getTime();
	}
}
