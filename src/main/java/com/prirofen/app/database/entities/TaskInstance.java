/*
 * ORMLite entity for the taskinstance table describing one run of a task: task id and name, a
 * separate task instance id, start and end times as epoch milliseconds, a position with place name
 * and status, a geofence centre, optional form values, the owning process instance id, and the
 * completed, startUploaded and endUploaded flags. Rows get a database-generated local id. Most
 * columns go through their getters and setters; formValues is the exception and is read and
 * written by ORMLite directly on the field. A newly constructed object has all three flags false
 * and every other column null or zero.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prirofen.activity.FormValues;

import java.util.Date;

@DatabaseTable(tableName = "taskinstance")
public class TaskInstance {
    /**
     * Local key assigned by the database on insert, distinct from taskid and taskInstanceId, which
     * hold only what callers set.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(useGetSet = true)
    private int taskid;

    @DatabaseField(useGetSet = true)
    private String taskname;

    @DatabaseField(useGetSet = true)
    private Integer taskInstanceId;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskStarted;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskended;



    @DatabaseField(useGetSet = true)
    private Double latitude;

    @DatabaseField(useGetSet = true)
    private Double longitude;

    @DatabaseField(useGetSet = true)
    private String placename;

    @DatabaseField(useGetSet = true)
    private String status;

    /**
     * Geofence coordinates are columns separate from latitude and longitude and have no defaults,
     * so they stay null until set.
     */
    @DatabaseField(useGetSet = true)
    private Double geofenceLatitude;

    @DatabaseField(useGetSet = true)
    private Double geofenceLongitude;

    /**
     * Nullable foreign reference to a FormValues row; without useGetSet ORMLite reads and writes
     * the field itself, bypassing getFormValues and setFormValues, and auto-refresh loads the
     * referenced row with each task.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private FormValues formValues;


    /**
     * Boxed flags initialised to false, so a freshly constructed object holds false rather than
     * null in each of the three.
     */
    @DatabaseField(useGetSet = true)
    private Boolean completed = false;

    @DatabaseField(useGetSet = true)
    private Boolean startUploaded = false;

    @DatabaseField(useGetSet = true)
    private Boolean endUploaded = false;

    /**
     * Plain integer column, not a foreign reference, so loading a task does not fetch the process
     * instance.
     */
    @DatabaseField(useGetSet = true)
    private Integer processInstanceID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public Date getTaskStarted() {
        return taskStarted;
    }

    public void setTaskStarted(Date taskStarted) {
        this.taskStarted = taskStarted;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Boolean getStartUploaded() {
        return startUploaded;
    }

    public void setStartUploaded(Boolean startUploaded) {
        this.startUploaded = startUploaded;
    }

    public Boolean getEndUploaded() {
        return endUploaded;
    }

    public void setEndUploaded(Boolean endUploaded) {
        this.endUploaded = endUploaded;
    }

    public Date getTaskended() {
        return taskended;
    }

    public void setTaskended(Date taskended) {
        this.taskended = taskended;
    }

    public Integer getTaskInstanceId() {
        return taskInstanceId;
    }

    public void setTaskInstanceId(Integer taskInstanceId) {
        this.taskInstanceId = taskInstanceId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getGeofenceLatitude() {
        return geofenceLatitude;
    }

    public void setGeofenceLatitude(Double geofenceLatitude) {
        this.geofenceLatitude = geofenceLatitude;
    }

    public Double getGeofenceLongitude() {
        return geofenceLongitude;
    }

    public void setGeofenceLongitude(Double geofenceLongitude) {
        this.geofenceLongitude = geofenceLongitude;
    }


    public FormValues getFormValues() {
        return formValues;
    }

    public void setFormValues(FormValues formValues) {
        this.formValues = formValues;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public Integer getProcessInstanceID() {
        return processInstanceID;
    }

    public void setProcessInstanceID(Integer processInstanceID) {
        this.processInstanceID = processInstanceID;
    }
}
