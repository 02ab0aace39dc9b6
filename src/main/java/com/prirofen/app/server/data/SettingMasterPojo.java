/*
 * Describes one setting: an id, a display name, a value type, info text and a key, with its
 * current value held in one nested SettingValuePojo. Together with SettingCategoryPojo and
 * SettingValuePojo it forms a category, setting and value hierarchy.
 */
package com.prirofen.app.server.data;

public class SettingMasterPojo {
	private Integer settingmasterid;
	private String settingmastername;
	private String settingvaluetype;
	private String settingmasterinfo;
	/**
	 * Holds a single value object, not a list, and stays null until set, so readers must check it
	 * before calling getSettingvalue on it.
	 */
	private SettingValuePojo settingValuePojo;
	private String settingkey;
	
	public Integer getSettingmasterid() {
		return settingmasterid;
	}
	public void setSettingmasterid(Integer settingmasterid) {
		this.settingmasterid = settingmasterid;
	}
	public String getSettingmastername() {
		return settingmastername;
	}
	public void setSettingmastername(String settingmastername) {
		this.settingmastername = settingmastername;
	}
	
	public String getSettingvaluetype() {
		return settingvaluetype;
	}
	public void setSettingvaluetype(String settingvaluetype) {
		this.settingvaluetype = settingvaluetype;
	}
	public String getSettingmasterinfo() {
		return settingmasterinfo;
	}
	public void setSettingmasterinfo(String settingmasterinfo) {
		this.settingmasterinfo = settingmasterinfo;
	}
	public SettingValuePojo getSettingValuePojo() {
		return settingValuePojo;
	}
	public void setSettingValuePojo(SettingValuePojo settingValuePojo) {
		this.settingValuePojo = settingValuePojo;
	}
	public String getSettingkey() {
		return settingkey;
	}
	public void setSettingkey(String settingkey) {
		this.settingkey = settingkey;
	}
	
}
