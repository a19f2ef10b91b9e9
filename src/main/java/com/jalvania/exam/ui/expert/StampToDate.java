/*
 * Turns a Unix time in seconds, given as a string, into display text using the device's default
 * time zone and locale. getDate gives a 12-hour time with an AM/PM prefix. getConsult1Date gives
 * month, day and 24-hour time. getConsultDate labels today and yesterday with a morning or
 * afternoon prefix and falls back to month and day for older times. Each method multiplies the
 * parsed seconds by 1000 before formatting.
 */
package com.jalvania.exam.ui.expert;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StampToDate {
	/**
	 * At 14:05 local time, "hh" gives "02", parsed to 2, and "HH" gives 14, so the result is "PM
	 * 2:05".
	 */
	public static String getDate(String unixDate){
		SimpleDateFormat fm1 = new SimpleDateFormat("hh:mm");
		SimpleDateFormat fm3 = new SimpleDateFormat("mm");
		SimpleDateFormat fm2 = new SimpleDateFormat("hh");
		// 24-hour format, used only to decide AM/PM
		SimpleDateFormat fm24 = new SimpleDateFormat("HH");
		long unixLong = 0;
	    String date = "";
	    try {
	        // If the string does not parse, unixLong stays 0 and the epoch instant is formatted
	        // instead of the method failing.
	        unixLong = Long.parseLong(unixDate) * 1000;
	    } catch (Exception ex) {
	        System.out.println("String转换Long错误，请确认数据可以转换！");
	    }
	    try {
            date = fm1.format(unixLong);
            String hour=fm2.format(unixLong);
            String min=fm3.format(unixLong);
            int hour1=Integer.parseInt(hour);
            // "hh" shows 12 for both noon and midnight, so AM or PM is taken from the 24-hour
            // hour.
            if(Integer.parseInt(fm24.format(unixLong))<12){
            	date="AM  "+hour1+":"+min;
            }else{
            	date="PM  "+hour1+":"+min;
            }
        } catch (Exception ex) {
            System.out.println("String转换Date错误，请确认数据可以转换！");
            System.out.println(date);
            // Returns null when formatting throws.
            date=null;
        }
	    return date;
	}
	/**
	 * 专家咨询 日期("MM月dd日 HH:mm")
	 */
	public static String getConsult1Date(String unixDate){
		SimpleDateFormat fm1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fm4 = new SimpleDateFormat("MM");
		SimpleDateFormat fm6 = new SimpleDateFormat("dd");
		long unixLong = 0;
	    String date = "";
	    try {
	        unixLong = Long.parseLong(unixDate) * 1000;
	    } catch (Exception ex) {
	        System.out.println("String转换Long错误，请确认数据可以转换！");
	    }
	    date = fm1.format(unixLong).toString(); 
	    String mon= fm4.format(unixLong).toString(); 
	    String nly= fm6.format(unixLong).toString(); 
		// "MM" and "dd" are zero-padded, so 9:05 on the seventh day of March gives "03月07日 09:05".
		return mon+"月"+nly+"日"+" "+date;	
	}
	public static String getConsultDate(String unixDate){
		// fm1 is 12-hour, so 13:30 shows as "01:30"; the 上午/下午 prefix is chosen from the 24-hour
		// hour in fm2.
		SimpleDateFormat fm1 = new SimpleDateFormat("hh:mm");
		SimpleDateFormat fm2 = new SimpleDateFormat("HH");
		SimpleDateFormat fm3 = new SimpleDateFormat("mm");
		SimpleDateFormat fm4 = new SimpleDateFormat("MM");
		SimpleDateFormat fm5 = new SimpleDateFormat("yyyy");
		SimpleDateFormat fm6 = new SimpleDateFormat("dd");
		long unixLong = 0;
	    String date = "";
		// The current time is read once here and used for both the today and yesterday checks.
		Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH) ;
        int cdate = c.get(Calendar.DATE) ;
        int cHOUR_OF_DAY=c.get(Calendar.HOUR_OF_DAY);
        int cMINUTE=c.get(Calendar.MINUTE);
	    try {
	        unixLong = Long.parseLong(unixDate) * 1000;
	    } catch (Exception ex) {
	        System.out.println("String转换Long错误，请确认数据可以转换！");
	    }
	    try {
	    date = fm1.format(unixLong).toString(); 
	    String hour= fm2.format(unixLong).toString(); 
	    String min= fm3.format(unixLong).toString(); 
	    String mon= fm4.format(unixLong).toString(); 
	    String year= fm5.format(unixLong).toString(); 
	    String nly= fm6.format(unixLong).toString(); 
		String resultString = "";
		// Today and yesterday are decided by full calendar date (year and day of year) in the
		// device time zone.
		Calendar t = Calendar.getInstance();
		t.setTimeInMillis(unixLong);
		// y is a copy of now moved back one day; Calendar.add carries across month and year ends,
		// so the first day of a year compares against the last day of the year before.
		Calendar y = (Calendar) c.clone();
		y.add(Calendar.DATE, -1);
		if(t.get(Calendar.YEAR)==cyear && t.get(Calendar.DAY_OF_YEAR)==c.get(Calendar.DAY_OF_YEAR)){
			if(Integer.parseInt(hour)<12){
				resultString="今天上午 "+date;
			}else{
				resultString="今天下午 "+date;
			}
		}else if(t.get(Calendar.YEAR)==y.get(Calendar.YEAR) && t.get(Calendar.DAY_OF_YEAR)==y.get(Calendar.DAY_OF_YEAR)){
			if(Integer.parseInt(hour)<12){
				resultString="昨天上午 "+date;
			}else{
				resultString="昨天下午 "+date;
			}
		}else{
			// Older times get month and day followed directly by the 12-hour time, with no morning
			// or afternoon prefix.
			resultString=mon+"月"+nly+"日"+date;
		}
		 return resultString;
	    }catch (Exception e) {
            System.out.println("String转换Date错误，请确认数据可以转换！");
            date=null;
        }
	    // Reached only when formatting throws, and returns null.
	    return date;
	}
}
