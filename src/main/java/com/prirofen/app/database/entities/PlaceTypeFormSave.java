/*
 * Records a filled-in form for a place type: the form JSON text, form and instance ids, the
 * geofence it concerns by id and name, and flags describing the kind of tag. With no
 * @DatabaseTable annotation, ORMLite derives the table name from the class name. myPlaceAdd is a
 * foreign field that stores only the MyPlaceAdd key, and foreignAutoRefresh loads that place
 * whenever this row is queried.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * The Class PlaceTypeFormSave.
 */
public class PlaceTypeFormSave {
		
	/**
	 * Boxed Integer key: ORMLite treats null as unset and fills in the generated value after
	 * create.
	 */
	@DatabaseField(generatedId = true, useGetSet = true)
	private Integer id;
	
	@DatabaseField( useGetSet = true)
	private Integer placetypeid;
	
	@DatabaseField( useGetSet = true)
	private String formjson;
	
	@DatabaseField( useGetSet = true)
	private Integer formid;
	
	@DatabaseField( foreign = true, foreignAutoRefresh = true, useGetSet = true)
	private MyPlaceAdd myPlaceAdd;
	
	@DatabaseField( useGetSet = true)
	private Integer forminstanceId;
	
	@DatabaseField( useGetSet = true)
	private String geofencename;
	
	@DatabaseField( useGetSet = true)
	private Integer geofenceid;
	
	/**
	 * directtag, retag, valuesChanged and newtag have no initial values, so each is stored as null
	 * until set, unlike uploaded, which starts false.
	 */
	@DatabaseField( useGetSet = true)
	private Boolean directtag; 
	
	@DatabaseField( useGetSet = true)
	private Boolean retag; 
	
	@DatabaseField( useGetSet = true)
	private Boolean valuesChanged; 
	
	@DatabaseField( useGetSet = true)
	private Boolean newtag; 	
	
	/**
	 * Set to the construction time for every new instance, including objects ORMLite builds for
	 * query rows, before the stored value is assigned through the setter; until setUploadedTime is
	 * called it holds the creation time.
	 */
	@DatabaseField( useGetSet = true)
	private Date uploadedTime = new Date();
	
	@DatabaseField(useGetSet = true)
	private Boolean uploaded = false;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPlacetypeid() {
		return placetypeid;
	}

	public void setPlacetypeid(Integer placetypeid) {
		this.placetypeid = placetypeid;
	}

	public String getFormjson() {
		return formjson;
	}

	public void setFormjson(String formjson) {
		this.formjson = formjson;
	}

	public Integer getFormid() {
		return formid;
	}

	public void setFormid(Integer formid) {
		this.formid = formid;
	}

	public MyPlaceAdd getMyPlaceAdd() {
		return myPlaceAdd;
	}

	public void setMyPlaceAdd(MyPlaceAdd myPlaceAdd) {
		this.myPlaceAdd = myPlaceAdd;
	}

	public Integer getForminstanceId() {
		return forminstanceId;
	}

	public void setForminstanceId(Integer forminstanceId) {
		this.forminstanceId = forminstanceId;
	}

	public String getGeofencename() {
		return geofencename;
	}

	public void setGeofencename(String geofencename) {
		this.geofencename = geofencename;
	}

	public Integer getGeofenceid() {
		return geofenceid;
	}

	public void setGeofenceid(Integer geofenceid) {
		this.geofenceid = geofenceid;
	}

	public Boolean getDirecttag() {
		return directtag;
	}

	public void setDirecttag(Boolean directtag) {
		this.directtag = directtag;
	}

	public Boolean getRetag() {
		return retag;
	}

	public void setRetag(Boolean retag) {
		this.retag = retag;
	}

	public Boolean getValuesChanged() {
		return valuesChanged;
	}

	public void setValuesChanged(Boolean valuesChanged) {
		this.valuesChanged = valuesChanged;
	}

	public Boolean getNewtag() {
		return newtag;
	}

	public void setNewtag(Boolean newtag) {
		this.newtag = newtag;
	}

	public Date getUploadedTime() {
		return uploadedTime;
	}

	public void setUploadedTime(Date uploadedTime) {
		this.uploadedTime = uploadedTime;
	}

	public Boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}
		
}
