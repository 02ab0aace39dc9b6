/*
 * Holds one task instance: ids for the task, its process and form instances, user and account;
 * start, end and received times as Long; an upload Date; a position with an address and place
 * name; a status string; and the saved form as a nested FormSavePojo. It implements Serializable,
 * so every field's object is written along with it when the instance is serialized.
 */
package com.prirofen.app.server.data;

import java.io.Serializable;
import java.util.Date;

public class TaskInstancePojo implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer taskinstanceid;
	private Integer taskid;
	private Long taskstarttime;
	private Long taskendtime;
	private Integer taskprocessinstanceid;
	private Integer taskforminstanceid;
	private Integer userid;
	private Integer accountid;
	/**
	 * The getter and setter pass this mutable Date by reference without copying it, so changing
	 * the returned Date also changes this object.
	 */
	private Date uploaddatetime;
	/**
	 * Coordinates here are Double wrappers, so an instance with no position has null latitude and
	 * longitude rather than 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private String googleaddress;
	/**
	 * Java serialization writes this nested object too, so a non-null value must itself be
	 * Serializable, or writing the instance throws NotSerializableException.
	 */
	private FormSavePojo formSavePojo;
	private String status;
	private Long receiveddatetime;
	private String placename;

	public Integer getTaskinstanceid() {
		return taskinstanceid;
	}

	public void setTaskinstanceid(Integer taskinstanceid) {
		this.taskinstanceid = taskinstanceid;
	}

	public Integer getTaskid() {
		return taskid;
	}

	public void setTaskid(Integer taskid) {
		this.taskid = taskid;
	}

	public Long getTaskstarttime() {
		return taskstarttime;
	}

	public void setTaskstarttime(Long taskstarttime) {
		this.taskstarttime = taskstarttime;
	}

	public Long getTaskendtime() {
		return taskendtime;
	}

	public void setTaskendtime(Long taskendtime) {
		this.taskendtime = taskendtime;
	}

	public Integer getTaskprocessinstanceid() {
		return taskprocessinstanceid;
	}

	public void setTaskprocessinstanceid(Integer taskprocessinstanceid) {
		this.taskprocessinstanceid = taskprocessinstanceid;
	}

	public Integer getTaskforminstanceid() {
		return taskforminstanceid;
	}

	public void setTaskforminstanceid(Integer taskforminstanceid) {
		this.taskforminstanceid = taskforminstanceid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getAccountid() {
		return accountid;
	}

	public void setAccountid(Integer accountid) {
		this.accountid = accountid;
	}

	public Date getUploaddatetime() {
		return uploaddatetime;
	}

	public void setUploaddatetime(Date uploaddatetime) {
		this.uploaddatetime = uploaddatetime;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getGoogleaddress() {
		return googleaddress;
	}

	public void setGoogleaddress(String googleaddress) {
		this.googleaddress = googleaddress;
	}

	public FormSavePojo getFormSavePojo() {
		return formSavePojo;
	}

	public void setFormSavePojo(FormSavePojo formSavePojo) {
		this.formSavePojo = formSavePojo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getReceiveddatetime() {
		return receiveddatetime;
	}

	public void setReceiveddatetime(Long receiveddatetime) {
		this.receiveddatetime = receiveddatetime;
	}

	public String getPlacename() {
		return placename;
	}

	public void setPlacename(String placename) {
		this.placename = placename;
	}

	/**
	 * Exposes the fixed serialVersionUID of 1L. Changing that constant makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
