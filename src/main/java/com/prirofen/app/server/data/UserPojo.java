package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPojo {

	@SerializedName("userid")
	@Expose
	private Integer userid;
	@SerializedName("userName")
	@Expose
	private String userName;
	@SerializedName("assetname")
	@Expose
	private String assetname;

	public Integer getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}

	public String getAssetname() {
		return assetname;
	}
}
