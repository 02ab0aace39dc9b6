// Stands in for Google Play services' com.google.android.gms.location.SettingsApi: checks a settings request against the platform GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> present = manager.getAllProviders();
        boolean gpsUsable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkUsable = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        int statusCode = LocationSettingsStatusCodes.SUCCESS;
        for (LocationRequest locationRequest : request.locationRequests) {
            String needed = locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!present.contains(needed)) {
                statusCode = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            } else if (!manager.isProviderEnabled(needed) && statusCode == LocationSettingsStatusCodes.SUCCESS) {
                statusCode = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            }
        }
        Intent resolution = statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) : null;
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(
                new Status(statusCode, resolution), new LocationSettingsStates(gpsUsable, networkUsable)));
    }
}
