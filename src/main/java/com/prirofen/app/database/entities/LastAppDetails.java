/*
 * Holds the last recorded time, latitude, longitude and a JSON string of app details, with no
 * ORMLite annotations, so its values are set and read only through its accessors. Coordinates are
 * kept as strings and must be parsed before any numeric use.
 */
package com.prirofen.app.database.entities;

import java.util.Date;

public class LastAppDetails {
	private long id;
	private Date last_datetime;
	private String last_latitude;
	private String last_longitude;
	private String last_app_details_json;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getLastDateTime() {
		return last_datetime;
	}

	public void setLastDateTime(Date last_datetime) {
		this.last_datetime = last_datetime;
	}

	public String getLastLatitude() {
		return last_latitude;
	}

	public void setLastLatitude(String last_latitude) {
		this.last_latitude = last_latitude;
	}

	public String getLastLongitude() {
		return last_longitude;
	}

	public void setLastLongitude(String last_longitude) {
		this.last_longitude = last_longitude;
	}

	public String getLastAppDetailsJson() {
		return last_app_details_json;
	}

	public void setLast_app_details_json(String last_app_details_json) {
		this.last_app_details_json = last_app_details_json;
	}
}
