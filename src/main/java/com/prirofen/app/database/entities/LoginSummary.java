/*
 * Maps one login session record in loginsummary: a session id string, login and logout times and
 * an upload flag, under a database-generated key. The dates use ORMLite's default Date persister,
 * not the epoch-milliseconds form that Geofence.createOn uses.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class LoginSummary.
 *
 */
@DatabaseTable(tableName = "loginsummary")
public class LoginSummary {
	
	public LoginSummary()
	{
		
	}
	
	/**
	 * Because the key is generated, ORMLite leaves the loginsummaryid argument out of the insert
	 * and overwrites it with the generated value after create.
	 */
	public LoginSummary(int loginsummaryid,String sessionid, Date logindatetime, Date logoutdatetime,Boolean uploaded)
	{
		this.loginsummaryid = loginsummaryid;
		this.sessionid = sessionid;
		this.logindatetime = logindatetime;
		this.logoutdatetime = logoutdatetime;
		this.uploaded = uploaded;
	}
	
	
	/** The loginsummaryid. */
	@DatabaseField(generatedId = true, useGetSet = true)
	private int loginsummaryid;
	
	/** The sessionid. */
	@DatabaseField(useGetSet = true)
	private String sessionid;
	
	/** The logindatetime. */
	@DatabaseField(useGetSet = true)
	private Date logindatetime;
	
	/** The logoutdatetime. */
	@DatabaseField(useGetSet = true)
	private Date logoutdatetime;
	
	/**
	 * Boxed Boolean that starts false; passing null to the constructor or setter stores null, a
	 * third state distinct from false that unboxing would fail on.
	 */
	@DatabaseField(useGetSet = true)
	private Boolean uploaded = false;
	

	public int getLoginsummaryid() {
		return loginsummaryid;
	}

	public void setLoginsummaryid(int loginsummaryid) {
		this.loginsummaryid = loginsummaryid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public Date getLogindatetime() {
		return logindatetime;
	}

	public void setLogindatetime(Date logindatetime) {
		this.logindatetime = logindatetime;
	}

	public Date getLogoutdatetime() {
		return logoutdatetime;
	}

	public void setLogoutdatetime(Date logoutdatetime) {
		this.logoutdatetime = logoutdatetime;
	}

	public Boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}

	
}
