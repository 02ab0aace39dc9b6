// Stands in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: hands requests on to the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, List<android.location.LocationListener>> registrations =
            new HashMap<LocationListener, List<android.location.LocationListener>>();

    FusedLocationProviderApi() {
    }

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = getLocationManager(client);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final long fastestInterval = request.getFastestInterval();
        final long[] lastDelivery = {Long.MIN_VALUE};
        List<android.location.LocationListener> platformListeners = new ArrayList<android.location.LocationListener>();
        for (String provider : getProviders(manager, request.priority)) {
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    long now = SystemClock.elapsedRealtime();
                    if (lastDelivery[0] == Long.MIN_VALUE || now - lastDelivery[0] >= fastestInterval) {
                        lastDelivery[0] = now;
                        listener.onLocationChanged(location);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, platformListener, looper);
            platformListeners.add(platformListener);
        }
        registrations.put(listener, platformListeners);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        List<android.location.LocationListener> platformListeners = registrations.remove(listener);
        if (platformListeners != null) {
            LocationManager manager = getLocationManager(client);
            for (android.location.LocationListener platformListener : platformListeners) {
                manager.removeUpdates(platformListener);
            }
        }
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = getLocationManager(client);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> getProviders(LocationManager manager, int priority) {
        List<String> wanted = new ArrayList<String>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(manager.getAllProviders());
        if (wanted.isEmpty()) {
            wanted.add(LocationManager.PASSIVE_PROVIDER);
        }
        return wanted;
    }
}
