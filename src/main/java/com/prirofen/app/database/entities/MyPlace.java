/*
 * Maps a myplace row: a caller-supplied int key, a name, Double coordinates, a creation date and a
 * place type id. With no declared constructor, ORMLite uses Java's implicit no-argument one. The
 * coordinates have no initial value, so they start null. placetypeid is a primitive int, so an
 * unset place type is stored as 0 rather than null.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class MyPlace.
 *
 */
@DatabaseTable(tableName = "myplace")
public class MyPlace {

	
	@DatabaseField(id = true, useGetSet = true)
	private int myplaceid;
	
	@DatabaseField(useGetSet = true)
	private String poiname;
	
	@DatabaseField(useGetSet = true)
	private Double latitude;
	
	@DatabaseField(useGetSet = true)
	private Double longitude;	
	
	@DatabaseField(canBeNull = true, useGetSet = true)
	private Date createdon;
	
	@DatabaseField(useGetSet = true)
	private int placetypeid;
	
	public int getMyplaceid() {
		return myplaceid;
	}

	public void setMyplaceid(int myplaceid) {
		this.myplaceid = myplaceid;
	}
	
	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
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
	public Date getCreatedon() {
		return createdon;
	}

	public void setCreatedon(Date createdon) {
		this.createdon = createdon;
	}

	public int getPlacetypeid() {
		return placetypeid;
	}

	public void setPlacetypeid(int placetypeid) {
		this.placetypeid = placetypeid;
	}	
	
}
