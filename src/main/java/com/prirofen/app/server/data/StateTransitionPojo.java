/*
 * Describes one edge between two process states, storing the from and to state ids and copies of
 * their type strings, alongside a transition id and a confirmation message. The types are held
 * here as separate strings, so nothing in this class keeps them in step with the states those ids
 * refer to.
 */
package com.prirofen.app.server.data;

public class StateTransitionPojo {

	private Integer statetransitionid;
	private Integer fromprocessstateid;
	private String fromprocessstatetype;
	private Integer toprocessstateid;
	private String toprocessstatetype;
	/**
	 * Starts as an empty string rather than null, so an unset message reads as empty; the setter
	 * can still store null.
	 */
	private String confirmationmessage="";

	public Integer getStatetransitionid() {
		return statetransitionid;
	}

	public void setStatetransitionid(Integer statetransitionid) {
		this.statetransitionid = statetransitionid;
	}

	public Integer getFromprocessstateid() {
		return fromprocessstateid;
	}

	public void setFromprocessstateid(Integer fromprocessstateid) {
		this.fromprocessstateid = fromprocessstateid;
	}

	public Integer getToprocessstateid() {
		return toprocessstateid;
	}

	public void setToprocessstateid(Integer toprocessstateid) {
		this.toprocessstateid = toprocessstateid;
	}

	

	public String getFromprocessstatetype() {
		return fromprocessstatetype;
	}

	public void setFromprocessstatetype(String fromprocessstatetype) {
		this.fromprocessstatetype = fromprocessstatetype;
	}

	public String getToprocessstatetype() {
		return toprocessstatetype;
	}

	public void setToprocessstatetype(String toprocessstatetype) {
		this.toprocessstatetype = toprocessstatetype;
	}

	public String getConfirmationmessage() {
		return confirmationmessage;
	}

	public void setConfirmationmessage(String confirmationmessage) {
		this.confirmationmessage = confirmationmessage;
	}

	

}
