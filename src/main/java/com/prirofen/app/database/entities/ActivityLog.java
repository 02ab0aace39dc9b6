package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "activitylog")
public class ActivityLog {
	@DatabaseField(generatedId = true, useGetSet = true)
	private int activityLogid;

	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date datetime;

	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
	private StateInstance stateInstance;

	@DatabaseField(useGetSet = true)
	private double location;

	@DatabaseField(useGetSet = true)
	private double latitude;

	@DatabaseField(useGetSet = true)
	private double longitude;

	@DatabaseField(useGetSet = true)
	private boolean uploaded = false;

	/**
	 * @return the activityLogid
	 */
	public int getActivityLogid() {
		return activityLogid;
	}

	/**
	 * @param activityLogid
	 *            the activityLogid to set
	 */
	public void setActivityLogid(int activityLogid) {
		this.activityLogid = activityLogid;
	}

	/**
	 * @return the datetime
	 */
	public Date getDatetime() {
		return datetime;
	}

	/**
	 * @param datetime
	 *            the datetime to set
	 */
	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	/**
	 * @return the stateInstance
	 */
	public StateInstance getStateInstance() {
		return stateInstance;
	}

	/**
	 * @param stateInstance
	 *            the stateInstance to set
	 */
	public void setStateInstance(StateInstance stateInstance) {
		this.stateInstance = stateInstance;
	}

	/**
	 * @return the location
	 */
	public double getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(double location) {
		this.location = location;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the uploaded
	 */
	public boolean getUploaded() {
		return uploaded;
	}

	/**
	 * @param uploaded
	 *            the uploaded to set
	 */
	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

}
