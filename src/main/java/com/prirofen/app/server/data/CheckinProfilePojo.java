/*
 * Describes a check-in profile: a name, a location requirement with a location id or JSON, a
 * from/to window stored as separate hour and minute strings, check-in and check-out form ids, and
 * flags for auto check-out, network and face comparison. Every member is a plain field with
 * accessors, and the time window is never parsed or checked here, so callers must turn the strings
 * into numbers and validate them.
 */
package com.prirofen.app.server.data;

public class CheckinProfilePojo {
	private Integer checkinprofileid;
	private String checkinname;
	private String locationrequired;
	private Integer locationid;	
	/**
	 * Hours and minutes are kept as strings, so a window such as 9 and 30 must be parsed by the
	 * caller; nothing here rejects an empty or non-numeric value.
	 */
	private String fromcheckinhr;
	private String fromcheckinmin;
	private String tocheckinhr;
	private String tocheckinmin;
	private Integer checkinformid;
	private Integer checkoutformid;
	private boolean autocheckoutval;
	/**
	 * Public and preset to true, so a profile whose setter is never called counts as
	 * network-enabled; facecompare has no default and stays null.
	 */
	public Boolean checkinnetwork=true;
	public Boolean facecompare;
	
	/**
	 * Public, like the two flags above, so callers can read or write it without the accessors.
	 */
	public String locationjson;

	public String getCheckinname() {
		return checkinname;
	}

	public void setCheckinname(String checkinname) {
		this.checkinname = checkinname;
	}

	public String getLocationrequired() {
		return locationrequired;
	}

	public void setLocationrequired(String locationrequired) {
		this.locationrequired = locationrequired;
	}

	public Integer getLocationid() {
		return locationid;
	}

	public void setLocationid(Integer locationid) {
		this.locationid = locationid;
	}

	public String getFromcheckinhr() {
		return fromcheckinhr;
	}

	public void setFromcheckinhr(String fromcheckinhr) {
		this.fromcheckinhr = fromcheckinhr;
	}

	public String getFromcheckinmin() {
		return fromcheckinmin;
	}

	public void setFromcheckinmin(String fromcheckinmin) {
		this.fromcheckinmin = fromcheckinmin;
	}

	public String getTocheckinhr() {
		return tocheckinhr;
	}

	public void setTocheckinhr(String tocheckinhr) {
		this.tocheckinhr = tocheckinhr;
	}

	public String getTocheckinmin() {
		return tocheckinmin;
	}

	public void setTocheckinmin(String tocheckinmin) {
		this.tocheckinmin = tocheckinmin;
	}

	public Integer getCheckinprofileid() {
		return checkinprofileid;
	}

	public void setCheckinprofileid(Integer checkinprofileid) {
		this.checkinprofileid = checkinprofileid;
	}

	public String getLocationjson() {
		return locationjson;
	}

	public void setLocationjson(String locationjson) {
		this.locationjson = locationjson;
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

	public boolean isAutocheckoutval() {
		return autocheckoutval;
	}

	public void setAutocheckoutval(boolean autocheckoutval) {
		this.autocheckoutval = autocheckoutval;
	}

	public Boolean getCheckinnetwork() {
		return checkinnetwork;
	}

	public void setCheckinnetwork(Boolean checkinnetwork) {
		this.checkinnetwork = checkinnetwork;
	}

	public Boolean getFacecompare() {
		return facecompare;
	}

	public void setFacecompare(Boolean facecompare) {
		this.facecompare = facecompare;
	}
	
}
