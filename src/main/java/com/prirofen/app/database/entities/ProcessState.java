/*
 * Maps one state of a process to a row of the processState table through ORMLite. Each state
 * belongs to a ProcessDefinition through a foreign column that is loaded automatically when the
 * state is read. It carries its name, location, type, form id, rule and form JSON strings, and a
 * message. ProcessInstance rows refer to a state as the one they last reached.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "processState")
public class ProcessState implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * The caller supplies this key rather than the database generating it, so it must be set
     * before the row is created.
     */
    @DatabaseField(useGetSet=true, id=true)
	private Integer processstateid;
    @DatabaseField(useGetSet=true)
	private String processstatename;
    @DatabaseField(useGetSet=true, foreign = true, foreignAutoRefresh = true)
	private ProcessDefinition processdefinition;
    @DatabaseField(useGetSet=true)
	private String statelocation;
    @DatabaseField(useGetSet=true)
	private String statetype;
    @DatabaseField(useGetSet=true)
	private Integer formid;
    /**
     * Defaults to an empty string for objects made by the no-argument constructor, but the full
     * constructor overwrites it with whatever it is given, null included.
     */
    @DatabaseField(useGetSet=true)
    private String rulejson = "";
    @DatabaseField(useGetSet=true)
    private String formjson;
    @DatabaseField(useGetSet=true)
    private String statemessage;

    public ProcessState() {}
	/**
	 * Sets only the key and leaves the rest null, except rulejson, which keeps its empty-string
	 * default.
	 */
	public ProcessState(Integer processstateid) {
		this.processstateid = processstateid;
	}

    /**
     * Sets every column except statemessage, which stays null until its setter is called.
     */
    public ProcessState(Integer processstateid, String processstatename, ProcessDefinition processdefinition,
			String statelocation, String statetype, Integer formid, String rulejson, String formjson) {
		this.processstateid = processstateid;
		this.processstatename = processstatename;
		this.processdefinition = processdefinition;
		this.statelocation = statelocation;
		this.statetype = statetype;
		this.formid = formid;
        this.rulejson = rulejson;
        this.formjson = formjson;
	}

    public Integer getProcessstateid() {
        return processstateid;
    }
    public void setProcessstateid(Integer processstateid) {
        this.processstateid = processstateid;
    }
    public String getProcessstatename() {
        return processstatename;
    }
    public void setProcessstatename(String processstatename) {
        this.processstatename = processstatename;
    }
    public ProcessDefinition getProcessdefinition() {
        return processdefinition;
    }
    public void setProcessdefinition(ProcessDefinition processdefinition) {
        this.processdefinition = processdefinition;
    }
    public String getStatelocation() {
        return statelocation;
    }
    public void setStatelocation(String statelocation) {
        this.statelocation = statelocation;
    }
    public String getStatetype() {
        return statetype;
    }
    public void setStatetype(String statetype) {
        this.statetype = statetype;
    }
    public Integer getFormid() {
        return formid;
    }
    public void setFormid(Integer formid) {
        this.formid = formid;
    }
    public String getRulejson() {
        return rulejson;
    }
    public void setRulejson(String rulejson) {
        this.rulejson = rulejson;
    }

    public String getFormjson() {
        return formjson;
    }

    public void setFormjson(String formjson) {
        this.formjson = formjson;
    }

    public String getStatemessage() {
        return statemessage;
    }

    public void setStatemessage(String statemessage) {
        this.statemessage = statemessage;
    }
}
