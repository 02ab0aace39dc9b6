/*
 * Groups a place type id with a dynamic form and a place object so they can be passed as one unit;
 * it only stores references and does not check that the three belong together.
 */
package com.prirofen.app.server.data;

public class PlaceTypeFormPojo {

	private Integer placeTypeId;
	private DynamicFormPojo dynamicFormPojo;
	private MyPlacePojo myPlacePojo;
	public DynamicFormPojo getDynamicFormPojo() {
		return dynamicFormPojo;
	}
	public void setDynamicFormPojo(DynamicFormPojo dynamicFormPojo) {
		this.dynamicFormPojo = dynamicFormPojo;
	}
	public MyPlacePojo getMyPlacePojo() {
		return myPlacePojo;
	}
	public void setMyPlacePojo(MyPlacePojo myPlacePojo) {
		this.myPlacePojo = myPlacePojo;
	}
	public Integer getPlaceTypeId() {
		return placeTypeId;
	}
	public void setPlaceTypeId(Integer placeTypeId) {
		this.placeTypeId = placeTypeId;
	}
	
	
	
	
}
