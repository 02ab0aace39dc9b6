/*
 * ORMLite entity for the userdetails table holding session data as text: login and request JSON, a
 * session id, a logo and its URL, menu, CSS, package and planner-settings JSON, and a date. Rows
 * get a database-generated id, and every column is accessed through its getter and setter, so each
 * accessor must keep the name built from its field. Only packageJSON and plannerSettingsJSON start
 * as "[]"; the other text columns stay null until set.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "userdetails")
public class Userdetails {

    @DatabaseField(generatedId = true, useGetSet = true)
    private int userdetailsid;

    @DatabaseField(useGetSet = true)
    private String loginJSON;

    @DatabaseField(useGetSet = true)
    private String requestJSON;

    @DatabaseField(useGetSet = true)
    private String sessionid;

    @DatabaseField(useGetSet = true)
    private String logo;

    @DatabaseField(useGetSet = true)
    private String logoURL;

    @DatabaseField(useGetSet = true)
    private String menuJSON;

    @DatabaseField(useGetSet = true)
    private String cssJSON;

    @DatabaseField(useGetSet = true)
    private String packageJSON = "[]";

    @DatabaseField(useGetSet = true)
    private String plannerSettingsJSON = "[]";

    /**
     * Declared without DATE_LONG, so ORMLite stores it with its default Date type, unlike the
     * epoch-millisecond dates in the other entities.
     */
    @DatabaseField(useGetSet = true)
    private Date datetime;

    public Userdetails(){

    }

    /**
     * Sets only the id, the login and request JSON and the date; the other strings stay null and
     * the package and planner JSON keep "[]".
     */
    public Userdetails(int userdetailsid, String loginJSON, String requestJSON, Date datetime) {
        this.userdetailsid = userdetailsid;
        this.loginJSON = loginJSON;
        this.requestJSON = requestJSON;
        this.datetime = datetime;
    }

    public int getUserdetailsid() {
        return userdetailsid;
    }

    public void setUserdetailsid(int userdetailsid) {
        this.userdetailsid = userdetailsid;
    }

    public String getLoginJSON() {
        return loginJSON;
    }

    public void setLoginJSON(String loginJSON) {
        this.loginJSON = loginJSON;
    }

    public String getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(String requestJSON) {
        this.requestJSON = requestJSON;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getCssJSON() {
        return cssJSON;
    }

    public void setCssJSON(String cssJSON) {
        this.cssJSON = cssJSON;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public String getMenuJSON() {
        return menuJSON;
    }

    public void setMenuJSON(String menuJSON) {
        this.menuJSON = menuJSON;
    }

    public String getPackageJSON() {
        return packageJSON;
    }

    public void setPackageJSON(String packageJSON) {
        this.packageJSON = packageJSON;
    }

    /**
     * These single-line accessors still serve as the ORMLite getter and setter for
     * plannerSettingsJSON.
     */
    public String getPlannerSettingsJSON() { return plannerSettingsJSON;    }

    public void setPlannerSettingsJSON(String plannerSettingsJSON) { this.plannerSettingsJSON = plannerSettingsJSON;   }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }
}
