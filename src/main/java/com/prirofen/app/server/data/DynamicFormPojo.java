/*
 * Pairs a form id with one filled instance of that form: the instance id plus its field data, held
 * as a single string that is stored as given and never parsed here.
 */
package com.prirofen.app.server.data;

public class DynamicFormPojo {

	private Integer formInstanceId;
	private String formfields;
	private Integer formid;
	
	public Integer getFormid() {
		return formid;
	}
	public void setFormid(Integer formid) {
		this.formid = formid;
	}
	public Integer getFormInstanceId() {
		return formInstanceId;
	}
	public void setFormInstanceId(Integer formInstanceId) {
		this.formInstanceId = formInstanceId;
	}
	public String getFormfields() {
		return formfields;
	}
	public void setFormfields(String formfields) {
		this.formfields = formfields;
	}
	
	
	
}
