/*
 * Static date and time helpers, each building a fresh SimpleDateFormat, so they use the default
 * locale and time zone. Parsers turn strings into epoch milliseconds and fall back to 0 or null on
 * failure. The friendly and relative formatters compare a timestamp with the current clock to
 * choose a phrase such as 刚刚 or a date pattern. Methods whose parameter is named seconds multiply
 * by 1000 before formatting; the rest take milliseconds.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateUtils {
	
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String TIME_FORMAT = "HH:mm";


	/**
	 * 解析时长为毫秒
	 */
	public static long parseDurationMillis(String duration, String separator) {
		// split treats separator as a regular expression, and at least three fields are needed.
		// "01:02:03" with ":" gives (3600 + 120 + 3) * 1000 = 3723000; fewer fields throw
		// ArrayIndexOutOfBoundsException.
		String[] parts = duration.split(separator);
		int hours = Integer.parseInt(parts[0]);
		int minutes = Integer.parseInt(parts[1]);
		int seconds = Integer.parseInt(parts[2]);
		return (hours * 60L * 60L + minutes * 60L + seconds) * 1000L;
	}
	/**
	 * 将时间字符串解析为毫秒
	 */
	public static long parseToMillis(String dateStr, String dateFormat) {
		long millis;
		try {
			// Any exception, including a bad pattern, yields 0, the same value as the epoch
			// itself.
			millis = new SimpleDateFormat(dateFormat).parse(dateStr).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			millis = 0L;
		}
		return millis;
	}

	public static Long parseDateMillis(String dateStr) {
		long millis;
		try {
			// Only ParseException is caught here, and that failure returns 0.
			millis = (new SimpleDateFormat(DATE_FORMAT)).parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			millis = 0L;
		}

		return millis;
	}

	/**
	 * 通知时间格式化
	 * @param time 时间戳
	 * @return 通知时间的描述文字
	 */
	public static String formatFriendlyTime(Long time) {
		// time is unboxed for every comparison, so a null argument throws NullPointerException.
		String result;
		
		// 当天零点毫秒数
		Calendar calendar = Calendar.getInstance();
		// now is read before the fields are zeroed, so it stays the current instant while
		// todayStart becomes local midnight.
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayStart = calendar.getTimeInMillis();
		
		// 三天前-昨天-上一小时-本小时
		if (time >= todayStart) {
			// Also true for timestamps in the future.
			if (time + 60 * 1000 >= now) {
				result = "刚刚";
			} else if (time + 60 * 1000 < now && time + 60 * 60 * 1000 >= now) {
				// Whole minutes, truncated: 125 seconds ago gives 2分钟前.
				String minutes = String.valueOf((now - time) / 60000);
				result = minutes + "分钟前";
			} else {
				result = (new SimpleDateFormat("HH:mm")).format(time);
			}
		} else if (time + 60 * 60 * 24 * 1000 > todayStart) {
			// Yesterday and the day before are 24-hour windows counted back from today's midnight;
			// anything older gets the full date and time.
			result = "昨天 " + (new SimpleDateFormat("HH:mm")).format(time);
		} else if (time + 2 * 60 * 60 * 24 * 1000 > todayStart) {
			result = "前天 " + (new SimpleDateFormat("HH:mm")).format(time);
		} else {
			result = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(time);
		}
		
		return result;
	}

	public static String formatFriendlyTimeString(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
		String result = null;
		try {
			// Returns null when dateStr does not match yyyy-MM-dd HH:mm:ss.
			result = formatFriendlyTime(format.parse(dateStr).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 消息时间格式化
	 * @param time 时间戳
	 * @return 消息时间的描述文字
	 */
	public static String formatRelativeTime(Long time) {
		String result;

		// 距今毫秒
		long elapsed = Calendar.getInstance().getTimeInMillis() - time;

		// This branch covers anything more than one hour ago.
		if (elapsed > 60 * 60 * 1000 && elapsed > 0) {
			if (elapsed > 60 * 60 * 1000 && elapsed <= 12 * 60 * 60 * 1000) {
				// Truncated hours: 5.5 hours ago gives 5小时前.
				result = elapsed / (60 * 60 * 1000) + "小时前";
			} else if (elapsed > 12 * 60 * 60 * 1000 && elapsed <= 24 * 60 * 60 * 1000) {
				// Anything 12 to 24 hours old reads 今天, even if it fell on the previous calendar
				// day.
				result = "今天";
			} else {
				result = new SimpleDateFormat("yyyy-MM-dd").format(time);
			}
		} else {
			// Reached for up to one hour ago and for future times. Negative or under-a-minute
			// results read 刚刚, and exactly one hour reads 60分钟前.
			elapsed = elapsed / (1000 * 60 * 1);
			if (elapsed < 1) {
				result = "刚刚";
			} else {
				result = elapsed + "分钟前";
			}
		}

		return result;
	}

	/**
	 * 指定时间格式化
	 * @param time 时间 毫秒
	 * @return 指定时间时间的描述文字
	 */
	public static String formatTodayOrDate(Long time) {

		// 当天零点毫秒数
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayStart = calendar.getTimeInMillis();

		// 今天-指定日
		String result;

		// Times from local midnight onward, including future ones, show only HH:mm; earlier ones
		// show the date.
		if (time >= todayStart) {
			result = (new SimpleDateFormat("HH:mm")).format(time);
		} else {
			result = (new SimpleDateFormat("yyyy-MM-dd")).format(time);
		}

		return result;
	}

	/**
	 * 智能日期展示：
	 * 如果给定的日期为今年，展示格式MM-dd
	 * 如果给定的日期为非今年，展示格式yyyy-MM-dd
	 *
	 * @param string
	 *            日期字符串
	 * @return String
	 */
	public static String formatSmartDate(String string) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(string);
			// The year is compared as text against the first four characters of the input, so the
			// input must start with the four-digit year.
			String currentYear = DateUtils.formatYearFromSeconds(new Date().getTime() / 1000);
			if (!string.substring(0, 4).equals(currentYear)) {
				return DateUtils.formatDate(date.getTime());
			}
			// Divided by 1000 because formatMonthDaySeconds expects seconds.
			return DateUtils.formatMonthDaySeconds(date.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 格式化日期字符串，格式为：yyyy.MM.dd
	 *
	 * @param strDate
	 *            日期字符串，格式为：yyyy-MM-dd
	 * @return 格式化后的日期字符串，格式为：yyyy.MM.dd
	 */
	public static String formatDotDateFromString(String strDate) {
		String mDate = "";
		try {
			// The parsed milliseconds pass through a string and back to a long before
			// formatDotDate; a parse failure gives an empty string.
			String sdate = new SimpleDateFormat("yyyy-MM-dd").parse(strDate).getTime() + "";
			mDate = formatDotDate(Long.parseLong(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
			mDate = "";
		}
		return mDate;
	}

	public static String formatFriendlyTimeSeconds(long seconds) {
		// Seconds are multiplied by 1000 in long arithmetic before boxing.
		return formatFriendlyTime(Long.valueOf(seconds * 1000));
	}

	public static String formatFriendlyTimeSafe(String seconds) {
		try {
			// A string that is not a number, including null, is returned unchanged.
			seconds = formatFriendlyTime(Long.valueOf(seconds) * 1000);
		} catch (NumberFormatException e) {
			;
		}

		return seconds;
	}

	public static String formatTodayOrDateSeconds(long seconds) {
		return formatTodayOrDate(Long.valueOf(seconds * 1000));
	}

	public static String formatShortDateTime(Long time) {
		return (new SimpleDateFormat("MM.dd HH:mm")).format(time);
	}

	/**
	 * 按给定格式格式化毫秒时间
	 */
	public static String formatTimestamp(long time, String format) {
		return (new SimpleDateFormat(format)).format(time);
	}

	/**
	 * 时间类型格式化
	 */
	public static String formatDate(Long time) {
		return (new SimpleDateFormat("yyyy-MM-dd")).format(time);
	}

	/**
	 * 格式化 点方式的时间，
	 */
	public static String formatDotDate(Long time) {
		return (new SimpleDateFormat("yyyy.MM.dd")).format(time);
	}

	public static String getYearsSince(Long seconds) {
		// Only calendar year numbers are subtracted, so a timestamp from late last year already
		// counts as 1.
		String year = (new SimpleDateFormat("yyyy")).format((long)seconds * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		long now = System.currentTimeMillis();
		return String.valueOf(Integer.parseInt(format.format(now)) - Integer.parseInt(year));
	}

	/**
	 * 获取当前的时间
	 * @return 年月日
	 */
	public static String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		long timeInMillis = calendar.getTimeInMillis();
		Date date = new Date(timeInMillis);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取当前的日
	 */
	public static String getDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		long timeInMillis = calendar.getTimeInMillis();
		Date date = new Date(timeInMillis);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取当前时间 年月
	 * @return 年月
	 */
	public static String getCurrentYearMonth() {
		Calendar calendar = Calendar.getInstance();
		long timeInMillis = calendar.getTimeInMillis();
		Date date = new Date(timeInMillis);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		return simpleDateFormat.format(date);
	}

	public static String formatDateFromSeconds(Long seconds) {
		// The Long is unboxed, so null throws NullPointerException.
		return (new SimpleDateFormat("yyyy-MM-dd")).format((long)seconds * 1000L);
	}

	public static String formatDateMillis(Long time) {
		return (new SimpleDateFormat("yyyy-MM-dd")).format(time);
	}

	public static String formatMonthDaySeconds(Long seconds) {
		return (new SimpleDateFormat("MM-dd")).format((long)seconds * 1000L);
	}

	public static String formatHourMinuteSeconds(Long seconds) {
		return (new SimpleDateFormat("HH:mm")).format((long)seconds * 1000L);
	}

	/**
	 * 保留日期；yyyy
	 */
	public static String formatYearFromSeconds(Long seconds) {
		return (new SimpleDateFormat("yyyy")).format((long)seconds * 1000L);
	}

	public static Long parseBracketedLong(String text) {
		// Takes the digits between "(" and the offset's "+" or "-", or ")" if there is no offset.
		// Example: "/Date(1500000000000+0800)/" and "/Date(1500000000000-0500)/" give
		// 1500000000000. A "-" right after "(" is the number's sign. With neither an offset nor
		// ")", substring throws.
		int open = text.indexOf("(");
		int end = text.indexOf("+");
		if (end < 0) {
			end = text.indexOf("-", open + 2);
		}
		if (end < 0) {
			end = text.indexOf(")");
		}

		long value = Long.valueOf(text.substring(open + 1, end));
		return value;
	}

	/**
	 * 时长解析  可以解析到小时
	 */
	public static String formatDuration(long millis) {
		// Hours are not capped at 24: 3723000 ms gives 01:02:03, and 100 hours gives 100:00:00.
		long totalSeconds = millis / (long)1000;
		long hours = totalSeconds / (long)3600;
		long remainder = totalSeconds - hours * (long)3600;
		long minutes = remainder / (long)60;
		long seconds = remainder - minutes * (long)60;
		String result;
		if (hours < (long)10) {
			result = "0" + hours + ":";
		} else {
			result = "" + hours + ":";
		}

		if (minutes < (long)10) {
			result = result + "0" + minutes + ":";
		} else {
			result = result + minutes + ":";
		}

		if (seconds < (long)10) {
			result = result + "0" + seconds;
		} else {
			result = result + seconds;
		}

		return result;
	}

	public static String formatWithPattern(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
