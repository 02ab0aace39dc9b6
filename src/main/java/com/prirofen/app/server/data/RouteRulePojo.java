/*
 * Holds one routing rule: an id, a regexp string, a tolerance, a form id, two boolean flags and
 * optional start and end dates. The class stores the regexp only as text and neither compiles nor
 * validates it.
 */
package com.prirofen.app.server.data;

public class RouteRulePojo {

	private Integer routeruleid;
	private String regexp;
	private Integer tolerance;
	private Integer formid;
	/**
	 * Primitive booleans default to false and can never be null. Their getters use the get prefix,
	 * which JavaBeans also accepts for boolean properties.
	 */
	private boolean routesequence;
	private boolean allow;
	private Long startdate;
	private Long enddate;

	public Integer getRouteruleid() {
		return routeruleid;
	}

	public void setRouteruleid(Integer routeRuleId) {
		this.routeruleid = routeRuleId;
	}

	public String getRegexp() {
		return regexp;
	}

	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}

	public Integer getTolerance() {
		return tolerance;
	}

	public void setTolerance(Integer tolerance) {
		this.tolerance = tolerance;
	}

	public Integer getFormid() {
		return formid;
	}

	public void setFormid(Integer formId) {
		this.formid = formId;
	}

	public boolean getRoutesequence() {
		return routesequence;
	}

	public void setRoutesequence(boolean routesequence) {
		this.routesequence = routesequence;
	}

	public boolean getAllow() {
		return allow;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	public Long getStartdate() {
		return startdate;
	}

	public void setStartdate(Long startdate) {
		this.startdate = startdate;
	}

	public Long getEnddate() {
		return enddate;
	}

	public void setEnddate(Long endDate) {
		this.enddate = endDate;
	}

}
