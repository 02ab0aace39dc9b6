/*
 * Groups the option values of a routing request, one String per option, including algorithm and
 * device type, distance unit, member id, optimization mode, duration and time limits, a storage
 * flag, travel mode and vehicle limits. Nothing is initialized, so any option that is not set
 * stays null. Every value, including the numeric-looking ones, is passed through as text with no
 * parsing or checking here.
 */
package com.prirofen.app.server.data;

public class Route4MeParameters {

	/**
	 * Field and accessor names keep their underscores, so the JavaBeans property names derived
	 * from these getters match the field names exactly; for example, getAlgorithm_type yields
	 * algorithm_type.
	 */
	private String algorithm_type;
	private String device_type;
	private String distance_unit;
	private String member_id;
	private String optimize;
	private String route_max_duration;
	private String route_time;
	private String store_route;
	private String travel_mode;
	private String vehicle_capacity;
	private String vehicle_max_distance_mi;

	public String getAlgorithm_type() {
		return algorithm_type;
	}

	public void setAlgorithm_type(String algorithm_type) {
		this.algorithm_type = algorithm_type;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getDistance_unit() {
		return distance_unit;
	}

	public void setDistance_unit(String distance_unit) {
		this.distance_unit = distance_unit;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getOptimize() {
		return optimize;
	}

	public void setOptimize(String optimize) {
		this.optimize = optimize;
	}

	public String getRoute_max_duration() {
		return route_max_duration;
	}

	public void setRoute_max_duration(String route_max_duration) {
		this.route_max_duration = route_max_duration;
	}

	public String getRoute_time() {
		return route_time;
	}

	public void setRoute_time(String route_time) {
		this.route_time = route_time;
	}

	public String getStore_route() {
		return store_route;
	}

	public void setStore_route(String store_route) {
		this.store_route = store_route;
	}

	public String getTravel_mode() {
		return travel_mode;
	}

	public void setTravel_mode(String travel_mode) {
		this.travel_mode = travel_mode;
	}

	public String getVehicle_capacity() {
		return vehicle_capacity;
	}

	public void setVehicle_capacity(String vehicle_capacity) {
		this.vehicle_capacity = vehicle_capacity;
	}

	public String getVehicle_max_distance_mi() {
		return vehicle_max_distance_mi;
	}

	public void setVehicle_max_distance_mi(String vehicle_max_distance_mi) {
		this.vehicle_max_distance_mi = vehicle_max_distance_mi;
	}
}
