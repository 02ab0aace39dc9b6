package com.prirofen.app.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormSavePojo {

	@SerializedName("formid")
	@Expose
	private Integer formid;
	@SerializedName("entrydata")
	@Expose
	private String entrydata;
	@SerializedName("lat")
	@Expose
	private Double lat;
	@SerializedName("lng")
	@Expose
	private Double lng;
	@SerializedName("loctype")
	@Expose
	private String loctype;
	@SerializedName("geofencename")
	@Expose
	private String geofencename;

	public Integer getFormid() {
		return formid;
	}

	public void setFormid(Integer formid) {
		this.formid = formid;
	}

	public String getEntrydata() {
		return entrydata;
	}

	public void setEntrydata(String entrydata) {
		this.entrydata = entrydata;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getLoctype() {
		return loctype;
	}

	public void setLoctype(String loctype) {
		this.loctype = loctype;
	}

	public String getGeofencename() {
		return geofencename;
	}

	public void setGeofencename(String geofencename) {
		this.geofencename = geofencename;
	}
}
