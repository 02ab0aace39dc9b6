package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "plannedtask")
public class PlannedTask {

    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(useGetSet = true)
    private Integer taskid;

    @DatabaseField(useGetSet = true)
    private String taskname;

    @DatabaseField(useGetSet = true)
    private String description;

    @DatabaseField(useGetSet = true)
    private String taskProcessesjson;

    @DatabaseField(useGetSet = true)
    private Integer geofenceid;

    @DatabaseField(useGetSet = true)
    private Integer triggerduration;

    @DatabaseField(useGetSet = true)
    private String plannedtaskjson;

    @DatabaseField(useGetSet = true)
    private String triggerexpression;

    @DatabaseField(useGetSet = true)
    private String repeatType;

    @DatabaseField(useGetSet = true)
    private Integer toleranceBefore;

    @DatabaseField(useGetSet = true)
    private Integer toleranceAfter;

    @DatabaseField(useGetSet = true)
    private Integer remindBefore;

    @DatabaseField(useGetSet = true)
    private Integer frequency;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskStartTime;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskEndTime;

    @DatabaseField(useGetSet = true)
    private Boolean today = false;

    private Date nextDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getTaskid() {
        return taskid;
    }

    public void setTaskid(Integer taskid) {
        this.taskid = taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaskProcessesjson() {
        return taskProcessesjson;
    }

    public void setTaskProcessesjson(String taskProcessesjson) {
        this.taskProcessesjson = taskProcessesjson;
    }

    public Integer getGeofenceid() {
        return geofenceid;
    }

    public void setGeofenceid(Integer geofenceid) {
        this.geofenceid = geofenceid;
    }

    public Integer getTriggerduration() {
        return triggerduration;
    }

    public void setTriggerduration(Integer triggerduration) {
        this.triggerduration = triggerduration;
    }

    public String getPlannedtaskjson() {
        return plannedtaskjson;
    }

    public void setPlannedtaskjson(String plannedtaskjson) {
        this.plannedtaskjson = plannedtaskjson;
    }

    public String getTriggerexpression() {
        return triggerexpression;
    }

    public void setTriggerexpression(String triggerexpression) {
        this.triggerexpression = triggerexpression;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public Integer getToleranceBefore() {
        return toleranceBefore;
    }

    public void setToleranceBefore(Integer toleranceBefore) {
        this.toleranceBefore = toleranceBefore;
    }

    public Integer getToleranceAfter() {
        return toleranceAfter;
    }

    public void setToleranceAfter(Integer toleranceAfter) {
        this.toleranceAfter = toleranceAfter;
    }

    public Integer getRemindBefore() {
        return remindBefore;
    }

    public void setRemindBefore(Integer remindBefore) {
        this.remindBefore = remindBefore;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Date getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(Date taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public Date getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(Date taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public Boolean getToday() {
        return today;
    }

    public void setToday(Boolean today) {
        this.today = today;
    }

    public Date getNextDate() {
        return nextDate;
    }

    public void setNextDate(Date nextDate) {
        this.nextDate = nextDate;
    }
}
