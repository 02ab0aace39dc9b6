package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginSummaryPojo {

	@SerializedName("sessionid")
	@Expose
	private String sessionid;
	@SerializedName("logoutdatetime")
	@Expose
	private Long logoutdatetime;

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setLogoutdatetime(Long logoutdatetime) {
		this.logoutdatetime = logoutdatetime;
	}
}
