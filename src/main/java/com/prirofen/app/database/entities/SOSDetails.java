/*
 * Maps one stored SOS phone number to a row of the sosdetails table through ORMLite, under a
 * database-generated key.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sosdetails")
public class SOSDetails {

    @DatabaseField(generatedId=true, useGetSet=true)
    private int sosdetailsid;
    @DatabaseField(useGetSet=true)
    private String sosphoneno;

    public SOSDetails() {}

    /**
     * Passing 0 as the id leaves the primitive key at its unsaved value, so the database assigns
     * one on create.
     */
    public SOSDetails(int sosdetailsid, String sosphoneno) {
        this.sosdetailsid = sosdetailsid;
        this.sosphoneno = sosphoneno;
    }

    public int getSosdetailsid() { return sosdetailsid; }
    public void setSosdetailsid(int sosdetailsid) { this.sosdetailsid = sosdetailsid; }
    public String getSosphoneno() { return sosphoneno; }
    public void setSosphoneno(String sosphoneno) { this.sosphoneno = sosphoneno; }

}
