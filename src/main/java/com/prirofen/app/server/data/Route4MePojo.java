/*
 * Pairs one addresses object with one parameters object. The fields are public, so they can be
 * read or replaced directly as well as through the accessors.
 */
package com.prirofen.app.server.data;

public class Route4MePojo {
	public Route4MeAddresses addresses;
	public Route4MeParameters parameters;

	public Route4MeAddresses getAddresses() {
		return addresses;
	}

	public void setAddresses(Route4MeAddresses addresses) {
		this.addresses = addresses;
	}

	public Route4MeParameters getParameters() {
		return parameters;
	}

	public void setParameters(Route4MeParameters parameters) {
		this.parameters = parameters;
	}

}
