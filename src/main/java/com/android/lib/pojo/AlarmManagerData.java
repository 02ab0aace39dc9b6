package com.android.lib.pojo;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * This POJO file will contain the alarm manager attributes such as alarm
 * repeatation , Intent and triggering start and any other related attributes
 * for triggering a alarm.
 * 
 * 
 */
public class AlarmManagerData
{

	/**
	 * It will have the alarmid for registering against the alarm manager
	 */
	private int alarmId;

	/**
	 * It will hold the alarm manager alarm name that will represent the level
	 * of the alarm.
	 */
	private String alarmName;

	/**
	 * It will hold the class type for whom to keep the alarm.
	 */
	private String clsType;

	/**
	 * It will hold the class name for whom to keep the alarm.
	 */
	private String className;

	/**
	 * It will be having the intent that we produce while use generally register
	 * a alarm manager.
	 */
	private Intent intent;

	/**
	 * It will hold the zero format of hour for start
	 */
	private boolean is24Hours = false;

	/**
	 * It will hold hour of the alarm in AM_PM format
	 */
	private int AM_PM = 0;

	/**
	 * It will hold the start hours for the alarm
	 */
	private int startHour = 0;

	/**
	 * It will hold the start min for the alarm
	 */
	private int startMin = 0;

	/**
	 * It will hold the repeated time
	 */
	private long repeatedTime;

	/**
	 * It will tell whether the registered data is once or recurring
	 */
	private boolean once = true;

	/**
	 * It will tell whether the registered data is to trigger at start up.
	 */
	private boolean triggerAtStartUp = true;

	/**
	 * It will keep the pending intent for the particular alarm id.
	 */
	private PendingIntent pendingIntent;

	/**
	 * Gets the alarm id of the alarm manager
	 * 
	 * @return alarmId int.
	 */
	public int getAlarmId()
	{
		return alarmId;
	}

	/**
	 * It will set the alarm id of the alarm manager
	 * 
	 * @param alarmId
	 *            int.
	 */
	public void setAlarmId(int alarmId)
	{
		this.alarmId = alarmId;
	}

	/**
	 * It will get the alarm name
	 * 
	 * @return alarmName String.
	 */
	public String getAlarmName()
	{
		return alarmName;
	}

	/**
	 * It will set the alarm name
	 * 
	 * @param alarmName
	 *            String.
	 */
	public void setAlarmName(String alarmName)
	{
		this.alarmName = alarmName;
	}

	/**
	 * It will get the alarm class type whether it is of service or activity or
	 * receiver.
	 * 
	 * @return clsType String
	 */
	public String getClsType()
	{
		return clsType;
	}

	/**
	 * It will set the class type whether it is to host by activity , service or
	 * receiver
	 * 
	 * @param cls
	 *            String.
	 */
	public void setClsType(String cls)
	{
		this.clsType = cls;
	}

	/**
	 * It will get the class name to which we are to alarm it
	 * 
	 * @return className String.
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * It will set the class name to which we are to alarm it.
	 * 
	 * @param className
	 *            String.
	 */
	public void setClassName(String className)
	{
		this.className = className;
	}

	/**
	 * It will get a intent of alarm if we are going call the master class such
	 * as service , activity or receiver.
	 * 
	 * @return intent Intent.
	 */
	public Intent getIntent()
	{
		return intent;
	}

	/**
	 * It will set the intent for master call up activity, receiver or service.
	 * 
	 * @param intent
	 *            Intent
	 */
	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}

	/**
	 * It will get the start hours of the alarm
	 * 
	 * @return
	 */
	public int getStartHour()
	{
		return startHour;
	}

	/**
	 * It will hold the boolean true it the alarm is to fire on 24 hours format,
	 * otherwise false
	 * 
	 * @return
	 */
	public boolean isIs24Hours()
	{
		return is24Hours;
	}

	/**
	 * It will return the AM/PM value of the alarm
	 * 
	 * @return
	 */
	public int getAM_PM()
	{
		return AM_PM;
	}

	/**
	 * It will set boolean true it the alarm is to fire on 24 hours format,
	 * otherwise false
	 * 
	 * @param is24Hours
	 *            true if its 24 hour clock , otherwise false
	 */
	public void setIs24Hours(boolean is24Hours)
	{
		this.is24Hours = is24Hours;
	}

	/**
	 * It will set the AM/PM value of the alarm
	 * 
	 * @param AM_PM
	 *            AM/PM value
	 */
	public void setAM_PM(int AM_PM)
	{
		this.AM_PM = AM_PM;
	}

	/**
	 * It will set the hour of the alarm manager , if it is greater then 12 then
	 * the 24 hour flag will be true.
	 * 
	 * @param startHour
	 *            hour
	 */
	public void setStartHour(int startHour)
	{
		if (startHour > 12)
			this.is24Hours = true;

		this.startHour = startHour;
	}

	/**
	 * It will get the start min for the alarm.
	 * 
	 * @return startMin min
	 */
	public int getStartMin()
	{
		return startMin;
	}

	/**
	 * It will set the min of the alarm manager.
	 * 
	 * @param startMin
	 *            min
	 */
	public void setStartMin(int startMin)
	{
		this.startMin = startMin;
	}

	/**
	 * It will get the repeated time for the particular alarm
	 * 
	 * @return
	 */
	public long getRepeatedTime()
	{
		return repeatedTime;
	}

	/**
	 * It will set the repeated time for the registered alarm.
	 * 
	 * @param repeatedTime
	 *            long
	 */
	public void setRepeatedTime(long repeatedTime)
	{
		this.repeatedTime = repeatedTime;
	}

	/**
	 * If it is true , then it will be triggered once otherwise daily
	 * 
	 * @return once boolean.
	 */
	public boolean isOnce()
	{
		return once;
	}

	/**
	 * It will set the repeated time for the alarm mananger if true then it will
	 * be a on time alarm otherwise it will be fired daily.
	 * 
	 * @param once
	 *            boolean true if once otherwise false
	 */
	public void setOnce(boolean once)
	{
		this.once = once;
	}

	/**
	 * It will give you the information whether to trigger at start up.
	 * 
	 * @return triggerAtStartUp boolean.
	 */
	public boolean isTriggerAtStartUp()
	{
		return triggerAtStartUp;
	}

	/**
	 * It will set whether to trigger at start up.
	 * 
	 * @param triggerAtStartUp
	 *            boolean.
	 */
	public void setTriggerAtStartUp(boolean triggerAtStartUp)
	{
		this.triggerAtStartUp = triggerAtStartUp;
	}

	/**
	 * It will return the pending intent of the registered alarm id.
	 * 
	 * @return pendingIntent PendingIntent.
	 */
	public PendingIntent getPendingIntent()
	{
		return pendingIntent;
	}

	/**
	 * IT will set the pending intent of the registered alarm.
	 * 
	 * @param pendingIntent
	 *            PendingIntent.
	 */
	public void setPendingIntent(PendingIntent pendingIntent)
	{
		this.pendingIntent = pendingIntent;
	}

}
