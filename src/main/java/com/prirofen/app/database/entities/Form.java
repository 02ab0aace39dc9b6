/*
 * Maps one row of the form table to a bean that ORMLite accesses through its getters and setters.
 * Besides its key, a form has a name, a type, a file name, field definitions and field rules. Each
 * of these is kept as a single text column and is not parsed here.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "form")
public class Form {
	/**
	 * Primitive int key supplied by the caller. A Form built with the no-argument constructor has
	 * formid 0 until it is set, and that 0 is stored as a real key.
	 */
	@DatabaseField(id = true, useGetSet = true)
	private int formid;

	@DatabaseField(useGetSet = true)
	private String formname;

	@DatabaseField(useGetSet = true)
	private String formtype;

	@DatabaseField(useGetSet = true)
	private String filename;

	@DatabaseField(useGetSet = true)
	private String formfields;

	@DatabaseField(useGetSet = true)
	private String formFieldRules;

	public Form() {
	}

	/**
	 * Sets every column at once, so a complete Form can be built before its row is created or
	 * updated.
	 */
	public Form(int formid, String formname, String formtype, String filename,
			String formfields, String formFieldRules) {
		super();
		this.formid = formid;
		this.formname = formname;
		this.formtype = formtype;
		this.filename = filename;
		this.formfields = formfields;
		this.formFieldRules = formFieldRules;
	}

	public int getFormid() {
		return formid;
	}

	public void setFormid(int formid) {
		this.formid = formid;
	}

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public String getFormtype() {
		return formtype;
	}

	public void setFormtype(String formtype) {
		this.formtype = formtype;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFormfields() {
		return formfields;
	}

	public void setFormfields(String formfields) {
		this.formfields = formfields;
	}

	/**
	 * @return the formFieldRules
	 */
	public String getFormFieldRules() {
		return formFieldRules;
	}

	/**
	 * @param formFieldRules
	 *            the formFieldRules to set
	 */
	public void setFormFieldRules(String formFieldRules) {
		this.formFieldRules = formFieldRules;
	}

}
