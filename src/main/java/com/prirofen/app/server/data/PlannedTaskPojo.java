/*
 * Models one planned task: its owner and creator, its place, timing fields, trigger, reminder,
 * repeat and tolerance settings, status flags, and the list of process entries attached to it. It
 * implements Serializable with a fixed version id, so its fields go through Java serialization,
 * and every non-transient field, including the list's elements, must be serializable for that to
 * succeed. Every member is a plain field with a getter and setter, and no method derives one time
 * field from another.
 */
package com.prirofen.app.server.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlannedTaskPojo implements Serializable{

	/**
	 * Held at 1 so streams written before a field is added or removed still deserialize, with new
	 * fields left at their defaults; changing a field's type breaks that.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer taskid;
	
	private String taskname;
	
	private String description;
	
	private Integer userid;
	
	private Integer accountid;
	
	/**
	 * Times come in three forms here: Date for the added and last-modified times, Long for the
	 * task and sync times, and String for the start, end and instance start times; none is
	 * converted to another in this class.
	 */
	private Date taskaddedtime;
	
	private Boolean iscompleted;
	
	private Boolean isapproved;
	
	private String priority;

	private Integer createdby;
	
	private Integer taskplaceid;
	
	private Date lastmodifieddatetime;
	
	private Long tasksynctime;
	
	private String triggerexpression;
	
	private Integer triggerduration;
	
	private Long taskTime;
	
	/**
	 * Kept as plain text, so the date format is whatever the producer used; parse or compare it
	 * only with that format in hand.
	 */
	private String taskenddatetime;
	
	private Integer reminderBefore;
	
	private String repeatType;
	
	private Integer toleranceBefore;
	
	private Integer toleranceAfter;
	
	private Boolean newGeofence;
	
	private String taskstartdatetime;	 
	
	private Integer frequencyCount;
	
	private String status;
	
	/**
	 * Preset to false, unlike the other Boolean flags, which stay null until set, so unboxing
	 * those without a null check throws.
	 */
	private Boolean isLoggedinUser = false;
	
	private String taskInstanceStartTime;
	
	/**
	 * Starts as an empty list, so the getter on a new object never returns null; the setter
	 * accepts any list, null included, and the getter hands out the live list rather than a copy.
	 */
	private List<TaskProcessPojo> taskProcessPojos = new ArrayList<TaskProcessPojo>();
	
	public Integer getTaskid() {
		return taskid;
	}

	public void setTaskid(Integer taskid) {
		this.taskid = taskid;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Date getTaskaddedtime() {
		return taskaddedtime;
	}

	public void setTaskaddedtime(Date taskaddedtime) {
		this.taskaddedtime = taskaddedtime;
	}

	public Boolean getIscompleted() {
		return iscompleted;
	}

	public void setIscompleted(Boolean iscompleted) {
		this.iscompleted = iscompleted;
	}

	public Boolean getIsapproved() {
		return isapproved;
	}

	public void setIsapproved(Boolean isapproved) {
		this.isapproved = isapproved;
	}

	public Integer getCreatedby() {
		return createdby;
	}

	public void setCreatedby(Integer createdby) {
		this.createdby = createdby;
	}

	public Integer getTaskplaceid() {
		return taskplaceid;
	}

	public void setTaskplaceid(Integer taskplaceid) {
		this.taskplaceid = taskplaceid;
	}

	public Date getLastmodifieddatetime() {
		return lastmodifieddatetime;
	}

	public void setLastmodifieddatetime(Date lastmodifieddatetime) {
		this.lastmodifieddatetime = lastmodifieddatetime;
	}

	/**
	 * Static, and returns the constant above; it is not a property of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<TaskProcessPojo> getTaskProcessPojos() {
		return taskProcessPojos;
	}

	public void setTaskProcessPojos(List<TaskProcessPojo> taskProcessPojos) {
		this.taskProcessPojos = taskProcessPojos;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getTriggerexpression() {
		return triggerexpression;
	}

	public void setTriggerexpression(String triggerexpression) {
		this.triggerexpression = triggerexpression;
	}

	public Integer getTriggerduration() {
		return triggerduration;
	}

	public void setTriggerduration(Integer triggerduration) {
		this.triggerduration = triggerduration;
	}

	public Long getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(Long taskTime) {
		this.taskTime = taskTime;
	}

	public String getTaskenddatetime() {
		return taskenddatetime;
	}

	public void setTaskenddatetime(String taskenddatetime) {
		this.taskenddatetime = taskenddatetime;
	}

	public Integer getReminderBefore() {
		return reminderBefore;
	}

	public void setReminderBefore(Integer reminderBefore) {
		this.reminderBefore = reminderBefore;
	}

	public String getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}

	public Integer getToleranceBefore() {
		return toleranceBefore;
	}

	public void setToleranceBefore(Integer toleranceBefore) {
		this.toleranceBefore = toleranceBefore;
	}

	public Integer getToleranceAfter() {
		return toleranceAfter;
	}

	public void setToleranceAfter(Integer toleranceAfter) {
		this.toleranceAfter = toleranceAfter;
	}

	public Boolean getNewGeofence() {
		return newGeofence;
	}

	public void setNewGeofence(Boolean newGeofence) {
		this.newGeofence = newGeofence;
	}

	public String getTaskstartdatetime() {
		return taskstartdatetime;
	}

	public void setTaskstartdatetime(String taskstartdatetime) {
		this.taskstartdatetime = taskstartdatetime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskInstanceStartTime() {
		return taskInstanceStartTime;
	}

	public void setTaskInstanceStartTime(String taskInstanceStartTime) {
		this.taskInstanceStartTime = taskInstanceStartTime;
	}

	public Boolean getIsLoggedinUser() {
		return isLoggedinUser;
	}

	public void setIsLoggedinUser(Boolean isLoggedinUser) {
		this.isLoggedinUser = isLoggedinUser;
	}

	public Integer getFrequencyCount() {
		return frequencyCount;
	}

	public void setFrequencyCount(Integer frequencyCount) {
		this.frequencyCount = frequencyCount;
	}

	public Long getTasksynctime() {
		return tasksynctime;
	}

	public void setTasksynctime(Long tasksynctime) {
		this.tasksynctime = tasksynctime;
	}
}
