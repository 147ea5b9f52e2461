package com.gallavik.hbqxwn.util;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;

public class CalendarUtil {
	private Calendar calendar;

	public CalendarUtil(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * 农历月日, e.g. 冬月初八
	 */
	public String getlunar() {
		Lunar lunar = Solar.fromCalendar(calendar).getLunar();
		return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}
}
