/*
 * Holds one menu entry as plain mutable fields with a getter and setter each; nothing here
 * validates or derives values, so whatever a caller or deserializer sets comes back unchanged.
 */
package com.prirofen.app.server.data;

public class AppMenuPojo {

	private String menulabel;
	private String menucolor;
	private String menuurl;
	private boolean menuenable;
	private String menuicon;
	/**
	 * Boxed, so it stays null until set; code that sorts or compares entries by this value must
	 * handle null, since unboxing null throws a NullPointerException.
	 */
	private Integer menuorder;
	private boolean home;
	private boolean menuoffline;
	
	public String getMenulabel() {
		return menulabel;
	}
	public void setMenulabel(String menulabel) {
		this.menulabel = menulabel;
	}
	public String getMenucolor() {
		return menucolor;
	}
	public void setMenucolor(String menucolor) {
		this.menucolor = menucolor;
	}
	public String getMenuurl() {
		return menuurl;
	}
	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}
	public boolean isMenuenable() {
		return menuenable;
	}
	public void setMenuenable(boolean menuenable) {
		this.menuenable = menuenable;
	}
	public String getMenuicon() {
		return menuicon;
	}
	public void setMenuicon(String menuicon) {
		this.menuicon = menuicon;
	}
	public Integer getMenuorder() {
		return menuorder;
	}
	public void setMenuorder(Integer menuorder) {
		this.menuorder = menuorder;
	}
	
	public boolean isHome() {
		return home;
	}
	public void setHome(boolean home) {
		this.home = home;
	}
	public boolean isMenuoffline() {
		return menuoffline;
	}
	public void setMenuoffline(boolean menuoffline) {
		this.menuoffline = menuoffline;
	}
	
	
}
