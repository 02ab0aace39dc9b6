/*
 * Wraps four sections, app, location, system and user data, into one record that Gson writes as an
 * object with keys "app", "loc", "sys" and "user". All four references start null and are filled
 * only through their setters. Gson by default drops null members, so an unset section is simply
 * absent from the JSON.
 */
package com.prirofen.app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackData implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("app")
	private AppData appData;
	@Expose
	@SerializedName("loc")
	private LocationProviderData locationProviderData;
	@Expose
	@SerializedName("sys")
	private SystemData systemData;
	@Expose
	@SerializedName("user")
	private UserData userData;

	public AppData getAppData() {
		return appData;
	}

	public void setAppData(AppData appData) {
		this.appData = appData;
	}

	/**
	 * The accessors are named LocationData while the field and key are locationProviderData and
	 * "loc". Gson uses the field, so renaming these methods leaves the JSON unchanged.
	 */
	public LocationProviderData getLocationData() {
		return locationProviderData;
	}

	public void setLocationData(LocationProviderData locationProviderData) {
		this.locationProviderData = locationProviderData;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public SystemData getSystemData() {
		return systemData;
	}

	public void setSystemData(SystemData systemData) {
		this.systemData = systemData;
	}
}
