/*
 * Carries the attributes of one process state, among them its name, location and type strings, a
 * form id with its form JSON, a rule JSON, a message and the ids linking it to a process. The
 * class declares no constructor, so only the implicit no-arg one exists, every field starts null,
 * and the fields are filled through setters.
 */
package com.prirofen.app.server.data;

public class ProcessStatePojo {
	
	private Integer processstateid;
	private String processstatename;
	private String statelocation;
	private String statetype;
	private Integer formid;
	private String formjson;
	/**
	 * This is a Boolean wrapper rather than a primitive, so it has three values: true, false, or
	 * null when never set. Unboxing it in a condition throws a NullPointerException in the null
	 * case.
	 */
	private Boolean attachDirty;
	private Integer processdefinitionid;//reference for process definition
	private Integer processid;
	private String rulejson;
	private String statemessage;
	public Integer getProcessstateid() {
		return processstateid;
	}
	public void setProcessstateid(Integer processstateid) {
		this.processstateid = processstateid;
	}
	public String getProcessstatename() {
		return processstatename;
	}
	public void setProcessstatename(String processstatename) {
		this.processstatename = processstatename;
	}
	
	public Integer getProcessdefinitionid() {
		return processdefinitionid;
	}
	public void setProcessdefinitionid(Integer processdefinitionid) {
		this.processdefinitionid = processdefinitionid;
	}
	
	public String getStatelocation() {
		return statelocation;
	}
	public void setStatelocation(String statelocation) {
		this.statelocation = statelocation;
	}
	public String getStatetype() {
		return statetype;
	}
	public void setStatetype(String statetype) {
		this.statetype = statetype;
	}
	public String getFormjson() {
		return formjson;
	}
	public void setFormjson(String formjson) {
		this.formjson = formjson;
	}
	public Integer getFormid() {
		return formid;
	}
	public void setFormid(Integer formid) {
		this.formid = formid;
	}
	public Boolean getAttachDirty() {
		return attachDirty;
	}
	public void setAttachDirty(Boolean attachDirty) {
		this.attachDirty = attachDirty;
	}
	public Integer getProcessid() {
		return processid;
	}
	public void setProcessid(Integer processid) {
		this.processid = processid;
	}
	public String getRulejson() {
		return rulejson;
	}
	public void setRulejson(String rulejson) {
		this.rulejson = rulejson;
	}
	public String getStatemessage() {
		return statemessage;
	}
	public void setStatemessage(String statemessage) {
		this.statemessage = statemessage;
	}
	
	

	
}
