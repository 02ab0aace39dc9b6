/*
 * Maps rows of the geofenceadd table, each holding a name and a points string. Its key is
 * database-generated, so ORMLite assigns geofenceaddid on create and writes it back through the
 * setter.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "geofenceadd")
public class GeofenceAdd {
	
	public GeofenceAdd()
	{
		
	}
	
	/**
	 * The key is generated and allowGeneratedIdInsert is not set, so ORMLite leaves geofenceaddid
	 * out of the insert and replaces the value passed here with the generated one.
	 */
	public GeofenceAdd(int geofenceaddid,String geofencename,String geofencepoints)
	{
		this.geofenceaddid = geofenceaddid;
		this.geofencename = geofencename;
		this.geofencepoints = geofencepoints;
	}
	
	@DatabaseField(generatedId = true, useGetSet = true)
	private int geofenceaddid;	

	/** The name. */
	@DatabaseField(useGetSet = true)
	private String geofencename;

	/** The points. */
	@DatabaseField(useGetSet =true)
	private String geofencepoints;

	public int getGeofenceaddid() {
		return geofenceaddid;
	}

	public void setGeofenceaddid(int geofenceaddid) {
		this.geofenceaddid = geofenceaddid;
	}

	public String getGeofencename() {
		return geofencename;
	}

	public void setGeofencename(String geofencename) {
		this.geofencename = geofencename;
	}

	public String getGeofencepoints() {
		return geofencepoints;
	}

	public void setGeofencepoints(String geofencepoints) {
		this.geofencepoints = geofencepoints;
	}
}
