/*
 * Snapshot of device and connectivity state: location-provider and radio toggles, network and SIM
 * details, memory, cell identifiers, battery readings, device model, clock settings and a
 * connectivity event marker. Gson writes it under short JSON keys, and TrackData nests it under
 * "sys". Every field has a non-null default, so a freshly constructed instance already serializes
 * to a full record before any setter runs. Values are stored exactly as given; no setter checks
 * ranges or formats.
 */
package com.prirofen.app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemData implements Serializable {
	/**
	 * Fixed at 1; Java serialization rejects older streams once this ID changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The status fields are ints defaulting to 0. The class gives no meaning to nonzero values, so
	 * producer and JSON consumer share the codes outside this class.
	 */
	@Expose
	@SerializedName("gps")
	private int gpsproviderstatus = 0;

	@Expose
	@SerializedName("net")
	private int networkproviderstatus = 0;

	/**
	 * Wi-Fi, mobile data and roaming each have a pair of fields: the EnableDisable int and the
	 * status int, under keys such as "wifi" and "wifistat". The two are stored independently with
	 * nothing tying one to the other.
	 */
	@Expose
	@SerializedName("wifi")
	private int wifiEnableDisable = 0;

	@Expose
	@SerializedName("wifistat")
	private int wifistatus = 0;

	@Expose
	@SerializedName("mob")
	private int mobiledataEnableDisable = 0;

	@Expose
	@SerializedName("mobstat")
	private int mobiledatastatus = 0;

	@Expose
	@SerializedName("roam")
	private int roamingEnableDisable = 0;

	@Expose
	@SerializedName("roamstat")
	private int roamingstatus = 0;

	/**
	 * String fields default to placeholder text such as "NO NETWORK" or "NOT FOUND" rather than
	 * null, so the JSON carries a value even when nothing was read.
	 */
	@Expose
	@SerializedName("netprov")
	private String internetprovider = "NO NETWORK";

	@Expose
	@SerializedName("os")
	private String osversion = "NOT FOUND";

	/**
	 * Memory is a string that includes its unit, default "0kb", so it needs parsing before any
	 * comparison.
	 */
	@Expose
	@SerializedName("mem")
	private String memorystatus = "0kb";

	/**
	 * cellid and locationid are ints defaulting to 0, so identifiers beyond int range cannot be
	 * stored here.
	 */
	@Expose
	@SerializedName("cellid")
	private int cellid = 0;

	@Expose
	@SerializedName("locid")
	private int locationid = 0;

	@Expose
	@SerializedName("sim")
	private String simprovider = "NOT FOUND";

	@Expose
	@SerializedName("simstat")
	private String simstatus = "NOT FOUND";

	/**
	 * Battery level is an int, while health, status and temperature are strings. The temperature
	 * default "0.0" is text, not a number.
	 */
	@Expose
	@SerializedName("bat")
	private int batterylevel = 0;

	@Expose
	@SerializedName("bathlt")
	private String batteryHealth = "Unknown";

	@Expose
	@SerializedName("batstat")
	private String batteryStatus = "Unknown";

	@Expose
	@SerializedName("battemp")
	private String batteryTemperature = "0.0";

	@Expose
	@SerializedName("sysid")
	private int systemid = 0;

	@Expose
	@SerializedName("model")
	private String deviceName = "";

	@Expose
	@SerializedName("ptime")
	private String phonetime = "";

	/**
	 * autotimezone and autodatetime hold the text "true" or "false" rather than booleans,
	 * defaulting to "false" under keys "autz" and "audt".
	 */
	@Expose
	@SerializedName("autz")
	private String autotimezone = "false";

	@Expose
	@SerializedName("audt")
	private String autodatetime = "false";

	/**
	 * The connectivity event is a string defaulting to "0" under "conevent".
	 */
	@Expose
	@SerializedName("conevent")
	private String connectivityevent = "0";

	public int getGpsproviderstatus() {
		return gpsproviderstatus;
	}

	public void setGpsproviderstatus(int gpsproviderstatus) {
		this.gpsproviderstatus = gpsproviderstatus;
	}

	public int getNetworkproviderstatus() {
		return networkproviderstatus;
	}

	public void setNetworkproviderstatus(int networkproviderstatus) {
		this.networkproviderstatus = networkproviderstatus;
	}

	public int getWifiEnableDisable() {
		return wifiEnableDisable;
	}

	public void setWifiEnableDisable(int wifiEnableDisable) {
		this.wifiEnableDisable = wifiEnableDisable;
	}

	public int getWifistatus() {
		return wifistatus;
	}

	public void setWifistatus(int wifistatus) {
		this.wifistatus = wifistatus;
	}

	public int getMobiledataEnableDisable() {
		return mobiledataEnableDisable;
	}

	public void setMobiledataEnableDisable(int mobiledataEnableDisable) {
		this.mobiledataEnableDisable = mobiledataEnableDisable;
	}

	public int getMobiledatastatus() {
		return mobiledatastatus;
	}

	public void setMobiledatastatus(int mobiledatastatus) {
		this.mobiledatastatus = mobiledatastatus;
	}

	public int getRoamingEnableDisable() {
		return roamingEnableDisable;
	}

	public void setRoamingEnableDisable(int roamingEnableDisable) {
		this.roamingEnableDisable = roamingEnableDisable;
	}

	public int getRoamingstatus() {
		return roamingstatus;
	}

	public void setRoamingstatus(int roamingstatus) {
		this.roamingstatus = roamingstatus;
	}

	public String getInternetprovider() {
		return internetprovider;
	}

	public void setInternetprovider(String internetprovider) {
		this.internetprovider = internetprovider;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getMemorystatus() {
		return memorystatus;
	}

	public void setMemorystatus(String memorystatus) {
		this.memorystatus = memorystatus;
	}

	public int getCellid() {
		return cellid;
	}

	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	public int getLocationid() {
		return locationid;
	}

	public void setLocationid(int locationid) {
		this.locationid = locationid;
	}

	public String getSimprovider() {
		return simprovider;
	}

	public void setSimprovider(String simprovider) {
		this.simprovider = simprovider;
	}

	public String getSimstatus() {
		return simstatus;
	}

	public void setSimstatus(String simstatus) {
		this.simstatus = simstatus;
	}

	public int getBatterylevel() {
		return batterylevel;
	}

	public void setBatterylevel(int batterylevel) {
		this.batterylevel = batterylevel;
	}

	public String getBatteryHealth() {
		return batteryHealth;
	}

	public void setBatteryHealth(String batteryHealth) {
		this.batteryHealth = batteryHealth;
	}

	public String getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(String batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public String getBatteryTemperature() {
		return batteryTemperature;
	}

	public void setBatteryTemperature(String batteryTemperature) {
		this.batteryTemperature = batteryTemperature;
	}

	public int getSystemid() {
		return systemid;
	}

	public void setSystemid(int systemid) {
		this.systemid = systemid;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPhonetime() {
		return phonetime;
	}

	public void setPhonetime(String phonetime) {
		this.phonetime = phonetime;
	}

	/**
	 * Despite the is prefix this returns a String, so callers compare it, for example
	 * "true".equals(isAutoTimeZone()). JavaBeans introspection treats is-getters as properties
	 * only for boolean, so bean tools will not see this one.
	 */
	public String isAutoTimeZone() {
		return autotimezone;
	}

	/**
	 * The setter spells AutoTimeZone while the field is autotimezone. Gson reads the field
	 * directly, so the JSON key stays "autz" either way.
	 */
	public void setAutoTimeZone(String autotimezone) {
		this.autotimezone = autotimezone;
	}

	public String isAutodatetime() {
		return autodatetime;
	}

	public void setAutodatetime(String autodatetime) {
		this.autodatetime = autodatetime;
	}

	public String getConnectivityevent() {
		return connectivityevent;
	}

	public void setConnectivityevent(String connectivityevent) {
		this.connectivityevent = connectivityevent;
	}
}
