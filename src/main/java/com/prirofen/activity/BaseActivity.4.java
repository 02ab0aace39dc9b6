package com.prirofen.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.android.lib.location.LocationManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity {

	protected AppUtil appUtil = new AppUtil();

	protected Double latitude = 0.0;
	protected Double longitude = 0.0;
	protected int formid = 0;

	protected ConnectivityManager connectivityManager = null;

	protected String formfieldid = "";
	protected String productid = "";

	protected CheckinProfile checkinProfile = null;

	protected boolean syncGeofenceButtonClicked = false;

	@JavascriptInterface
	public String getAppHealth() {
		JSONObject apphealth = new JSONObject();
		boolean app_health_flag = false;

		try {
			/* Array for message */
			JSONArray messages = new JSONArray();
			/* Set App health */
			apphealth.put("health", app_health_flag);
			/* Validate GPS setting */
			boolean gpsFix = getLocationManager().getProviderEnableDisable(
					"gps");
			if (!gpsFix) {
				messages.put(getResources().getString(R.string.turnongps));
			}
			/* Validate location settings */
			boolean networkFix = getLocationManager().getProviderEnableDisable(
					"network");
			if (!networkFix) {
				messages.put(getResources().getString(
						R.string.setlocationtohighaccuracy));
				AppPreferencesUtil.getInstance(getApplicationContext())
						.setBoolean("SP_KEY_NETWORK_LOCATION_OFF",
								true);
			} else {
				boolean isNetworkLocationOff = AppPreferencesUtil
						.getInstance(getApplicationContext()).getBoolean(
								"SP_KEY_NETWORK_LOCATION_OFF", true);
				if (isNetworkLocationOff) {
					AppPreferencesUtil.getInstance(getApplicationContext())
							.setBoolean(
									"SP_KEY_NETWORK_LOCATION_OFF",
									false);
					EventBusPojo eventBusPojo = new EventBusPojo();
					eventBusPojo
							.setAction("ACTION_NETWORK_LOCATION_OFF");
					EventBus.getDefault().post(eventBusPojo);
				}
			}
			/* validate working hours */
			boolean isWithingWorkingHours = appUtil.isBetweenWorkingHours();
			if (!isWithingWorkingHours) {
				messages.put(getResources()
						.getString(R.string.outofworkinghours));
			}
			/* Validate internet connections */
			boolean wifiFix = false, mobileDataFix = false;
			boolean connectivity = false;
			String internetConnection = getResources().getString(
					R.string.checkinternetconnectivity);
			boolean wifi = getConnectivityManager().isWIFIEnableDisable();
			if (wifi) {
				wifiFix = getConnectivityManager().isWIFIConnected();
				if (wifiFix) {
					connectivity = true;
					internetConnection = "";
				}
			}
			if (!connectivity) {
				boolean mobiledata = getConnectivityManager()
						.isMobileDataEnableDisable();
				if (mobiledata) {
					mobileDataFix = getConnectivityManager()
							.isMobileDataConnected();
					if (mobileDataFix) {
						connectivity = true;
						internetConnection = "";
					}
				}
			}
			/* Add Message */
			if (!internetConnection.equals("")) {
				messages.put(internetConnection);
			}
			/* Local Databbase count */
			AppDetailsDAO appDetailsDAO = new AppDetailsDAO();
			long count = appDetailsDAO.getRecordCount();
			String dbcount = "Pending Data : " + count + " Records";
			boolean db = false;
			if (count > 15) {
				db = true;
			} else {
				dbcount = "";
			}
			if (!dbcount.equals("")) {
				messages.put(dbcount);
			}
			/* Check for location */
			boolean locationAvailable = false;
			if (!(latitude == 0.0 && longitude == 0.0)) {
				/* Check location is recent */
				if (isLocationRecent()) {
					locationAvailable = true;
				}
			}
			String locationFix = "Check GPS Signal";
			if (locationAvailable) {
				locationFix = "";
			}
			if (!locationFix.equals("")) {
				messages.put(locationFix);
			}

			/* Check checkin timing */
			boolean checkin = true;
			CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
			List<CheckinProfile> checkinProfileList = checkinProfileDAO
					.getAllRecords();
			if (!checkinProfileList.isEmpty()) {
				DateTime dateTime = new DateTime();
				CheckinProfile checkinProfile = checkinProfileList.get(0);
				Calendar checkIn = Calendar.getInstance();
				checkIn.setTime(checkinProfile.getFromcheckin());
				Calendar curTime = Calendar.getInstance();
				curTime.setTime(dateTime.getTimePart(new Date()));
				Calendar checkOut = Calendar.getInstance();
				checkOut.setTime(checkinProfile.getTocheckin());

				// checkin time is after checkout time
				if (checkIn.after(checkOut)) {
					// add one day to checkout time
					if (curTime.after(checkIn)) {
						checkOut.add(Calendar.DATE, 1);
					} else {
						// subtract one day from checkin time
						checkIn.add(Calendar.DATE, -1);
					}
				}
				// validate checkin time
				if (!(curTime.after(checkIn) && curTime.before(checkOut))) {
					messages.put(getResources().getString(
							R.string.outofcheckintime));
					checkin = false;
				}
			}

			/* Check Automatic Date and Time */
			boolean autodatetime = true;
			LibraryUtil libraryUtil = new LibraryUtil();
			if (!libraryUtil.isAutoTimeEnabled(getApplicationContext())) {
				messages.put(getResources().getString(
						R.string.turnonautomacticdateandtime));
				autodatetime = false;
			}

			/*
			 * Validate data upload online permission
			 */
			boolean isOnline = SettingsUtil.getSettingsMap().isOnline();
			if (!isOnline) {
				messages.put(getResources()
						.getString(R.string.turndatauploadon));
			}
			/* Updating Health Flag */
			if (gpsFix && networkFix && connectivity && !db && locationAvailable
					&& isWithingWorkingHours && checkin && autodatetime
					&& isOnline) {
				app_health_flag = true;
			} else {
				app_health_flag = false;
			}
			apphealth.put("health", app_health_flag);
			apphealth.put("message", messages.toString());
		} catch (Exception ex) {
			Logger.e("BaseActivity", "updateAlerts:- ", ex, true);
		}
		return apphealth.toString();
	}

	/**
	 * Functions for getting form json for given state instance id
	 * 
	 * @param stateinstanceid
	 * @return
	 */
	@JavascriptInterface
	public String getFormView(int stateinstanceid) {
		String formJson = "";
		try {
			Boolean isChildProcess = false;
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
			List<StateInstance> stateInstances = stateInstanceDAO
					.getRecordsByProperty("id", stateinstanceid);
			ListIterator<StateInstance> listIterator = stateInstances
					.listIterator();
			while (listIterator.hasNext()) {
				StateInstance stateInstance = listIterator.next();
				if (stateInstance.getProcessstate().getStatetype()
						.equals("Process-State")) {
					isChildProcess = true;
					ListIterator<StateInstance> childlistIterator = stateInstanceDAO
							.getRecordsByProperty("processinstance_id",
									stateInstance.getChildprocessinstance())
							.listIterator();
					while (childlistIterator.hasNext()) {
						StateInstance childstateInstance = childlistIterator
								.next();
						if (!childstateInstance.getFormjson().equalsIgnoreCase(
								"")) {
							formJson += childstateInstance.getFormjson() + ",";
						}
					}
				} else
					formJson = stateInstance.getFormjson();
			}

			if (isChildProcess) {
				formJson = formJson.substring(0, formJson.length() - 1);
				formJson = "[" + formJson + "]";
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "getFormView:- ", e, true);
		}
		return formJson;
	}

	/**
	 * Function for getting the child state instance ids for given state
	 * instance id
	 * 
	 * @param stateinstanceid
	 * @return list of state instance id's with comma separated list
	 */
	@JavascriptInterface
	public String getFormViewChildInstanceList(int stateinstanceid) {
		String formJson = "";
		try {
			Boolean isChildProcess = false;
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
			List<StateInstance> stateInstances = stateInstanceDAO
					.getRecordsByProperty("id", stateinstanceid);
			ListIterator<StateInstance> listIterator = stateInstances
					.listIterator();
			while (listIterator.hasNext()) {
				StateInstance stateInstance = listIterator.next();
				if (stateInstance.getProcessstate().getStatetype()
						.equals("Process-State")) {
					isChildProcess = true;
					ListIterator<StateInstance> childlistIterator = stateInstanceDAO
							.getRecordsByProperty("processinstance_id",
									stateInstance.getChildprocessinstance())
							.listIterator();
					while (childlistIterator.hasNext()) {
						StateInstance childstateInstance = childlistIterator
								.next();
						if (!childstateInstance.getFormjson().equalsIgnoreCase(
								"")) {
							formJson += childstateInstance.getId() + ",";
						}
					}
				} else
					formJson = stateInstance.getStateinstanceid().toString();
			}
			if (isChildProcess) {
				formJson = formJson.substring(0, formJson.length() - 1);
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "getFormViewChildInstanceList:- ", e,
					true);
		}
		return formJson;
	}

	/**
	 * Function to get name of state instance with start time
	 */
	@JavascriptInterface
	public String getStateName(int stateinstanceid) {
		JSONObject instancedetails = new JSONObject();
		DateTime dateTime = new DateTime();
		try {
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
			ListIterator<StateInstance> listIterator = stateInstanceDAO
					.getRecordsByProperty("id", stateinstanceid).listIterator();
			while (listIterator.hasNext()) {
				StateInstance stateInstance = listIterator.next();
				instancedetails
						.put("name", stateInstance.getProcessstate()
								.getProcessstatename());
				instancedetails
						.put("starttime",
								dateTime.getDateTimeInFormat(stateInstance
										.getStarttime().getTime(),
										"dd-MM-yyyy HH:mm:ss"));
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "getStateName:- ", e, true);
		}
		return instancedetails.toString();
	}

	/**
	 * Function to get name and start time for process-state for given state
	 * instance
	 * 
	 * @param stateinstanceid
	 * @return
	 */
	@JavascriptInterface
	public String getProcessStateName(int stateinstanceid) {
		JSONArray jsonArray = new JSONArray();
		DateTime dateTime = new DateTime();
		try {
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
			ListIterator<StateInstance> listIterator = stateInstanceDAO
					.getRecordsByProperty("id", stateinstanceid).listIterator();
			while (listIterator.hasNext()) {
				StateInstance stateInstance = listIterator.next();
				ListIterator<StateInstance> childlistIterator = stateInstanceDAO
						.getRecordsByProperty("processinstance_id",
								stateInstance.getChildprocessinstance())
						.listIterator();
				while (childlistIterator.hasNext()) {
					StateInstance childstateInstance = childlistIterator.next();
					if (!childstateInstance.getProcessstate().getStatetype()
							.equals("Start")
							&& !childstateInstance.getProcessstate()
									.getStatetype()
									.equals("End")) {
						JSONObject instancedetails = new JSONObject();
						instancedetails.put("name", stateInstance
								.getProcessstate().getProcessstatename());
						instancedetails.put("starttime", dateTime
								.getDateTimeInFormat(stateInstance
										.getStarttime().getTime(),
										"dd-MM-yyyy HH:mm:ss"));
						jsonArray.put(instancedetails);
					}
				}
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "getProcessStateName:- ", e, true);
		}
		return jsonArray.toString();
	}

	/**
	 * To check is internet connected or not
	 * 
	 * @return true if connected otherwise false
	 */
	@JavascriptInterface
	public String isInternetConnected() {
		ConnectivityManager connectivityManager = ConnectivityManager
				.getInstance(getApplicationContext());
		return String.valueOf(connectivityManager.isInternetConnected());
	}

	/**
	 * Function to sync geofence list
	 */
	@JavascriptInterface
	public void syncGeofences() {
		RestService.get(getApplicationContext()).getGeofenceList();
	}

	/**
	 * To check is user checkin or not
	 * 
	 * @return true if it checkin otherwise false
	 */
	@JavascriptInterface
	public boolean isUserCheckedIn() {
		return appUtil.isUserCheckedIn(getApplicationContext());
	}

	/**
	 * Check whether there is any pending data in the app
	 * 
	 * @return
	 */
	@JavascriptInterface
	public boolean isDataPending() {
		// Local Databbase count
		int total_count = Integer.parseInt(appUtil.getPendingImagesCount())
				+ Integer.parseInt(appUtil.getFormsPending())
				+ Integer.parseInt(appUtil.getPendingPlaces());
		return isAppDataPending() > 0 || total_count > 0;
	}

	/**
	 * Get count of app db
	 * 
	 * @return app details count
	 */
	public long isAppDataPending() {
		AppDetailsDAO appDetailsDAO = new AppDetailsDAO();
		long count = appDetailsDAO.getRecordCount();
		return count;
	}

	/**
	 * Function to check whether location updates are running
	 * 
	 * @return
	 */
	@JavascriptInterface
	public boolean isLocationRunning() {
		return getLocationManager().isLocationRunning();
	}

	/**
	 * To check is current location is recent
	 */
	@JavascriptInterface
	public boolean isLocationRecent() {
		boolean isRecentLocation = false;
		try {
			isRecentLocation = appUtil
					.isLocationRecent(getApplicationContext());
		} catch (Exception e) {
			Logger.e("BaseActivity", "isLocationRecent:- ", e, true);
		}
		return isRecentLocation;
	}

	/**
	 * Function to open signature view
	 * 
	 * @param fieldid
	 *            is id of field
	 */
	@JavascriptInterface
	public void openSignatureActivity(int fieldid, String imageUrl) {
		formfieldid = String.valueOf(fieldid);
		Intent i = new Intent(getApplicationContext(), SignatureActivity.class);
		i.putExtra("fieldid", fieldid);
		i.putExtra("isOrderForm", false);
		i.putExtra("imageUrl", imageUrl);
		startActivity(i);
	}

	/**
	 * Function to open signature view
	 * 
	 * @param fieldid
	 *            is id of field
	 * @param productId
	 *            is id of product
	 */
	@JavascriptInterface
	public void openSignatureActivity(int fieldid, String imageUrl,
			int productId) {
		formfieldid = String.valueOf(fieldid);
		productid = String.valueOf(productId);
		Intent i = new Intent(getApplicationContext(), SignatureActivity.class);
		i.putExtra("fieldid", fieldid);
		i.putExtra("productId", productId);
		i.putExtra("isOrderForm", true);
		i.putExtra("imageUrl", imageUrl);
		startActivity(i);
	}

	/**
	 * Function to check whether GPS is on or off
	 * 
	 * @return true if GPS is on otherwise false
	 */
	@JavascriptInterface
	public boolean isGPSRunning() {
		return LocationManager.getInstance(getApplicationContext())
				.getProviderEnableDisable("gps");
	}

	/**
	 * Function to check whether developer option is on or off
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@JavascriptInterface
	public boolean isDevMode() {
		boolean developeroption = true;
		if (Integer.valueOf(Build.VERSION.SDK) == 16) {
			if (Settings.Secure.getInt(getApplicationContext()
					.getContentResolver(),
					"development_settings_enabled", 0) == 0) {
				developeroption = false;
			}
		} else if (Integer.valueOf(Build.VERSION.SDK) >= 17) {
			if (Settings.Secure.getInt(getApplicationContext()
					.getContentResolver(),
					"development_settings_enabled", 0) == 0) {
				developeroption = false;
			}
		} else {
			developeroption = false;
		}
		return developeroption;
	}

	/**
	 * Check whether current time is in working hours
	 * 
	 * @return true if within working hours otherwise false
	 */
	@JavascriptInterface
	public synchronized boolean isBetweenWorkingHours() {
		return appUtil.isBetweenWorkingHours();
	}

	/**
	 * Function to get form field json from local db
	 * 
	 * @return string formfieldjson
	 */
	@JavascriptInterface
	public String getFormFieldRulesJSON() {
		String rulesJSON = "";
		try {
			FormDAO formDAO = new FormDAO();
			Form form = formDAO.getSingleRecord(formid);
			if (form != null) {
				rulesJSON = form.getFormFieldRules();
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "getFormFieldRulesJSON:- ", e, true);
		}
		return rulesJSON;
	}

	/**
	 * Function to manually sync place types
	 */
	@JavascriptInterface
	public void syncPlacesType() {
		try {
			RestService.get(getApplicationContext()).getPlaceTypeList();
		} catch (Exception e) {
			Logger.e("BaseActivity", "syncPlaceCategory:- ", e, true);
		}
	}

	/**
	 * Function to manually sync place categories
	 */
	@JavascriptInterface
	public void syncPlaceCategory() {
		try {
			if (connectivityManager.isInternetConnected()) {
				appUtil.syncPlaceCategory();
				syncGeofenceButtonClicked = true;
				WebView webView = (WebView) appView.getView();
				webView.post(new Runnable() {
					@Override
					public void run() {
						// clear the geofence list and show the map loader
						appView.loadUrl("javascript:$('#geofenceList').empty();$('#mapLoader').show();");
					}
				});
			} else {
				inJavascript("javascript:notifyError('"
						+ getResources().getString(
								R.string.checkinternetconnectivity) + "')");
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "syncPlaceCategory:- ", e, true);
		}
	}
}
