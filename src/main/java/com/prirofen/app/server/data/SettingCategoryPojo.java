/*
 * Groups a list of setting masters under a category id and name, and is Serializable with a fixed
 * serialVersionUID.
 */
package com.prirofen.app.server.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingCategoryPojo implements Serializable{
	private static final long serialVersionUID = -4272839366078231080L;
	
	private Integer settingcategoryid;
	private String categoryname;
	/**
	 * Starts as an empty list, so the getter returns a usable list by default. The getter hands
	 * out this same list, so callers add to it in place. The setter replaces it and can store
	 * null.
	 */
	private List<SettingMasterPojo> settingMasterPojos = new ArrayList<SettingMasterPojo>();
	
	public Integer getSettingcategoryid() {
		return settingcategoryid;
	}
	public void setSettingcategoryid(Integer settingcategoryid) {
		this.settingcategoryid = settingcategoryid;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public List<SettingMasterPojo> getSettingMasterPojos() {
		return settingMasterPojos;
	}
	public void setSettingMasterPojos(List<SettingMasterPojo> settingMasterPojos) {
		this.settingMasterPojos = settingMasterPojos;
	}

	
	
	
}
