/*
 * Holds one row of process instance data as mutable bean fields: an id, a name, start and end
 * times, the process id, the last state id and a parent instance id. Every field is a wrapper
 * type, so an object built with the no-arg constructor has all values null until they are set, and
 * callers must check a value before unboxing it.
 */
package com.prirofen.app.server.data;

public class ProcessInstancePojo {

	private Integer processinstanceid;
	private String instancename;
	private Long processstarttime;
	private Long processendtime;
	private Integer processid;
	private Integer lastprocessstateid;
	private Integer parentprocessinstanceid;

	public ProcessInstancePojo() {

	}

	/**
	 * Assigns the seven arguments to the fields in declaration order. Four of them
	 * (processinstanceid, processid, lastprocessstateid and parentprocessinstanceid) are Integer,
	 * so swapping two of them at a call site still compiles and silently stores wrong ids.
	 */
	public ProcessInstancePojo(Integer processinstanceid, String instancename,
			Long processstarttime, Long processendtime, Integer processid,
			Integer lastprocessstateid, Integer parentprocessinstanceid) {
		super();
		this.processinstanceid = processinstanceid;
		this.instancename = instancename;
		this.processstarttime = processstarttime;
		this.processendtime = processendtime;
		this.processid = processid;
		this.lastprocessstateid = lastprocessstateid;
		this.parentprocessinstanceid = parentprocessinstanceid;
	}

	public Integer getProcessinstanceid() {
		return processinstanceid;
	}

	public void setProcessinstanceid(Integer processinstanceid) {
		this.processinstanceid = processinstanceid;
	}

	public String getInstancename() {
		return instancename;
	}

	public void setInstancename(String instancename) {
		this.instancename = instancename;
	}

	public Long getProcessstarttime() {
		return processstarttime;
	}

	public void setProcessstarttime(Long processstarttime) {
		this.processstarttime = processstarttime;
	}

	public Long getProcessendtime() {
		return processendtime;
	}

	public void setProcessendtime(Long processendtime) {
		this.processendtime = processendtime;
	}

	public Integer getProcessid() {
		return processid;
	}

	public void setProcessid(Integer processid) {
		this.processid = processid;
	}

	public Integer getLastprocessstateid() {
		return lastprocessstateid;
	}

	public void setLastprocessstateid(Integer lastprocessstateid) {
		this.lastprocessstateid = lastprocessstateid;
	}

	public Integer getParentprocessinstanceid() {
		return parentprocessinstanceid;
	}

	public void setParentprocessinstanceid(Integer parentprocessinstanceid) {
		this.parentprocessinstanceid = parentprocessinstanceid;
	}

}
