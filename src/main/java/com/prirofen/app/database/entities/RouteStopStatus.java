/*
 * Maps the progress of one stop on a route to a row of the routeStopStatus table through ORMLite,
 * recording the stop name, whether it is completed, and its arrival and departure values. The stop
 * is tied to its route only by the plain integer routedefinitionid, not by a foreign column, so
 * nothing loads or checks the route when this row is read.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "routeStopStatus")
public class RouteStopStatus implements Serializable {

	private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true, useGetSet=true)
	private Integer routestopstatusid;
    /**
     * Defaults to 0 until the caller sets it.
     */
    @DatabaseField(useGetSet=true)
	private Integer routedefinitionid = 0;
    @DatabaseField(useGetSet=true)
	private String stopname;
    @DatabaseField(useGetSet=true)
	private Boolean completed;

    /**
     * Boxed Long, so arrival and departure read null until recorded, rather than 0.
     */
    @DatabaseField(useGetSet=true)
    private Long stopArrival;

    @DatabaseField(useGetSet=true)
    private Long stopDeparture;

	public RouteStopStatus() {	}

	public Integer getRoutedefinitionid() {
		return routedefinitionid;
	}

	public void setRoutedefinitionid(Integer routedefinitionid) {
		this.routedefinitionid = routedefinitionid;
	}

	public String getStopname() {
		return stopname;
	}

	public void setStopname(String stopname) {
		this.stopname = stopname;
	}

	public Boolean getCompleted() {
		return completed;
	}

	public void setCompleted(Boolean completed) {
		this.completed = completed;
	}

    public Long getStopArrival() {
        return stopArrival;
    }

    public void setStopArrival(Long stopArrival) {
        this.stopArrival = stopArrival;
    }

    public Long getStopDeparture() {
        return stopDeparture;
    }

    public void setStopDeparture(Long stopDeparture) {
        this.stopDeparture = stopDeparture;
    }

    public Integer getRoutestopstatusid() {
        return routestopstatusid;
    }

    public void setRoutestopstatusid(Integer routestopstatusid) {
        this.routestopstatusid = routestopstatusid;
    }
}
