package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationPojo {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("phoneno")
	@Expose
	private String phoneNo;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("password")
	@Expose
	private String password;

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPassword() {
		return password;
	}
}
