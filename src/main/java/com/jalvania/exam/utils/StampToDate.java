/*
 * Turns Unix timestamps given as decimal strings into display text for session times, consultation
 * times and chat times. getDate and getConsultDate read seconds and multiply by 1000, while
 * getChatDate reads milliseconds. All three format with SimpleDateFormat in the device's default
 * time zone. getConsultDate and getChatDate ask daysBeforeToday whether the instant is today or
 * yesterday to pick a relative label. Each formatter catches its own errors: a bad number string
 * leaves the instant at 0, and a failure while formatting prints a message and returns null.
 */
package com.jalvania.exam.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class StampToDate {
	/**
	 * 时间戳转换为时分（场次时间）
	 */
	public static String getDate(String a_str) {
		SimpleDateFormat fm1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm3 = new SimpleDateFormat("mm");
		SimpleDateFormat fm2 = new SimpleDateFormat("HH");
		long item_long = 0;
		String date = "";
		String a_timeString = null;
		String strHour = null;
		String strMinute = null;
		try {
			// Converts seconds to milliseconds. If parsing fails, item_long stays 0, so the epoch
			// instant is formatted below instead of returning null.
			item_long = Long.parseLong(a_str) * 1000;
		} catch (Exception e2) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}
		try {
			date = fm1.format(item_long);
			String hour = fm2.format(item_long);
			String minute = fm3.format(item_long);
			// Parsing the hour drops its leading zero while the minute keeps two digits, and hours
			// 12 to 23 stay in 24-hour form: 09:05 gives "AM  9:05" and 14:30 gives "PM  14:30",
			// each with two spaces after the marker.
			int hour1 = Integer.parseInt(hour);
			if (Integer.parseInt(hour) < 12) {
				strHour = hour1 + "";
				strMinute = minute;
				a_timeString = "AM  ";
				a_timeString += strHour;
				a_timeString += ":";
				a_timeString += strMinute;
			} else {
				strHour = hour1 + "";
				strMinute = minute;
				a_timeString = "PM  ";
				a_timeString += strHour;
				a_timeString += ":";
				a_timeString += strMinute;
			}
		} catch (Exception e) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
			System.out.println(date);
			return null;
		}
		return a_timeString;
	}
	/**
	 * 时间戳转换为日期（咨询时间）
	 */
	public static String getConsultDate(String a_str) {
		SimpleDateFormat fm1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm2 = new SimpleDateFormat("HH");
		SimpleDateFormat fm3 = new SimpleDateFormat("mm");
		SimpleDateFormat fm4 = new SimpleDateFormat("MM");
		SimpleDateFormat fm5 = new SimpleDateFormat("yyyy");
		SimpleDateFormat fm6 = new SimpleDateFormat("dd");
		long item_long = 0;
		Calendar a_calendar = Calendar.getInstance();
		@SuppressWarnings("unused")
		int cyear = a_calendar.get(Calendar.YEAR);
		@SuppressWarnings("unused")
		int cmonth = a_calendar.get(Calendar.MONTH);
		int cdate = a_calendar.get(Calendar.DATE);
		@SuppressWarnings("unused")
		int chour = a_calendar.get(Calendar.HOUR_OF_DAY);
		@SuppressWarnings("unused")
		int cminute = a_calendar.get(Calendar.MINUTE);
		String a_timeString = null;
		try {
			// Input here is in seconds, unlike getChatDate, which takes milliseconds.
			item_long = Long.parseLong(a_str) * 1000;
		} catch (Exception e2) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}
		try {
			String date = fm1.format(item_long).toString();
			String hour = fm2.format(item_long).toString();
			@SuppressWarnings("unused")
			String minute = fm3.format(item_long).toString();
			String month = fm4.format(item_long).toString();
			@SuppressWarnings("unused")
			String year = fm5.format(item_long).toString();
			String day = fm6.format(item_long).toString();
			// The full calendar date is compared with today's. The same date gives 今天 and the
			// day before gives 昨天. Anything else falls back to month and day with no space before the time,
			// e.g. "03月07日14:30".
			if (daysBeforeToday(item_long) == 0) {
				if (Integer.parseInt(hour) < 12) {
					// Hours 00 to 11 get 上午 and 12 to 23 get 下午, while the time after the space
					// stays in 24-hour form, e.g. 14:30 gives "今天下午 14:30".
					a_timeString = "今天上午" + " " + date;
				} else {
					a_timeString = "今天下午" + " " + date;
				}
			} else if (daysBeforeToday(item_long) == 1) {
				if (Integer.parseInt(hour) < 12) {
					a_timeString = "昨天上午" + " " + date;
				} else {
					a_timeString = "昨天下午" + " " + date;
				}
			} else {
				a_timeString = month + "月" + day + "日" + date;
			}
		} catch (Exception e) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
			return null;
		}
		return a_timeString;
	}
	/**
	 * 时间戳（毫秒）转换为聊天时间
	 */
	public static String getChatDate(String a_string) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat fm1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm2 = new SimpleDateFormat("HH");
		SimpleDateFormat fm3 = new SimpleDateFormat("mm");
		SimpleDateFormat fm4 = new SimpleDateFormat("MM");
		SimpleDateFormat fm5 = new SimpleDateFormat("yyyy");
		SimpleDateFormat fm6 = new SimpleDateFormat("dd");
		long item_long = 0;
		Calendar a_calendar = Calendar.getInstance();
		@SuppressWarnings("unused")
		int cyear = a_calendar.get(Calendar.YEAR);
		@SuppressWarnings("unused")
		int cmonth = a_calendar.get(Calendar.MONTH);
		int cdate = a_calendar.get(Calendar.DATE);
		@SuppressWarnings("unused")
		int chour = a_calendar.get(Calendar.HOUR_OF_DAY);
		@SuppressWarnings("unused")
		int cminute = a_calendar.get(Calendar.MINUTE);
		String a_timeString = null;
		try {
			// Used as milliseconds directly, with no scaling by 1000.
			item_long = Long.parseLong(a_string);
		} catch (Exception e2) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}
		try {
			String date = fm1.format(item_long).toString();
			String hour = fm2.format(item_long).toString();
			@SuppressWarnings("unused")
			String minute = fm3.format(item_long).toString();
			String month = fm4.format(item_long).toString();
			@SuppressWarnings("unused")
			String year = fm5.format(item_long).toString();
			String day = fm6.format(item_long).toString();
			String dd = format.format(item_long).toString();
			System.out.println("-------------" + dd);
			System.out.println("-------------" + hour);
			// Same today, yesterday or month-and-day labelling as getConsultDate, with
			// daysBeforeToday computed again for each branch test.
			if (daysBeforeToday(item_long) == 0) {
				if (Integer.parseInt(hour) < 12) {
					a_timeString = "今天上午" + " " + date;
				} else {
					a_timeString = "今天下午" + " " + date;
				}
			} else if (daysBeforeToday(item_long) == 1) {
				if (Integer.parseInt(hour) < 12) {
					a_timeString = "昨天上午" + " " + date;
				} else {
					a_timeString = "昨天下午" + " " + date;
				}
			} else {
				a_timeString = month + "月" + day + "日" + date;
			}
		} catch (Exception e) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
			return null;
		}
		return a_timeString;
	}

	/**
	 * Returns 0 if the instant falls on today's date, 1 if on yesterday's, otherwise -1.
	 */
	public static int daysBeforeToday(long item_long) {
		// Both calendars use the default time zone, as the SimpleDateFormat instances do, so the
		// day boundaries agree with the formatted text.
		Calendar item = Calendar.getInstance();
		item.setTimeInMillis(item_long);
		Calendar today = Calendar.getInstance();
		// Makes two passes, first against today and then against today moved back one day, and a
		// match on pass i returns i. Comparing YEAR and DAY_OF_YEAR instead of elapsed
		// milliseconds means 23:59 yesterday and 00:01 today count as different days. Future
		// instants and anything older than yesterday return -1.
		for (int i = 0; i < 2; i++) {
			if (item.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& item.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				return i;
			}
			// Calendar.add rolls across month and year ends, so on the first day of a year the
			// second pass checks the last day of the previous year.
			today.add(Calendar.DATE, -1);
		}
		return -1;
	}
}
