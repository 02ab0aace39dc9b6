/*
 * Bundles a geofence with an acknowledgement object and a form instance id so they travel together
 * in one reply; each part is set separately and may be null.
 */
package com.prirofen.app.server.data;

public class GeofenceResponsePojo {	
	private GeofencePojo geofencePojo;
	private AckPojo ackPojo;
	private Integer formInstanceId;
	public GeofencePojo getGeofencePojo() {
		return geofencePojo;
	}
	public void setGeofencePojo(GeofencePojo geofencePojo) {
		this.geofencePojo = geofencePojo;
	}
	public AckPojo getAckPojo() {
		return ackPojo;
	}
	public void setAckPojo(AckPojo ackPojo) {
		this.ackPojo = ackPojo;
	}
	public Integer getFormInstanceId() {
		return formInstanceId;
	}
	public void setFormInstanceId(Integer formInstanceId) {
		this.formInstanceId = formInstanceId;
	}
	
}
