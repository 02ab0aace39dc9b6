package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "formimages")
public class FormImages {
	@DatabaseField(generatedId = true, useGetSet = true)
	private int id;

	@DatabaseField(useGetSet = true)
	private Integer forminstanceid;
	
	@DatabaseField(useGetSet = true)
	private Integer instanceid;

	@DatabaseField(useGetSet = true)
	private Integer formfieldid;
	
	@DatabaseField(useGetSet = true)
	private String filename = "";

	@DatabaseField(useGetSet = true)
	private Boolean uploaded = false;

	@DatabaseField(useGetSet = true)
	private String formtype = "";

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	

	/**
	 * @return the forminstanceid
	 */
	public Integer getForminstanceid() {
		return forminstanceid;
	}

	/**
	 * @param forminstanceid the forminstanceid to set
	 */
	public void setForminstanceid(Integer forminstanceid) {
		this.forminstanceid = forminstanceid;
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

	public String getFormtype() {
		return formtype;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}

	/**
	 * @return the instanceid
	 */
	public Integer getInstanceid() {
		return instanceid;
	}

	/**
	 * @param instanceid the instanceid to set
	 */
	public void setInstanceid(Integer instanceid) {
		this.instanceid = instanceid;
	}

	
	/**
	 * @return the formfieldid
	 */
	public Integer getFormfieldid() {
		return formfieldid;
	}

	/**
	 * @param formfieldid the formfieldid to set
	 */
	public void setFormfieldid(Integer formfieldid) {
		this.formfieldid = formfieldid;
	}

}
