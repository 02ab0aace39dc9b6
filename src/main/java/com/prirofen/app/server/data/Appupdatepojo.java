package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Appupdatepojo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("appname")
	@Expose
	private String appname;
	@SerializedName("appversion")
	@Expose
	private String appversion;
	@SerializedName("appurl")
	@Expose
	private String appurl;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("force")
	@Expose
	private boolean force;
	@SerializedName("downloaded")
	@Expose
	private boolean downloaded;

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getAppurl() {
		return appurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isForce() {
		return force;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
