/*
 * Maps one route to a row of the routeDefinition table through ORMLite: a name, a start and end
 * date, a tolerance value, and the route itself as a JSON string. It keeps two ids: a
 * database-generated local key and a routedefinitionid that defaults to 0 and is filled by the
 * caller. RouteStopStatus carries a plain integer column of that same name.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "routeDefinition")
public class RouteDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true, useGetSet=true)
	private Integer id;
    @DatabaseField(useGetSet=true)
	private Integer routedefinitionid = 0;
    @DatabaseField(useGetSet=true)
	private String routename;
    /**
     * Both dates are stored as milliseconds since the epoch in numeric columns.
     */
    @DatabaseField(dataType=DataType.DATE_LONG, useGetSet=true)
	private Date startdate;
    @DatabaseField(dataType=DataType.DATE_LONG, useGetSet=true)
	private Date enddate;
    @DatabaseField(useGetSet=true)
	private Integer tolerance;
    @DatabaseField(useGetSet=true)
	private String routejson;

	/**
	 * ORMLite needs this constructor to create objects when reading rows; routedefinitionid still
	 * starts at 0.
	 */
	public RouteDefinition() {	}

    /**
     * Takes the local id explicitly; passing null leaves the key for the database to generate on
     * create.
     */
    public RouteDefinition(Integer id, Integer routedefinitionid,
			String routename, Date startdate, Date enddate, Integer tolerance, String routejson) {
        this.id = id;
		this.routedefinitionid = routedefinitionid;
		this.routename = routename;
		this.startdate = startdate;
		this.enddate = enddate;
        this.tolerance = tolerance;
		this.routejson = routejson;
	}

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getRoutedefinitionid() {
        return routedefinitionid;
    }
    public void setRoutedefinitionid(Integer routedefinitionid) {
        this.routedefinitionid = routedefinitionid;
    }
    public String getRoutename() {
        return routename;
    }
    public void setRoutename(String routename) {
        this.routename = routename;
    }
    public Date getStartdate() {
        return startdate;
    }
    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }
    public Date getEnddate() {
        return enddate;
    }
    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }
    public String getRoutejson() {
        return routejson;
    }
    public void setRoutejson(String routejson) {
        this.routejson = routejson;
    }
    public Integer getTolerance() {
        return tolerance;
    }
    public void setTolerance(Integer tolerance) {
        this.tolerance = tolerance;
    }

}
