package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prirofen.activity.FormValues;

import java.util.Date;

@DatabaseTable(tableName = "temptaskinstance")
public class TempTaskInstance {

    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    @DatabaseField(useGetSet = true)
    private Integer taskid;

    @DatabaseField(useGetSet = true)
    private String taskStartDate;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskEnddate;

    @DatabaseField(useGetSet = true)
    private Boolean instanciated = false;

    @DatabaseField(useGetSet = true)
    private Boolean startUploaded = false;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private FormValues formValues;

    @DatabaseField(useGetSet = true)
    private String taskjson;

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

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public Date getTaskEnddate() {
        return taskEnddate;
    }

    public void setTaskEnddate(Date taskEnddate) {
        this.taskEnddate = taskEnddate;
    }

    public Boolean getInstanciated() {
        return instanciated;
    }

    public void setInstanciated(Boolean instanciated) {
        this.instanciated = instanciated;
    }

    public Boolean getStartUploaded() {
        return startUploaded;
    }

    public void setStartUploaded(Boolean startUploaded) {
        this.startUploaded = startUploaded;
    }

    public FormValues getFormValues() {
        return formValues;
    }

    public void setFormValues(FormValues formValues) {
        this.formValues = formValues;
    }

    public String getTaskjson() {
        return taskjson;
    }

    public void setTaskjson(String taskjson) {
        this.taskjson = taskjson;
    }
}
