package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestPojo {

	@SerializedName("registrationid")
	@Expose
	private String registrationid;
	@SerializedName("assetid")
	@Expose
	private String assetid;
	@SerializedName("userid")
	@Expose
	private String userid;
	@SerializedName("imei")
	@Expose
	private String imei;

	public void setRegistrationid(String registrationid) {
		this.registrationid = registrationid;
	}

	public void setAssetid(String assetid) {
		this.assetid = assetid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
