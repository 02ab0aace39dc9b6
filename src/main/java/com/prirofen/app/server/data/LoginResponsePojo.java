package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponsePojo {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("userid")
	@Expose
	private String userid;
	@SerializedName("accountid")
	@Expose
	private String accountid;
	@SerializedName("assetid")
	@Expose
	private String assetid;
	@SerializedName("assetname")
	@Expose
	private String assetname;
	@SerializedName("imei")
	@Expose
	private String imei;
	@SerializedName("username")
	@Expose
	private String username;
	@SerializedName("password")
	@Expose
	private String password;
	@SerializedName("sessionid")
	@Expose
	private String sessionid;
	@SerializedName("css")
	@Expose
	private String css;
	@SerializedName("logoName")
	@Expose
	private String logoName;
	@SerializedName("packageJSON")
	@Expose
	private String packageJSON;
	@SerializedName("plannerSettings")
	@Expose
	private String plannerSettings;
	@SerializedName("appmenu")
	@Expose
	private List<AppMenuPojo> appmenu;
	@SerializedName("timezone")
	@Expose
	private String timezone;
	@SerializedName("samsungKey")
	@Expose
	private String samsungKey;
	@SerializedName("checkin")
	@Expose
	private boolean checkin;
	@SerializedName("checkinProfilePojo")
	@Expose
	private CheckinProfilePojo checkinProfilePojo;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getUserid() {
		return userid;
	}

	public String getAccountid() {
		return accountid;
	}

	public String getAssetid() {
		return assetid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getCss() {
		return css;
	}

	public String getLogoName() {
		return logoName;
	}

	public String getPackageJSON() {
		return packageJSON;
	}

	public String getPlannerSettings() {
		return plannerSettings;
	}

	public List<AppMenuPojo> getAppmenu() {
		return appmenu;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getSamsungKey() {
		return samsungKey;
	}

	public boolean getCheckin() {
		return checkin;
	}

	public CheckinProfilePojo getCheckinProfilePojo() {
		return checkinProfilePojo;
	}
}
