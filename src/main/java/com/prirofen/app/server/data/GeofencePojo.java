/*
 * Describes one geofence: id, name, an optional list of points, a single latitude/longitude pair,
 * a share flag, place type and category ids, a creation time and a linked form instance id. No
 * field is computed from another, so this class does not keep the point list and the single
 * coordinate pair consistent.
 */
package com.prirofen.app.server.data;

import java.util.List;

public class GeofencePojo {

	private Integer geofenceid;
	private String geofencename;
	/**
	 * Neither constructor sets this, so it stays null; the getter returns the stored list itself,
	 * so callers must null-check it, and any changes they make show up in this object.
	 */
	private List<GeofencepointPojo> geofencepointPojos;
	private boolean share;
	/**
	 * Both coordinates start at 0.0, so a geofence whose position is never set reports 0.0, 0.0
	 * instead of null.
	 */
	private Double latitude = 0.0;
	private Integer placetypeid;
	private Long createdOn;
	private Integer forminstanceid;
	private Integer placecategoryid;
	private Double longitude = 0.0;

	public GeofencePojo(){
		
	}
	public GeofencePojo(Integer geofenceid, String name){
		this.geofenceid = geofenceid;
		this.geofencename = name;
	}
	public Integer getGeofenceid() {
		return geofenceid;
	}
	public void setGeofenceid(Integer geofenceid) {
		this.geofenceid = geofenceid;
	}
	public String getGeofencename() {
		return geofencename;
	}
	public void setGeofencename(String geofencename) {
		this.geofencename = geofencename;
	}
	public List<GeofencepointPojo> getGeofencepointPojos() {
		return geofencepointPojos;
	}
	public void setGeofencepointPojos(List<GeofencepointPojo> geofencepointPojos) {
		this.geofencepointPojos = geofencepointPojos;
	}
	public boolean getShare() {
		return share;
	}
	public void setShare(boolean share) {
		this.share = share;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public Integer getPlacetypeid() {
		return placetypeid;
	}
	public void setPlacetypeid(Integer placetypeid) {
		this.placetypeid = placetypeid;
	}
	public Long getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(Long createdOn) {
		this.createdOn = createdOn;
	}
	public Integer getForminstanceid() {
		return forminstanceid;
	}
	public void setForminstanceid(Integer forminstanceid) {
		this.forminstanceid = forminstanceid;
	}
	public Integer getPlacecategoryid() {
		return placecategoryid;
	}
	public void setPlacecategoryid(Integer placecategoryid) {
		this.placecategoryid = placecategoryid;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	
	
}
