/*
 * Describes one stop with an address string, coordinates, a sequence number, a time and a depot
 * flag. Primitive fields default to 0, 0.0 or false, so an unset stop cannot be told apart from
 * one explicitly given zero values.
 */
package com.prirofen.app.server.data;

public class Route4MeAddresses {

	private String address;
	private boolean is_depot;
	private double lat;
	private double lng;
	private int sequence_no;
	private int time;

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * Bean introspection strips the "is" prefix, so this pair exposes a property named is_depot.
	 */
	public boolean isIs_depot() {
		return is_depot;
	}

	public void setIs_depot(boolean is_depot) {
		this.is_depot = is_depot;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getSequence_no() {
		return sequence_no;
	}

	public void setSequence_no(int sequence_no) {
		this.sequence_no = sequence_no;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
}
