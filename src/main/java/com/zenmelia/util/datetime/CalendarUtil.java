/*
 * Returns the Chinese weekday name for an epoch time, a calendar date or a weekday index in which
 * 0 is Monday and 6 is Sunday. The first two overloads convert Calendar's day-of-week to that
 * index and then use the same name mapping as the third. An index outside 0 to 6 gives an empty
 * string.
 */
package com.zenmelia.util.datetime;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	// 获取日期显示星期几
	public static String getDay(Long millis) {
		// millis is epoch time; a null value fails when it is unboxed.
		Date date = new Date(millis);
		String result = "";
		// Calendar.getInstance uses the device's default time zone, so the same epoch value can
		// fall on a different weekday in another zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK 从周日(1)开始，换算为周一为0
		int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		switch (weekday) {
		case 0:
			result = "星期一";
			break;
		case 1:
			result = "星期二";
			break;
		case 2:
			result = "星期三";
			break;
		case 3:
			result = "星期四";
			break;
		case 4:
			result = "星期五";
			break;
		case 5:
			result = "星期六";
			break;
		case 6:
			result = "星期日";
			break;
		default:
			break;
		}
		return result;
	}

	public static String getDay(int year, int month, int day) {
		String result = "";
		Calendar calendar = Calendar.getInstance();
		// The month is zero-based as in Calendar, so month 0 with day 1 is the first of January;
		// the time of day keeps the current clock values.
		calendar.set(year, month, day);
		// DAY_OF_WEEK 从周日(1)开始，换算为周一为0
		int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// For example, Sunday is 1 and gives (1+5)%7 = 6, while Monday is 2 and gives 0.
		switch (weekday) {
			case 0:
				result = "星期一";
				break;
			case 1:
				result = "星期二";
				break;
			case 2:
				result = "星期三";
				break;
			case 3:
				result = "星期四";
				break;
			case 4:
				result = "星期五";
				break;
			case 5:
				result = "星期六";
				break;
			case 6:
				result = "星期日";
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Takes the index directly, with no Calendar conversion, so callers pass 0 for Monday.
	 */
	public static String getDay(int weekday) {
		String result = "";
		switch (weekday) {
			case 0:
				result = "星期一";
				break;
			case 1:
				result = "星期二";
				break;
			case 2:
				result = "星期三";
				break;
			case 3:
				result = "星期四";
				break;
			case 4:
				result = "星期五";
				break;
			case 5:
				result = "星期六";
				break;
			case 6:
				result = "星期日";
				break;
			default:
				break;
		}
		return result;
	}

}
