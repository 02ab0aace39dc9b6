package com.android.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTime {

	private static final String TAG = "DateTime";

	public static final String DATETIMEFORMAT = "dd-MM-yyyy HH:mm:ss";

	public static final String DATETIMEFORMATs = "dd-MM-yyyy HH:mm:ss.SSS";

	public static final String DATEFORMAT = "dd-MM-yyyy";

	public static final String DAYYEAR = "dd-MM";

	public static final String DEFAULTDATETIMEFORMAT = "h:mm EEE, MMM d, yyyy";

	public static final String TIMEFORMAT = "HH:mm:ss";

	public static final String HOURFORMAT = "HH:mm";

	/**
	 * One instance is shared by all callers, and SimpleDateFormat keeps state while formatting, so
	 * calls from several threads need outside synchronization.
	 */
	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			DEFAULTDATETIMEFORMAT);

	public Date getCurrentDate() {
		return new Date();
	}

	public static Date getNewDate() {
		return new Date();
	}

	public String getCurrentTimeZone() {

		String timeZoneStr = "";
		Calendar calendar = Calendar.getInstance();
		if (calendar != null) {
			TimeZone timeZone = calendar.getTimeZone();
			if (timeZone != null) {
				// This is the long name in the default locale; an empty string is returned if no
				// zone is available.
				timeZoneStr = timeZone.getDisplayName();
			}
		}
		return timeZoneStr;
	}

	public String getCurrentDateFormat() {
		StringBuilder sb = new StringBuilder();
		try {

			sb.append(simpleDateFormat.format(getCurrentDate()));

		} catch (Exception e) {
			Logger.e(TAG, "getCurrentDateFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public String getDateFormat(Date date) {
		StringBuilder sb = new StringBuilder();
		try {

			sb.append(simpleDateFormat.format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getCurrentDateFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public SimpleDateFormat getDateFormatter(String format) {

		SimpleDateFormat dateFormat = null;
		try {
			// An invalid pattern is logged and null is returned; the formatting methods then catch
			// the resulting error and return an empty string.
			dateFormat = new SimpleDateFormat(format);

		} catch (Exception e) {
			Logger.e(TAG, "getDateFormatter:- " + e.getMessage(), false);
		}
		return dateFormat;
	}

	public SimpleDateFormat getDateFormatter(String format, TimeZone timeZone) {

		SimpleDateFormat dateFormat = null;
		try {
			dateFormat = new SimpleDateFormat(format);
			dateFormat.setTimeZone(timeZone);

		} catch (Exception e) {
			Logger.e(TAG, "getDateFormatter:- " + e.getMessage(), false);
		}
		return dateFormat;
	}

	public String getDateTimeInFormat(long dateLong) {
		StringBuilder sb = new StringBuilder();
		try {
			Date date = new Date(dateLong);
			sb.append(getDateFormatter(DateTime.DATETIMEFORMATs).format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getDateTimeFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public String getDateTimeInFormat(long dateLong, String format) {
		StringBuilder sb = new StringBuilder();
		try {
			Date date = new Date(dateLong);
			sb.append(getDateFormatter(format).format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getDateTimeFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public String getDateTimeInFormat(long dateLong, TimeZone timeZone) {
		StringBuilder sb = new StringBuilder();
		try {
			Date date = new Date(dateLong);
			sb.append(getDateFormatter(DateTime.DATETIMEFORMATs, timeZone)
					.format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getDateTimeFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public String getDateTimeInFormat(Date date, String format) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(getDateFormatter(format).format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getDateTimeFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public Date getDateTime(long dateLong) {
		Date redate = null;
		Date date = new Date(dateLong);

		SimpleDateFormat sdf = getDateFormatter(DATETIMEFORMATs);
		// Formatting then parsing with millisecond precision gives back the same instant; if the
		// parse fails the input date is returned.
		String dateobj = sdf.format(date);

		try {
			redate = sdf.parse(dateobj);
		} catch (Exception e) {
			redate = date;
			Logger.e(TAG, "getDateTime:- " + e.getMessage(), false);
		}
		return redate;
	}

	public SimpleDateFormat getSimpleDateFormat() {
		return simpleDateFormat;
	}

	public boolean isBetween(Date fromDate, Date toDate, Date currentDate) {

		boolean valid = false;
		try {
			// Both ends are inclusive, and any null date gives false.
			if ((fromDate.getTime() <= currentDate.getTime())
					&& (toDate.getTime() >= currentDate.getTime())) {
				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "isBetween:- " + e.getMessage(), false);
		}
		return valid;
	}

	// Always irrespective of current date
	public boolean isTimeBetween(String from, String to, Date currenttime) {

		boolean valid = false;
		try {

			SimpleDateFormat timeFormat = getDateFormatter(HOURFORMAT);
			Date workfrom = timeFormat.parse(from);
			Date workto = timeFormat.parse(to);

			// Formatting to HH:mm first drops the date and seconds, so only the wall-clock minute
			// is compared.
			Date logintime = timeFormat.parse(timeFormat.format(currenttime));

			// Both times parse to the same day, so a start after the end means the range crosses
			// midnight and either side of it counts.
			if (workfrom.after(workto)) {
				if (workfrom.before(logintime) || workto.after(logintime)) {
					valid = true;
				} else {
					valid = false;
				}

			} else {

				// Both bounds are exclusive, so a time exactly equal to from or to returns false.
				if (workfrom.before(logintime) && workto.after(logintime)) {
					valid = true;
				} else {
					valid = false;
				}

			}
		} catch (Exception e) {
			Logger.e(TAG, "isTimeBetween:- " + e.getMessage(), true);

		}
		return valid;

	}

	// Always irrespective of current date
	public boolean isShiftTimeBetween(String from, String to, Date currenttime) {

		boolean valid = false;
		try {

			SimpleDateFormat timeFormat = getDateFormatter(HOURFORMAT);
			Date workfrom = timeFormat.parse(from);
			// Going back 30 minutes and re-parsing keeps the start on the same day, so "00:10"
			// becomes "23:40", which falls after the end and switches to the midnight-crossing
			// branch.
			workfrom = timeFormat.parse(timeFormat.format(new Date(workfrom
					.getTime() - 30 * 60 * 1000))); // To
																		// Include
																		// 30
																		// minutes
																		// earlier
																		// before
																		// shift

			Date workto = timeFormat.parse(to);
			Date logintime = timeFormat.parse(timeFormat.format(currenttime));

			if (workfrom.after(workto)) {
				if (workfrom.before(logintime) || workto.after(logintime)) {
					valid = true;
				} else {
					valid = false;
				}

			} else {

				if (workfrom.before(logintime) && workto.after(logintime)) {
					valid = true;
				} else {
					valid = false;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "isShiftTimeBetween:- " + e.getMessage(), true);

		}
		return valid;

	}

	public Date getDatePart(Date date) {
		Date fmtDate = null;
		try {
			// Round-tripping through the day pattern leaves midnight in the default zone.
			SimpleDateFormat dateFormat = getDateFormatter(DATEFORMAT);
			String dateStr = dateFormat.format(date);
			fmtDate = dateFormat.parse(dateStr);

		} catch (Exception e) {
			Logger.e(TAG, "getDate:- " + e.getMessage(), false);
		}
		return fmtDate;
	}

	public Date getTimePart(Date time) {
		Date fmtTime = null;
		try {
			// The result keeps only the clock time, placed on the first day of the epoch in the
			// default zone.
			SimpleDateFormat timeFormat = getDateFormatter(TIMEFORMAT);
			String timeStr = timeFormat.format(time);
			fmtTime = timeFormat.parse(timeStr);

		} catch (Exception e) {
			Logger.e(TAG, "getDate:- " + e.getMessage(), false);
		}
		return fmtTime;
	}

	public Date getTimePart(String time) {
		Date fmtTime = null;
		try {
			SimpleDateFormat timeFormat = getDateFormatter(TIMEFORMAT);
			fmtTime = timeFormat.parse(time);

		} catch (Exception e) {
			Logger.e(TAG, "getDate:- " + e.getMessage(), false);
		}
		return fmtTime;
	}

	public Date getNextDay(Date date) {
		Date fmtTime = null;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			fmtTime = c.getTime();

		} catch (Exception e) {
			Logger.e(TAG, "getNextDay:- " + e.getMessage(), false);
		}
		return fmtTime;
	}

	public long getDifference(Date maxDateTime, Date minDateTime) {
		long diff = 0;
		try {
			// Negative when the first date is earlier; 0 if either date is null.
			diff = maxDateTime.getTime() - minDateTime.getTime();

		} catch (Exception e) {
			Logger.e(TAG, "getDifference:- " + e.getMessage(), false);
		}
		return diff;
	}

	public Date add(Date date1, Date date2) {
		Date date = null;
		try {

			// Each local time-of-day Date sits on its day at minus the zone offset, so adding the
			// offsets gives local millis. At UTC+5:30, "01:00:00" is -16200000 and adding 19800000
			// gives 3600000.
			long diff = date1.getTime() + date2.getTime()
					+ TimeZone.getDefault().getOffset(date1.getTime())
					+ TimeZone.getDefault().getOffset(date2.getTime());

			date = getDate(diff);

		} catch (Exception e) {
			Logger.e(TAG, "add:- " + e.getMessage(), false);
		}
		return date;
	}

	public Date getDate(long diff) {
		Date date = null;
		try {

			// Splits the millis into day and clock parts; 90061000 gives 1 day, 1 hour, 1 minute
			// and 1 second.
			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			SimpleDateFormat timeFormat = getDateFormatter(TIMEFORMAT);
			// The clock part is parsed as local time, and the days are added afterwards by
			// Calendar; any failure returns null.
			date = timeFormat.parse(diffHours + ":" + diffMinutes + ":"
					+ diffSeconds);

			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, (int) diffDays);

			date = c.getTime();

		} catch (Exception e) {
			date = null;
			Logger.e(TAG, "getDate:- " + e.getMessage(), false);
		}
		return date;
	}

	public String getTimeFormat(Date date) {
		StringBuilder sb = new StringBuilder();
		try {
			SimpleDateFormat timeFormat = getDateFormatter(TIMEFORMAT);
			sb.append(timeFormat.format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getTimeFormat:- " + e.getMessage(), false);
		}
		return sb.toString();

	}

	public String getHourFormat(Date date) {
		StringBuilder sb = new StringBuilder();
		try {
			SimpleDateFormat timeFormat = getDateFormatter(HOURFORMAT);
			sb.append(timeFormat.format(date));

		} catch (Exception e) {
			Logger.e(TAG, "getHourFormat:- " + e.getMessage(), false);
		}
		return sb.toString();
	}

	public Date getDateDiff(Date date, int field, int value) {
		Date newdate = null;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// The field takes a Calendar constant, and a negative value moves the date back.
			c.add(field, value);
			newdate = c.getTime();

		} catch (Exception e) {
			Logger.e(TAG, "getNextDay:- " + e.getMessage(), false);
		}
		return newdate;
	}

	public long getDaysDiff(Date maxDate, Date minDate) {
		// Nothing is caught here, so a null date throws instead of returning a default.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(maxDate);
		c2.setTime(minDate);

		long start = c1.getTimeInMillis();
		long end = c2.getTimeInMillis();
		long diff = start - end;
		// Integer division truncates toward zero, so 47 hours gives 1 day and a 23-hour day across
		// a clock change gives 0.
		long diffDays = diff / (24 * 60 * 60 * 1000);
		return diffDays;
	}

}
