package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginPojo {

	@SerializedName("username")
	@Expose
	private String username;
	@SerializedName("password")
	@Expose
	private String password;
	@SerializedName("imei")
	@Expose
	private String imei;
	@SerializedName("appversion")
	@Expose
	private String appversion;
	@SerializedName("appname")
	@Expose
	private String appname;
	@SerializedName("language")
	@Expose
	private String language;
	@SerializedName("locktype")
	@Expose
	private String locktype;

	public LoginPojo() {
	}

	public LoginPojo(String username, String password, String imei, String appversion, String appname, String language, String locktype) {
		this.username = username;
		this.password = password;
		this.imei = imei;
		this.appversion = appversion;
		this.appname = appname;
		this.language = language;
		this.locktype = locktype;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
