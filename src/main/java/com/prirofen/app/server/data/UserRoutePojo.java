/*
 * Serializable bean pairing a route's name and id with one rule object and an ordered list of stop
 * objects, exposed through getters and setters that do no validation.
 */
package com.prirofen.app.server.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserRoutePojo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String routename;
	private RouteRulePojo routeRules;
	private Integer routeid;
	/**
	 * Starts as an empty list so callers can add stops without a null check; setRouteStops stores
	 * the passed reference, not a copy, and can set it back to null.
	 */
	private List<RouteStopPojo> routeStops = new ArrayList<RouteStopPojo>();
	
	public String getRoutename() {
		return routename;
	}
	public void setRoutename(String routename) {
		this.routename = routename;
	}
	public RouteRulePojo getRouteRules() {
		return routeRules;
	}
	public void setRouteRules(RouteRulePojo routeRules) {
		this.routeRules = routeRules;
	}
	
	public Integer getRouteid() {
		return routeid;
	}
	public void setRouteid(Integer routeid) {
		this.routeid = routeid;
	}
	public List<RouteStopPojo> getRouteStops() {
		return routeStops;
	}
	public void setRouteStops(List<RouteStopPojo> routeStops) {
		this.routeStops = routeStops;
	}
	
	
}
