/*
 * Fills two shared static lists with the next seven bookable days and the two-hour time slots.
 * Callers run getWeekDate before reading either list.
 */
package com.calbebex.exi.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 可预约的日期（"今天 MM-dd" 等）和时间段（"HH:mm-HH:mm"）
 */
public class WeekToDay {

	public static List<String> week_date_list = new ArrayList<String>();
	public static List<String> time_period_list = new ArrayList<String>();

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static void getWeekDate() {
		// Clearing first means repeated calls replace the lists instead of growing them.
		week_date_list.clear();
		time_period_list.clear();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd", Locale.CHINA);
		for (int i = 0; i < 7; i++) {
			// Days 0 and 1 get fixed labels. Later days take their weekday name, indexed by
			// DAY_OF_WEEK minus 1 because Sunday is 1.
			String day = i == 0 ? "今天" : i == 1 ? "明天" : WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
			week_date_list.add(day + " " + fmt.format(cal.getTime()));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Seven slots, from h=8 giving "08:00-10:00" to h=20 giving "20:00-22:00".
		for (int h = 8; h < 22; h += 2) {
			time_period_list.add(String.format(Locale.CHINA, "%02d:00-%02d:00", h, h + 2));
		}
	}
}
