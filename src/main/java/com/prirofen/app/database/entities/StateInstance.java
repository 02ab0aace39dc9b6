/*
 * Maps one row of the stateInstance table through ORMLite: a single stay in a ProcessState within
 * a ProcessInstance, with start and end times, start and end coordinates, the chosen form id and
 * its JSON, display JSON, a tracking string and an optional child ProcessInstance. Every column is
 * read and written through its getter and setter (useGetSet), so each accessor pair must keep the
 * name formed from its field. The three foreign references auto-refresh, so loading one row also
 * queries the referenced ProcessInstance and ProcessState rows, and the child when one is present.
 * Dates are stored as epoch milliseconds (DATE_LONG).
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "stateInstance")
public class StateInstance implements Serializable {

    // create a unique serial number to be able to make it Serializable
    private static final long serialVersionUID = 1L;

    /**
     * Local primary key filled in by the database on insert; no constructor sets it, so it stays
     * null until the row is created, while stateinstanceid holds only what callers pass in.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private Integer id;

    //id of the state instance, separate from the generated local id
    @DatabaseField(useGetSet = true)
    private  Integer stateinstanceid;

    //refers to a process instance
    @DatabaseField(foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private ProcessInstance processinstance;

    // This is the reference to the current state
    @DatabaseField(foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private ProcessState processstate;

    //time when the state was started
    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date starttime;

    //time when the state was ended
    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date endtime;

    //the start latitude
    @DatabaseField(useGetSet = true)
    private Double startlat = 0.0;

    //the start longitude
    @DatabaseField(useGetSet = true)
    private Double startlon = 0.0;

    //the end latitude
    @DatabaseField(canBeNull = true, useGetSet = true)
    private Double endlat;

    //the end longitude
    @DatabaseField(canBeNull = true, useGetSet = true)
    private Double endlon;

    //the selected form
    @DatabaseField(useGetSet = true)
    private Integer formid = 0;

    //the form json
    @DatabaseField(canBeNull = true, useGetSet = true)
    private String formjson = "[]";

    //the location
    @DatabaseField(useGetSet = true)
    private String location = "";

    //refers to the child process instance
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, useGetSet = true)
    private ProcessInstance childprocessinstance;

    //the last lat,lon values for tracking
    @DatabaseField(useGetSet = true)
    private String lastlatlon = "";

    //the JSON parameter that contains display parameters
    @DatabaseField(canBeNull = true, useGetSet = true)
    private String displayjson = "[]";

    /**
     * Starts as the construction time under every constructor, including the no-argument one
     * ORMLite uses when loading, after which the stored column value replaces it.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date uploadedTime = new Date();

    /**
     * Full constructor for a record whose end is known; it leaves id null for the database and
     * keeps the field defaults for childprocessinstance, lastlatlon and uploadedTime. Passing null
     * for startlat, startlon or formid replaces their zero defaults with null.
     */
    public StateInstance(Integer stateinstanceid, ProcessInstance processinstance, ProcessState processstate, Date starttime, Date endtime, Double startlat, Double startlon, Double endlat, Double endlon, Integer formid, String formjson, String location, String displayjson) {
        this.stateinstanceid = stateinstanceid;
        this.processinstance = processinstance;
        this.processstate = processstate;
        this.starttime = starttime;
        this.endtime = endtime;
        this.startlat = startlat;
        this.startlon = startlon;
        this.endlat = endlat;
        this.endlon = endlon;
        this.formid = formid;
        this.formjson = formjson;
        this.location = location;
        this.displayjson = displayjson;
    }

    /**
     * ORMLite needs this to build objects when reading rows; fields keep their initializer values,
     * such as 0.0 start coordinates and "[]" JSON, until set.
     */
    public StateInstance() {

    }

    /**
     * Constructor for a state just entered: end time, end coordinates and stateinstanceid stay
     * null and displayjson stays "[]", to be filled later through the setters.
     */
    public StateInstance(ProcessInstance processinstance, ProcessState processstate, Date starttime, Double startlat, Double startlon, Integer formid, String formjson, String location, ProcessInstance childProcessInstance) {
        this.processinstance = processinstance;
        this.processstate = processstate;
        this.starttime = starttime;
        this.startlat = startlat;
        this.startlon = startlon;
        this.formid = formid;
        this.formjson = formjson;
        this.location = location;
        this.childprocessinstance = childProcessInstance;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStateinstanceid() {
        return stateinstanceid;
    }

    public void setStateinstanceid(Integer stateinstanceid) {
        this.stateinstanceid = stateinstanceid;
    }

    public ProcessInstance getProcessinstance() {
        return processinstance;
    }

    public void setProcessinstance(ProcessInstance processinstance) {
        this.processinstance = processinstance;
    }

    public ProcessState getProcessstate() {
        return processstate;
    }

    public void setProcessstate(ProcessState processstate) {
        this.processstate = processstate;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    /**
     * Returns null for an object built by the start constructor until setEndtime is called.
     */
    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Double getStartlat() {
        return startlat;
    }

    public void setStartlat(Double startlat) {
        this.startlat = startlat;
    }

    public Double getStartlon() {
        return startlon;
    }

    public void setStartlon(Double startlon) {
        this.startlon = startlon;
    }

    public Double getEndlat() {
        return endlat;
    }

    public void setEndlat(Double endlat) {
        this.endlat = endlat;
    }

    public Double getEndlon() {
        return endlon;
    }

    public void setEndlon(Double endlon) {
        this.endlon = endlon;
    }

    public Integer getFormid() {
        return formid;
    }

    public void setFormid(Integer formid) {
        this.formid = formid;
    }

    public String getFormjson() {
        return formjson;
    }

    public void setFormjson(String formjson) {
        this.formjson = formjson;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Null unless set by the start constructor, by the setter, or by a loaded row that has a child
     * reference.
     */
    public ProcessInstance getChildprocessinstance() {
        return childprocessinstance;
    }

    public Date getUploadedTime() {
        return uploadedTime;
    }

    public void setUploadedTime(Date uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

    public void setChildprocessinstance(ProcessInstance childprocessinstance) {
        this.childprocessinstance = childprocessinstance;
    }

    public String getLastlatlon() {
        return lastlatlon;
    }

    public void setLastlatlon(String lastlatlon) {
        this.lastlatlon = lastlatlon;
    }

    public String getDisplayjson() {
        return displayjson;
    }

    public void setDisplayjson(String displayjson) {
        this.displayjson = displayjson;
    }
}
