/*
 * Holds a geofence group's id and name as two plain fields with accessors; the boxed id stays null
 * until its setter is called.
 */
package com.prirofen.app.server.data;

public class GeofenceGroupPojo {

	private Integer geofencegroupid;
	private String geofencegroupname;
	
	public Integer getGeofencegroupid() {
		return geofencegroupid;
	}
	public void setGeofencegroupid(Integer geofencegroupid) {
		this.geofencegroupid = geofencegroupid;
	}
	public String getGeofencegroupname() {
		return geofencegroupname;
	}
	public void setGeofencegroupname(String geofencegroupname) {
		this.geofencegroupname = geofencegroupname;
	}
	
	
	
	
}
