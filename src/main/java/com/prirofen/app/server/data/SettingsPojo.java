/*
 * Gathers device-side options into one object whose field initializers supply a full set of
 * defaults, so a new instance is usable without calling any setter. Flags cover online state, auto
 * start, location sources, continuous GPS, indoor mode and its beep, the settings lock and the
 * notification icon. Numeric fields hold two intervals, a sensitivity, a threshold, a task sync
 * value and an accuracy. Strings hold working hours, an SOS service value and a version.
 */
package com.prirofen.app.server.data;

public class SettingsPojo {
	
	private boolean online = true;
	private boolean autostart = false;
	private boolean locationrequired = false;
	private boolean networklocation = false;
	private boolean continuousgps = false;
	/**
	 * Both intervals are Integer fields, but only their initializers and their int-taking setters
	 * write them, so getFetchinginterval and getSendinginterval never return null.
	 */
	private Integer fetchinginterval = 30;
	private Integer sendinginterval = 60;
	private boolean indoormode = false;
	private boolean indoorbeepsound = false;
	private boolean appsettinglock = true;
	private boolean notificationbaricon = true;
	/**
	 * Both strings are stored and returned exactly as given; nothing in this class splits, parses
	 * or validates them.
	 */
	private String appworkinghours = "00-00-23-59";
	private String sosservice = "09090909099";
	private String versionupdate = "1.0";
	/**
	 * The float, long and boolean fields are primitives, so they always hold a value: either their
	 * initializer here or whatever a setter last wrote.
	 */
	private float sensitivity = 2.5f;
	private long threshold = 10;
	private long tasksync = 60;
	private boolean googlelocation = false;
	/**
	 * Unlike the two intervals, this field's setter takes an Integer, so a caller can store null.
	 * In that case getGoogleaccuracy returns null, which throws when unboxed to int.
	 */
	private Integer googleaccuracy  = 170;
	public boolean isOnline() {
		return online;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public boolean isAutostart() {
		return autostart;
	}
	public void setAutostart(boolean autostart) {
		this.autostart = autostart;
	}
	public boolean isLocationrequired() {
		return locationrequired;
	}
	public void setLocationrequired(boolean locationrequired) {
		this.locationrequired = locationrequired;
	}
	public boolean isNetworklocation() {
		return networklocation;
	}
	public void setNetworklocation(boolean networklocation) {
		this.networklocation = networklocation;
	}
	public boolean isContinuousgps() {
		return continuousgps;
	}
	public void setContinuousgps(boolean continuousgps) {
		this.continuousgps = continuousgps;
	}
	public Integer getFetchinginterval() {
		return fetchinginterval;
	}
	public void setFetchinginterval(int fetchinginterval) {
		this.fetchinginterval = fetchinginterval;
	}
	public Integer getSendinginterval() {
		return sendinginterval;
	}
	public void setSendinginterval(int sendinginterval) {
		this.sendinginterval = sendinginterval;
	}
	public boolean isIndoormode() {
		return indoormode;
	}
	public void setIndoormode(boolean indoormode) {
		this.indoormode = indoormode;
	}
	public boolean isIndoorbeepsound() {
		return indoorbeepsound;
	}
	public void setIndoorbeepsound(boolean indoorbeepsound) {
		this.indoorbeepsound = indoorbeepsound;
	}
	public boolean isAppsettinglock() {
		return appsettinglock;
	}
	public void setAppsettinglock(boolean appsettinglock) {
		this.appsettinglock = appsettinglock;
	}
	public boolean isNotificationbaricon() {
		return notificationbaricon;
	}
	public void setNotificationbaricon(boolean notificationbaricon) {
		this.notificationbaricon = notificationbaricon;
	}
	public String getAppworkinghours() {
		return appworkinghours;
	}
	public void setAppworkinghours(String appworkinghours) {
		this.appworkinghours = appworkinghours;
	}
	public String getSosservice() {
		return sosservice;
	}
	public void setSosservice(String sosservice) {
		this.sosservice = sosservice;
	}
	
	public String getVersionupdate() {
		return versionupdate;
	}
	public void setVersionupdate(String versionupdate) {
		this.versionupdate = versionupdate;
	}
	public float getSensitivity() {
		return sensitivity;
	}
	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}
	public long getTasksync() {
		return tasksync;
	}
	public void setTasksync(long tasksync) {
		this.tasksync = tasksync;
	}
	public boolean isGooglelocation() {
		return googlelocation;
	}
	public void setGooglelocation(boolean googlelocation) {
		this.googlelocation = googlelocation;
	}
	public Integer getGoogleaccuracy() {
		return googleaccuracy;
	}
	public void setGoogleaccuracy(Integer googleaccuracy) {
		this.googleaccuracy = googleaccuracy;
	}
	public long getThreshold() {
		return threshold;
	}
	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}
	
}
