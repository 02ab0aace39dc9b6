/*
 * Carries the settings of one place type as a plain holder with getters and setters: its name and
 * id, icon data, point and geofence sizes, form id, and pricing and category JSON strings. It has
 * no persistence annotations, so nothing here maps it to a table. Every member but one is boxed
 * and starts as null; only hascategory is a primitive and starts as false.
 */
package com.prirofen.app.database.entities;

public class PlaceTypePojo {
	private String placestype;
    private Integer placestypeid;
    private Integer poiiconsid;
    private Integer poisize;
    private Integer geofencesize;
    private String poiiconsurl;
    /**
     * As a primitive boolean its getter takes the isX form rather than getX, and it cannot express
     * an unknown value the way the Boolean flags below can.
     */
    private boolean hascategory;
    private Integer formid;
    /**
     * The field and both accessors share this spelling, so they must be kept in step if it is ever
     * renamed.
     */
    private String pricingJOSN;
    /**
     * This flag, like retag and editvalue, returns null until set, so callers unboxing it to
     * boolean must check for null first.
     */
    private Boolean viewname;
    private String placeCategoryProductDetailJSON;
    private Boolean retag;
    private Boolean editvalue;
    private String iconlocation;

	public String getPlacestype() {
		return placestype;
	}
	public void setPlacestype(String placestype) {
		this.placestype = placestype;
	}
	public Integer getPlacestypeid() {
		return placestypeid;
	}
	public void setPlacestypeid(Integer placestypeid) {
		this.placestypeid = placestypeid;
	}
	public Integer getPoiiconsid() {
		return poiiconsid;
	}
	public void setPoiiconsid(Integer poiiconsid) {
		this.poiiconsid = poiiconsid;
	}
	public Integer getPoisize() {
		return poisize;
	}
	public void setPoisize(Integer poisize) {
		this.poisize = poisize;
	}
	public Integer getGeofencesize() {
		return geofencesize;
	}
	public void setGeofencesize(Integer geofencesize) {
		this.geofencesize = geofencesize;
	}
	public String getPoiiconsurl() {
		return poiiconsurl;
	}
	public void setPoiiconsurl(String poiiconsurl) {
		this.poiiconsurl = poiiconsurl;
	}
	public boolean isHascategory() {
		return hascategory;
	}
	public void setHascategory(boolean hascategory) {
		this.hascategory = hascategory;
	}
    public Integer getFormid() {
        return formid;
    }
    public void setFormid(Integer formid) {
        this.formid = formid;
    }
    public String getPricingJOSN() {
        return pricingJOSN;
    }
    public void setPricingJOSN(String pricingJOSN) {
        this.pricingJOSN = pricingJOSN;
    }
    public Boolean getViewname() {
        return viewname;
    }
    public void setViewname(Boolean viewname) {
        this.viewname = viewname;
    }
    public String getPlaceCategoryProductDetailJSON() {
        return placeCategoryProductDetailJSON;
    }
    public void setPlaceCategoryProductDetailJSON(String placeCategoryProductDetailJSON) {
        this.placeCategoryProductDetailJSON = placeCategoryProductDetailJSON;
    }
    public Boolean getRetag() {
        return retag;
    }
    public void setRetag(Boolean retag) { this.retag = retag; }
    public Boolean getEditvalue() {
        return editvalue;
    }
    public void setEditvalue(Boolean editvalue) { this.editvalue = editvalue;}
    public String getIconlocation() {
        return iconlocation;
    }
    public void setIconlocation(String iconlocation) { this.iconlocation = iconlocation;}
}
