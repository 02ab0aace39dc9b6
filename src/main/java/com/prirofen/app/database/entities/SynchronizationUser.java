/*
 * ORMLite entity for the SynchronizationUser table: each row pairs a caller-supplied integer id
 * with a text value, a timestamp stored as epoch milliseconds and an uploaded flag that starts
 * false. The id is not generated, so it must be set before the row is created or it is stored as
 * 0; the id and text columns also form a unique combination.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SynchronizationUser")
public class SynchronizationUser {

    @DatabaseField(id = true, uniqueCombo = true, useGetSet = true)
    private int synchronizationuserid;

    @DatabaseField(uniqueCombo = true, useGetSet = true)
    private String sychronization;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date datetime;

    @DatabaseField(useGetSet = true)
    private boolean uploaded = false;

    public int getSynchronizationuserid() {
        return synchronizationuserid;
    }

    public void setSynchronizationuserid(int synchronizationuserid) {
        this.synchronizationuserid = synchronizationuserid;
    }

    public String getSychronization() {
        return sychronization;
    }

    public void setSychronization(String sychronization) {
        this.sychronization = sychronization;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
