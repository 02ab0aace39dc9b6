/*
 * Holds the library's shared constants and has no behaviour. It groups status and response
 * strings, HTTP-style codes, battery and connectivity message keys, platform intent actions,
 * millisecond durations, regex patterns, PendingIntent flag values, activity request codes and
 * upload status codes. The time values are built from one another, so changing a base such as
 * ONE_MINUTES also changes IN_HOUR, IN_A_DAY, TWO_DAYS and HALF_DAY.
 */
package com.android.lib.utils;

import java.util.regex.Pattern;

public class LibraryConstants {
	
	public static final String NAMESPACE = "com.android.lib";

	public final static String SETTINGS_NOTIFY = "settings";

	public final static String APP_UPDATE_NOTIFIY = "appupdate";

	public final static String APP_DATA_UPLOAD = "appdata";

	public final static String DEVICE_ADMIN = "DEVICE_ADMIN";

	public final static String RESPONSE_OK = "OK";

	public final static String RESPONSE_FAILED = "FAILED";

	public final static String SUCCESS = "SUCCESS";

	public final static String ERROR = "ERROR";

	public final static String SEVER_ERROR = "SEVER_ERROR";

	public final static String TRY_AGAIN = "TRY_AGAIN";

	public final static String SIGNUP = "SIGNUP";

	public final static String SIGNIN = "SIGNIN";

	public final static String STATUS = "status";

	public final static String PROGRESS = "progress";

	public final static String ERROR_EXCEPTION = "errorException";

	public final static String EMPTY_LOCATION_PROVIDER = "EMPTY_PROVIDER";

	public final static String MAIN_SERVICE = "com.technotrack.app.services.TechnoTrackService";

	public final static int BIZ_OK = 301;

	public final static int HTTP_ACCEPTED = 202;

	public final static int HTTP_OK = 200;

	public final static int BAD_REQUEST = 400;

	public final static int FAILED = 404;

	public final static int INTERNAL_ERROR = 500;

	public final static int UNKNOWN_CODE = 99;

	/**
	 * This is a custom offset ID that TimeZone.getTimeZone reads as five hours thirty minutes
	 * ahead of GMT, with no daylight-saving rules.
	 */
	public final static String TIME_ZONE = "GMT+5:30";

	public final static String BATTERY_CHARGING = "Charging";

	public final static String BATTERY_FULL = "Full";

	public final static String BATTERY_DISCHARING = "Discharging";

	public final static String BATTERY_NOT_CHARGING = "Not Charging";

	public final static String BATTERY_UNKNOWN = "Unknown";

	public final static String BATTERY_LOW_INTENT = "android.intent.action.BATTERY_LOW";

	public final static String SAMSUNG_DEVICE = "samsung";

	public final static String BATTERY_TEMPERATURE = "0.0";

	public static final String NO_CONNECTIVITY = "NO_CONNECTIVITY";

	public static final String ELM = "elm";

	public static final String IN_ROAMING_MODE = "DEVICE_IS_IN_ROAMING";

	// MESSAGE NOTIFICATIONS

	public static final String NETWORK_PROVIDER = "DEVICE_NETWORK_PROVIDER";
	/**
	 * These DEVICE_ message keys are separate from the LocationManager provider names "gps" and
	 * "network", so they cannot stand in for them.
	 */
	public static final String GPS_PROVIDER = "DEVICE_GPS_PROVIDER";
	public static final String WIFI_STATE_CHANGE = "DEVICE_WIFI_STATE_CHANGE";
	public static final String DATA_CONNECTION_CHANGE = "DEVICE_DATA_CONNECTION_CHANGE";
	public static final String DATA_ROAMING_CHANGE = "DEVICE_DATA_ROAMING";
	public static final String MOBILE_DATA_STATE_CHANGE = "DEVICE_MOBILE_DATA_STATE_CHANGE";
	public static final String MOBILE_NETWORK_CHANGE = "DEVICE_MOBILE_NETWORK_DATA-CHANGE";
	public static final String BATTERY_LOW = "DEVICE_BATTERY_LOW";
	public static final String BATTERY_STATUS = "DEVICE_BATTERY_STATUS";
	public static final String POWER_CONNECTED = "POWER_PLUGED";
	public static final String POWER_DISCONNECTED = "POWER_UNPLUGED";
	public static final String MOBILE_DATA_CONNECTED_DISCONNECTED = "DEVICE_CONNECTED_DISCONNECTED";
	public static final String WIFI_CONNECTED_DISCONNECTED = "DEVICE_WIFI_CONNECTED_DISCONNECTED";
	public static final String MOBILE_AIRPLANE_MODE = "DEVICE_AIRPLANE_MODE";

	// Dates
	public static final long TWO_SECONDS = 2 * 1000;
	/**
	 * Every duration here is in milliseconds. The products are worked out in int and then widened
	 * to long, and all of them fit in int, for example TWENTY_MINUTES is 20 * 60 * 1000 =
	 * 1,200,000.
	 */
	public static final long TWENTY_SECONDS = 20 * 1000;
	public static final long THIRTY_SECONDS = 30 * 1000;
	public static final long ONE_SECOND = 1000;
	public static final long FIVE_SECONDS = 5 * 1000;
	public static final long TEN_SECONDS = 10 * 1000;
	public static final long ONE_MINUTES = 60 * 1000;
	public static final long TWO_MINUTES = 2 * 60 * 1000;
	public static final long THREE_MINUTES = 3 * 60 * 1000;
	public static final long FIVE_MINUTES = 5 * 60 * 1000;
	public static final long TEN_MINUTES = 10 * 60 * 1000;
	public static final long TWENTY_MINUTES = 20 * 60 * 1000;
	public static final long FIFTEEN_MINUTES = 15 * 60 * 1000;
	public static final long FIFTEEN_SECONDS = 15 * 1000;

	/**
	 * The local part takes 1 to 256 of the listed characters. After the @ comes a label that
	 * starts with a letter or digit and has at most 65 characters, then one or more further label
	 * groups. With matches() the whole input must fit the pattern, while find() also accepts an
	 * address inside longer text.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
					+ "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");

	/**
	 * The pattern matches a run of one or more of the listed punctuation characters, including
	 * backslash, quote and brackets. Letters, digits, spaces, the hyphen, the apostrophe and the
	 * backtick are not in the set.
	 */
	public static final Pattern SPECIAL_CHARACTER_PATTERN = Pattern
			.compile("[\\\\!\"#$%&()*+,./:;<=>?@\\[\\]^_{|}~]+");

	/**
	 * This string is the same regex source as SPECIAL_CHARACTER_PATTERN, for String methods such
	 * as matches or replaceAll that take a pattern string.
	 */
	public static final String patternToMatch = "[\\\\!\"#$%&()*+,./:;<=>?@\\[\\]^_{|}~]+";

	public final static long ONE_MILLISECOND = 1;

	public final static long FIFTY_MILLISECOND = 50;

	public final static float DEAULT_SHAKE_THRESHOLD = 2.5f;

	/**
	 * IN_HOUR is a long because ONE_MINUTES is a long: 60 * 60,000 = 3,600,000 ms. IN_A_DAY is
	 * then 86,400,000 ms and TWO_DAYS is 172,800,000 ms.
	 */
	public final static long IN_HOUR = 60 * ONE_MINUTES;

	public final static long IN_HALF_HOUR = 30 * ONE_MINUTES;

	public final static long IN_FIFTEEN_MIN = 15 * ONE_MINUTES;

	public final static long IN_A_DAY = 24 * IN_HOUR;

	public final static long TWO_DAYS = IN_A_DAY * 2;

	public final static long TWENTY_FIVE_SECONDS = 28000L;

	/**
	 * (3,600,000 * 24) / 2 = 43,200,000 ms, which is twelve hours.
	 */
	public final static long HALF_DAY = (IN_HOUR * 24) / 2;

	public static final String NEW_LINE = "\n";

	public static final String BLANK = "";

	/**
	 * These strings equal the platform's Intent and LocationManager action names, so they can be
	 * used directly in an IntentFilter.
	 */
	public static final String BATTERY_CHANGE_INTENT = "android.intent.action.BATTERY_CHANGED";

	public static final String POWER_CONNECTED_INTENT = "android.intent.action.ACTION_POWER_CONNECTED";

	public static final String POWER_DISCONNECTED_INTENT = "android.intent.action.ACTION_POWER_DISCONNECTED";

	public static final String INTENT_ACTION = "android.location.PROVIDERS_CHANGED";

	public static final String ACTIVITY = "APP_ACTIVITY";

	public static final String SERVICE = "APP_SERVICE";

	public static final String LOCATION = "LOCATION_INTENTFILTER";

	public static final String LOCATION_NOT_AVAILABLE = "NOT AVAILABLE";

	public static final String BATTERY = "BATTERY_INTENTFILTER";

	public static final String BROADCAST = "APP_BROADCAST";

	public static final String CONNECTIVITY = "CONNECTIVITY_INTENTFILTER";

	// Action tags

	public static final String ACTION_FCM = "fcm";

	public static final String ACTION_GCM = "gcm";

	public static final String ACTION_INDOOR = "indoor";

	public static final String ACTION_WORKING_HOURS = "working_hours";

	public static final String ACTION_UPLOAD_SUFFIX = ".services.uploadservice";

	// GCM
	public static final String GCM_TYPE = "GCM";

	public static final String GCM_SERVICE_ACTION = ".gcm.service";

	/**
	 * These three app states are plain ints with distinct values 0 to 2.
	 */
	public static final int APP_ONLINE = 0;
	public static final int APP_START = 1;
	public static final int APP_OFF = 2;

	public static final byte[] IMAGE_PRINT_BYTE = { 27, 42, 111, 99 };

	public final static int HEIGHT = 80;
	public final static int TEXTSIZE = 16;
	public final static int OG = 8;

	public final static int DURATION = 3 * 1000;

	public static final int RESULT_ELM_ACTIVATED = 3;

	public static final int RESULT_ENABLE_ADMIN = 15625;

	public static final int RESULT_LOAD_IMAGE = 1;

	public static final int LOCATION_SETTINGS = 0;

	/**
	 * These values equal PendingIntent.FLAG_UPDATE_CURRENT and PendingIntent.FLAG_NO_CREATE, so
	 * they can be passed where those flags are expected.
	 */
	public static final int FLAG_UPDATE_CURRENT = 0x08000000;

	public static final int FLAG_NO_CREATE = 0x20000000;

	/**
	 * This request code has the same value as PICK_REQUEST, so a result handler can only tell the
	 * two requests apart by request code if they are never started from the same screen.
	 */
	public static final int CAMERA_PIC_REQUEST = 1337;

	public static final int IMAGE_MAX_WIDTH = 800;

	public static final int IMAGE_MAX_HEIGHT = 600;

	public static final String SERVER_RESPONSE_CODE = "serverResponseCode";

	public static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";

	/**
	 * The value begins with a dot, so it reads as a suffix joined after another name, like
	 * ACTION_UPLOAD_SUFFIX and GCM_SERVICE_ACTION.
	 */
	public static final String BROADCAST_ACTION_SUFFIX = ".uploadservice.broadcast.status";

	/**
	 * The upload status codes are distinct ints and rise from in-progress (1) to completed (2),
	 * with error at 3.
	 */
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_COMPLETED = 2;
	public static final int STATUS_IN_PROGRESS = 1;

	public static final String UPLOAD_ID = "id";

	// SLEEP
	public static final String SLEEP_ACTION = "SLEEP_ACTION";

	public static final String JPG_EXTENSION = ".jpg";

	public static final int REQUEST_TAKE_VIDEO = 80;

	public static final String LOCATION_ALARM_NAME = "LOCATION_ALARM";

	public static final String LOCATION_ALARM_ACTION = "TRIGGER_LOCATION_CHECK_ACTION";

	public static final int LOCATION_ALARM_ID = 0;

	public static final String LOGS_FILENAME = "Logs";

	public static final String DIR_NAME = "APP Backup";

	public static final float DEFAULT_SETTING_THRESHOLD = 10;

	public static final int DEFAULT_INTERVAL = 200;

	/**
	 * This negative value can act as a result meaning no valid reading, because it cannot be
	 * confused with the small positive codes above.
	 */
	public static final int DEFAULT_ERROR = -888;

	public static final int CAMERA_IMAGE_CAPTURE = 0;

	public static final String DOWNLOAD = "DOWNLOAD";

	public static final int PICK_FROM_GALLERY = 2;

	public static final int PICK_REQUEST = 1337;

	public static final int CUSTOM_CAMERA_REQUEST_CODE = 102;
	
	public static final int PICK_EMAIL_REQUEST = 1338;

}
