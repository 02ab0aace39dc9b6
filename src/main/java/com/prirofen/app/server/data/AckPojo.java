package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckPojo {

	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("message")
	@Expose
	private String message;

	public String getStatus() {
		return status;
	}

	public Integer getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}
}
