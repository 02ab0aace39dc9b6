/*
 * Flattens one filled form for a place into a single row: form id and name, instance id and field
 * data, the geofence it belongs to, a place type id, and a status with a message. Every field is
 * plain with accessors, so nothing here ties the status to the message or checks that the ids
 * match the geofence name.
 */
package com.prirofen.app.server.data;

public class PlaceTypeFormValuesPojo {

	private Integer formid;
	private String formname;
	private Integer formInstanceId;
	private String formfields;
	private String geofenceName;
	private Integer geofenceId;
	/**
	 * Status and message are free text; no set of allowed values is enforced here.
	 */
	private String formStatus;
	private String message;
	private Integer placetypeid;
	
	public Integer getFormid() {
		return formid;
	}
	public void setFormid(Integer formid) {
		this.formid = formid;
	}
	public String getFormname() {
		return formname;
	}
	public void setFormname(String formname) {
		this.formname = formname;
	}
	
	public Integer getFormInstanceId() {
		return formInstanceId;
	}
	public void setFormInstanceId(Integer formInstanceId) {
		this.formInstanceId = formInstanceId;
	}
	public String getFormfields() {
		return formfields;
	}
	public void setFormfields(String formfields) {
		this.formfields = formfields;
	}
	public String getGeofenceName() {
		return geofenceName;
	}
	public void setGeofenceName(String geofenceName) {
		this.geofenceName = geofenceName;
	}
	public Integer getGeofenceId() {
		return geofenceId;
	}
	public void setGeofenceId(Integer geofenceId) {
		this.geofenceId = geofenceId;
	}
	public String getFormStatus() {
		return formStatus;
	}
	public void setFormStatus(String formStatus) {
		this.formStatus = formStatus;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Integer getPlacetypeid() {
		return placetypeid;
	}
	public void setPlacetypeid(Integer placetypeid) {
		this.placetypeid = placetypeid;
	}
	
	
}
