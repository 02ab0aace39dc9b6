/*
 * Maps an image file record in placeimages, tied to a place by the plain Integer ids placefieldid
 * and placeinstanceid rather than a foreign object, so reading a record loads no related row. Its
 * key is generated, filename starts as an empty string and uploaded starts false, so a fresh
 * record is stored as an empty, not-yet-uploaded entry.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class PlaceImages.
 *
 */
@DatabaseTable(tableName = "placeimages")
public class PlaceImages {
		
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;
	
	@DatabaseField( useGetSet = true)
	private Integer placefieldid;
	
	@DatabaseField( useGetSet = true)
	private Integer placeinstanceid;
	
	@DatabaseField( useGetSet = true)
	private String filename = "";
	
	@DatabaseField( useGetSet = true)
	private Boolean uploaded = false;

	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	

	public Integer getPlaceinstanceid() {
		return placeinstanceid;
	}

	public void setPlaceinstanceid(Integer placeinstanceid) {
		this.placeinstanceid = placeinstanceid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Integer getPlacefieldid() {
		return placefieldid;
	}

	public void setPlacefieldid(Integer placefieldid) {
		this.placefieldid = placefieldid;
	}

	public Boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}
	
}
