/*
 * Date and time helpers: fixed-pattern formatting of epoch millis, parsing text to millis or an
 * age, relative "time ago" texts, and a date picker dialog. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls. The only state is the millisecond
 * constants used for unit conversions.
 */
package com.nb.library.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 日期工具類
 * 
 */
public class DateUtil {

	/**
	 * Unit sizes in milliseconds; the second and day values divide time differences below.
	 */
	public static final long MILLIS_PER_SECOND = 1000L;
	public static final long MILLIS_PER_MINUTE = 60000L;
	public static final long MILLIS_PER_HOUR = 3600000L;
	public static final long MILLIS_PER_DAY = 86400000L;

	/** 格式化短日期,格式:yy-MM-dd* */
	public static String formatShortDate(long milliseconds) {
		String result = "";
		// Locale.CHINA is fixed, so the output does not change with the device locale.
		SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd",
				Locale.CHINA);
		result = sd.format(new Date(milliseconds));
		return result;
	}

	/***
	 * 格式化短日期,格式：yyyy-MM-dd
	 */
	public static String formatDate(long milliseconds) {
		String result = "";
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		result = sd.format(new Date(milliseconds));
		return result;
	}

	/***
	 * 格式化日期為如下格式,3月10日
	 */
	public static String formatMonthDay(long milliseconds) {
		String result = "";
		SimpleDateFormat sd = new SimpleDateFormat("M月dd日", Locale.CHINA);
		result = sd.format(new Date(milliseconds));
		return result;
	}
	/** 格式化日期與時間為如下格式:15-03-10 22:00:01* */
	public static String formatDateTime(long milliseconds) {
		String result = "";
		SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd HH:mm:ss",
				Locale.CHINA);
		result = sd.format(new Date(milliseconds));
		return result;
	}
	/** 格式化短月日與時間為如下格式:03月10 22:00* */
	public static String formatMonthDayTime(long milliseconds) {
		String result = "";
		SimpleDateFormat sd = new SimpleDateFormat("MM月dd HH:mm",
				Locale.CHINA);
		result = sd.format(new Date(milliseconds));
		return result;
	}

	/** 根據當前時間,以及輸入的時間(xxxx-xx-xx)計算年齡*/
	public static int getAge(String birthday) {
		if(!TextUtils.isEmpty(birthday)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date currentTime = new Date();

			Date date;
			try {
				date = sdf.parse(birthday);
				// One is added so the birth day itself counts as a day.
				long days = (currentTime.getTime() - date.getTime()) / MILLIS_PER_DAY + 1;
				// Whole years, rounded down. For example, 6424 days gives 17.6, which becomes 17.
				return (int) (days / 365f);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Empty or unparseable input gives 0, the same as a newborn.
		return 0;
	}

	@SuppressWarnings("deprecation")
	public static String getTimeAgo(String theTime, String formate) {
		if(TextUtils.isEmpty(theTime)){
			return "很久前";
		} else{
			SimpleDateFormat sdf = new SimpleDateFormat(formate);
			Date currentTime = new Date();
			try {
				Date date = sdf.parse(theTime);
				long s = (currentTime.getTime() - date.getTime()) / MILLIS_PER_SECOND;
				// getYear counts from 1900, but the difference is still the calendar-year gap.
				int yDis = currentTime.getYear() - date.getYear();
				// A time in the future gives a negative s and falls into this first bucket.
				if (s < 30) {
					return "刚刚";
				} else if (s >= 30 && s < 60)
					return s + "秒前";
				else if (s >= 60 && s < 3600) {
					// Integer division rounds down: 150 s gives 2 minutes.
					long minute = s / 60;
					return minute + "分钟前";
				} else if (s >= 3600 && s < 24 * 3600) {
					long hour = s / 3600;
					return hour + "小时前";
				} else if (s >= 24 * 3600 && s < 24 * 3600 * 2) {
					// Between one and two days always reads as yesterday, because this branch
					// comes before the year checks.
					return "昨天";
				} else if (s >= 24 * 3600 * 2 && yDis == 0) {
					// Older than two days within the same calendar year shows month and day;
					// otherwise the year gap chooses between last year, the year before, and
					// older.
					return (new SimpleDateFormat("MM月dd日")).format(date);
				} else if (yDis == 1) {
					return "去年";
				} else if (yDis == 2) {
					return "前年";
				} else {
					return "多年前";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "很久前";
			}
		}
	}

	public static String getTimeAgo(String theTime) {
		// This default pattern matches the text nowDateTime produces.
		return getTimeAgo(theTime, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatSmartTime(String theTime) {
		if(TextUtils.isEmpty(theTime)){
			return "很久前";
		} else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date currentTime = new Date();
			// Midnight at the start of today in the default time zone; elapsed time is measured
			// from this point, not from now.
			Date today = new Date(currentTime.getYear(),
					currentTime.getMonth(), currentTime.getDate());
			try {
				Date date = sdf.parse(theTime);
				long s = (today.getTime() - date.getTime()) / MILLIS_PER_SECOND;
				// Anything at or after today's midnight counts as today.
				if (s <= 0) {
					return new SimpleDateFormat("今天 HH:mm").format(date);
				} else if (s > 0 && s <= 24 * 3600) {
					// The window from the previous midnight up to today's midnight is labelled
					// yesterday; anything earlier shows month and day.
					return new SimpleDateFormat("昨天  HH:mm").format(date);
				} else
					return (new SimpleDateFormat("MM月dd日 HH:mm")).format(date);
			} catch (Exception e) {
				e.printStackTrace();
				return "很久前";
			}
		}
	}

	/** 格式化日期,格式為2015年04月14日 */
	public static String formatChineseDate(long time) {  
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		Formatter formatter = new Formatter(Locale.CHINA);

		// %1$ makes all three fields read the one Calendar argument.
		String date = formatter.format("%1$tY年%1$tm月%1$td日", calendar).toString();
		return date;
	}

	public static String padTwoDigits(int value) {
		// Pads to at least two digits: 7 gives "07", and 123 stays "123".
		return new DecimalFormat("00").format(value);
	}



	/**
	 * parse date string to timemillis
	 */
	public static long parseToMillis(String d, String template) {
		long ms = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		try {
			Date date = sdf.parse(d);
			ms = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns 0 on a parse failure, which cannot be told apart from the epoch itself.
		return ms;
	}

	public static String nowDateTime(){
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateformat.format(new Date());
	}

	public static String formatNow(String template) {
		SimpleDateFormat dateformat = new SimpleDateFormat(template);
		return dateformat.format(new Date());
	}

	/**
	 * 获得今天的中文日期
	 */
	public static String getTodayChinese() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1; month and day are not zero-padded.
		int month = (c.get(Calendar.MONTH) + 1);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return year + "年" + month + "月" + day + "日";
	}

	public static int yearsSince(String sinceTime, String template) {
		// Both template output and sinceTime must start with a four-digit year. A shorter or
		// non-numeric prefix throws. A year whose anniversary (the rest of the text) is still to
		// come is not counted.
		SimpleDateFormat dateformat = new SimpleDateFormat(template);
		String now = dateformat.format(new Date());
		String year_now = now.substring(0, 4);
		String year_since = sinceTime.substring(0, 4);

		// The year gap, minus one when the rest of the current text sorts before the rest of
		// sinceTime.
		return Integer.parseInt(year_now) - Integer.parseInt(year_since)
				- (now.substring(4).compareTo(sinceTime.substring(4)) < 0 ? 1 : 0);

	}

	/** 参数未使用,只比较两次取得的当前毫秒数 */
	public static boolean isExpired(int expiredTimeMS) {
		boolean ret = false;
		try {
			long currenttimestamp = new Date().getTime();
			long expiredtimestamp = System.currentTimeMillis();
			ret = currenttimestamp < expiredtimestamp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@SuppressLint("NewApi")
	public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, long maxDate, long minDate) {
		Calendar c = Calendar.getInstance();	//設置當前的年月日
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The dialog opens on today's date.
		DatePickerDialog dd = new DatePickerDialog(context,listener,year,month,day);
		// getDatePicker exists from API 11 on; older versions show the dialog without limits.
		if(Build.VERSION.SDK_INT>10){
			DatePicker dp = dd.getDatePicker();
			dp.setMinDate(minDate); 
			dp.setMaxDate(maxDate); 
		}
		dd.show();
	}

}
