/*
 * Maps one row of the geofencelist table through ORMLite, with geofenceid as a primary key the
 * caller supplies rather than one the database generates. Every persisted field has useGetSet, so
 * ORMLite reads and writes it through get/set plus the field name, and renaming an accessor breaks
 * the mapping. No field sets columnName, so column names equal field names. The constructors fill
 * subsets of the fields, and createOn, placetypeid, placecategoryid and forminstanceid are set
 * only through their setters.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class Geofence.
 *
 */
@DatabaseTable(tableName = "geofencelist")
public class Geofence {

	/**
	 * These equal the annotated table name and the latitude, longitude and geofencename field
	 * names, so renaming one of those fields without updating its constant leaves the two out of
	 * step.
	 */
	public static String TABLE = "geofencelist";
	public static String COL_LAT = "latitude";
	public static String COL_LON = "longitude";
	public static String COL_NAME = "geofencename";
	
	/**
	 * ORMLite builds each row object with this no-argument constructor and then fills the fields
	 * through the setters; latitude and longitude start at 0.0 until replaced.
	 */
	public Geofence()
	{
		
	}
	
	/**
	 * Sets only the key, so latitude and longitude stay 0.0 and every other field stays null.
	 */
	public Geofence(int geofenceid)
	{
		this.geofenceid = geofenceid;
	}
	
	public Geofence(int geofenceid,String geofengeofenceListcename,String geofencepoints,Double latitude, Double longitude)
	{
		this.geofenceid = geofenceid;
		this.geofencename = geofengeofenceListcename;
		this.geofencepoints = geofencepoints;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public Geofence(int geofenceid,String geofencename,String geofencepoints,Double latitude, Double longitude, String note, String notetime,String products)
	{
		this.geofenceid = geofenceid;
		this.geofencename = geofencename;
		this.geofencepoints = geofencepoints;
		this.latitude = latitude;
		this.longitude = longitude;
		this.note = note;
		this.notetime = notetime;
		this.products = products;
	}
	
	/** The id. */
	@DatabaseField(id = true, useGetSet = true)
	private int geofenceid;	

	/** The name. */
	@DatabaseField( useGetSet = true)
	private String geofencename;

	/** The points. */
	@DatabaseField( useGetSet = true)
	private String geofencepoints;

	/** The latitude. */
	@DatabaseField( canBeNull = true, useGetSet = true)
	private Double latitude = 0.0;

	/** The longitude. */
	@DatabaseField( canBeNull = true, useGetSet = true)
	private Double longitude = 0.0;
	
	@DatabaseField( canBeNull = true, useGetSet = true)
	private String note;
	
	@DatabaseField( canBeNull = true, useGetSet = true)
	private String notetime;
	
	@DatabaseField( canBeNull = true, useGetSet = true)
	private String products;
	
	/**
	 * DATE_LONG stores the Date as milliseconds since the epoch in a numeric column instead of
	 * ORMLite's default date form; a null Date stays null.
	 */
	@DatabaseField( canBeNull = true, useGetSet = true, dataType = DataType.DATE_LONG)
	private Date createOn;
	
	/**
	 * Boxed Integer, so an unset value is stored as null rather than 0.
	 */
	@DatabaseField( useGetSet = true)
	private Integer placetypeid;
	
	@DatabaseField( useGetSet = true)
	private Integer placecategoryid;
	
	@DatabaseField( useGetSet = true)
	private Integer forminstanceid;
	
	/**
	 * Because the key is not generated, callers must set a unique geofenceid before create, and
	 * ORMLite uses this getter to find the row on update or delete.
	 */
	public int getGeofenceid() {
		return geofenceid;
	}

	public void setGeofenceid(int geofenceid) {
		this.geofenceid = geofenceid;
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

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNotetime() {
		return notetime;
	}

	public void setNotetime(String notetime) {
		this.notetime = notetime;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public Date getCreateOn() {
		return createOn;
	}

	public void setCreateOn(Date createOn) {
		this.createOn = createOn;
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

	public Integer getPlacetypeid() {
		return placetypeid;
	}

	public void setPlacetypeid(Integer placetypeid) {
		this.placetypeid = placetypeid;
	}
	
	
}
