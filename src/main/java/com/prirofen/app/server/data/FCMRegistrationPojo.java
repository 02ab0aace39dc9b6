package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FCMRegistrationPojo {

	@SerializedName("imei")
	@Expose
	private String imei;
	@SerializedName("userid")
	@Expose
	private Integer userid;
	@SerializedName("assetid")
	@Expose
	private Integer assetid;
	@SerializedName("registrationid")
	@Expose
	private String registrationid;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public void setAssetid(Integer assetid) {
		this.assetid = assetid;
	}

	public void setRegistrationid(String registrationid) {
		this.registrationid = registrationid;
	}
}
