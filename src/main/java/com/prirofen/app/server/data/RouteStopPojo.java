package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteStopPojo {

	@SerializedName("stopid")
	@Expose
	private Integer stopid;
	@SerializedName("stopname")
	@Expose
	private String stopname;
	@SerializedName("stoparrival")
	@Expose
	private Long stoparrival;
	@SerializedName("stopdeparture")
	@Expose
	private Long stopdeparture;

	public Integer getStopid() {
		return stopid;
	}

	public String getStopname() {
		return stopname;
	}

	public Long getStoparrival() {
		return stoparrival;
	}

	public Long getStopdeparture() {
		return stopdeparture;
	}
}
