/*
 * Serializable bean holding three Integer identifiers and a Boolean flag, each exposed through a
 * plain getter and setter with no checks; a static accessor also returns the serialization
 * version.
 */
package com.prirofen.app.server.data;

import java.io.Serializable;

public class TaskProcessPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Wrapper types rather than primitives, so every field starts as null and stays null until its
	 * setter is called.
	 */
	private Integer taskprocessid;	
	private Integer processdefinitionid;
	private Boolean optional;
	private Integer taskid;
	
	public Integer getTaskprocessid() {
		return taskprocessid;
	}
	public void setTaskprocessid(Integer taskprocessid) {
		this.taskprocessid = taskprocessid;
	}
	public Integer getProcessdefinitionid() {
		return processdefinitionid;
	}
	public void setProcessdefinitionid(Integer processdefinitionid) {
		this.processdefinitionid = processdefinitionid;
	}
	public Boolean getOptional() {
		return optional;
	}
	public void setOptional(Boolean optional) {
		this.optional = optional;
	}
	public Integer getTaskid() {
		return taskid;
	}
	public void setTaskid(Integer taskid) {
		this.taskid = taskid;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
		
}
