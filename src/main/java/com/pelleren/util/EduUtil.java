/*
 * Static helpers that turn millisecond durations and timestamps into display text. formatTime and
 * formatTimeText split a duration into whole hours, minutes and seconds by integer division,
 * dropping any leftover milliseconds. formatDate measures a timestamp's age against the current
 * clock and picks a full date, a clock time or, through getDayOfWeek, a weekday name.
 */
package com.pelleren.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EduUtil {
	
	public static String formatTime(long timeInMilliSec)
	{
			
			// Hours are not reduced modulo 24, so long durations keep growing the hour field; e.g.
			// 3,725,000 ms gives 3725 s, 62 min and 1 h, shown as "01 : 02 : 05".
			long second = timeInMilliSec/1000;
			
			long minute = second/(60);
			long hour = minute/(60);
			
			long dispSeconds = second % 60 ; 
			long dispMinutes = minute % 60;
			int dispHours = (int)hour;
			
			String seconds = String.valueOf(dispSeconds);
			String minutes = String.valueOf(dispMinutes);
			String hours = String.valueOf(dispHours);
			
			// Each field is padded to at least two digits; an hour count of 100 or more simply
			// prints wider.
			if(dispSeconds < 10)
				seconds = "0"+dispSeconds; 
			
			if(dispMinutes < 10)
				minutes = "0"+dispMinutes;
		
			if(dispHours < 10)
				hours = "0"+dispHours;
			
			
			String time = hours + " : " + minutes + " : " +seconds;
			
			return time;
	}
	
	public static String formatTimeText(long timeInMilliSec)
	{
			
			StringBuffer timeStr=new StringBuffer();
			long second = timeInMilliSec/1000;
			
			long minute = second/(60);
			long hour = minute/(60);
			
			int dispSeconds = (int)second % 60 ; 
			int dispMinutes = (int)minute % 60;
			int dispHours = (int)hour;
		
	
			// Zero parts are left out, so 3,725,000 ms gives "1hr 2min 5sec", 60,000 ms gives
			// "1min ", and anything under one second gives an empty string.
			if(dispHours !=0) 
				timeStr.append(Integer.toString(dispHours)+"hr ");
			if(dispMinutes !=0)
				timeStr.append(Integer.toString(dispMinutes)+"min ");
			if(dispSeconds !=0)
				timeStr.append(Integer.toString(dispSeconds)+"sec");
		

			
			
			return timeStr.toString();
	}
	
	public static String getDayOfWeek(int _day)
	{
		String day = null;
		
		switch(_day)
		{
			case Calendar.SUNDAY : day = "Sunday"; break; 
			case Calendar.MONDAY : day = "Monday"; break; 
			case Calendar.TUESDAY : day = "Tuesday"; break; 
			case Calendar.WEDNESDAY : day = "Wednesday"; break; 
			case Calendar.THURSDAY : day = "Thursday"; break; 
			case Calendar.FRIDAY : day = "Friday"; break; 
			// Any value not matched above, including numbers outside Calendar's day constants,
			// yields "Saturday".
			default : day = "Saturday"; break;
		}
		
		return day;
	}
public static String formatDate(long dateInMilliseconds)
	{
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		String dateText= null;
		
			
		Calendar now = Calendar.getInstance();
		long nowInMilliseconds = now.getTimeInMillis();
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMilliseconds);
		
		// Days are whole elapsed 24-hour periods; a timestamp in the future makes diff negative,
		// so it never takes the full-date branch.
		long diff = nowInMilliseconds - dateInMilliseconds;
		long days = diff/(1000*60*60*24);
		long weeks = days / 7 ;
		
		if(weeks >= 1)
		{
			formatter.applyPattern("MM/dd/yyyy");
			dateText = formatter.format(cal.getTime());
		}
		else if(now.get(Calendar.DAY_OF_WEEK)== cal.get(Calendar.DAY_OF_WEEK))
		{
			formatter.applyPattern("h:mm aa");
			dateText = formatter.format(cal.getTime());
		}
		else
			dateText = getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
		
		return dateText;
	}
}
