/*
 * Holds one local record of a check-in and its check-out, persisted by ORMLite in the
 * checkininstance table. The two-argument constructor starts a record with only the check-in time
 * and coordinates. The check-out time, position and location text stay null until set, and those
 * columns are marked canBeNull. Each side keeps its own columns for a form id, a form instance id,
 * form JSON text, an uploaded flag and an upload time. Every column is read and written through
 * the getters and setters because each field uses useGetSet.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "checkininstance")
public class Checkininstance {
	/**
	 * Local primary key generated by the database on insert. Leave it null when creating a record;
	 * ORMLite writes the new key back into this field after create.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private Integer id;

	/**
	 * An ordinary column, not the table key. It is neither generated nor declared unique here, so
	 * it stays null until set, and more than one row may carry the same value.
	 */
	@DatabaseField(useGetSet = true)
	private Integer checkininstanceid;

	/**
	 * Stored with DATE_LONG as milliseconds since the epoch, like the other Date columns in this
	 * class.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date checkintime;

	/**
	 * Boxed Double, so an absent coordinate is stored as null rather than 0.0, which is itself a
	 * valid latitude.
	 */
	@DatabaseField(useGetSet = true)
	private Double checkinlatitude;

	@DatabaseField(useGetSet = true)
	private Double checkinlongitude;

	@DatabaseField(canBeNull = true, useGetSet = true)
	private String checkinlocation;

	@DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG, useGetSet = true)
	private Date checkouttime;

	@DatabaseField(canBeNull = true, useGetSet = true)
	private Double checkoutlatitude;

	@DatabaseField(canBeNull = true, useGetSet = true)
	private Double checkoutlongitude;

	@DatabaseField(canBeNull = true, useGetSet = true)
	private String checkoutlocation;

	@DatabaseField(useGetSet = true)
	private Integer checkinFormInstanceId;

	@DatabaseField(useGetSet = true)
	private Integer checkOutFormInstanceId;

	@DatabaseField(useGetSet = true)
	private Boolean uploadedCheckIn;

	@DatabaseField(useGetSet = true)
	private Boolean uploadedCheckOut;

	@DatabaseField(useGetSet = true)
	private String checkInFormJSON;

	@DatabaseField(useGetSet = true)
	private Integer checkInFormId;

	@DatabaseField(useGetSet = true)
	private Integer checkOutFormId;

	@DatabaseField(useGetSet = true)
	private Boolean checkOutAuto;

	/**
	 * Initialised to the construction time, so a new record already has a non-null upload time
	 * before any upload happens, and inserting it without calling the setter stores that time.
	 * ORMLite also uses the no-argument constructor when it loads rows, and then calls the setter
	 * with the stored value.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date checkInUploadedTime = new Date();

	/**
	 * Has the same default as the check-in upload time: the moment the object was built, not the
	 * moment the check-out was sent.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date checkOutUploadTime = new Date();

	@DatabaseField(useGetSet = true)
	private String checkOutFormJSON;

	/**
	 * ORMLite needs this no-argument constructor to create instances when it reads rows. Every
	 * field except the two upload times starts as null.
	 */
	public Checkininstance() {
	}

	/**
	 * Starts a check-in record from the time and position of the check-in. The id stays null so
	 * the database assigns it on insert, and all check-out fields stay null. For example, new
	 * Checkininstance(now, 51.5, -0.12) yields a row with only those three check-in values plus
	 * the two default upload times.
	 */
	public Checkininstance(Date checkintime, Double latitude, Double longitude) {
		super();

		this.checkintime = checkintime;
		this.checkinlatitude = latitude;
		this.checkinlongitude = longitude;

	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the checkininstanceid
	 */
	public Integer getCheckininstanceid() {
		return checkininstanceid;
	}

	/**
	 * @param checkininstanceid
	 *            the checkininstanceid to set
	 */
	public void setCheckininstanceid(Integer checkininstanceid) {
		this.checkininstanceid = checkininstanceid;
	}

	/**
	 * @return the checkintime
	 */
	public Date getCheckintime() {
		return checkintime;
	}

	/**
	 * @param checkintime
	 *            the checkintime to set
	 */
	public void setCheckintime(Date checkintime) {
		this.checkintime = checkintime;
	}

	/**
	 * @return the checkinlatitude
	 */
	public Double getCheckinlatitude() {
		return checkinlatitude;
	}

	/**
	 * @param checkinlatitude
	 *            the checkinlatitude to set
	 */
	public void setCheckinlatitude(Double checkinlatitude) {
		this.checkinlatitude = checkinlatitude;
	}

	/**
	 * @return the checkinlongitude
	 */
	public Double getCheckinlongitude() {
		return checkinlongitude;
	}

	/**
	 * @param checkinlongitude
	 *            the checkinlongitude to set
	 */
	public void setCheckinlongitude(Double checkinlongitude) {
		this.checkinlongitude = checkinlongitude;
	}

	/**
	 * @return the checkinlocation
	 */
	public String getCheckinlocation() {
		return checkinlocation;
	}

	/**
	 * @param checkinlocation
	 *            the checkinlocation to set
	 */
	public void setCheckinlocation(String checkinlocation) {
		this.checkinlocation = checkinlocation;
	}

	/**
	 * @return the checkouttime
	 */
	public Date getCheckouttime() {
		return checkouttime;
	}

	/**
	 * @param checkouttime
	 *            the checkouttime to set
	 */
	public void setCheckouttime(Date checkouttime) {
		this.checkouttime = checkouttime;
	}

	/**
	 * @return the checkoutlatitude
	 */
	public Double getCheckoutlatitude() {
		return checkoutlatitude;
	}

	/**
	 * @param checkoutlatitude
	 *            the checkoutlatitude to set
	 */
	public void setCheckoutlatitude(Double checkoutlatitude) {
		this.checkoutlatitude = checkoutlatitude;
	}

	/**
	 * @return the checkoutlongitude
	 */
	public Double getCheckoutlongitude() {
		return checkoutlongitude;
	}

	/**
	 * @param checkoutlongitude
	 *            the checkoutlongitude to set
	 */
	public void setCheckoutlongitude(Double checkoutlongitude) {
		this.checkoutlongitude = checkoutlongitude;
	}

	/**
	 * @return the checkoutlocation
	 */
	public String getCheckoutlocation() {
		return checkoutlocation;
	}

	/**
	 * @param checkoutlocation
	 *            the checkoutlocation to set
	 */
	public void setCheckoutlocation(String checkoutlocation) {
		this.checkoutlocation = checkoutlocation;
	}

	/**
	 * @return the uploadedCheckIn
	 */
	public Boolean getUploadedCheckIn() {
		return uploadedCheckIn;
	}

	/**
	 * @param uploadedCheckIn
	 *            the uploadedCheckIn to set
	 */
	public void setUploadedCheckIn(Boolean uploadedCheckIn) {
		this.uploadedCheckIn = uploadedCheckIn;
	}

	/**
	 * @return the uploadedCheckOut
	 */
	public Boolean getUploadedCheckOut() {
		return uploadedCheckOut;
	}

	/**
	 * @param uploadedCheckOut
	 *            the uploadedCheckOut to set
	 */
	public void setUploadedCheckOut(Boolean uploadedCheckOut) {
		this.uploadedCheckOut = uploadedCheckOut;
	}

	public Boolean getCheckOutAuto() {
		return checkOutAuto;
	}

	public void setCheckOutAuto(Boolean checkOutAuto) {
		this.checkOutAuto = checkOutAuto;
	}

	public String getCheckInFormJSON() {
		return checkInFormJSON;
	}

	public void setCheckInFormJSON(String checkInFormJSON) {
		this.checkInFormJSON = checkInFormJSON;
	}

	public Integer getCheckInFormId() {
		return checkInFormId;
	}

	public void setCheckInFormId(Integer checkInFormId) {
		this.checkInFormId = checkInFormId;
	}

	public Integer getCheckOutFormId() {
		return checkOutFormId;
	}

	public void setCheckOutFormId(Integer checkOutFormId) {
		this.checkOutFormId = checkOutFormId;
	}

	public Integer getCheckinFormInstanceId() {
		return checkinFormInstanceId;
	}

	public void setCheckinFormInstanceId(Integer checkinFormInstanceId) {
		this.checkinFormInstanceId = checkinFormInstanceId;
	}

	public Integer getCheckOutFormInstanceId() {
		return checkOutFormInstanceId;
	}

	public void setCheckOutFormInstanceId(Integer checkOutFormInstanceId) {
		this.checkOutFormInstanceId = checkOutFormInstanceId;
	}

	public Date getCheckInUploadedTime() {
		return checkInUploadedTime;
	}

	public void setCheckInUploadedTime(Date checkInUploadedTime) {
		this.checkInUploadedTime = checkInUploadedTime;
	}

	public Date getCheckOutUploadTime() {
		return checkOutUploadTime;
	}

	public void setCheckOutUploadTime(Date checkOutUploadTime) {
		this.checkOutUploadTime = checkOutUploadTime;
	}

	public String getCheckOutFormJSON() {
		return checkOutFormJSON;
	}

	public void setCheckOutFormJSON(String checkOutFormJSON) {
		this.checkOutFormJSON = checkOutFormJSON;
	}

}
