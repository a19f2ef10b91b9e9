/*
 * Turns Unix timestamps passed as strings into short display text, either an AM/PM time or a
 * Chinese today/yesterday/month-day label. getDate and getConsultDate read the value as seconds
 * and scale it to milliseconds, while getChatDate reads it as milliseconds already. The two
 * labelled forms take the day difference from daysBeforeToday in
 * com.jalvania.exam.utils.StampToDate. A string that cannot be parsed leaves the value at 0, so
 * the epoch instant is formatted in the default time zone. Each call builds its own formatters and
 * shares no state.
 */
package com.jalvania.exam.ui.expert.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StampToDate {
	
	/**
	 * Returns "AM  H:mm" or "PM  H:mm". The hour goes through Integer.parseInt, so its leading
	 * zero is dropped but the minute keeps two digits: 09:05 gives "AM  9:05", and 13:05 gives "PM
	 * 13:05".
	 */
	public static String getDate(String unixTime){
		SimpleDateFormat fm1=new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm3=new SimpleDateFormat("mm");
		SimpleDateFormat fm2=new SimpleDateFormat("HH");
		String d = "";
		long unixLong = 0;
		String result = "";
		try {
			// Converts seconds to milliseconds. A null or non-numeric string is caught here and
			// leaves unixLong at 0 rather than aborting.
			unixLong = Long.parseLong(unixTime) * 1000;
		} catch (Exception ex) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}

		try {
			d = fm1.format(unixLong);
			String hour = fm2.format(unixLong);
			String min = fm3.format(unixLong);
			int hih=Integer.parseInt(hour);
			// Hours 0 to 11 are labelled AM and hours 12 to 23 are labelled PM. The hour itself
			// stays in 24-hour form.
			if(12>Integer.parseInt(hour)){
				result = "AM" +"  " + hih + ":" + min;
			}else{
				result = "PM" + "  " + hih + ":" + min;
			}
					
		} catch (Exception ex) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
			System.out.println(d);
			// Any exception while formatting makes the method return null instead of an empty
			// string, so callers must check for null.
			result = null;
		}

		return result;
	
		 
	}
	/**
	 * Takes seconds, like getDate. Labels a time as today or yesterday by comparing the full
	 * calendar date with today's. Other days come back as "MM月dd日HH:mm".
	 */
	public static String getConsultDate(String unixTime){
		SimpleDateFormat fm1=new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm2=new SimpleDateFormat("HH");
		SimpleDateFormat fm3=new SimpleDateFormat("mm");
		SimpleDateFormat fm4=new SimpleDateFormat("MM");
		SimpleDateFormat fm5=new SimpleDateFormat("yyyy");
		SimpleDateFormat fm6=new SimpleDateFormat("dd");
		
		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		int tmonth = c.get(Calendar.MONTH);
		int tdate = c.get(Calendar.DATE);
		int thour = c.get(Calendar.HOUR_OF_DAY);
		int tmin = c.get(Calendar.MINUTE);
		
		
		
		
		
		long unixLong = 0;
		String result = "";
		try {
			
			// Seconds are multiplied by 1000 before the value is handed to both SimpleDateFormat
			// and daysBeforeToday.
			unixLong = Long.parseLong(unixTime) * 1000;
		} catch (Exception ex) {
			System.out.println("String转换Long错误，请确认数据可以转换！");
		}

		try {
			String d = fm1.format(unixLong).toString();
			String hour = fm2.format(unixLong).toString();
			String min = fm3.format(unixLong).toString();
			String month = fm4.format(unixLong).toString();
			String year = fm5.format(unixLong).toString();
			String day= fm6.format(unixLong).toString();
			// The same date means today and the day before means yesterday. Any other date falls
			// through to the month/day form.
			if(com.jalvania.exam.utils.StampToDate.daysBeforeToday(unixLong)==0){
				// The 24-hour value from fm2 selects the morning prefix below 12 and the afternoon
				// prefix from 12 on. The time appended is the zero-padded HH:mm.
				if(12>Integer.parseInt(hour)){
					
					result = "今天上午 " + d ;
				}else{
					result = "今天下午 " + d ;
				}
			}else if(com.jalvania.exam.utils.StampToDate.daysBeforeToday(unixLong)==1){
				if(12>Integer.parseInt(hour)){
					result = "昨天上午 " + d ;
				}else{
					result = "昨天下午 " + d ;
				}
			}else {
				// No year is included, so a date from another year shows only its month and day.
				result = month + "月" + day +"日" + d;
				
			} 		
					
		} catch (Exception ex) {
			System.out.println("String转换Date错误，请确认数据可以转换！");
			result = null;
		}

		return result;
	
		 
	}
	
	/**
	 * Produces the same labels as getConsultDate, but the input is already in milliseconds and
	 * spaces separate the day word from the period, for example "今天 上午 09:30".
	 */
	public static String getChatDate(String unixTime){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat fm1=new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm2=new SimpleDateFormat("HH");
		SimpleDateFormat fm3=new SimpleDateFormat("mm");
		SimpleDateFormat fm4=new SimpleDateFormat("MM");
		SimpleDateFormat fm5=new SimpleDateFormat("yyyy");
		SimpleDateFormat fm6=new SimpleDateFormat("dd");
		
		Calendar c = Calendar.getInstance();
		int tyear = c.get(Calendar.YEAR);
		int tmonth = c.get(Calendar.MONTH);
		int tdate = c.get(Calendar.DATE);
		int thour = c.get(Calendar.HOUR_OF_DAY);
		int tmin = c.get(Calendar.MINUTE);
		
		
		
		
		
		long unixLong = 0;
		String result = "";
		try {
			
			// There is no ×1000 here. A parse failure is silently ignored and formats the epoch
			// instant.
			unixLong = Long.parseLong(unixTime);
		} catch (Exception ex) {
		}

		try {
			String d = fm1.format(unixLong).toString();
			String hour = fm2.format(unixLong).toString();
			String min = fm3.format(unixLong).toString();
			String month = fm4.format(unixLong).toString();
			String year = fm5.format(unixLong).toString();
			String day= fm6.format(unixLong).toString();
			String wholeTime=format.format(unixLong).toString();
			if(com.jalvania.exam.utils.StampToDate.daysBeforeToday(unixLong)==0){
				if(12>Integer.parseInt(hour)){
					
					result = "今天 上午 " + d ;
				}else{
					result = "今天 下午 " + d ;
				}
			}else if(com.jalvania.exam.utils.StampToDate.daysBeforeToday(unixLong)==1){
				if(12>Integer.parseInt(hour)){
					result = "昨天 上午 " + d ;
				}else{
					result = "昨天 下午 " + d ;
				}
			}else {
				result = month + "月" + day +"日" + d;
				
			} 		
					
		} catch (Exception ex) {
			// Failures are reported through Android Log at info level instead of stdout, and the
			// method then returns null.
			Log.i("打印","String转换Date错误，请确认数据可以转换！");
			result = null;
		}

		return result;
	
		 
	}
}
