/*
 * Defines a process: its id, name, status, numeric version, start node id, type id and several
 * flags, along with lists of states and of transitions between them. The class only holds these
 * values and does not check that the start node id names one of the states or that transitions
 * point at listed states, so code that builds or reads a definition must keep those consistent.
 */
package com.prirofen.app.server.data;

import java.util.ArrayList;
import java.util.List;

public class ProcessDefinitionPojo {

	private Integer processdefinitionid;

	private String processdefinitionname;

	private String status;

	private Double processversion;

	private Integer startNodeId;
	
	private Boolean singlelocation;
	
	private Boolean singleinstance;
	
	private Integer processtypeid;
	private Boolean showDialog;

	
	/**
	 * Preset to false; the other Boolean flags start null, so read them with a null check.
	 */
	private Boolean autotransition = false;

	/**
	 * Both lists are package-private and start empty, so the getters return a non-null list until
	 * a setter passes null; the getters return the live lists, so adding to them changes this
	 * definition.
	 */
	List<ProcessStatePojo> processStatePojos = new ArrayList<ProcessStatePojo>();
	List<StateTransitionPojo> stateTransitionPojos = new ArrayList<StateTransitionPojo>();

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getSinglelocation() {
		return singlelocation;
	}

	public void setSinglelocation(Boolean singlelocation) {
		this.singlelocation = singlelocation;
	}

	public Integer getStartNodeId() {
		return startNodeId;
	}

	public void setStartNodeId(Integer startNodeId) {
		this.startNodeId = startNodeId;
	}

	public List<ProcessStatePojo> getProcessStatePojos() {
		return processStatePojos;
	}

	public void setProcessStatePojos(List<ProcessStatePojo> processStatePojos) {
		this.processStatePojos = processStatePojos;
	}

	public List<StateTransitionPojo> getStateTransitionPojos() {
		return stateTransitionPojos;
	}

	public void setStateTransitionPojos(List<StateTransitionPojo> stateTransitionPojos) {
		this.stateTransitionPojos = stateTransitionPojos;
	}

	public Boolean getSingleinstance() {
		return singleinstance;
	}

	public void setSingleinstance(Boolean singleinstance) {
		this.singleinstance = singleinstance;
	}

	public Boolean getAutotransition() {
		return autotransition;
	}

	public void setAutotransition(Boolean autotransition) {
		this.autotransition = autotransition;
	}

	public Integer getProcesstypeid() {
		return processtypeid;
	}

	public void setProcesstypeid(Integer processtypeid) {
		this.processtypeid = processtypeid;
	}

	public Boolean getShowDialog() {
		return showDialog;
	}

	public void setShowDialog(Boolean showDialog) {
		this.showDialog = showDialog;
	}
	
}
