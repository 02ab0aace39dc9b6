package com.android.lib.pojo;

public class TimeZoneData {

	private int apptimezoneid;

	private String timezone;

	private String timezonename;

	/**
	 * @return the apptimezoneid
	 */
	public int getApptimezoneid() {
		return apptimezoneid;
	}

	/**
	 * @param apptimezoneid the apptimezoneid to set
	 */
	public void setApptimezoneid(int apptimezoneid) {
		this.apptimezoneid = apptimezoneid;
	}

	/**
	 * @return the timezone
	 */
	public String getTimezone() {
		return timezone;
	}

	/**
	 * @param timezone the timezone to set
	 */
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * @return the timezonename
	 */
	public String getTimezonename() {
		return timezonename;
	}

	/**
	 * @param timezonename the timezonename to set
	 */
	public void setTimezonename(String timezonename) {
		this.timezonename = timezonename;
	}
}
