/*
 * Holds one setting value as text, together with its id; the value is stored as a String whatever
 * value type the owning setting declares.
 */
package com.prirofen.app.server.data;

public class SettingValuePojo {
	private Integer settingvalueid;
	private String settingvalue;
	
	public Integer getSettingvalueid() {
		return settingvalueid;
	}
	public void setSettingvalueid(Integer settingvalueid) {
		this.settingvalueid = settingvalueid;
	}
	public String getSettingvalue() {
		return settingvalue;
	}
	public void setSettingvalue(String settingvalue) {
		this.settingvalue = settingvalue;
	}
	
	
}
