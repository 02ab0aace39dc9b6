/*
 * Maps one row of the processDefinition table through ORMLite: a named, versioned process with its
 * status, display and active flags, a type number, and the process itself as a JSON string.
 * ProcessState and ProcessInstance rows point at it through foreign columns, which store only its
 * processdefinitionid. It implements Serializable, so instances can be written out with Java
 * serialization.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "processDefinition")
public class ProcessDefinition implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Unlike the generated keys elsewhere, this id is not assigned by the database, so it must be
     * set before the row is created.
     */
    @DatabaseField(useGetSet=true, id=true)
	private Integer processdefinitionid;
    @DatabaseField(useGetSet=true)
	private String processdefinitionname;
    @DatabaseField(useGetSet=true)
	private Double processversion;
    @DatabaseField(useGetSet=true)
	private Boolean singlelocation;
    @DatabaseField(useGetSet=true)
	private String status;
    @DatabaseField(useGetSet=true)
    private String processjson;
    @DatabaseField(useGetSet=true)
    private Boolean display;
    @DatabaseField(useGetSet=true)
    private Boolean active;
    @DatabaseField(useGetSet=true)
    private Integer processType;

    /**
     * ORMLite needs this constructor to build objects when reading rows; it leaves processType
     * null and applies no default.
     */
    public ProcessDefinition() { }

    /**
     * Fills only the key and leaves every other field null, so the object carries just the id,
     * which is all a foreign column stores.
     */
    public ProcessDefinition(Integer processdefinitionid){
		this.processdefinitionid = processdefinitionid;
	}

    public ProcessDefinition(Integer processdefinitionid, String processdefinitionname, Double processversion,
                             Boolean singlelocation, String status, String processjson, Boolean display, Boolean active,
                             Integer processType) {
        this.processdefinitionid = processdefinitionid;
        this.processdefinitionname = processdefinitionname;
        this.processversion = processversion;
        this.singlelocation = singlelocation;
        this.status = status;
        this.processjson = processjson;
        this.display = display;
        this.active = active;
        // A null type falls back to 1, so passing null yields processType 1 while passing 2 keeps
        // 2; the setter applies no such default.
        this.processType = processType == null ? 1 : processType;
    }

    public Integer getProcessdefinitionid() {
        return processdefinitionid;
    }
    public void setProcessdefinitionid(Integer processdefinitionid) {
        this.processdefinitionid = processdefinitionid;
    }
    public String getProcessdefinitionname() {
        return processdefinitionname;
    }
    public void setProcessdefinitionname(String processdefinitionname) {
        this.processdefinitionname = processdefinitionname;
    }
    public Double getProcessversion() {
        return processversion;
    }
    public void setProcessversion(Double processversion) {
        this.processversion = processversion;
    }
    public Boolean getSinglelocation() {
        return singlelocation;
    }
    public void setSinglelocation(Boolean singlelocation) {
        this.singlelocation = singlelocation;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getProcessjson() {
        return processjson;
    }
    public void setProcessjson(String processjson) {
        this.processjson = processjson;
    }
    public Boolean getDisplay() {
        return display;
    }
    public void setDisplay(Boolean display) {this.display = display; }
    public Integer getProcessType() {return processType; }
    public void setProcessType(Integer processType) {this.processType = processType; }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

}
