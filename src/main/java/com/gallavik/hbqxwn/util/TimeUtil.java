package com.gallavik.hbqxwn.util;

import java.util.Calendar;

public class TimeUtil {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 今天的日期和星期, e.g. 12月17日 星期四
	 */
	public static String getweatherdate() {
		Calendar c = Calendar.getInstance();
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
				+ WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
