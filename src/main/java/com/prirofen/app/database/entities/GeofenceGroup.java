/*
 * Maps a geofencegroup row of an Integer key and a name through ORMLite; the key is supplied by
 * the caller, not generated, and ORMLite builds rows with Java's implicit no-argument constructor.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "geofencegroup")
public class GeofenceGroup {
	
	@DatabaseField(id = true, useGetSet = true)
	private Integer geofencegroupid;
	@DatabaseField( useGetSet = true)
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
