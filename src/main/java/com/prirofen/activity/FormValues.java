/*
 * ORMLite entity for the formvalues table, one row per submitted form entry: form id, entry JSON,
 * capture time and place, an optional form instance id, an upload flag and an action code. Every
 * column is read and written through its getter and setter (useGetSet), and the database generates
 * the id on insert.
 */
package com.prirofen.activity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "formvalues")
public class FormValues {
	
	/**
	 * Null until the row is inserted; ORMLite fills it in on save.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private Integer id;

	@DatabaseField(useGetSet = true)
	private int formid;

	@DatabaseField(useGetSet = true)
	private String formjson;

	/**
	 * Stored as epoch milliseconds; defaults to the time the object is created.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
	private Date date = new Date();
	
	/**
	 * Coordinates default to 0.0 rather than null when not set.
	 */
	@DatabaseField(useGetSet = true)
	private Double formlat = 0.0;
	
	@DatabaseField(useGetSet = true)
	private Double formlong = 0.0;
	
	@DatabaseField(useGetSet = true)
	private String location = null;
	
	@DatabaseField(useGetSet = true)
	private String locationtype = null;

	/**
	 * Left null by the cancel path in FormActivity, which never sets it.
	 */
	@DatabaseField(useGetSet = true)
	private Integer formInstanceId;
	
	@DatabaseField(useGetSet = true)
	private Boolean upload = false;
	
	/**
	 * Free-text action code; FormActivity always writes FORM_ACTION_TASK_CANCEL.
	 */
	@DatabaseField(useGetSet = true)
	private String formAction;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public int getFormid() {
		return formid;
	}
	public void setFormid(int formid) {
		this.formid = formid;
	}
	public String getFormjson() {
		return formjson;
	}
	public void setFormjson(String formjson) {
		this.formjson = formjson;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Double getFormlat() {
		return formlat;
	}
	public void setFormlat(Double formlat) {
		this.formlat = formlat;
	}
	public Double getFormlong() {
		return formlong;
	}
	public void setFormlong(Double formlong) {
		this.formlong = formlong;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocationtype() {
		return locationtype;
	}
	public void setLocationtype(String locationtype) {
		this.locationtype = locationtype;
	}
	public Integer getFormInstanceId() {
		return formInstanceId;
	}
	public void setFormInstanceId(Integer formInstanceId) {
		this.formInstanceId = formInstanceId;
	}
	public Boolean getUpload() {
		return upload;
	}
	public void setUpload(Boolean upload) {
		this.upload = upload;
	}
	public String getFormAction() {
		return formAction;
	}
	public void setFormAction(String formAction) {
		this.formAction = formAction;
	}
}
