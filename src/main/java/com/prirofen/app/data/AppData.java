/*
 * Holds application-level settings and counters with defaults, mapped to short JSON keys through
 * Gson annotations and also Java-serializable. TrackData nests it under the "app" key.
 */
package com.prirofen.app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppData implements Serializable {

	/**
	 * Java serialization checks this ID against the stream, so changing it makes previously
	 * serialized AppData instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 4296590763043282621L;

	@Expose
	@SerializedName("apid")
	private int appstatus = 1;

	@Expose
	@SerializedName("ver")
	private String appversion = "1.3";

	/**
	 * A long rather than an int, defaulting to 30000 and written under the JSON key "int".
	 */
	@Expose
	@SerializedName("int")
	private long minTime = 30000;

	@Expose
	@SerializedName("pstat")
	private String placestatus = "outdoor";

	/**
	 * A boxed Boolean, so setLifo(null) is accepted; Gson by default leaves null fields out of its
	 * JSON output.
	 */
	@Expose
	@SerializedName("lifo")
	private Boolean lifo = false;

	/**
	 * The three pending fields and autostart hold numbers as strings, each defaulting to "0", so
	 * arithmetic on them needs parsing first.
	 */
	@Expose
	@SerializedName("pform")
	private String pendingforms = "0";

	@Expose
	@SerializedName("pimage")
	private String pendingimages = "0";

	@Expose
	@SerializedName("pdata")
	private String pendingdata = "0";

	@Expose
	@SerializedName("autos")
	private String autostart = "0";

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public int getAppstatus() {
		return appstatus;
	}

	public void setAppstatus(int appstatus) {
		this.appstatus = appstatus;
	}

	public long getMinTime() {
		return minTime;
	}

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public String getPlacestatus() {
		return placestatus;
	}

	public void setPlacestatus(String placestatus) {
		this.placestatus = placestatus;
	}

	public Boolean getLifo() {
		return lifo;
	}

	public void setLifo(Boolean lifo) {
		this.lifo = lifo;
	}

	public String getPendingforms() {
		return pendingforms;
	}

	public void setPendingforms(String pendingforms) {
		this.pendingforms = pendingforms;
	}

	public String getPendingimages() {
		return pendingimages;
	}

	public void setPendingimages(String pendingimages) {
		this.pendingimages = pendingimages;
	}

	public String getPendingdata() {
		return pendingdata;
	}

	public void setPendingdata(String pendingdata) {
		this.pendingdata = pendingdata;
	}

	public String getAutostart() {
		return autostart;
	}

	public void setAutostart(String autostart) {
		this.autostart = autostart;
	}

}
