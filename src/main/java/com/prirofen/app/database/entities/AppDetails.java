package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Appdetails")
public class AppDetails {

	@DatabaseField(generatedId = true, useGetSet = true)
	private int appdetailsid;

	@DatabaseField(uniqueCombo = true, useGetSet = true)
	private String latitude;

	@DatabaseField(uniqueCombo = true, useGetSet = true)
	private String longitude;


	@DatabaseField(dataType = DataType.DATE_LONG, uniqueCombo = true, useGetSet = true)
	private Date datetime;

	@DatabaseField(useGetSet = true)
	private String dataJSON;

	public AppDetails() {
	}

	public AppDetails(String Latitude, String longitude, Date datetime,
			String jSON) {
		this.latitude = Latitude;
		this.longitude = longitude;
		this.datetime = datetime;
		this.dataJSON = jSON;
	}

	/**
	 * @return the appdetailsid
	 */

	public int getAppdetailsid() {
		return appdetailsid;
	}

	/**
	 * @param appdetailsid
	 *            the appdetailsid to set
	 */
	public void setAppdetailsid(int appdetailsid) {
		this.appdetailsid = appdetailsid;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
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
	 * @return the dataJSON
	 */
	public String getDataJSON() {
		return dataJSON;
	}

	/**
	 * @param dataJSON
	 *            the dataJSON to set
	 */
	public void setDataJSON(String dataJSON) {
		this.dataJSON = dataJSON;
	}

}
