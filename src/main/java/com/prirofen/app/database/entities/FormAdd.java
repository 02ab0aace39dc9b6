package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "formaddadd")
public class FormAdd {

	@DatabaseField(generatedId = true, useGetSet = true)
	private int formaddid;

	@DatabaseField(uniqueCombo = true, useGetSet = true)
	private String formaddimagename;

	@DatabaseField(useGetSet = true)
	private String formaddname;
	
	@DatabaseField(useGetSet = true)
	private String formaddfeilds;
	
	@DatabaseField(useGetSet = true)
	private String imei;
	
	@DatabaseField(useGetSet = true)
	private int assetid;
	
	@DatabaseField(useGetSet = true)
	private int userid;
	
	@DatabaseField(useGetSet = true)
	private int accountid;
	@DatabaseField(useGetSet = true)
	private int sessionid;

	/**
	 * @return the formaddid
	 */
	public int getFormaddid() {
		return formaddid;
	}

	/**
	 * @param formaddid the formaddid to set
	 */
	public void setFormaddid(int formaddid) {
		this.formaddid = formaddid;
	}

	/**
	 * @return the formaddimagename
	 */
	public String getFormaddimagename() {
		return formaddimagename;
	}

	/**
	 * @param formaddimagename the formaddimagename to set
	 */
	public void setFormaddimagename(String formaddimagename) {
		this.formaddimagename = formaddimagename;
	}

	/**
	 * @return the formaddname
	 */
	public String getFormaddname() {
		return formaddname;
	}

	/**
	 * @param formaddname the formaddname to set
	 */
	public void setFormaddname(String formaddname) {
		this.formaddname = formaddname;
	}

	/**
	 * @return the formaddfeilds
	 */
	public String getFormaddfeilds() {
		return formaddfeilds;
	}

	/**
	 * @param formaddfeilds the formaddfeilds to set
	 */
	public void setFormaddfeilds(String formaddfeilds) {
		this.formaddfeilds = formaddfeilds;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @return the assetid
	 */
	public int getAssetid() {
		return assetid;
	}

	/**
	 * @param assetid the assetid to set
	 */
	public void setAssetid(int assetid) {
		this.assetid = assetid;
	}

	/**
	 * @return the userid
	 */
	public int getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * @return the accountid
	 */
	public int getAccountid() {
		return accountid;
	}

	/**
	 * @param accountid the accountid to set
	 */
	public void setAccountid(int accountid) {
		this.accountid = accountid;
	}

	/**
	 * @return the sessionid
	 */
	public int getSessionid() {
		return sessionid;
	}

	/**
	 * @param sessionid the sessionid to set
	 */
	public void setSessionid(int sessionid) {
		this.sessionid = sessionid;
	}
	
}
