/*
 * Maps a placetype row keyed by a caller-supplied placetypeid. It holds placetypeJSON and
 * productCategoryJSON as raw strings that this class stores but never parses, plus a form id, a
 * placestype string, an icons URL string and three Boolean flags. Other entities refer to a place
 * type only through a plain placetypeid number, with no foreign field, so nothing here loads or
 * cascades to them.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The Class PlaceType.
 *
 */
@DatabaseTable(tableName = "placetype")
public class PlaceType {
	
	@DatabaseField(id = true, useGetSet = true)
	private int placetypeid;
	
	@DatabaseField(useGetSet = true)
	private String placetypeJSON;
	
	@DatabaseField( useGetSet = true)
	private Integer formid;
	
	@DatabaseField( useGetSet = true)
	private String placestype;
	
	/**
	 * viewname, retag and editvalue have no initial value and are stored as null until set, so
	 * unboxing them into boolean throws a NullPointerException unless callers check for null
	 * first.
	 */
	@DatabaseField( useGetSet = true)
	private Boolean viewname;
	
	@DatabaseField( useGetSet = true)
	private String productCategoryJSON;
	
	@DatabaseField( useGetSet = true)
	private Boolean retag; 
	
	@DatabaseField( useGetSet = true)
	private Boolean editvalue; 
	
	@DatabaseField( useGetSet = true)
	private String poiiconsurl;

	public int getPlacetypeid() {
		return placetypeid;
	}

	public void setPlacetypeid(int placetypeid) {
		this.placetypeid = placetypeid;
	}

	public String getPlacetypeJSON() {
		return placetypeJSON;
	}

	public void setPlacetypeJSON(String placetypeJSON) {
		this.placetypeJSON = placetypeJSON;
	}

	public Integer getFormid() {
		return formid;
	}

	public void setFormid(Integer formid) {
		this.formid = formid;
	}

	public String getPlacestype() {
		return placestype;
	}

	public void setPlacestype(String placestype) {
		this.placestype = placestype;
	}

	public Boolean getViewname() {
		return viewname;
	}

	public void setViewname(Boolean viewname) {
		this.viewname = viewname;
	}

	public String getProductCategoryJSON() {
		return productCategoryJSON;
	}

	public void setProductCategoryJSON(String productCategoryJSON) {
		this.productCategoryJSON = productCategoryJSON;
	}

	public Boolean getRetag() {
		return retag;
	}

	public void setRetag(Boolean retag) {
		this.retag = retag;
	}

	public Boolean getEditvalue() {
		return editvalue;
	}

	public void setEditvalue(Boolean editvalue) {
		this.editvalue = editvalue;
	}

	public String getPoiiconsurl() {
		return poiiconsurl;
	}

	public void setPoiiconsurl(String poiiconsurl) {
		this.poiiconsurl = poiiconsurl;
	}
	
}
