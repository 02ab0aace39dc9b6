package com.android.lib.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.lib.actions.SessionAction;
import com.android.lib.pojo.AlarmManagerData;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmManager extends SessionAction {

	private static final String TAG = "AlarmManager";

	private static AlarmManager alarmManager;
	private static Context mContext;

	private static ArrayList<AlarmManagerData> intentArray = new ArrayList<AlarmManagerData>();

	public AlarmManager(final Context context) {
		if (mContext == null)
			mContext = context;
	}

	public AlarmManager(final Context context, SessionManager sessionManager) {
		super(context, sessionManager);
	}

	public static AlarmManager getInstance(final Context context) {
		if (alarmManager == null) {
			alarmManager = new AlarmManager(context);
		}
		if (mContext == null) {
			mContext = context;
		}
		return alarmManager;

	}

	public static AlarmManager getInstance(final Context context, SessionManager sessionManager) {
		if (alarmManager == null) {
			alarmManager = new AlarmManager(context, sessionManager);
		}
		if (mContext == null) {
			mContext = context;
		}
		return alarmManager;
	}

	@Override
	protected Context getContext() {
		return mContext.getApplicationContext();
	}

	/**
	 * This method is to get the list of registered alarms
	 * 
	 * @return registered alarms
	 */

	protected ArrayList<AlarmManagerData> getIntentArray() {
		return intentArray;
	}

	/**
	 * This method sets a repeating alarm, replacing an existing one with the same name
	 * 
	 * @param context
	 * @param alarmManagerData
	 */

	public synchronized void setMultipleAlarm(Context context, AlarmManagerData alarmManagerData) {

		try {
			if (mContext == null) {
				mContext = context;
			}

			if (getIntentArray().isEmpty()) {
				setMultipleAlarm(alarmManagerData);
			} else {
				if (!isAlarmSet(alarmManagerData.getAlarmName())) {
					setMultipleAlarm(alarmManagerData);
				} else {
					cancelAlarm(alarmManagerData.getAlarmName());
					setMultipleAlarm(alarmManagerData);
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "setMultipleAlarmManger:- ", true);
		}
	}

	/**
	 * This method sets a repeating alarm, replacing an existing one with the same name
	 * 
	 * @param alarmManagerData
	 */

	public synchronized void setMultipleAlarm(AlarmManagerData alarmManagerData) {

		try {

			if (getIntentArray().isEmpty()) {
				setMultipleAlarmManager(alarmManagerData);
			} else {
				if (!isAlarmSet(alarmManagerData.getAlarmName())) {
					setMultipleAlarmManager(alarmManagerData);
				} else {
					cancelAlarm(alarmManagerData.getAlarmName());
					setMultipleAlarmManager(alarmManagerData);
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "setMultipleAlarmManger:- ", true);
		}
	}

	/**
	 * This method registers a repeating alarm starting now
	 * 
	 * @param alarmManagerData
	 */
	private synchronized void setMultipleAlarmManager(AlarmManagerData alarmManagerData) {

		try {
			android.app.AlarmManager alarmManager = (android.app.AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			alarmManager.setInexactRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
					alarmManagerData.getRepeatedTime(), alarmManagerData.getPendingIntent());

			getIntentArray().add(alarmManagerData);

		} catch (Exception ex) {
			Logger.e(TAG, "setMultipleAlarm:- " + ex.toString(), true);
		}

	}

	/**
	 * This method sets an alarm at a given time, replacing an existing one with the same name
	 * 
	 * @param context
	 * @param alarmManagerData
	 */

	public synchronized void setAlarmOnce(Context context, AlarmManagerData alarmManagerData) {

		try {
			if (mContext == null) {
				mContext = context;
			}

			if (getIntentArray().isEmpty()) {
				setAlarmManagerOnce(alarmManagerData);
			} else {
				if (!isAlarmSet(alarmManagerData.getAlarmName())) {
					setAlarmManagerOnce(alarmManagerData);
				} else {
					cancelAlarm(alarmManagerData.getAlarmName());
					setAlarmManagerOnce(alarmManagerData);
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "setAlarmOnce:- " + ex.toString(), true);
		}
	}

	/**
	 * This method sets an alarm at a given time, replacing an existing one with the same name
	 * 
	 * @param alarmManagerData
	 */

	public synchronized void setAlarmOnce(AlarmManagerData alarmManagerData) {

		try {
			if (getIntentArray().isEmpty()) {
				setAlarmManagerOnce(alarmManagerData);
			} else {
				if (!isAlarmSet(alarmManagerData.getAlarmName())) {
					setAlarmManagerOnce(alarmManagerData);
				} else {
					cancelAlarm(alarmManagerData.getAlarmName());
					setAlarmManagerOnce(alarmManagerData);
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "setAlarmOnce:- " + ex.toString(), true);
		}
	}

	/**
	 * This method registers an alarm starting at the configured time of day, repeating daily or at the
	 * configured interval
	 * 
	 * @param alarmManagerData
	 */
	private synchronized void setAlarmManagerOnce(AlarmManagerData alarmManagerData) {

		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());

			if (!alarmManagerData.isIs24Hours()) {
				calendar.set(Calendar.AM_PM, alarmManagerData.getAM_PM()); // 0 FOR AM , 1 FOR PM
				calendar.set(Calendar.HOUR, alarmManagerData.getStartHour());
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, alarmManagerData.getStartHour());
			}
			calendar.set(Calendar.MINUTE, alarmManagerData.getStartMin());

			android.app.AlarmManager alarmManager = (android.app.AlarmManager) getContext()
					.getSystemService(Context.ALARM_SERVICE);

			if (alarmManagerData.isOnce()) {

				alarmManager.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						android.app.AlarmManager.INTERVAL_DAY, alarmManagerData.getPendingIntent());
			} else {
				alarmManager.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
						alarmManagerData.getRepeatedTime(), alarmManagerData.getPendingIntent());
			}
			getIntentArray().add(alarmManagerData);

		} catch (Exception ex) {
			Logger.e(TAG, "setAlarmManager:- " + ex.toString(), true);
		}

	}

	/**
	 * This method checks whether the alarm is present or not
	 * 
	 * @param alarmName
	 * @return true if the alarm's pending intent exists
	 */

	public synchronized boolean isAlarmSet(String alarmName) {

		boolean isAlarm = false;
		try {

			if (!getIntentArray().isEmpty()) {

				int arraySize = getIntentArray().size();

				for (int i = 0; i < arraySize; i++) {

					String name = getIntentArray().get(i).getAlarmName();
					int alarmId = getIntentArray().get(i).getAlarmId();

					if (name.equalsIgnoreCase(alarmName)) {

						String clsType = getIntentArray().get(i).getClsType();
						Intent intent = getIntentArray().get(i).getIntent();

						if (clsType.equalsIgnoreCase("APP_SERVICE")) {
							if (PendingIntent.getService(getContext(), alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null) {
								isAlarm = true;
							} else {
								isAlarm = false;
							}
						} else if (clsType.equalsIgnoreCase("APP_BROADCAST")) {
							if (PendingIntent.getBroadcast(getContext(), alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null) {
								isAlarm = true;
							} else {
								isAlarm = false;
							}
						} else if (clsType.equalsIgnoreCase("APP_ACTIVITY")) {
							if (PendingIntent.getActivity(getContext(), alarmId, intent, PendingIntent.FLAG_NO_CREATE) != null) {
								isAlarm = true;
							} else {
								isAlarm = false;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "isAlarmSet:- " + ex.toString(), true);
		}
		return isAlarm;
	}

	/**
	 * This method is to cancel the alarm at the given position
	 * 
	 * @param posIndex
	 */
	public synchronized void cancelAlarm(int posIndex) {

		try {

			if (!getIntentArray().isEmpty()) {
				android.app.AlarmManager alarmManager = (android.app.AlarmManager) getContext().getSystemService(
						Context.ALARM_SERVICE);
				alarmManager.cancel(getIntentArray().get(posIndex).getPendingIntent());
				getIntentArray().remove(posIndex);
			}

		} catch (Exception ex) {
			Logger.e(TAG, "cancelAlarm" + ex.toString(), true);
		}
	}

	/**
	 * This method is to cancel the first alarm with the given name
	 * 
	 * @param alarmName
	 */
	public synchronized void cancelAlarm(String alarmName) {

		try {

			if (!getIntentArray().isEmpty()) {

				int arraySize = getIntentArray().size();

				for (int i = 0; i < arraySize; i++) {

					String name = getIntentArray().get(i).getAlarmName();
					if (name.equalsIgnoreCase(alarmName)) {
						android.app.AlarmManager alarmManager = (android.app.AlarmManager) getContext().getSystemService(
								Context.ALARM_SERVICE);
						alarmManager.cancel(getIntentArray().get(i).getPendingIntent());
						getIntentArray().remove(i);
						break;
					}
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "cancelAlarm:- " + ex.toString(), true);
		}
	}

	/**
	 * This method is to cancel all alarms
	 */
	public synchronized void cancelAlarms() {

		try {

			if (!getIntentArray().isEmpty()) {

				int aSize = getIntentArray().size();

				for (int i = 0; i < aSize; i++) {
					android.app.AlarmManager alarmManager = (android.app.AlarmManager) getContext().getSystemService(
							Context.ALARM_SERVICE);
					alarmManager.cancel(getIntentArray().get(i).getPendingIntent());
				}
				getIntentArray().clear();
			}

		} catch (Exception ex) {
			Logger.e(TAG, "cancelAlarm:- " + ex.toString(), true);
		}
	}

}
