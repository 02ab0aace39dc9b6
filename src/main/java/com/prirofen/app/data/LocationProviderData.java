/*
 * Carries one location reading: coordinates, altitude, heading, accuracy, satellite counts, a
 * timestamp string and a provider label. Gson maps each field to a short JSON key, and the class
 * is also Java-serializable. TrackData nests it under "loc".
 */
package com.prirofen.app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationProviderData implements Serializable {

	/**
	 * Java serialization compares this ID with the stream, so older serialized instances load only
	 * while it stays 1 and the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every numeric field starts at zero and no setter checks its input, so ranges such as
	 * latitude within -90 to 90 rest entirely on callers.
	 */
	@Expose
	@SerializedName("lat")
	private double latitude = 0d;
	@Expose
	@SerializedName("lon")
	private double longitude = 0d;
	@Expose
	@SerializedName("alt")
	private double altitude = 0d;
	@Expose
	@SerializedName("head")
	private float heading = 0f;
	/**
	 * satA holds the total satellite count and satF the count used in the fix. Both are plain ints
	 * with nothing keeping satF at or below satA.
	 */
	@Expose
	@SerializedName("satA")
	private int totalSatellites = 0;
	@Expose
	@SerializedName("satF")
	private int satelliteInFix = 0;
	/**
	 * The time is kept as a preformatted string, empty by default, so its format is whatever the
	 * caller passes to setProviderDateTime.
	 */
	@Expose
	@SerializedName("time")
	private String providerDateTime = "";
	/**
	 * Keeps the placeholder "NOT AVAILABLE" until setLocationProvider replaces it, so the JSON
	 * always has a provider value unless it is set to null.
	 */
	@Expose
	@SerializedName("lp")
	private String locationProvider = "NOT AVAILABLE";
	/**
	 * Accuracy is a float, default 0, written under the key "acc".
	 */
	@Expose
	@SerializedName("acc")
	private float accuracy = 0f;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getHeading() {
		return heading;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public int getTotalSatellites() {
		return totalSatellites;
	}

	public void setTotalSatellites(int totalSatellites) {
		this.totalSatellites = totalSatellites;
	}

	public int getSatelliteInFix() {
		return satelliteInFix;
	}

	public void setSatelliteInFix(int satelliteInFix) {
		this.satelliteInFix = satelliteInFix;
	}

	public String getProviderDateTime() {
		return providerDateTime;
	}

	public void setProviderDateTime(String providerDateTime) {
		this.providerDateTime = providerDateTime;
	}

	public String getLocationProvider() {
		return locationProvider;
	}

	public void setLocationProvider(String locationProvider) {
		this.locationProvider = locationProvider;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
}
