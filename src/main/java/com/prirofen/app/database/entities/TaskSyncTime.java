/*
 * ORMLite entity for the tasksynctime table keeping one row per taskid, which is the
 * caller-supplied primary key rather than a generated one, alongside a sync time stored as epoch
 * milliseconds and an upload flag. The flag is a boxed Boolean with no default, so it is null
 * until set.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "tasksynctime")
public class TaskSyncTime {

    @DatabaseField(id = true, useGetSet = true)
    private int taskid;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date taskSyncDateTime;

    @DatabaseField(useGetSet = true)
    private Boolean upload;


    public Date getTaskSyncDateTime() {
        return taskSyncDateTime;
    }

    public void setTaskSyncDateTime(Date taskSyncDateTime) {
        this.taskSyncDateTime = taskSyncDateTime;
    }

    public Boolean getUpload() {
        return upload;
    }

    public void setUpload(Boolean upload) {
        this.upload = upload;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }
}
