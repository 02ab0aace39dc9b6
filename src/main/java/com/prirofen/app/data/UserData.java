package com.prirofen.app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("imei")
	private String imei;

	@Expose
	@SerializedName("username")
	private String username;

	@Expose
	@SerializedName("assetname")
	private String assetname;

	@Expose
	@SerializedName("userid")
	private String userId;

	@Expose
	@SerializedName("accountid")
	private String accountId;

	@Expose
	@SerializedName("assetid")
	private String assetId;

	@Expose
	@SerializedName("sessionid")
	private String sessionId;

	public boolean isEmpty() {
		return userId == null || userId.isEmpty();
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

	public void setAssetname(String assetname) {
		this.assetname = assetname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
