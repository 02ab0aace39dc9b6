/*
 * Holds one Google Play services client and one high-accuracy location request, both shared by
 * every instance of every subclass. buildGoogleApiClient creates the client on first use and
 * starts a connection. isGoogleLocationServiceEnable checks the device's location settings through
 * that client, and googleAPIClientDisconnect ends the connection. setLocationListenerRequest
 * passes the library's own request type on to the subclass's requestLocationListener.
 */
package com.android.lib.actions;

import android.content.Context;

import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public abstract class AbstractGoogleLocationManager extends SessionAction
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "network";
	public static final int LOCATION_FINE = LocationRequest.PRIORITY_HIGH_ACCURACY;
	public static final int LOCATION_COARSE = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
	private static final String TAG = AbstractGoogleLocationManager.class
			.getSimpleName();

	/**
	 * Static, so the connection and failure callbacks go only to the instance that first built the
	 * client, not to later instances.
	 */
	private static GoogleApiClient googleApiClient;

	private static LocationRequest gcmLocationRequest;

	private boolean locationFlag;


	public AbstractGoogleLocationManager()
	{
		try {
			// The request is created only once across all instances, and either constructor gives
			// it high-accuracy priority.
			if (gcmLocationRequest == null) {
				gcmLocationRequest = LocationRequest.create();
				gcmLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			}
		}catch (Exception e){
			Logger.e(TAG,"AbstractGoogleLocationManager:- ",true);
		}
	}
	public AbstractGoogleLocationManager(Context context,
			SessionManager sessionManager) {
		super(context, sessionManager);
		if(gcmLocationRequest==null){
			gcmLocationRequest = LocationRequest.create();
			gcmLocationRequest
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
	}

	protected LocationRequest getGcmLocationRequest(){
		if(gcmLocationRequest==null) {
			gcmLocationRequest = new LocationRequest();
			gcmLocationRequest
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
		return gcmLocationRequest;
	}
	protected synchronized GoogleApiClient buildGoogleApiClient() {
		try {
			// The builder registers this instance as both listeners, so the subclass must handle
			// connection results.
			if (googleApiClient == null) {
				googleApiClient = new GoogleApiClient.Builder(getContext())
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this)
						.addApi(LocationServices.API).build();
			}
			if (googleApiClient != null) {
				// Connecting happens in the background, so the returned client may still be
				// connecting when the caller gets it.
				if (!googleApiClient.isConnected()) {
					googleApiClient.connect();
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "buildGoogleApiClient:- " + ex.getMessage(), true);
		}
		return googleApiClient;
	}

	protected GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	protected boolean isGoogleApiClientAvailable() {
		return googleApiClient != null;
	}

	protected LocationSettingsRequest.Builder getLocationSettingsRequestBuilder() {
		// The settings check uses the shared request, so it tests the settings that high-accuracy
		// updates need; BLE is not required.
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.setAlwaysShow(true)
				.addLocationRequest(getGcmLocationRequest()).setNeedBle(false);

		return builder;
	}

	protected void googleAPIClientDisconnect() {
		try {
			if (isGoogleApiClientAvailable()) {
				if (getGoogleApiClient().isConnected()) {
					googleApiClient.disconnect();
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "buildGoogleApiClient:- " + ex.getMessage(), true);
		}
	}

	protected boolean isGoogleLocationServiceEnable(final String provider) {

		try {
			PendingResult<LocationSettingsResult> settingResult = LocationServices.SettingsApi
					.checkLocationSettings(buildGoogleApiClient(),
							getLocationSettingsRequestBuilder().build());
			ResultCallback<LocationSettingsResult> callback = new ResultCallback<LocationSettingsResult>() {
						@Override
						public void onResult(LocationSettingsResult result) {
							final LocationSettingsStates locationSettings = result
									.getLocationSettingsStates();

							if (provider.equals(GPS_PROVIDER)) {
								locationFlag = locationSettings.isGpsUsable();
							} else if (provider.equals(NETWORK_PROVIDER)) {
								locationFlag = locationSettings
										.isNetworkLocationUsable();
							}
						}
					};
			// await() blocks until the settings result arrives, so this method should not run on
			// the main thread; the callback is called directly, not registered.
			callback.onResult(settingResult.await());
		} catch (Exception ex) {
			Logger.e(TAG, "isGoogleLocationServiceEnable:- " + ex.getMessage(),
					true);
		}

		// The flag starts false and keeps its last value if the provider is neither "gps" nor
		// "network" or the check throws. For example, a failed "gps" check right after a usable
		// "network" check returns true.
		return locationFlag;
	}

	public void setLocationListenerRequest(
			com.android.lib.pojo.LocationRequest locationRequest) {
		requestLocationListener(locationRequest);
	}

	protected abstract void requestLocationListener(
			com.android.lib.pojo.LocationRequest locationRequest);

}
