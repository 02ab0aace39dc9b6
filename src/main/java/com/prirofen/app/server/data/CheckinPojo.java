/*
 * Carries one check-in record and its matching check-out: a time, coordinates, location text, a
 * JSON string and a form id for each side, plus an auto check-out flag. Every member is a plain
 * field with a getter and setter, and no method reads another field, so only the callers that fill
 * the record keep the check-in and check-out values paired.
 */
package com.prirofen.app.server.data;

public class CheckinPojo {

	private Integer checkinId;
	
	/**
	 * Boxed, with no unit fixed here; this and the check-out time stay null until set, so callers
	 * must null-check before unboxing or subtracting them.
	 */
	private Long checkintime;
	
	private Double checkinlatitude;
	
	private Double checkinlongitude;
	
	/**
	 * Starts empty rather than null, unlike the JSON text fields, so a record that was never given
	 * a location still returns a non-null string; the check-out location works the same way.
	 */
	private String checkinlocation = "";
	
	private Long checkouttime;
	
	private Double checkoutlatitude;
	
	private Double checkoutlongitude;
	
	private String checkoutlocation = "";
	
	private String checkinjson;
	
	private String checkoutjson;
	
	private Integer checkinformid;
	
	private Integer checkoutformid;
	
	private boolean checkOutAuto;

	public Long getCheckintime() {
		return checkintime;
	}

	public void setCheckintime(Long checkintime) {
		this.checkintime = checkintime;
	}

	public Double getCheckinlatitude() {
		return checkinlatitude;
	}

	public void setCheckinlatitude(Double checkinlatitude) {
		this.checkinlatitude = checkinlatitude;
	}

	public Double getCheckinlongitude() {
		return checkinlongitude;
	}

	public void setCheckinlongitude(Double checkinlongitude) {
		this.checkinlongitude = checkinlongitude;
	}

	public String getCheckinlocation() {
		return checkinlocation;
	}

	public void setCheckinlocation(String checkinlocation) {
		this.checkinlocation = checkinlocation;
	}

	public Long getCheckouttime() {
		return checkouttime;
	}

	public void setCheckouttime(Long checkouttime) {
		this.checkouttime = checkouttime;
	}

	public Double getCheckoutlatitude() {
		return checkoutlatitude;
	}

	public void setCheckoutlatitude(Double checkoutlatitude) {
		this.checkoutlatitude = checkoutlatitude;
	}

	public Double getCheckoutlongitude() {
		return checkoutlongitude;
	}

	public void setCheckoutlongitude(Double checkoutlongitude) {
		this.checkoutlongitude = checkoutlongitude;
	}

	public String getCheckoutlocation() {
		return checkoutlocation;
	}

	public void setCheckoutlocation(String checkoutlocation) {
		this.checkoutlocation = checkoutlocation;
	}

	public Integer getCheckinId() {
		return checkinId;
	}

	public void setCheckinId(Integer checkinId) {
		this.checkinId = checkinId;
	}

	public String getCheckinjson() {
		return checkinjson;
	}

	public void setCheckinjson(String checkinjson) {
		this.checkinjson = checkinjson;
	}

	public String getCheckoutjson() {
		return checkoutjson;
	}

	public void setCheckoutjson(String checkoutjson) {
		this.checkoutjson = checkoutjson;
	}

	public Integer getCheckinformid() {
		return checkinformid;
	}

	public void setCheckinformid(Integer checkinformid) {
		this.checkinformid = checkinformid;
	}

	public Integer getCheckoutformid() {
		return checkoutformid;
	}

	public void setCheckoutformid(Integer checkoutformid) {
		this.checkoutformid = checkoutformid;
	}

	/**
	 * Backed by a primitive, so it reads false until set and is never null.
	 */
	public boolean getCheckOutAuto() {
		return checkOutAuto;
	}

	public void setCheckOutAuto(boolean checkOutAuto) {
		this.checkOutAuto = checkOutAuto;
	}

	
	
}
