package com.prirofen.app.server.data;

public class GeofencepointPojo {

	private String latitude;
	private String longitude;

}
