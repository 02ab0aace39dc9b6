/*
 * Maps a row of the rescheduletask table through ORMLite, pairing a task id with a second task id
 * and a reschedule time. Having no explicit constructor, it keeps the implicit no-argument one
 * that the library needs.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "rescheduletask")
public class RescheduleTask {

    /**
     * Not generated, so the caller must assign it before the row is created.
     */
    @DatabaseField(useGetSet=true, id=true)
    private Integer id;
    @DatabaseField(useGetSet=true)
    private Integer taskid;
    @DatabaseField(useGetSet=true)
    private Integer rescheduleTaskId;
    /**
     * Uses DATE rather than the DATE_LONG of the other entities, so this time is not stored as a
     * millisecond count.
     */
    @DatabaseField(useGetSet=true, dataType=DataType.DATE)
    private Date rescheduleTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTaskid() {
        return taskid;
    }

    public void setTaskid(Integer taskid) {
        this.taskid = taskid;
    }

    public Integer getRescheduleTaskId() {
        return rescheduleTaskId;
    }

    public void setRescheduleTaskId(Integer rescheduleTaskId) {
        this.rescheduleTaskId = rescheduleTaskId;
    }

    public Date getRescheduleTime() {
        return rescheduleTime;
    }

    public void setRescheduleTime(Date rescheduleTime) {
        this.rescheduleTime = rescheduleTime;
    }
}
