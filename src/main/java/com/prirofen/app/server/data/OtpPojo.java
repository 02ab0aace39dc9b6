package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpPojo {

	@SerializedName("otp")
	@Expose
	private String otp;

	public String getOtp() {
		return otp;
	}
}
