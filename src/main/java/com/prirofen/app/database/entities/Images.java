/*
 * Maps one image record in the Images table: a file name, an Integer form field id, an upload flag
 * and a link to a StateInstance row, under a database-generated key. For the link only the
 * StateInstance key is stored, and because of foreignAutoRefresh, querying an Images row also
 * loads that StateInstance with a further query.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class Images.
 */
@DatabaseTable(tableName = "Images")
public class Images {
	
	
	@DatabaseField(generatedId = true, useGetSet = true)
	private int imagesid;
	
	@DatabaseField( foreign = true, foreignAutoRefresh = true, useGetSet = true)
	private StateInstance stateInstance;
	
	@DatabaseField( useGetSet = true)
	private String filename = "";
	
	@DatabaseField( useGetSet = true)
	private Integer formfieldid;
	
	/**
	 * Starts false, so a newly created record is stored as not yet uploaded unless the setter
	 * changes it.
	 */
	@DatabaseField( useGetSet = true)
	private Boolean uploaded = false;

	public int getImagesid() {
		return imagesid;
	}

	public void setImagesid(int imagesid) {
		this.imagesid = imagesid;
	}

	public StateInstance getStateInstance() {
		return stateInstance;
	}

	public void setStateInstance(StateInstance stateInstance) {
		this.stateInstance = stateInstance;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}

	public Integer getFormfieldid() {
		return formfieldid;
	}

	public void setFormfieldid(Integer formfieldid) {
		this.formfieldid = formfieldid;
	}
}
