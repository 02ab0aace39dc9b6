package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateIMEIRequestPojo {

	@SerializedName("username")
	@Expose
	private String username;
	@SerializedName("password")
	@Expose
	private String password;
	@SerializedName("imei")
	@Expose
	private String imei;

	public UpdateIMEIRequestPojo(String username, String password, String imei) {
		this.username = username;
		this.password = password;
		this.imei = imei;
	}
}
