/*
 * Maps one image row of the CheckInImages table through ORMLite, linking a file name to a check-in
 * instance, a form field id and a form type, with a flag for whether it was uploaded. With
 * useGetSet on each column, ORMLite reads and writes the fields through the getters and setters
 * below.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CheckInImages")
public class CheckInImages {
	/**
	 * The database assigns this id on insert, and ORMLite writes it back through the setter.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int checkInImagesId;

	/**
	 * Only the check-in instance's id is stored here; foreignAutoRefresh loads the rest of that
	 * object whenever this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, useGetSet = true)
	private Checkininstance checkininstance;

	@DatabaseField(useGetSet = true)
	private Integer formfieldid;

	@DatabaseField(useGetSet = true)
	private String formtype;

	/**
	 * Starts as an empty string, not null, until a name is set.
	 */
	@DatabaseField(useGetSet = true)
	private String filename = "";

	/**
	 * A new row counts as not yet uploaded.
	 */
	@DatabaseField(useGetSet = true)
	private Boolean uploaded = false;

	/**
	 * @return the checkInImagesId
	 */
	public int getCheckInImagesId() {
		return checkInImagesId;
	}

	/**
	 * @param checkInImagesId
	 *            the checkInImagesId to set
	 */
	public void setCheckInImagesId(int checkInImagesId) {
		this.checkInImagesId = checkInImagesId;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @param filename
	 *            the filename to set
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * @return the uploaded
	 */
	public Boolean getUploaded() {
		return uploaded;
	}

	/**
	 * @param uploaded
	 *            the uploaded to set
	 */
	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * @return the checkininstance
	 */
	public Checkininstance getCheckininstance() {
		return checkininstance;
	}

	/**
	 * @param checkininstance
	 *            the checkininstance to set
	 */
	public void setCheckininstance(Checkininstance checkininstance) {
		this.checkininstance = checkininstance;
	}

	public String getFormtype() {
		return formtype;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}

	public Integer getFormfieldid() {
		return formfieldid;
	}

	public void setFormfieldid(Integer formfieldid) {
		this.formfieldid = formfieldid;
	}
	


}
