// Stands in for Google Play services' com.google.android.gms.common.api.Api: an API a GoogleApiClient connects to, here the platform system service behind it.
package com.google.android.gms.common.api;

public final class Api {

    final String systemService;

    public Api(String systemService) {
        this.systemService = systemService;
    }
}
