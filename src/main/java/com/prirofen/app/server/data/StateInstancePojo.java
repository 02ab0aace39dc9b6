/*
 * Records one visit to a process state within a process instance: the instance and state ids,
 * start and end times, the form id with its filled-in JSON, start and end coordinates, a location
 * string and an optional child instance id. Coordinates are kept as Strings, not numbers, so any
 * parsing happens in the callers. Every field is a wrapper or a String, so an object from the
 * no-arg constructor holds only nulls.
 */
package com.prirofen.app.server.data;

public class StateInstancePojo {

	private Integer processinstanceid;
	private Integer processstateid;
	private Long starttime;
	private Long endtime;
	private Integer formid;
	private String formjson;
	private String startlat;
	private String startlon;
	private String endlat;
	private String endlon;
	private String location;
	private Integer childprocessinstanceid;

	public StateInstancePojo() {

	}

	/**
	 * Takes all twelve values by position in field order. Four arguments are Integer, two are Long
	 * and six are String, so transposing, for example, startlat and startlon, or formid and
	 * childprocessinstanceid, compiles silently and stores wrong data.
	 */
	public StateInstancePojo(Integer processinstanceid,
			Integer processstateid, Long starttime, Long endtime,
			Integer formid, String formjson, String startlat, String startlon,
			String endlat, String endlon, String location,
			Integer childprocessinstanceid) {
		super();
		this.processinstanceid = processinstanceid;
		this.processstateid = processstateid;
		this.starttime = starttime;
		this.endtime = endtime;
		this.formid = formid;
		this.formjson = formjson;
		this.startlat = startlat;
		this.startlon = startlon;
		this.endlat = endlat;
		this.endlon = endlon;
		this.location = location;
		this.childprocessinstanceid = childprocessinstanceid;
	}

	public Integer getProcessinstanceid() {
		return processinstanceid;
	}

	public void setProcessinstanceid(Integer processinstanceid) {
		this.processinstanceid = processinstanceid;
	}

	public Integer getProcessstateid() {
		return processstateid;
	}

	public void setProcessstateid(Integer processstateid) {
		this.processstateid = processstateid;
	}

	public Long getStarttime() {
		return starttime;
	}

	public void setStarttime(Long starttime) {
		this.starttime = starttime;
	}

	public Long getEndtime() {
		return endtime;
	}

	public void setEndtime(Long endtime) {
		this.endtime = endtime;
	}

	public Integer getFormid() {
		return formid;
	}

	public void setFormid(Integer formid) {
		this.formid = formid;
	}

	public String getFormjson() {
		return formjson;
	}

	public void setFormjson(String formjson) {
		this.formjson = formjson;
	}

	public String getStartlat() {
		return startlat;
	}

	public void setStartlat(String startlat) {
		this.startlat = startlat;
	}

	public String getStartlon() {
		return startlon;
	}

	public void setStartlon(String startlon) {
		this.startlon = startlon;
	}

	public String getEndlat() {
		return endlat;
	}

	public void setEndlat(String endlat) {
		this.endlat = endlat;
	}

	public String getEndlon() {
		return endlon;
	}

	public void setEndlon(String endlon) {
		this.endlon = endlon;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getChildprocessinstanceid() {
		return childprocessinstanceid;
	}

	public void setChildprocessinstanceid(Integer childprocessinstanceid) {
		this.childprocessinstanceid = childprocessinstanceid;
	}

}
