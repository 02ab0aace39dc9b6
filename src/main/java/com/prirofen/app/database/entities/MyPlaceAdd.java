/*
 * Maps a myPlaceAdd row for a place being added: a generated key, a name, latitude and longitude
 * kept as strings, a boxed place type id and a creation date. PlaceTypeFormSave refers to this
 * class as a foreign field that stores only myPlaceAddid, so a MyPlaceAdd has to be created first.
 * Otherwise the link stores the default 0 instead of the generated key.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class MyPlaceAdd.
 *
 */
@DatabaseTable(tableName = "myPlaceAdd")
public class MyPlaceAdd {

	public MyPlaceAdd()
	{
		
	}
		
	@DatabaseField(generatedId = true, useGetSet = true)
	private int myPlaceAddid;
	
	@DatabaseField(useGetSet = true)
	private String name;
	
	@DatabaseField(useGetSet = true)
	private String latitude;
	
	@DatabaseField(useGetSet = true)
	private String longitude;
	
	@DatabaseField(useGetSet = true)
	private Integer placetypeid;
	
	@DatabaseField(useGetSet = true)
	private Date createdon;
	
	public int getMyPlaceAddid() {
		return myPlaceAddid;
	}

	public void setMyPlaceAddid(int myPlaceAddid) {
		this.myPlaceAddid = myPlaceAddid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public Integer getPlacetypeid() {
		return placetypeid;
	}

	public void setPlacetypeid(Integer placetypeid) {
		this.placetypeid = placetypeid;
	}

	public Date getCreatedon() {
		return createdon;
	}

	public void setCreatedon(Date createdon) {
		this.createdon = createdon;
	}	
}
