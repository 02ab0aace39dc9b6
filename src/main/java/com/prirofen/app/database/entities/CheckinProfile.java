/*
 * Maps one row of the checkinprofile table to a plain bean that ORMLite reads and writes through
 * the getters and setters, since every column is declared with useGetSet. The profile holds a
 * name, a location requirement stored as text, a location id, a location JSON text column, a
 * from/to pair of dates, the ids of a check-in form and a check-out form, and three flags that may
 * be null. ORMLite builds instances through the implicit no-argument constructor and then fills
 * each column through its setter.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "checkinprofile")
public class CheckinProfile {

	/**
	 * Primary key supplied by the caller rather than generated, so it must be set before the row
	 * is created, and the same id always names the same row.
	 */
	@DatabaseField(id = true, useGetSet = true)
	private Integer checkinprofileid;
	@DatabaseField(useGetSet = true)
	private String checkinname;
	@DatabaseField(useGetSet = true)
	private String locationrequired;
	@DatabaseField(useGetSet = true)
	private Integer locationid;
	/**
	 * Both bounds are stored with DATE_LONG as a number of milliseconds, so each column holds a
	 * long rather than a formatted date string.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date fromcheckin;
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date tocheckin;

	@DatabaseField(useGetSet = true)
	private String locationjson;

	@DatabaseField(useGetSet = true)
	private Integer checkinformid;
	
	@DatabaseField(useGetSet = true)
	private Integer checkoutformid;
	
	/**
	 * Boxed Boolean, so a missing value stays null, and a caller that unboxes it into a boolean
	 * gets a NullPointerException when the column is empty.
	 */
	@DatabaseField(useGetSet = true)
	private Boolean autocheckout;
	
	@DatabaseField(useGetSet = true)
	private Boolean checkinnetwork;
	
	@DatabaseField(useGetSet = true)
	private Boolean facecompare;

	public Integer getCheckinprofileid() {
		return checkinprofileid;
	}

	public void setCheckinprofileid(Integer checkinprofileid) {
		this.checkinprofileid = checkinprofileid;
	}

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

	public Date getFromcheckin() {
		return fromcheckin;
	}

	public void setFromcheckin(Date fromcheckin) {
		this.fromcheckin = fromcheckin;
	}

	public Date getTocheckin() {
		return tocheckin;
	}

	public void setTocheckin(Date tocheckin) {
		this.tocheckin = tocheckin;
	}

	public String getLocationjson() {
		return locationjson;
	}

	public void setLocationjson(String locationjson) {
		this.locationjson = locationjson;
	}

	/**
	 * @return the checkinformid
	 */
	public Integer getCheckinformid() {
		return checkinformid;
	}

	/**
	 * @param checkinformid
	 *            the checkinformid to set
	 */
	public void setCheckinformid(Integer checkinformid) {
		this.checkinformid = checkinformid;
	}

	public Integer getCheckoutformid() {
		return checkoutformid;
	}

	public void setCheckoutformid(Integer checkoutformid) {
		this.checkoutformid = checkoutformid;
	}

	public Boolean getAutocheckout() {
		return autocheckout;
	}

	public void setAutocheckout(Boolean autocheckout) {
		this.autocheckout = autocheckout;
	}

	public Boolean getCheckinnetwork() {
		return checkinnetwork;
	}

	public void setCheckinnetwork(Boolean checkinnetwork) {
		this.checkinnetwork = checkinnetwork;
	}

	/**
	 * @return the facecompare
	 */
	public Boolean getFacecompare() {
		return facecompare;
	}

	/**
	 * @param facecompare
	 *            the facecompare to set
	 */
	public void setFacecompare(Boolean facecompare) {
		this.facecompare = facecompare;
	}

}
