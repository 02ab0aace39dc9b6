package com.android.lib.pojo;

public class GeofencepointPojo {

	private String latitude;

	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
