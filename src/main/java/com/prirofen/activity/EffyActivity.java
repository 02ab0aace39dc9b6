/*
 * Hosts the app's WebView screen and registers its @JavascriptInterface methods with the page
 * script under the name "EffyActivity". Through them the HTML UI calls into Java for check-in
 * validation, menu data, process navigation, battery-optimisation checks and GPS settings.
 * onCreate reads stored preferences to pick which bundled HTML page to load, or opens
 * SettingsActivity when a forced update is pending. A check-in runs checkIn then doCheckIn.
 * doCheckIn reads the first stored check-in profile, tests the current time against its window
 * and, when the profile asks for a location, tests the last location fix against stored geofences;
 * it answers with a JSON object holding status, hasform and message. Its results are also written
 * to inherited fields (checkinProfile, checkInGeofence, whichCheckInForm), which later calls such
 * as openCheckInForm build on.
 */
package com.prirofen.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.android.lib.utils.PointInPolygon;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.fcm.AndroidFirebaseInstanceService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callback interfaces so that enableGps can pass this activity to
 * the client builder; all three callbacks have empty bodies.
 */
public class EffyActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Log tag passed to every Log and Logger call in this class.
     */
    private static final String TAG = "EffyActivity";
    /**
     * Written by the location-settings callback inside enableGps and returned by it. It becomes
     * true only on a SUCCESS status and keeps its previous value when the status code matches none
     * of the three handled cases.
     */
    boolean isGpsEnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // When the stored login flag is false, onFinish calls finish(). finish() only marks
            // the activity to close, so the rest of onCreate still runs in this call.
            if( AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_LOG_IN", false) == false){
                onFinish();
            }


            ((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
            // Guarded because EventBus rejects registering the same subscriber a second time.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);

            }
            // One-shot sync. The flag is cleared before syncAll runs, so the sync happens at most
            // once each time the flag is set, and only while the device is online.
            if(getAppPreference().getBoolean("SP_UPDATE_ONCE",false) && getConnectivityManager().isInternetConnected()) {
                getAppPreference().setBoolean("SP_UPDATE_ONCE", false);
                syncAll();
                // Connectivity is checked again after the sync. If the connection dropped
                // meanwhile, an error code is passed to the page's notifyError function.
                if(!getConnectivityManager().isInternetConnected()){
                    inJavascript("javascript:notifyError('2131624021')");
                }
            }
            // A pending forced update takes priority over loading a page. The flag is cleared, and
            // normal loading goes ahead, only when the stored update version equals "1.3".
            boolean forceupdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_UPDATE", false);
            if(forceupdate){
                String updateversion = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_UPDATE_VERSION", "0.0");
                if("1.3".equals(updateversion)){
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_UPDATE", false);
                    forceupdate = false;
                }
            }

            // checkin.html is loaded while the check-in flag is set; otherwise index.html is
            // loaded.
            if(!forceupdate){
                boolean checkinflag = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_CHECK_IN_SHOW", false);
                if(checkinflag){
                    loadUrl("file:///android_asset/www/html/checkin.html");
                }else {
                    loadUrl("file:///android_asset/www/html/index.html");
                }
            }else {
                // The start goes through the application context, which is not an Activity
                // context, so FLAG_ACTIVITY_NEW_TASK is needed.
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(i);
            }

        } catch (Exception e) {
            // Any setup failure is only logged. The advertising-ID thread below still starts.
            Log.e(TAG, "onCreate" + e.getMessage());
        }

        // getAdvertisingIdInfo blocks and must not be called on the main thread, so the lookup
        // runs on its own thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getIdThread();
            }
        });
        t.start();

    }

    /**
     * Reads the advertising ID info. IOException or Play Services being unavailable leaves adInfo
     * null, which skips the block below; a repairable Play Services error prints its stack trace.
     */
    public void getIdThread() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
            // No advertising ID, ignore.
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        if (adInfo != null) {
            final String id = adInfo.getId();
            final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
        }


    }

    /**
     * When the profile requires face comparison, check-in needs an internet connection; otherwise
     * doCheckIn runs at once. Offline with face comparison on, doCheckIn never runs, the page gets
     * "{}", and the error goes through notifyError instead.
     */
    @JavascriptInterface
    public String checkIn() throws JSONException {
        JSONObject response = new JSONObject();
        ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
        CheckinProfile checkInProfileFace = appUtil.getCheckInProfile();
        if(checkInProfileFace.getFacecompare()){
            if(connectivityManager.isInternetConnected()){
                doCheckIn(response);
            }else {
                notifyError("Check Internet Connectivity");
                Logger.c(TAG, "Check Internet Connectivity", true);
            }
        }else {
            doCheckIn(response);
        }
        return response.toString();
    }

    /**
     * Fills the caller's response object. "status" is FAILED by default and becomes OK only on a
     * success path; "hasform" is present only on success; "message" is always written, after the
     * try block, so the page receives it even after an exception.
     */
    private void doCheckIn(JSONObject response) throws JSONException {
        // Both calls run before the permission and profile checks, so they happen whatever the
        // check-in outcome.
        reBindService();
        cancelStopServiceAlarm();
        String messagelanguage = "";
        try {

            registerFCM();

            //check permission
            if (Build.VERSION.SDK_INT >= 23 && !appUtil.checkPermission(getApplicationContext())) {
                requestPermission();
            } else {
                boolean canservice = true;

                GeofenceDAO geofenceDAO = new GeofenceDAO();
                Geofence geofence = null;

                // Set before any check, so every exit below that does not reach an OK put answers
                // FAILED.
                response.put("status", "FAILED");
                CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
                List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
                if (!checkinProfileList.isEmpty()) {
                    DateTime dateTime = new DateTime();
                    // Only the first stored profile record is used.
                    CheckinProfile checkinProfile = checkinProfileList.get(0);
                    this.checkinProfile = checkinProfile;
                    Calendar checkIn = Calendar.getInstance();
                    checkIn.setTime(checkinProfile.getFromcheckin());

                    Calendar curTime = Calendar.getInstance();
                    curTime.setTime(dateTime.getTimePart(new Date()));

                    Calendar checkOut = Calendar.getInstance();
                    checkOut.setTime(checkinProfile.getTocheckin());
                    // A start time later than the end time means the window crosses midnight.
                    // Example: a window from 22:00 to 06:00. At 23:00, curTime is after checkIn,
                    // so checkOut moves to 06:00 the next day. At 02:00, checkIn moves back to
                    // 22:00 the previous day, so 02:00 falls inside.
                    if (checkIn.after(checkOut)) {
                        if (curTime.after(checkIn)) {
                            checkOut.add(Calendar.DATE, 1);
                        } else {
                            checkIn.add(Calendar.DATE, -1);
                        }
                    }
                    // getRawOffset excludes daylight saving. Example: an offset of 19800000 ms
                    // gives 5 hours and 330 % 60 = 30 minutes, formatted as "GMT+05:30".
                    TimeZone tz = TimeZone.getDefault();
                    int offset = tz.getRawOffset();

                    String gmtSign = offset >= 0 ? "+" : "-";
                    int gmtHours = Math.abs((offset / (60 * 60 * 1000)));
                    int gmtMinutes = (offset / (60 * 1000)) % 60;

                    String phonetimezone = String.format("GMT%s%02d:%02d", gmtSign, gmtHours, gmtMinutes);

                    // The stored zone is read as a "GMT" prefix, a sign at index 3, then hours and
                    // minutes split on ':' and re-padded; "GMT+5:30" becomes "GMT+05:30". A stored
                    // value shorter than four characters makes substring throw, and the catch
                    // below ends the check with status FAILED and an empty message.
                    String usertimezone = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_TIMEZONE", "");
                    String usergmtSign = usertimezone.substring(3, 4);

                    usertimezone = usertimezone.substring(4, usertimezone.length());
                    String[] usergmttime = usertimezone.split(":");
                    String usertimezones = String.format("GMT" + usergmtSign + "%02d:%02d", Integer.parseInt(usergmttime[0]), Integer.parseInt(usergmttime[1]));

                    LibraryUtil libraryUtil = new LibraryUtil();
                    // Automatic date/time and automatic time zone must both be on before the
                    // window is tested. Automatic time is checked first, so its message wins when
                    // both are off.
                    if (!libraryUtil.isAutoTimeEnabled(getApplicationContext())) {
                        messagelanguage = "Turn On Automatic Date Time";
                    } else if (!libraryUtil.isAutoTimeZoneEnable(getApplicationContext())) {
                        messagelanguage = "Turn On Automatic Time Zone";
                    } else {

                        // The comparisons are strict, so a current time exactly equal to the start
                        // or end time counts as outside the window.
                        if (curTime.after(checkIn) && curTime.before(checkOut)) {

                            String locationrequired = checkinProfile.getLocationrequired();

                            PointInPolygon point = new PointInPolygon();
                            // A location is required but no fix has been received yet
                            if ((locationrequired.equals("Known Location") || locationrequired.equals("Any Location")) && (latitude_fix == 0 || longitude_fix == 0)) {
                                canservice = false;
                                messagelanguage = getResources().getString(R.string.recentlocation);
                            }else {

                                // For "Known Location", canservice starts false and turns true
                                // only inside a matching geofence. A non-zero locationid selects
                                // one geofence; otherwise locationjson lists geofence ids as
                                // strings. When both are absent, check-in fails with an empty
                                // message.
                                if (locationrequired.equals("Known Location")) {
                                    canservice = false;
                                    geofence = new Geofence();
                                    if (checkinProfile.getLocationid() != null && checkinProfile.getLocationid() != 0) {

                                        geofence = geofenceDAO.getSingleRecord(checkinProfile.getLocationid());
                                        if (geofence == null) {
                                            messagelanguage = getResources().getString(R.string.syncgeofence);
                                            canservice = false;
                                        } else {
                                            canservice = isInsideGeofence(geofence);
                                            if (!canservice) {
                                                messagelanguage = getResources().getString(R.string.outofgeofence);
                                            }
                                        }

                                    } else if (checkinProfile.getLocationjson() != null) {

                                        // Stops at the first geofence that contains the fix,
                                        // counting ids with no stored record. Example: ids
                                        // ["4","7"] where 4 is missing and 7 does not contain the
                                        // fix gives notfoundcount 1 with canservice false, so the
                                        // sync-geofence message is shown instead of the
                                        // out-of-geofence one.
                                        JSONArray jsonArray = new JSONArray(checkinProfile.getLocationjson());
                                        Integer notfoundcount = 0;
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            geofence = geofenceDAO.getSingleRecord(Integer.parseInt(jsonArray.getString(i)));
                                            if (geofence == null) {
                                                notfoundcount++;
                                            } else {
                                                canservice = isInsideGeofence(geofence);
                                                if (canservice) {
                                                    break;
                                                }
                                            }
                                        }
                                        if (notfoundcount > 0 && !canservice) {
                                            messagelanguage = getResources().getString(R.string.syncgeofence);
                                            canservice = false;
                                        } else if (!canservice) {
                                            messagelanguage = getResources().getString(R.string.outofgeofence);
                                        }

                                    }
                                }
                            }
                            // On success the fix is stored as strings, and the matched geofence
                            // goes into checkInGeofence (null when no geofence test ran). With a
                            // check-in form, the page is told to open it and whichCheckInForm is
                            // set. Without one, the check-in is saved at once with an empty answer
                            // array "[]", and status becomes OK only if that save returns true.
                            if (canservice) {
                                AppPreferencesUtil.getInstance(getApplicationContext()).setString("CHECKIN_LAT", String.valueOf(latitude_fix));
                                AppPreferencesUtil.getInstance(getApplicationContext()).setString("CHECKIN_LOG", String.valueOf(longitude_fix));
                                checkInGeofence = geofence;
                                if(checkinProfile.getCheckinformid() != null) {
                                    response.put("status", "OK");
                                    response.put("hasform", true);
                                    whichCheckInForm = "checkin";
                                }else {
                                    if(saveCheckInInstance("[]", null)) {
                                        response.put("status", "OK");
                                        response.put("hasform", false);
                                    }
                                }
                            }
                        } else {
                            messagelanguage = "Out of Check In Time";
                        }
                    }
                } else {
                    messagelanguage = "Check In Profile Not Found. Contact Admin";
                }
            }
        } catch (Exception e) {
            // The exception is logged. The response keeps the keys already put, then gets the
            // message below.
            Log.e(TAG, "checkIn" + e.getMessage());
        }

        response.put("message", messagelanguage);
    }

    private void registerFCM()
    {

        DateTime dateTime = new DateTime();
        boolean calldevicetoken = false;
        Date fcmSendTime = null;
        // No stored registration id forces a token refresh.
        if("".equals(getAppPreference().getString("SP_FCM_REGISTRATION_ID",""))) {
            calldevicetoken = true;
        } else if(!"".equals(getAppPreference().getString("SP_FCM_REGISTRATION_ID","")) && !getAppPreference().getBoolean("SP_FCM_TO_SERVER", false)){
            calldevicetoken = false;
            if(fcmSendTime != null){
                Date tenminutedate = dateTime.getDateDiff(fcmSendTime, 10, 1);
                if(tenminutedate.before(dateTime.getCurrentDate())){
                    calldevicetoken = true;
                }
            }else {
                calldevicetoken = !getAppPreference().getBoolean("FCM_UPDATING", false);
            }
        }
        if(calldevicetoken) {
            // The refresh runs on a new thread. The service object is built directly and given the
            // application context through setmContext before onTokenRefresh is called.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AndroidFirebaseInstanceService androidFirebaseInstanceService = new AndroidFirebaseInstanceService();
                    androidFirebaseInstanceService.setmContext(getApplicationContext());
                    androidFirebaseInstanceService.onTokenRefresh();
                }
            }).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregisters after super.onDestroy. Any failure is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }

    }

    @JavascriptInterface
    public String getMenu() {
        String data = "";
        try {

            data = appUtil.getMenu();
            if(data == null){
                data = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "getMenu" + e.getMessage());
        }
        return data;
    }


    @Override
    protected int getActivityId() {
        // Id reported to the base class; this activity uses 0.
        return 0;
    }

    @JavascriptInterface
    public boolean isLocationRequiredForCheckin() {
        boolean isLocationRequiredForCheckin = false;
        try {
            CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
            List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
            if (!checkinProfileList.isEmpty()) {
                CheckinProfile checkinProfile = checkinProfileList.get(0);
                String locationrequired = checkinProfile.getLocationrequired();
                if (locationrequired.equals("Known Location") || locationrequired.equals("Any Location")) {
                    isLocationRequiredForCheckin = true;

                }
                if(locationrequired.equals("Known Location")){
                    knownLocationForCheckIn = true;
                }else {
                    knownLocationForCheckIn = false;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "isLocationRequiredForCheckin" + ex.getMessage());
        }
        return isLocationRequiredForCheckin;
    }


    @JavascriptInterface
    public String getCheckInDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            boolean isLocationRequiredForCheckin = false;
            CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
            List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
            if (!checkinProfileList.isEmpty()) {
                CheckinProfile checkinProfile = checkinProfileList.get(0);
                DateTime dateTime = new DateTime();

                String locationrequired = checkinProfile.getLocationrequired();
                if (locationrequired.equals("Known Location") || locationrequired.equals("Any Location")) {
                    isLocationRequiredForCheckin = true;

                }
                jsonObject.put("checkinname", checkinProfile.getCheckinname());
                jsonObject.put("locationrequired", isLocationRequiredForCheckin);
                jsonObject.put("checkintime", dateTime.getTimeFormat(checkinProfile.getFromcheckin()));
                jsonObject.put("checkouttime", dateTime.getTimeFormat(checkinProfile.getTocheckin()));


                String location = "";
                // One locationid gives a single geofence name. Otherwise the JSON ids are
                // de-duplicated through a HashSet, the matching geofences are fetched in one
                // query, and their names are joined by List.toString, e.g. "[Office, Depot]".
                // Other location modes leave location as "".
                if (locationrequired.equals("Known Location")) {

                    GeofenceDAO geofenceDAO = new GeofenceDAO();
                    if (checkinProfile.getLocationid() != null && checkinProfile.getLocationid() != 0) {
                        Geofence geofence = geofenceDAO.getSingleRecord(checkinProfile.getLocationid());
                        if (geofence != null) {
                            location = geofence.getGeofencename();
                        }
                    } else {
                        JSONArray jsonArray = new JSONArray(checkinProfile.getLocationjson());
                        Set<Integer> ids = new HashSet<Integer>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Integer geofenceId = Integer.parseInt(jsonArray.getString(i));
                            ids.add(geofenceId);
                        }

                        List<Geofence> geofences = new ArrayList<Geofence>();
                        if (!ids.isEmpty()) {
                            geofences = geofenceDAO.getGeofences(ids);
                        }
                        List<String> geofencenames = new ArrayList<String>();
                        if (!geofences.isEmpty()) {
                            for (Geofence geofence : geofences) {
                                geofencenames.add(geofence.getGeofencename());
                            }
                            location = geofencenames.toString();
                        }
                    }

                }

                jsonObject.put("location", location);

            }
        } catch (Exception e) {
            Log.e(TAG, "getCheckInDetails" + e.getMessage());
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public boolean enableBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean enabled = mBluetoothAdapter.isEnabled();
        return (enabled && mBluetoothAdapter.isEnabled());
    }

    @JavascriptInterface
    public boolean inCheckInTime() {
        boolean within = false;
        try {
            CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
            List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
            if (!checkinProfileList.isEmpty()) {

                DateTime dateTime = new DateTime();
                CheckinProfile checkinProfile = checkinProfileList.get(0);
                Calendar checkIn = Calendar.getInstance();
                checkIn.setTime(checkinProfile.getFromcheckin());

                Calendar curTime = Calendar.getInstance();
                curTime.setTime(dateTime.getTimePart(new Date()));

                Calendar checkOut = Calendar.getInstance();
                checkOut.setTime(checkinProfile.getTocheckin());
                if (checkIn.after(checkOut)) {
                    if (curTime.after(checkIn)) {
                        checkOut.add(Calendar.DATE, 1);
                    } else {
                        checkIn.add(Calendar.DATE, -1);
                    }
                }
                if (curTime.after(checkIn) && curTime.before(checkOut)) {
                    within = true;
                } else {
                    within = false;
                }

            }
        } catch (Exception ex) {
            Log.e(TAG, "inCheckInTime" + ex.getMessage());
        }

        return within;

    }

    @JavascriptInterface
    public String openOrderManagementProcess()
    {
        String s;
        try {
            // Clears the task-activity flag and the task process-instance id before the count, so
            // ProcessActivity starts without a carried-over task.
            AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FROMTASKACTIVITY", false);
            AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            int count = 0;
            ListIterator<ProcessDefinition> processDefinitionList = processDefinitionDAO.getAllRecords().listIterator();
            while (processDefinitionList.hasNext()) {
                ProcessDefinition processDefinition = processDefinitionList.next();
                if (processDefinition.getActive() && processDefinition.getProcessType().equals(2)) {
                    count++;
                }
            }

            if (count > 0) {
                Intent intent = new Intent(getApplicationContext(), ProcessActivity.class);
                intent.putExtra("isOrderProcess",true);
                startActivity(intent);
                onFinish();
                s = "OK";
            } else {
                s= "FAILED";
            }

        } catch (Exception ex) {
            Log.e(TAG,"openOrderManagementProcess", ex);
            s = "OK";
        }

        return s;
    }

    @JavascriptInterface
    public String openProcessActivity() {
        String s;
        try {
            AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            int count = 0;
            ListIterator<ProcessDefinition> processDefinitionList = processDefinitionDAO.getAllRecords().listIterator();
            while (processDefinitionList.hasNext()) {
                ProcessDefinition processDefinition = processDefinitionList.next();
                if (processDefinition.getActive()) {
                    count++;
                }
            }

            if (count > 0) {
                AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FROMTASKACTIVITY", false);
                onFinish();
                Intent intent = new Intent(getApplicationContext(), ProcessActivity.class);
                intent.putExtra("isOrderProcess",false);
                startActivity(intent);
                s = "OK";
            } else {
                s = "FAILED";
            }
        } catch (Exception ex) {
            Logger.e(TAG, "openProcessActivity:- ", ex, true);
            s = "OK";
        }

        return s;
    }

    @JavascriptInterface
    public void openCheckInForm() {
        try {
            appUtil.clearTempFolder();
            pageName = "CHECKINFORM";
            loadUrl("file:///android_asset/www/html/checkinform.html" + "?" + "e=" + "checkin");
        } catch (Exception ex) {
            Logger.e(TAG, "openCheckInForm:- " + ex.getMessage(), false);
        }
    }

    @JavascriptInterface
    public boolean checkBatteryOptimization()
    {
        boolean isIgnoringBatteryOptimizations = false;
        try {
            AppUtil appUtil = new AppUtil();
            isIgnoringBatteryOptimizations = appUtil.checkBatteryOptimization(this);

        }catch (Exception ex)
        {
            Logger.e(TAG, "checkBatteryOptimization:- ", ex, true);
        }
        return  isIgnoringBatteryOptimizations;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {

            if(requestCode == AppConstants.MY_IGNORE_OPTIMIZATION_REQUEST) {

                if (Build.VERSION.SDK_INT >= 23) {
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    String packageName = getPackageName();
                    boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
                    if (isIgnoringBatteryOptimizations) {
                        inJavascript("javascript:validateCheckIn()");
                    }
                }
            }
            if(requestCode == 97){
                super.onActivityResult(requestCode, resultCode, intent);
            }

            if(requestCode == 102){
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }catch (Exception ex)
        {
            Logger.e(TAG, "onActivityResult:- ", ex, true);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @JavascriptInterface
    public boolean enableGps()
    {
        boolean result = true;
        if (result == true){
                GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // With setAlwaysShow(true), the settings dialog is shown without an option to dismiss
            // it permanently.
            builder.setAlwaysShow(true); //this is the key ingredient

            PendingResult<LocationSettingsResult> result1 = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            ResultCallback<LocationSettingsResult> callback = new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            isGpsEnable = true;

                            break;
                        // The resolution dialog opens with request code 1000, and false is
                        // returned at once without waiting for the user's choice.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(EffyActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            isGpsEnable = false;
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            isGpsEnable = false;
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            };
            callback.onResult(result1.await());

        }
        return isGpsEnable;
    }
}
