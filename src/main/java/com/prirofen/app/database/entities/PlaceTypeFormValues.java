/*
 * Maps one row of the placeTypeFormValues table through ORMLite, holding a form's values as a JSON
 * string together with the form, form instance, geofence and place type they belong to. ORMLite
 * builds instances with the implicit no-argument constructor. Because every column uses useGetSet,
 * ORMLite reads and writes values through the accessors below, so each getter and setter name must
 * stay matched to its field name.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "placeTypeFormValues")
public class PlaceTypeFormValues {

    /**
     * The database assigns this key on insert, and an unsaved object holds 0 here.
     */
    @DatabaseField(generatedId=true, useGetSet=true)
	private int placeTypeFormValuesId;
	/**
	 * Primitive int columns read 0 when unset, whereas the Integer and Boolean columns below can
	 * store null.
	 */
	@DatabaseField(useGetSet=true)
	private int formid;
    @DatabaseField(useGetSet=true)
    private String formname;
    @DatabaseField(useGetSet=true)
    private int forminstanceid;
    @DatabaseField(useGetSet=true)
    private String formvaluesjson;
    @DatabaseField(useGetSet=true)
    private String geofencename;
    @DatabaseField(useGetSet=true)
    private Integer geofenceid;
    @DatabaseField(useGetSet=true)
    private Boolean temptagged;
    @DatabaseField(useGetSet=true)
    private Integer placetypeid;

    public int getPlaceTypeFormValuesId() { return placeTypeFormValuesId; }
    public void setPlaceTypeFormValuesId(int placeTypeFormValuesId) {this.placeTypeFormValuesId = placeTypeFormValuesId; }
	public int getFormid() { return formid; }
	public void setFormid(int formid) { this.formid = formid; }
    public String getFormname() {return formname; }
    public void setFormname(String formname) {this.formname = formname;}
    public int getForminstanceid() { return forminstanceid; }
    public void setForminstanceid(int forminstanceid) { this.forminstanceid = forminstanceid; }
    public String getFormvaluesjson() { return formvaluesjson; }
    public void setFormvaluesjson(String formvaluesjson) { this.formvaluesjson = formvaluesjson; }
    public String getGeofencename() {return geofencename;}
    public void setGeofencename(String geofencename) {this.geofencename = geofencename;}
    public Integer getGeofenceid() {return geofenceid;}
    public void setGeofenceid(Integer geofenceid) {this.geofenceid = geofenceid;}
    public Boolean getTemptagged() {return temptagged;}
    public void setTemptagged(Boolean temptagged) {this.temptagged = temptagged;}
    public Integer getPlacetypeid() {return placetypeid;}
    public void setPlacetypeid(Integer placetypeid) {this.placetypeid = placetypeid;}

}
