package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyPlacePojo {

	@SerializedName("poiname")
	@Expose
	private String poiname;
	@SerializedName("latitude")
	@Expose
	private Double latitude;
	@SerializedName("longitude")
	@Expose
	private Double longitude;
	@SerializedName("createdon")
	@Expose
	private String createdon;

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}
}
