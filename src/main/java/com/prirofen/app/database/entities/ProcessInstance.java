/*
 * Maps one run of a process to a row of the processInstance table through ORMLite. Each row links
 * by foreign key to its ProcessDefinition, to the ProcessState it last reached, and optionally to
 * a parent instance of the same type. Those linked objects are loaded automatically when the row
 * is read. Start and end times are stored as millisecond counts, completion as a flag, and the
 * last form data as a JSON string.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "processInstance")
public class ProcessInstance implements Serializable {
	
	private static final long serialVersionUID = 1L;

    /**
     * Local key generated by the database on insert. It is separate from processinstanceid below,
     * which defaults to 0 and is set by the caller.
     */
    @DatabaseField(generatedId = true, useGetSet=true)
	private Integer id;
    @DatabaseField(useGetSet=true)
	private Integer processinstanceid = 0;
    @DatabaseField(useGetSet=true)
	private String instancename;
    /**
     * Required column: a row with a null definition is rejected, and only the definition's id is
     * stored. Without useGetSet, the library reads this field directly rather than through its
     * accessors.
     */
    @DatabaseField(canBeNull=false, foreign = true, foreignAutoRefresh = true)
	private ProcessDefinition processdefinition;
    /**
     * DATE_LONG stores the Date as milliseconds since the epoch in a numeric column.
     */
    @DatabaseField(dataType=DataType.DATE_LONG, useGetSet=true)
	private Date processstarttime;
    @DatabaseField(dataType=DataType.DATE_LONG, canBeNull=true, useGetSet=true)
    private Date processendtime;
    @DatabaseField(useGetSet=true, foreign = true, foreignAutoRefresh = true)
    private ProcessState lastprocessstate;
    @DatabaseField(useGetSet=true)
    private Boolean processComplete = false;
    /**
     * Self-reference to another instance of this type; null marks a top-level instance, and only
     * the parent's id is stored in this row.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private ProcessInstance parentprocessInstance;
    /**
     * Starts as an empty JSON array rather than null, so a fresh instance stores "[]" until form
     * data is recorded.
     */
    @DatabaseField(useGetSet=true)
    private String lastformjson = "[]";

    public ProcessInstance() { }

	public ProcessInstance(Integer id){
		this.id = id;
	}

    /**
     * Sets no id, so it stays null and the database generates one on create. The lastformjson
     * field keeps its "[]" default, and the primitive processComplete is boxed into the field.
     */
    public ProcessInstance(Integer processinstanceid, String instancename, ProcessDefinition processdefinition,
			Date processstarttime, Date processendtime, ProcessState lastprocessstate,
            boolean processComplete, ProcessInstance parentprocessinstance) {
		this.processinstanceid = processinstanceid;
		this.instancename = instancename;
		this.processdefinition = processdefinition;
		this.processstarttime = processstarttime;
		this.processendtime = processendtime;
		this.lastprocessstate = lastprocessstate;
        this.processComplete = processComplete;
        this.parentprocessInstance = parentprocessinstance;
	}

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getProcessinstanceid() {
        return processinstanceid;
    }
    public void setProcessinstanceid(Integer processinstanceid) {
        this.processinstanceid = processinstanceid;
    }
    public String getInstancename() {
        return instancename;
    }
    public void setInstancename(String instancename) {
        this.instancename = instancename;
    }
    public ProcessDefinition getProcessdefinition() {
        return processdefinition;
    }
    public void setProcessdefinition(ProcessDefinition processdefinition) {
        this.processdefinition = processdefinition;
    }
    public Date getProcessstarttime() {
        return processstarttime;
    }
    public void setProcessstarttime(Date processstarttime) {
        this.processstarttime = processstarttime;
    }
    public Date getProcessendtime() {
        return processendtime;
    }
    public void setProcessendtime(Date processendtime) {
        this.processendtime = processendtime;
    }
    public ProcessState getLastprocessstate() {
        return lastprocessstate;
    }
    public void setLastprocessstate(ProcessState lastprocessstate) {
        this.lastprocessstate = lastprocessstate;
    }

    public Boolean getProcessComplete() {
        return processComplete;
    }

    public void setProcessComplete(Boolean processComplete) {
        this.processComplete = processComplete;
    }

    public ProcessInstance getParentprocessInstance() {
        return parentprocessInstance;
    }

    public void setParentprocessInstance(ProcessInstance parentprocessInstance) {
        this.parentprocessInstance = parentprocessInstance;
    }

    public String getLastformjson() {
        return lastformjson;
    }

    public void setLastformjson(String lastformjson) {
        this.lastformjson = lastformjson;
    }
}
