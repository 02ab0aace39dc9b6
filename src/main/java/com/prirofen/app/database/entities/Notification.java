/*
 * Maps a notification row: a generated key, message text, a timestamp, a notifcationkey string and
 * a read flag. Unlike the upload flags in the other entities, read has no initial value, so a new
 * Notification is stored with read null unless setRead is called. Code that unboxes it has to
 * handle that null.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class Notification.
 *
 */
@DatabaseTable(tableName = "notification")
public class Notification {
	
	
	@DatabaseField(generatedId = true, useGetSet = true)
	private int notificationid;
	
	@DatabaseField(useGetSet = true)
	private String message;
	
	@DatabaseField(useGetSet = true)
	private Date datetime;
	
	@DatabaseField(useGetSet = true)
	private String notifcationkey;
	
	@DatabaseField(useGetSet = true)	
	private Boolean read;

	public int getNotificationid() {
		return notificationid;
	}

	public void setNotificationid(int notificationid) {
		this.notificationid = notificationid;
	}

	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNotifcationkey() {
		return notifcationkey;
	}

	public void setNotifcationkey(String notifcationkey) {
		this.notifcationkey = notifcationkey;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}
}
