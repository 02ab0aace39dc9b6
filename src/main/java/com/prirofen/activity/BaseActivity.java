/*
 * Base Cordova activity that every screen of the app extends: it hosts the WebView page and
 * exposes many @JavascriptInterface methods the page calls for navigation, device checks,
 * location, camera and signature capture, form and process data, and check-in and check-out.
 * Results go back to the page by loading "javascript:" URLs into appView. Subclasses supply
 * getActivityId, which picks screen-specific behaviour in the back key, modal and EventBus
 * handlers, and onFinish, which runs before most navigations. Shared fields carry state between
 * calls: the latest and last-fixed coordinates from onEvent(LocationData), the process, form and
 * state ids from setData, and formfieldid and whichCheckInForm, which tie a camera or selfie
 * request to its result in onStart and onActivityResult. A background service, reached through
 * mService once the binding made in onStart connects, handles app status, settings reload and
 * logout.
 */
package com.prirofen.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.rekognition.AmazonRekognition;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesRequest;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.android.lib.actions.GCMCallbackInterface;
import com.android.lib.data.LocationData;
import com.android.lib.location.LocationManager;
import com.android.lib.server.action.GCMRegisterTask;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.BitmapUtil;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.android.lib.utils.PointInPolygon;
import com.android.lib.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.data.UserData;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.GeofenceGroupDAO;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.GeofenceGroup;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.server.actions.DownloadStyleAction;
import com.prirofen.server.actions.DownloadUserMasterAction;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.RestService;
import com.prirofen.server.actions.TaskSyncAction;
import com.prirofen.services.PriroFenService;
import com.prirofen.services.action.PriroFenServiceAIDL;
import com.prirofen.services.action.ServiceAction;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.LocationUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity {

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    private final static String TAG = "BaseActivity";
    /**
     * Static, so the last version text fetched by getCurrentVersion is shared by every screen and
     * is returned again if a later lookup fails.
     */
    protected static String current_version_text = "";

    /**
     * Token returned by bindToService in onStart; onDestroy unbinds only when it is set.
     */
    private ServiceAction.ServiceToken serviceToken = null;
    /**
     * Remote interface to the background service, assigned in onServiceConnected and reset to null
     * on disconnect or destroy, so each caller checks it for null before use.
     */
    private PriroFenServiceAIDL mService = null;

    private ServiceAction serviceAction = null;


    protected AppUtil appUtil = new AppUtil();

    private UserData userData = new UserData();

    /**
     * Three coordinate pairs: latitude/longitude is the newest location event, even a 0.0 one; the
     * _fix pair keeps the last reading with a non-zero latitude; the _fix_gps pair keeps the last
     * such reading from the "gps" provider. Both fix pairs are also restored from preferences in
     * setLocation and onCreate.
     */
    protected Double latitude = 0.0, longitude = 0.0,latitude_fix = 0.0,longitude_fix = 0.0,latitude_fix_gps = 0.0,longitude_fix_gps = 0.0;

    /**
     * Epoch milliseconds; onEvent's format-and-parse step rounds lastupdate down to whole seconds.
     */
    protected long lastupdate = 0, lastupdate_fix = 0,lastupdate_fix_gps = 0;

    /**
     * lastupdateText is the newest location time as dd-MM-yyyy HH:mm:ss text; the two provider
     * fields hold the provider names of the newest reading and of the last fix.
     */
    protected String lastupdateText = "", locationProvider = "", locationProvider_fix = "";
    private ProgressDialog pd;
    /**
     * Shared formatter for location and synchronization times in the dd-MM-yyyy HH:mm:ss form the
     * page shows.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Position when the screen was created, taken from the sticky location in setLocation;
     * saveStateInstance stores it as the state's start point.
     */
    protected Double startlat = 0.0, startlon = 0.0;
    /**
     * Ids of the process instance, form and process state being filled, set from the page's
     * instance JSON by setData and read by the save, rules and geofence methods.
     */
    protected int processinstanceid = 0, formid = 0, stateid = 0;

    /**
     * Start time of the current state; setData resets it so a saved state instance spans from form
     * load to save.
     */
    protected Date starttime = DateTime.getNewDate();
    /**
     * Geofence name chosen in the page; when it is still empty at save time, saveStateInstance
     * takes it from an earlier state of the same or parent process.
     */
    protected String selectedGeofence = "";
    protected Integer selectedPlaceTypeId = null;


    /**
     * These three are created on first use by the getters below; code should go through the
     * getters, because the fields may still be null.
     */
    protected SessionManager sessionManager = null;
    protected com.android.lib.location.LocationManager locationManager = null;
    protected com.android.lib.utils.ConnectivityManager connectivityManager = null;

    /**
     * Form field whose photo, selfie or signature was last requested; onStart and the face-match
     * handlers use it to tell the page which field to refresh.
     */
    protected String formfieldid = "";
    /**
     * Product id for an order-form signature; onStart passes it to checkOrderImage together with
     * formfieldid.
     */
    protected String productid = "";

    /**
     * Read by saveCheckInInstance for its location rule and by submitForm for the check-in place
     * name.
     */
    protected CheckinProfile checkinProfile = null;
    protected Geofence checkInGeofence = null;

    /**
     * Holds "checkin" or "checkout" while the check-in page is open; it decides which form
     * getCheckInFormData loads, how saveCheckInValues saves, and whether a selfie result starts
     * face matching.
     */
    protected String whichCheckInForm="";
    protected  Boolean isNotificationStopped=false;
    protected boolean logout = false;
    /**
     * Set to "CHECKINFORM" while that page is loaded; the back key listener, onStart and the
     * face-unmatch reset act differently on it.
     */
    protected String pageName = "";
    /**
     * While true on screen 12, onKeyDown skips its own routing and goes straight to the default
     * back handling.
     */
    protected boolean isOrderInfoRunning= false;
    protected boolean hasImage= false;
    protected String formjson= "";

    /**
     * Path of the check-in selfie, set by openFrontCamera or from the CameraActivity result, and
     * deleted when the face match fails.
     */
    protected String checkInSelfieImagePath;
    protected Long rescheduleDate;
    protected Integer fromActivity;
    protected Integer taskId;
    /**
     * Place type filter set by setGeofenceFieldPlaceTypeIds; null means the geofence queries are
     * not filtered.
     */
    List<Integer> placeTypeIds=null;
    /**
     * Known-location flag passed to the geofence query by getGeofenceDataCheckIn instead of a
     * process state's setting.
     */
    protected  boolean knownLocationForCheckIn = false;
    /**
     * Set by syncPlaceCategory once a manual place-category sync has started.
     */
    protected boolean syncGeofenceButtonClicked = false;
    private int signaturefieldId;
    /**
     * Cordova init runs first so appView exists before the key listener is attached; the saved
     * language is applied next so resource strings read afterwards use it.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.init();
        loadLanguage();
        // finish() only schedules the close, so the rest of onCreate still runs on a device with
        // developer options on.
        if(this.isDevMode()){
            Toast.makeText(getApplicationContext(),"Turn Developer Options Off",Toast.LENGTH_LONG).show();
            this.finish();
        }
        try {
            // Only obtains the service helper here; the binding itself happens in onStart.
            serviceAction = ServiceAction.getServiceAction(getApplicationContext());
            appUtil.setRestSessionId(getApplicationContext());

            // Loads the sticky location and the stored fixes before the page can ask for them.
            this.setLocation();

            // The WebView's own key listener sees the back key before the activity's onKeyDown;
            // returning false lets onKeyDown route the key when the page has no history to go back
            // to.
            this.appView.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        WebView webView = (WebView) v;

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // Back navigation is consumed; the check-in form decides itself whether to exit
                                if (webView.canGoBack()) {
                                    if (pageName.equalsIgnoreCase("CHECKINFORM")) {
                                        appView.loadUrl("javascript:checkFormExit()");
                                    }
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                }
            });

            // Restores the fixes from preferences if setLocation left them at 0.0; the stored
            // default text "0.0" means no fix was saved, and the latitude text alone decides
            // whether the pair is loaded.
            if(latitude_fix.equals(0.0))
            {
                String LAT_FIX = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_FIX", "0.0");
                String LANG_FIX = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_FIX", "0.0");
                if(!LAT_FIX.equalsIgnoreCase("0.0"))
                {
                    latitude_fix = Double.valueOf(LAT_FIX);
                    longitude_fix = Double.valueOf(LANG_FIX);
                }

                String LAT_GPS_FIX = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_GPS_FIX", "0.0");
                String LANG_GPS_FIX = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_GPS_FIX", "0.0");
                if(!LAT_GPS_FIX.equalsIgnoreCase("0.0"))
                {
                    latitude_fix_gps = Double.valueOf(LAT_GPS_FIX);
                    longitude_fix_gps = Double.valueOf(LANG_GPS_FIX);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"onCreate:- ",ex,true);
        }
    }

    /**
     * Only refreshes the helper while the service interface is null; it does not bind, which is
     * done in onStart.
     */
    public void reBindService() {
        if (mService == null) {
            serviceAction = ServiceAction.getServiceAction(getApplicationContext());
        }
    }

    /**
     * Binds on every start, so each start gets a new token, and mService arrives later through
     * serviceConnection rather than before this method returns.
     */
    protected void onStart() {
        super.onStart();
        try {
            serviceToken = serviceAction.bindToService(serviceConnection);
            boolean forceupdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_UPDATE", false);
            // A pending force-update is dropped instead of acted on when the recorded update
            // version text is exactly "1.3".
            if(forceupdate && "1.3".equals(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_UPDATE_VERSION", "0.0")))
            {
                AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_UPDATE", false);
                forceupdate = false;
            }

            if (forceupdate) {
                // Started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                this.getApplicationContext().startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            else
            {
                forceupdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_CHECKIN", false);
                if (forceupdate) {
                    // The force check-in flag is cleared before openHome so the redirect happens
                    // only once.
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_CHECKIN", false);
                    openHome();
                }
            }
            // Runs on return from a camera or signature screen: on the check-in page, a non-empty
            // image for formfieldid, plain or under productid, marks the field captured; otherwise
            // the page gets the unmatched-image call. The field is then focused either way.
            if(pageName.equalsIgnoreCase("CHECKINFORM")&&(checkImage(formfieldid) || checkOrderImage(formfieldid,productid))){
                this.appView.loadUrl("javascript:imageCaptured('"+formfieldid+"')");
            }
            else{
                appView.loadUrl("javascript:imageCapturedOnFaceUnMatch('"+formfieldid+"')");
            }
            this.appView.loadUrl("javascript:addfocus('"+formfieldid+"')");
        } catch (Exception ex) {
            Logger.e(TAG,"onStart:- ",ex,true);
        }
    }
    /**
     * Marks the given field as captured in the page, the same call onStart makes when an image has
     * been saved.
     */
    public void changeSignatureIcon(String formfieldid){
        this.appView.loadUrl("javascript:imageCaptured('"+formfieldid+"')");
    }

    /**
     * Stops the location listeners started through getCurrentLocation whenever the screen stops
     * being visible.
     */
    protected void onStop() {
        super.onStop();
        try {
            LocationUtil.getInstance(getApplicationContext()).destroy();
        } catch (Exception ex) {
            Logger.e(TAG,"onStop:- ",ex,true);
        }
    }

    /**
     * Lazily fetched and then cached, so later calls reuse the same session manager.
     */
    public SessionManager getSessionManager()
    {
        if(sessionManager == null)
            sessionManager = SessionManager.getInstance(this);
        return sessionManager;
    }

    /**
     * Taken from the session manager on first use and cached in the field; the connectivity getter
     * below works the same way.
     */
    public com.android.lib.location.LocationManager getLocationManager()
    {
        if(locationManager == null)
            locationManager = getSessionManager().getLocationManager();
        return locationManager;
    }

    public com.android.lib.utils.ConnectivityManager getConnectivityManager()
    {
        if(connectivityManager == null)
            connectivityManager = getSessionManager().getConnectivityManager();
        return connectivityManager;
    }

    /**
     * Unbinds only if onStart got a token, and clears mService so later calls take their unbound
     * paths.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.serviceToken != null) {
                serviceAction.unbindFromService(serviceToken);
                mService = null;
            }
        } catch (Exception ex) {
            Logger.e(TAG,"onDestroy:- ",ex,true);
        }
    }

    //region Methods
    public UserData getUserData()
    {
        // Reloads from appUtil only while the cached object is empty, so once filled it is kept
        // for the life of the activity.
        if(userData.isEmpty())
            userData = appUtil.getUserData();
        return userData;
    }

    /**
     * Exposed to the page; a failure is logged and not reported back to the caller.
     */
    @JavascriptInterface
    public void startTracking()
    {
        try {
            appUtil.startTracking();
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"startTracking:- ",ex,true);
        }
    }

    @JavascriptInterface
    public void stopTracking()
    {
        try{
            appUtil.stopTracking();

        }
        catch (Exception ex)
        {
            Logger.e(TAG,"stopTracking:- ",ex,true);
        }
    }

    /**
     * Sends a numeric status event to the service; check-in sends 11 and check-out 13. Calls made
     * before the service connects are dropped with a debug log.
     */
    protected synchronized void setAppStatus(int event)
    {
        try{
            if (mService == null) {
                Logger.d(TAG, "Service is null !", false);
            } else {
                mService.setAppstatus(event);
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"setAppStatus:- ",e,true);
        }
    }

    /**
     * Without a bound service, only tracking stops and the screen finishes; the login preferences
     * change only on the service path.
     */
    public void logout(){
        try {
            if (mService == null) {

                stopTracking();
                onFinish();
            } else {
                mService.logout();

                // SP_LOG_IN false marks the user as logged out; SP_UPDATE_ONCE is set for the next
                // start.
                this.getAppPreference().setBoolean("SP_LOG_IN", false);
                this.getAppPreference().setBoolean("SP_UPDATE_ONCE", true);
                onFinish();
                // finishAffinity closes every activity of this task, not just the current one.
                finishAffinity();
                stopTracking();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"logout:- ",e,true);
        }
    }

    /**
     * Asks the service to reload settings with the argument false; nothing happens while unbound.
     * onEvent calls this when a Settings event reports OK.
     */
    public void loadSettings(){
        try{
            if (mService != null) {
                mService.loadSettings(false);
            }
        }catch (Exception e)
        {
            Logger.e(TAG,"loadSettings:- ",e,true);
        }
    }

    /**
     * Returns a fixed API base address to the page; the try block holds only an assignment, so the
     * result is never null.
     */
    @JavascriptInterface
    public String getServiceURL(){
        String Url = null;
        try {

            Url = "http://203.0.113.10/ptapi/tp";
        } catch (Exception ex) {
            Logger.e(TAG,"getServiceURL:- ",ex,true);
        }
        return Url;
    }

    protected AppPreferencesUtil getAppPreference(){
       return AppPreferencesUtil.getInstance(getApplicationContext());
    }

    /**
     * Builds the JSON the page reads for position: the newest coordinates, their time text and
     * provider, and the last GPS fix reported under the latitude_fix and longitude_fix names. Any
     * error returns "".
     */
    @JavascriptInterface
    public String getLocationData() {
        String data = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("latitude", latitude);
            jsonObject.addProperty("longitude", longitude);
            jsonObject.addProperty("lastupdate", lastupdateText);
            jsonObject.addProperty("provider", locationProvider);

            Date date = new Date(lastupdate_fix_gps);
            jsonObject.addProperty("latitude_fix", latitude_fix_gps);
            jsonObject.addProperty("longitude_fix", longitude_fix_gps);
            // With no GPS fix yet (latitude 0.0), lastupdate_fix is sent as "" instead of
            // formatting a time of 0, which would show the epoch.
            if (latitude_fix_gps.equals(0.0))
                jsonObject.addProperty("lastupdate_fix", "");
            else
                jsonObject.addProperty("lastupdate_fix", simpleDateFormat.format(date));


            data = jsonObject.toString();

        } catch (Exception e) {
            Logger.e(TAG,"getLocationData:- ",e,true);
        }

        return data;
    }

    /**
     * id must be decimal integer text; a parse failure is logged and returns "", the same as an
     * unknown id.
     */
    @JavascriptInterface
    public String getGeofenceName(String id) {
        String data = "";

        try {
            GeofenceDAO geofenceDao = new GeofenceDAO();
            Geofence geofence = geofenceDao.getSingleRecord(Integer.parseInt(id));
            if (geofence != null)
                data = geofence.getGeofencename();
            else
                data = "";
        } catch (Exception e) {
            Logger.e(TAG,"getGeofenceName:- ",e,true);
        }

        return data;
    }

    /**
     * Serializes the geofence with Gson and adds a pending flag that is true when its id appears
     * in the SP_KEY_GEOFENCE_LIST array. Example: list "[5,9]" and geofence 9 give pending true.
     * Any error returns "{}" because data is assigned only at the end.
     */
    @JavascriptInterface
    public String getGeofence(String id) {
        String data = "{}";

        try {
            GeofenceDAO geofenceDao = new GeofenceDAO();
            Geofence geofence = geofenceDao.getSingleRecord(Integer.parseInt(id));
            Gson gson = new Gson();

            if (geofence != null) {
                JsonElement jsonElement = gson.fromJson(gson.toJson(geofence), JsonElement.class);
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                jsonObject.addProperty("pending", false);
                String geofenceListJSON = AppPreferencesUtil.getInstance(getApplicationContext())
                        .getString("SP_KEY_GEOFENCE_LIST", "[]");

                JSONArray array = new JSONArray(geofenceListJSON);
                for (int i = 0; i < array.length(); i++) {
                    // Each stored element is parsed from its text; an element that is not an
                    // integer throws, and the method returns "{}".
                    if (geofence.getGeofenceid() == Integer.parseInt(array.get(i).toString())) {
                        jsonObject.addProperty("pending", true);
                        break;
                    }
                }

                data = jsonObject.toString();

            } else {
                data = "{}";
            }
        } catch (Exception e) {
            Logger.e(TAG,"getGeofenceName:- ",e,true);
        }

        return data;
    }

    //endregion

    //region Event Handlers
    public void onEvent(LocationData locationData)
    {
        // Handler for LocationData events; setLocation also calls it directly with the sticky
        // location.
        try {
            latitude = locationData.getLatitude();
            longitude = locationData.getLongitude();

            locationProvider = locationData.getProvider();

            // Only a non-zero latitude counts as a fix; a 0.0 reading updates latitude and
            // longitude but leaves both fix pairs and SP_KEY_TIME_FIX unchanged.
            if (locationData.getLatitude() != 0.0) {
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_TIME_FIX", String.valueOf(locationData.getTime()));
                latitude_fix = latitude;
                longitude_fix = longitude;
                // lastupdate still holds the previous event's time here, because it is recomputed
                // only at the end of this method.
                lastupdate_fix = lastupdate;
                locationProvider_fix = locationProvider;

                // GPS fixes are kept apart so getLocationData can report a GPS-only position; any
                // provider text other than exactly "gps" skips this.
                if(locationProvider.equals("gps")) {
                    latitude_fix_gps = latitude;
                    longitude_fix_gps = longitude;
                    lastupdate_fix_gps = lastupdate;
                }
            }
            // Formatting and parsing back drops the milliseconds: a time of 10:15:30.750 becomes
            // the text 10:15:30, and lastupdate ends in 000.
            lastupdateText = simpleDateFormat.format(new Date(locationData.getTime()));

            lastupdate = simpleDateFormat.parse(lastupdateText).getTime();
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"onEvent:- ",ex,true);
        }
    }

//endregion
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs on the main thread once bindToService connects, wrapping the binder in the AIDL
        // proxy used by setAppStatus, logout and loadSettings.
        public void onServiceConnected(ComponentName classname, IBinder service) {
            mService = PriroFenServiceAIDL.Stub.asInterface(service);
        }

        // Fires when the service goes away; null sends callers to their unbound paths.
        public void onServiceDisconnected(ComponentName classname) {

            mService = null;
        }
    };
    
    /**
     * Dispatches service and sync results by action string and, where relevant, by response and
     * current screen id. Two independent chains run: the first covers settings, check-in profile,
     * route, checkout, logs, notifications, logo and tasks; the second, skipped for
     * ACTION_RESCHEDULE, covers process list, place type values and location results. EventBus
     * calls this on the posting thread, so page updates go through webView.post, runOnUiThread or
     * inJavascript.
     */
    public void onEvent(EventBusPojo eventBusPojo){
    	SynchronizationUserDAO synchronizationUserDAO=new SynchronizationUserDAO();    	
    	final SynchronizationUser synchronizationUser=new SynchronizationUser();
		synchronizationUser.setUploaded(false);
		final Date currenttime=new Date();
		try{
	    	if(eventBusPojo.getAction().equals("Settings")){	    		
	    		if(eventBusPojo.getResponse().equals("OK")){	    			
	    			loadSettings();
	    		}
	    	}else if(eventBusPojo.getAction().equals("checkinprofile")){
	    		if(eventBusPojo.getResponse().equals("OK")){	    			
	    			// Screen 0 reloads the check-in details in place; every screen then gets the
	    			// one-time force check-in redirect below.
	    			if(getActivityId()==0){
	    				WebView webView=(WebView) appView.getView();
			    		webView.post(new Runnable(){
			        		@Override
							public void run() {			        			
			        			appView.loadUrl("javascript:getCheckInDetails()");								
							}			        		
			    			});	    				
	    			}	    			
	    			if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_CHECKIN",false)){
	    				AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_CHECKIN",false);
	    				openHome();
	    			}
	    		}else if(eventBusPojo.getResponse().equals("Not Assigned")){
	    			// Profile not assigned: screen 0 is rebuilt through refreshHome.
	    			if(getActivityId()==0){
	    				refreshHome();
	    			}
	    			
	    		}
	    	}else if(eventBusPojo.getAction().equals("Route")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			appView.loadUrl("javascript:getRoute()");
	    		}	    		
	    	}else if(eventBusPojo.getAction().equalsIgnoreCase("checkout")){
	    		refreshHome();
	    	}else if(eventBusPojo.getAction().equalsIgnoreCase("ACTION_LOGS")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			// Toasts must be shown from the UI thread, hence runOnUiThread.
	    			runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppUtil.createToast(getApplicationContext(),R.string.loguploaded,Toast.LENGTH_SHORT);
						}
					});    		
	    		}
	    	}else if(eventBusPojo.getAction().equals("Notification Generic")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			// For this action the event object must be a Notification; any other type
	    			// throws ClassCastException, which is logged.
	    			final Notification notification=((Notification)(eventBusPojo.getObject()));
	    			if(getActivityId()==4){	    			
		    			WebView webView=(WebView) appView.getView();
			    		webView.post(new Runnable(){
			        		@Override
							public void run() {
			        			JsonObject jsonObject=appUtil.getNotificationObject(notification);
			        			appView.loadUrl("javascript:addSingleNotification("+jsonObject.toString()+")");								
							}			        		
			    		});
		    		}
	    		}
	    	}else if(eventBusPojo.getAction().equals("Logo")){
	    		// The logo is read before posting; the changing time query parameter makes each
	    		// URL different, so the WebView loads the image again instead of reusing a cached
	    		// copy.
	    		final String logo=getUserLogo();
	    		if(getActivityId()==0){
		    		WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			appView.loadUrl("javascript:$('#loginLogo').prop('src','"+logo+"?data="+(new Date().getTime())+"')");         			 		
						}			        		
		    		});	    			
	    		}
	    	}else if(eventBusPojo.getAction().equals("User Tasks")){
	    		if(getActivityId()==4){
	    			WebView webView=(WebView) appView.getView();
		    		// Each notification becomes one page entry with its time formatted as
		    		// dd-MM-yyyy HH:mm:ss, and NotificationDAO.changeToRead is called once per
		    		// notification inside the loop.
		    		final List<Notification> notifications=(List<Notification>) eventBusPojo.getObject();
					webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			JsonObject json;        			
	    					DateTime datetime=new DateTime();
	    					for (Notification notification : notifications) {
	    						json=new JsonObject();
	    						json.addProperty("type","TASK");
	    				    	json.addProperty("message",notification.getMessage());
	    				    	json.addProperty("title", "");
	    				    	json.addProperty("id", notification.getNotificationid());
	    				    	json.addProperty("received", datetime.getDateTimeInFormat(notification.getDatetime(),"dd-MM-yyyy HH:mm:ss"));	    				    	
	    						appView.loadUrl("javascript:addSingleNotification("+json+")");
	    						NotificationDAO notificationDAO=new NotificationDAO();
	    						notificationDAO.changeToRead();
	    					}					
						}			        		
		    		});
	    		}else if(getActivityId()==0){
	    			WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			// Here the task query runs inside the posted runnable on the WebView's
		        			// thread, unlike getTodayTaskCount, which uses an AsyncTask.
		        			int count=appUtil.getTodayTasks().size();
		        			appView.loadUrl("javascript:$('#tasksize').html('("+count+")')");								
						}			        		
		    		});		    			
	    		}
	    	}
	    	
	    	
	    	// Second chain: runs after the first for every action except ACTION_RESCHEDULE; none
	    	// of the action names it checks appears in the first chain.
	    	if(!eventBusPojo.getAction().equalsIgnoreCase("ACTION_RESCHEDULE")){
	    	    
		    	if(eventBusPojo.getAction().equals("processlist")){
		    		if(getActivityId()==6){
		    			if(eventBusPojo.getResponse().equals("OK")){
		    				// Reloading the page makes the process list screen (id 6) read its
		    				// data again through the bridge.
		    				appView.loadUrl("javascript:window.location.reload()");
		    			}else if(eventBusPojo.getResponse().equals("Not Assigned")){
		    				openHome();
		    			}	    				
		    		}
		    	}else if(eventBusPojo.getAction().equals("singleplacetypeformvalues")){	    		    		
		    		// Every outcome on screen 8 hides the lock background and sync loader, then
		    		// shows the message for that response.
		    		if(getActivityId()==8){
		    			if(eventBusPojo.getResponse().equals("OK")){
		    				appView.loadUrl("javascript:reshowFormDetails();$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    			}else if(eventBusPojo.getResponse().equals("Not Assigned")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();notifyError('"+getResources().getString(R.string.placetypenotassigned)+"')");
		    			}else if(eventBusPojo.getResponse().equals("FAILED")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    				AppUtil.createToast(getApplicationContext(),R.string.syncfailed,Toast.LENGTH_SHORT);		    				
		    			}else if(eventBusPojo.getResponse().equals("NOVALUES")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();showAction();");
		    				AppUtil.createToast(getApplicationContext(),R.string.novalues,Toast.LENGTH_SHORT);
		    			}else if(eventBusPojo.getResponse().equals("GEOFENCENOTASSIGNED")){
		    				appView.loadUrl("javascript:checkModalOpen();$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    				AppUtil.createToast(getApplicationContext(),R.string.placeunassigned,Toast.LENGTH_SHORT);		    				
		    			}
		    		}
		    	}else if(eventBusPojo.getAction().equals("ACTION_LOCATION")){
		    		// On screen 0 a location result continues the check-in; on screen 8 the
		    		// event's object is text naming which place action asked for the location.
		    		if(getActivityId()==0){
			    		inJavascript("javascript:checkIn()");
			    	}else if(getActivityId()==8 && eventBusPojo.getObject()!=null){
			    		String type=(String)eventBusPojo.getObject();
			    		if(type.equals(LocationUtil.TAGPLACE)){
			    			inJavascript("javascript:directTag();");
			    		}
			    		if(type.equals(LocationUtil.PLACECATEGORY)){
			    			inJavascript("javascript:validateAndOpenPlaceType();");
			    		}
			    	}
		    	}
	    	}
    	}catch(Exception e){
    		Logger.e(BaseActivity.class.getSimpleName(),"onEvent EventBusPojo:- ",e,true);
    	}  	
    }
    
    
    /**
     * Order matters: the sticky location is applied through onEvent first, then the fix fields are
     * overwritten from preferences, so stored fixes win over the sticky one. A parse error stops
     * the sequence and leaves the later fields as they were.
     */
    private void setLocation(){
    	try{
	    	// Returns the last LocationData posted as sticky, or null when none has been posted.
	    	LocationData locationData=EventBus.getDefault().getStickyEvent(LocationData.class);
	    	if(locationData!=null){
	    		startlat=locationData.getLatitude();
	    		startlon=locationData.getLongitude();
	    		onEvent(locationData);
	    	}
	    	latitude_fix=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_FIX","0.0"));
			longitude_fix=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_FIX","0.0"));
			lastupdate_fix=Long.parseLong(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_TIME_FIX","0"));
			latitude_fix_gps=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_GPS_FIX","0.0"));
			longitude_fix_gps=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_GPS_FIX","0.0"));
			lastupdate_fix_gps=Long.parseLong(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_TIME_GPS_FIX","0"));    	
    	}catch(Exception e){
    		Logger.e(BaseActivity.class.getSimpleName(),"setLocation:- ",e,true);
    	}
    }

	/**
	 * Never returns null to the page: a null from appUtil and an error both become "".
	 */
	@JavascriptInterface
	public String getPhoneTheme(){
		String data="";
		try{
			data=appUtil.getPhoneTheme();
			if(data==null){
				data="";
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"getPhoneTheme:- ",e,true);
		}
		return data;
	}

	@JavascriptInterface
	public String getUserLogo(){
		String data="";
		try{
			data=appUtil.getUserLogo();
			if(data==null){
				data="";
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"getUserLogo:- ",e,true);
		}
		return data;
	}
	
		
	/**
	 * Reads processinstanceid, formid and stateid from the page's JSON and restarts the state
	 * timer. A missing key throws JSONException, which is logged after any earlier ids have
	 * already been changed.
	 */
	protected void setData(String instanceJSON){
		try{
			JSONObject instance=new JSONObject(instanceJSON);
			processinstanceid=instance.getInt("processinstanceid");
			formid=instance.getInt("formid");
			stateid=instance.getInt("stateid");
			starttime = DateTime.getNewDate();
			Integer taskprocessinstanceid=AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_TASK_PROCESSINSTANCE_ID",0);
			// Clears the stored task process instance when it belongs to another instance: stored
			// 42 with new 17 resets it to 0, while stored 17 keeps it.
			if(!taskprocessinstanceid.equals(processinstanceid)){
				AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID",0);
			}			
		}catch (Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"setData:- ",e,true);
		}
	}
	
	/**
	 * Records completion of the current state in one transaction: updates the process instance
	 * with the state and form JSON, closes it and its first linked task on an End state, then
	 * saves a new StateInstance with start and end positions. The result has "id" only if the save
	 * reached setTransactionSuccessful; endProcessInstance uses that to reply OK or FAILED.
	 */
	protected JSONObject saveStateInstance(String formJSON,String displayJSON){
		JSONObject instance = new JSONObject();
		boolean completedTask=false;
		boolean completedOrderProcess=false;
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		// endTransaction in finally commits only if setTransactionSuccessful was reached;
		// otherwise the changes are rolled back.
		db.beginTransaction();
		try{
			Date endtime = DateTime.getNewDate();		
			ProcessInstanceDAO processInstancedao = new ProcessInstanceDAO();		
			ProcessStateDAO processStateDAO = new ProcessStateDAO();
			ProcessState processstate = processStateDAO.getSingleRecord(stateid);
			ProcessInstance processInstance = processInstancedao.getSingleRecord(processinstanceid);		
			processInstance.setLastprocessstate(processstate);
			processInstance.setLastformjson(formJSON);
			// An End state completes the process; only the first task instance linked to this
			// process instance is marked Completed.
			if(processstate.getStatetype().equals("End")){
				processInstance.setProcessComplete(true);
				processInstance.setProcessendtime(endtime);		
				TaskInstanceDAO taskInstanceDAO=new TaskInstanceDAO();
				List<TaskInstance> taskInstances=taskInstanceDAO.findByProperty("processInstanceID",processinstanceid);
				if(!taskInstances.isEmpty()){
					TaskInstance taskInstance=taskInstances.get(0);
					taskInstance.setCompleted(true);
					taskInstance.setStatus("Completed");
					taskInstance.setTaskended(new Date());
					taskInstanceDAO.update(taskInstance);
					completedTask=true;
				}
				completedOrderProcess=true;
			}		
			processInstancedao.update(processInstance);
			// With no geofence chosen in the page, the location of an earlier state of this
			// process, or of its parent, is reused.
			if(selectedGeofence.equalsIgnoreCase("")){
				selectedGeofence=getGeofenceFromPreviousStates(processinstanceid);
			}
			StateInstanceDAO stateInstancedao=new StateInstanceDAO();
			// startlat/startlon go in as the start point and the newest latitude/longitude as the
			// end point.
			StateInstance stateInstance = new StateInstance(0,processInstance,processstate,starttime,endtime,startlat,startlon,latitude,longitude,formid,formJSON,selectedGeofence,displayJSON);
			String coordinates=stateInstance.getStartlat()+","+stateInstance.getStartlon();
			DateTime dateTime=new DateTime();
			// No start position: fall back to the last stored fix and its time
			if(stateInstance.getStartlat().equals(0.0)){
				coordinates=latitude_fix+","+longitude_fix+" ("+dateTime.getDateTimeInFormat(lastupdate_fix,"dd-MM-yyyy HH:mm:ss")+")";						
			}
			// Example: a start of 12.5,77.6 stores "12.5,77.6"; a start of 0.0 with a fix of
			// 12.4,77.5 stores "12.4,77.5 (dd-MM-yyyy HH:mm:ss)" using the fix time.
			stateInstance.setLastlatlon(coordinates);
			stateInstancedao.save(stateInstance);
			AppUtil.saveActivityLog(stateInstance);
			// Marked successful before the id is put and before navigation, so a later exception
			// in this block is logged but does not undo the commit.
			db.setTransactionSuccessful();
			instance.put("id",stateInstance.getId());
			AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_LAST_PROCESS_INSTANCE_ID",processInstance.getId());			
			// Navigation happens while the transaction is still open; endTransaction in finally
			// runs after startNewActivity or refreshHome returns.
			if(completedTask){
				startNewActivity(TaskActivity.class);
			}else if(completedOrderProcess){
				if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_ORDER_PROCESS",false)){
					refreshHome();
				}
			}
		}catch (Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"saveStateInstance:- ",e,true);
		} finally {
			db.endTransaction();
		}
		return instance;
	}
	
	/**
	 * Ends a process from the page without form data: sets the ids from instanceJSON and saves the
	 * state with an empty form and "[]" display JSON. The reply is {"status":"OK"} or
	 * {"status":"FAILED"}, or {} if building the reply fails.
	 */
	@JavascriptInterface
	public String endProcessInstance(String instanceJSON){
		JSONObject instance=new JSONObject();
		try{
			setData(instanceJSON);
			JSONObject saved=saveStateInstance("","[]");		
			instance.put("status",saved.has("id")?"OK":"FAILED");
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"endProcessInstance:- ",e,true);
		}
		return instance.toString();
	}
	
	/**
	 * True unless some process instance whose parent is the current one still has processComplete
	 * false. It also returns true when the lookup throws.
	 */
	public boolean isChildProcessComplete(){
		boolean isComplete=true;
		try{
			ProcessInstanceDAO processInstanceDAO=new ProcessInstanceDAO();
			ProcessInstance processInstance=processInstanceDAO.getSingleRecord(processinstanceid);
			List<ProcessInstance> processInstancesList=processInstanceDAO.getRecordsByProperties("parentprocessInstance_id",processInstance,"processComplete",false);
			if(!processInstancesList.isEmpty()){
				isComplete=false;
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"isChildProcessComplete:- ",e,true);
		}
		return isComplete;
	}

	/**
	 * Back key routing by screen id. Screens 5, 8, 10, 11, 13 and 14 hand the decision to a page
	 * function and return false without calling super. Screen 6 goes to tasks or home, and screen
	 * 4 runs onFinish before the default handling. Any other screen, except 12 while order info is
	 * open, goes home and returns true, or on screen 0 finishes and reaches super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean val=false;
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		if(getActivityId()==5){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkFormExit()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==8){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkModalOpen();$('#lockBackground').hide();");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==10){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:hideFormFields()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==11){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:closeProcessModal()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==6){
    			// While a task is running, back from the process list returns to TaskActivity
    			// instead of home.
    			if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_TASK_RUNNING",false)){
    				startNewActivity(TaskActivity.class);
    			}else{
    				openHome();
    			}
    			return val;
    		}else if(getActivityId()==13){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkFormExit()");							
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==4){
    			onFinish();
    		}else if(getActivityId()!=12 || !isOrderInfoRunning){
    			if(getActivityId()==14){
	    			WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			appView.loadUrl("javascript:checkPlannerClose()");								
						}			        		
		    		});
		    		return val;
    			}
    			if(getActivityId()!=0){
    				openHome();
    				return true;
    			}
    			onFinish();
    		}
    	}
    	val=super.onKeyDown(keyCode, event);
    	return val;
    }
	
	/**
	 * Callback from the page after checkFormExit or checkModalOpen: false means no modal was open,
	 * so the screen navigates back; true does nothing.
	 */
	@JavascriptInterface
	public void isModalOpen(boolean val){
		if(!val){
			try{
				if(pageName.equalsIgnoreCase("CHECKINFORM")){
					// goBack must run on the WebView's thread, hence the post.
					final WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override                                                                                             
						public void run() {
		        			webView.goBack();
						}			        		
		    		});	
				}else if(getActivityId()==8){
					openHome();
				}else if(getActivityId()==5){
					openProcess();
				}else if(getActivityId()==10){
					openProcess();
				}else if(getActivityId()==13){
					// fromActivity must be set on screen 13; a null value throws inside the try
					// and is only logged.
					if(fromActivity.equals(11)){
						startNewActivity(TaskActivity.class);
					}
				}
			}catch(Exception e){
				Logger.e(BaseActivity.class.getSimpleName(),"isModalOpen:- ",e,true);
			}
		}    		
	}
	
	/**
	 * Called on the bridge thread, so the history clear is posted to the WebView's thread.
	 */
	@JavascriptInterface
	public void clearHistory(){
		final WebView webView=(WebView) appView.getView();
		webView.post(new Runnable(){
    		@Override                                                                                             
			public void run() {
    			webView.clearHistory();
			}			        		
		});
	}		
		
	/**
	 * onFinish runs before the new activity starts; the overload below uses the opposite order.
	 */
	private void  startNewActivity(Class<?> persistanceClass){
		try{			
			onFinish();
			Intent intent=new Intent(getApplicationContext(),persistanceClass);
			startActivity(intent);	
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"startNewActivity:- ",e,true);
		}
	}
	
	/**
	 * Passes param as the "param" extra and calls onFinish only after startActivity.
	 */
	private void startNewActivity(Class<?> persistanceClass, String param){
		try{			
			Intent intent=new Intent(getApplicationContext(),persistanceClass);
			intent.putExtra("param",param);
			startActivity(intent);
			onFinish();
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"startNewActivity:- ",e,true);
		}
	}
	
	/**
	 * Screen 0 is rebuilt in place through refreshHome; any other screen finishes and opens
	 * EffyActivity.
	 */
	@JavascriptInterface
	public void openHome(){
		try{			
			if(getActivityId()==0){
				refreshHome();
			}else{
				startNewActivity(EffyActivity.class);
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openHome:- ",e,true);
		}
	}

	/**
	 * Always finishes this screen and starts a new EffyActivity, even when this screen is the home
	 * one.
	 */
	public void refreshHome(){
		try{			
			onFinish();
			Intent intent=new Intent(getApplicationContext(),EffyActivity.class);
			startActivity(intent);				
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"refreshHome:- ",e,true);
		}
	}	
		
	
	@JavascriptInterface
	public void openSync(){
		try{
			startNewActivity(SyncActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSync:- ",e,true);
		}
	}
	
	@JavascriptInterface
	public void openSettings(){
		try{
			startNewActivity(SettingsActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSettings:- ",e,true);
		}
	}
		
	
	@JavascriptInterface
	public void openLogs(){
		try{
			startNewActivity(LogActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openLogs:- ",e,true);
		}
	}	
	
	/**
	 * Unlike the other open methods it does not call onFinish, so this screen stays underneath.
	 */
	@JavascriptInterface
	public void openNotifications(){
		try{
			Intent intent=new Intent(this,NotificationActivity.class);
			startActivity(intent);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSettings:- ",e,true);
		}
	}

    @JavascriptInterface
    public void openTicketDashboard() {
        try {
            startNewActivity(TicketActivity.class);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openTicketDashboard:- ", ex, true);
        }
    }

    /**
     * Counts active process definitions: with at least one it opens ProcessActivity and returns
     * "OK"; with none it returns "FAILED" and stays. An exception also returns "OK", without
     * navigating if it came before startNewActivity.
     */
    @JavascriptInterface
    public String openProcess() {
        int count = 0;
        try {
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            ListIterator<ProcessDefinition> processDefinitionList = processDefinitionDAO.getAllRecords().listIterator();
            while (processDefinitionList.hasNext()) {
                ProcessDefinition processDefinition = processDefinitionList.next();
                if (processDefinition.getActive()) {
                    count++;
                }
            }
            if (count > 0) {
                startNewActivity(ProcessActivity.class);
                return "OK";
            } else {
                return "FAILED";
            }

        } catch (Exception ex) {
            Logger.e("BaseActivity", "openProcess:- ", ex, true);
            return "OK";
        }

    }

    /**
     * Needs internet; offline, the page shows an error banner. The reply is "OK" in every case.
     */
    @JavascriptInterface
    public String openReports(String param) {
        try {
            ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
            if (connectivityManager.isInternetConnected()) {
                Intent intent = new Intent(getApplicationContext(), ReportWebActivity.class);
                intent.putExtra("param", param);
                startActivity(intent);
            } else {
                notifyError("Check Internet Connectivity");
            }
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openReports:- ", ex, true);
        }
        return "OK";
    }

    @JavascriptInterface
    public void openRoute() {
        try {
            startNewActivity(RouteActivity.class);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openRoute:- ", ex, true);
        }
    }

    /**
     * Calls finish() directly, so the subclass's onFinish teardown is not run on this path.
     */
    @JavascriptInterface
    public void openFormActivity(String instanceJSON) {
        try {
            Intent intent = new Intent(this, ProcessFormActivity.class);
            intent.putExtra("instanceJSON", instanceJSON);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openFormActivity:- ", ex, true);
        }

    }

    @JavascriptInterface
    public void openTagPlace() {
        try {
            startNewActivity(TagPlaceActivity.class);
        } catch (Exception ex) {

            Logger.e("BaseActivity", "openTagPlace:- ", ex, true);
        }

    }

    /**
     * Opens TaskActivity only when online and the first user details row has planner settings
     * other than "[]"; an empty user table does nothing.
     */
    @JavascriptInterface
    public void openPlanner() {

        try {
            UserDetailsDAO userdetaisDao = new UserDetailsDAO();
            ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
            if (connectivityManager.isInternetConnected()) {
                List<Userdetails> userdetails = userdetaisDao.getAllRecords();

                if (!userdetails.isEmpty()) {
                    if (!userdetails.get(0).getPlannerSettingsJSON().equals("[]")) {
                        Intent intent = new Intent(getApplicationContext(), TaskActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.noplannersettingsassigned), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                notifyError("Check Internet Connectivity");
            }
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openTagPlace:- ", ex, true);
        }
    }

    /**
     * With autostart on, a checked-in user is asked to confirm in the page while a checked-out
     * user finishes at once; with autostart off the page confirmation is always shown.
     */
    @JavascriptInterface
    public void applogout() {
        try {
            if (SettingsUtil.getSettingsMap().isAutostart()) {
                if (isUserCheckedIn()) {
                    WebView webView = (WebView) appView.getView();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            appView.loadUrl("javascript:confirmLogout()");
                        }
                    });
                } else {
                    onFinish();
                }
            } else {
                WebView webView = (WebView) appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:confirmLogout()");
                    }

                });
            }
        } catch (Exception ex) {
            Logger.e("BaseActivity", "applogout:- ", ex, true);
        }
    }
    /**
     * Records the check-out through appUtil, then schedules the stop-service alarm, stops tracking
     * and restarts home as a fresh task. formid may be null, as exitConfirmed passes when no
     * check-out form is set.
     */
    @JavascriptInterface
    public void checkOut(String json, Integer formid) {
        try {
            AppUtil appUtil = new AppUtil();
            Date date = new Date();
            // Status 13 is sent to the service before the check-out is stored.
            setAppStatus(13);
            // The stored fix is used only when the live reading is exactly 0,0 and appUtil still
            // counts the location as recent; otherwise the live values are used, zeros included.
            if (latitude == 0 && longitude == 0 && appUtil.isLocationRecent(getApplicationContext())) {
                appUtil.checkOut(getApplicationContext(), latitude_fix, longitude_fix, date, false, json, formid);
            } else {
                appUtil.checkOut(getApplicationContext(), latitude, longitude, date, false, json, formid);
            }

           setStopServiceAlarm();
            stopTracking();
            onFinish();
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return
            // to the checked-in screens.
            startActivity(new Intent(getApplicationContext(), EffyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            try {
                PriroFenServiceAIDL mService = this.mService;
            } catch (Exception ex) {
                Logger.e("BaseActivity", "logout:- ", ex, true);
            }

        } catch (Exception e) {
            Logger.e("BaseActivity", "checkOut:- ", e, true);
        }
    }

    /**
     * Wakes the device 10 minutes later (10*60*1000 = 600000 ms) to broadcast to
     * StopServiceReceiver. Request code 234324243 must match cancelStopServiceAlarm, because a
     * PendingIntent is matched by its intent and request code; set() replaces an earlier alarm
     * with the same PendingIntent.
     */
    public void setStopServiceAlarm() {
        Intent intent = new Intent(this, StopServiceReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);
    }

    /**
     * Falls back to "en" when no language is stored or the read fails.
     */
    @JavascriptInterface
    public String getLanguage() {
        String language = "en";
        try {
            AppPreferencesUtil appPreferencesUtil = new AppPreferencesUtil(getApplicationContext());
            language = appPreferencesUtil.getString("SP_LANGUAGE", "en");
        } catch (Exception ex) {
            Logger.e("BaseActivity", "getLanguage:- ", ex, true);
        }
        return language;
    }
    /**
     * Sets the default locale and the base context's resource configuration, so resource strings
     * read later in this activity use the saved language.
     */
    protected void loadLanguage(){
        try {
            Locale myLocale = new Locale(getLanguage());
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception ex) {
            Logger.e("BaseActivity", "loadLanguage:- ", ex, true);
        }

    }

    /**
     * Counts every stored notification, read or not; getNonReadNotificationCount gives the unread
     * number.
     */
    @JavascriptInterface
    public String getNotificationsCount() {
        String data = "0";
        try {
            NotificationDAO notificationDAO = new NotificationDAO();
            List<Notification> notifications = notificationDAO.getAllRecords();
            data = String.valueOf(notifications.size());
        } catch (Exception e) {
            Logger.e("BaseActivity", "getNotificationsCount:- ", e, true);
        }
        return data;
    }

    @JavascriptInterface
    public String getUserDataJSON() {
        return appUtil.getUserDataJSON();
    }

    @JavascriptInterface
    public String getDeviceInfo(){
        LibraryUtil libraryUtil=new LibraryUtil();
        String osVersion = libraryUtil.getDeviceOS();
        String model = libraryUtil.getDeviceName();
        JSONObject deviceInfoJson=new JSONObject();
        try {
            deviceInfoJson.put("osversion",osVersion);
            deviceInfoJson.put("model",model);
        } catch (JSONException e) {
            Logger.e("BaseActivity", "getDeviceInfo:- ", e, true);
        }
        return deviceInfoJson.toString();
    }

    /**
     * Native dialog: Yes updates the login summary and then logs out; No only dismisses.
     */
    protected void confirmExit() {
        new AlertDialog.Builder(this).setMessage(R.string.exit).setTitle("Logout")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        appUtil.updateLoginSummary();
                        logout();

                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Nothing to do..
            }
        }).show();
    }

    /**
     * Called after the user confirms logout. A checked-in user has to check out first: with a
     * check-out form set, the check-in page opens in checkout mode after temporary images are
     * cleared; without one, checkOut runs directly with an empty form. A user who is not checked
     * in is logged out.
     */
    @JavascriptInterface
    public void exitConfirmed() {

        if (isUserCheckedIn()) {

            int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
            if (checkOutFormId != 0) {
                whichCheckInForm = "checkout";
                // whichCheckInForm and pageName must be set before the page loads, because
                // getCheckInFormData and saveCheckInValues read them when the page calls in.
                pageName = "CHECKINFORM";
                appUtil.clearTempFolder();
                super.loadUrl("file:///android_asset/www/html/checkinform.html?e=" + ("checkout"));

            } else {
                checkOut("[]", null);
            }

        } else {
            appUtil.updateLoginSummary();
            logout();
        }
    }

    @JavascriptInterface
    public String getFormPendingCount() {
        return appUtil.getFormPendingCount();
    }

    @JavascriptInterface
    public String getAppDetailsPendingCount() {
        return appUtil.getAppDetailsPendingCount();
    }

    /**
     * Builds the process list JSON for the page. Outside order mode every definition is listed
     * with its own display and active flags. In order mode, type 1 definitions are not listed on
     * their own; each type 2 definition with a Process-State state in the database adds its type 1
     * or untyped children, read from processStatePojos in its JSON, with display and active forced
     * false. A child referenced by two parents appears twice.
     */
    @JavascriptInterface
    public String getProcessList() {
        String data = "";
        try {
            JSONArray processList = new JSONArray();
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            boolean isOrderProcess = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_ORDER_PROCESS", false);
            ListIterator<ProcessDefinition> processListIterator = processDefinitionDAO.getAllRecords().listIterator();
            while (processListIterator.hasNext()) {
                ProcessDefinition processDefinition = processListIterator.next();
                if (isOrderProcess) {
                    if (processDefinition.getProcessType().equals(2)) {
                        List<ProcessState> processStates = new ArrayList<>();

                        // Database check that the definition has at least one Process-State state
                        // before its JSON is parsed.
                        QueryBuilder<ProcessState, Integer> processStateQueryBuilder = DatabaseManager.getInstance().getHelper().getProcessStateDao().queryBuilder();
                        processStateQueryBuilder.where().eq("processdefinition_id", processDefinition).and().eq("statetype", "Process-State");
                        processStates = processStateQueryBuilder.query();

                        if (!processStates.isEmpty()) {

                            JSONObject jsonObject = new JSONObject(processDefinition.getProcessjson());
                            if (jsonObject.has("processStatePojos")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("processStatePojos");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object.has("statetype")) {
                                        if (object.getString("statetype").equals("Process-State")) {
                                            ProcessDefinition childProcessDefinition = processDefinitionDAO.getSingleRecord(object.getInt("processid"));
                                            if (childProcessDefinition != null) {
                                                if (childProcessDefinition.getProcessType() == null || childProcessDefinition.getProcessType().equals(1)) {
                                                    JSONObject process = new JSONObject(childProcessDefinition.getProcessjson());
                                                    process.put("display", false);
                                                    process.put("active", false);
                                                    processList.put(process);
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                }

                // Example in order mode: an order of type 2 with a Process-State pointing at type
                // 1 definition 7 adds 7 hidden, then the order itself; definition 7 reached
                // directly by the loop is skipped here.
                if (!isOrderProcess || !processDefinition.getProcessType().equals(1)) {
                    JSONObject process = new JSONObject(processDefinition.getProcessjson());
                    process.put("display", processDefinition.getDisplay());
                    process.put("active", processDefinition.getActive());
                    processList.put(process);
                }
            }
            // If an exception is thrown, data stays "", not "[]".
            data = processList.toString();
        } catch (Exception ex) {
            Logger.e("BaseActivity", "getProcessList:- ", ex, true);
        }
        return data;
    }

    /**
     * Returns the last image of a form field as a JPEG data URI, or "" when none is found. A
     * stateinstanceid of 0 looks in TEMP_IMAGE_FOLDER under the local id, any other value in
     * IMAGE_FOLDER under stateinstanceid; when that folder is missing, the temporary folder is
     * tried. The appended paths are replaced by the data URI whenever a file exists.
     */
    @JavascriptInterface
    public String getImagesFromStateInstanceId(String id, String formfieldid) {
        String images = "";
        try {
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            StateInstance stateInstance = stateInstanceDAO.getSingleRecord(Integer.parseInt(id));
            File fileImage = null;
            File file;
            String formfieldfolder = File.separator + formfieldid;
            if (stateInstance.getStateinstanceid().equals(0)) {
                file = new File(AppConstants.TEMP_IMAGE_FOLDER, stateInstance.getId().toString() + formfieldfolder);
                // formfieldid comes from the page; a value such as "../5" that resolves outside
                // the instance folder returns "" before any listing.
                if (!isWithinFolder(new File(AppConstants.TEMP_IMAGE_FOLDER, stateInstance.getId().toString()), file)) {
                    return images;
                }
            } else {
                file = new File(AppConstants.IMAGE_FOLDER, stateInstance.getStateinstanceid().toString() + formfieldfolder);
                if (!isWithinFolder(new File(AppConstants.IMAGE_FOLDER, stateInstance.getStateinstanceid().toString()), file)) {
                    return images;
                }
            }

            if (file.exists()) {
                File formimages[] = file.listFiles();
                for (int j = 0; j < formimages.length; j++) {
                    images += formimages[j].getPath();
                    fileImage = formimages[j];
                }
            } else {
                File file1 = new File(AppConstants.TEMP_IMAGE_FOLDER, stateInstance.getId().toString() + formfieldfolder);
                if (isWithinFolder(new File(AppConstants.TEMP_IMAGE_FOLDER, stateInstance.getId().toString()), file1) && file1.exists()) {
                    File formimages[] = file1.listFiles();
                    for (int j = 0; j < formimages.length; j++) {
                        images += formimages[j].getPath();
                        fileImage = formimages[j];
                    }

                }
            }
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            if (fileImage != null) {
                Bitmap myBitmap = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
                // Re-encoding at quality 40 hands the page a smaller JPEG whatever the stored
                // format.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);
                byte[] ba = bao.toByteArray();
                images = "data:image/jpeg;base64," + Base64.encodeToString(ba, 0);
            }
        } catch (Exception e) {
            Logger.e("BaseActivity", "getImagesFromStateInstanceId:- ", e, true);
        }
        return images;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator stops a
     * sibling name from matching: with base /img/12, /img/12/3 passes but /img/123 fails.
     */
    private static boolean isWithinFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission; a refusal raises
     * SecurityException, which is logged.
     */
    @JavascriptInterface
    public void makeCall(String phoneNo) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNo));
            startActivity(callIntent);
        } catch (Exception e) {
            Logger.e("BaseActivity", "makeCall:- ", e, true);
        }
    }
    @JavascriptInterface
    public String getPendingImagesCount() {
        return appUtil.getPendingImagesCount();
    }

    @JavascriptInterface
    public String getPendingImagesOnlyCount() {
        return appUtil.getPendingOnlyImagesCount();
    }

    @JavascriptInterface
    public String getPendingVideoCount() {
        return appUtil.getPendingVideoCount();
    }

    /**
     * Returns "" instead of a number when the count fails.
     */
    @JavascriptInterface
    public String getTotalImagesCount() {
        String uploaded = "";
        try {
            ImagesDAO imagesDAO = new ImagesDAO();
            uploaded = String.valueOf(imagesDAO.getRecordCount());
        } catch (Exception e) {
            Logger.e("BaseActivity", "getTotalImagesCount:- ", e, true);
        }
        return uploaded;
    }

    @JavascriptInterface
    public String getFormsPending() {
        return appUtil.getFormsPending();
    }

    @JavascriptInterface
    public String getPendingPlaces() {
        return appUtil.getPendingPlaces();
    }

    /**
     * One JSON object per synchronization record with id, name and formatted date; on error the
     * array built so far is returned.
     */
    @JavascriptInterface
    public String getSynchronizations() {
        JSONArray jsonArray = new JSONArray();
        try {
            SynchronizationUserDAO synchronizationUserDAO = new SynchronizationUserDAO();
            List<SynchronizationUser> synchronizationUsers = synchronizationUserDAO.getAllRecords();
            ListIterator<SynchronizationUser> iterator = synchronizationUsers.listIterator();
            while (iterator.hasNext()) {
                SynchronizationUser synchronizationUser = iterator.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", synchronizationUser.getSynchronizationuserid());
                jsonObject.put("name", synchronizationUser.getSychronization());
                jsonObject.put("date", simpleDateFormat.format(synchronizationUser.getDatetime()));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            Logger.e("BaseActivity", "getSynchronizations:- ", e, true);
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public String getUploadedImagesCount() {
        String uploaded = "";
        try {
            ImagesDAO imagesDAO = new ImagesDAO();
            uploaded = String.valueOf(imagesDAO.getUpoadedImages().size());
        } catch (Exception e) {
            Logger.e("BaseActivity", "getUploadedImagesCount:- ", e, true);
        }
        return uploaded;
    }

    /**
     * On failure the previous static value is returned, which is "" if none was ever fetched.
     */
    @JavascriptInterface
    public String getCurrentVersion() {
        try {
            current_version_text = appUtil.getAppVersion(this);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "getCurrentVersion:- ", ex, true);
        }
        return current_version_text;
    }

	/**
	 * Checks the GPS and network providers, working hours, internet, pending uploads, a recent
	 * location, the check-in time window, automatic time and the online setting. health is true
	 * only when all nine pass, and each failure adds one message. message holds the messages array
	 * serialized to a string, so the page parses it again.
	 */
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
				// The flag defaults to true, so the first time network location is found on, and
				// again after each time it was seen off, one ACTION_NETWORK_LOCATION_OFF event is
				// posted and the flag cleared.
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
			// Connectivity counts only if Wi-Fi is enabled and connected or, failing that, mobile
			// data is enabled and connected; enabled but unconnected fails.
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
			// More than 15 pending app detail records mark the app unhealthy: 16 adds "Pending
			// Data : 16 Records", while 15 adds nothing.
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
			// Needs a non-zero live position that appUtil still counts as recent; the stored fix
			// is not considered.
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
			// Only the first check-in profile is checked; with no profile the window check passes.
			if (!checkinProfileList.isEmpty()) {
				DateTime dateTime = new DateTime();
				CheckinProfile checkinProfile = checkinProfileList.get(0);
				Calendar checkIn = Calendar.getInstance();
				// Window crossing midnight, e.g. 22:00 to 06:00: at 23:00 the end moves to 06:00
				// the next day, and at 02:00 the start moves back to 22:00 the day before. Both
				// bounds are exclusive, so exactly 22:00 is outside. The check relies on the
				// profile times and getTimePart's result sharing one date base.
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
		// For a Process-State, the form JSON of every child state with a non-empty form is joined
		// into a JSON array: children {"a":1} and {"b":2} give [{"a":1},{"b":2}]. Any other state
		// returns its own form JSON unchanged.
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
				// Drops the trailing comma the loop leaves before the brackets are added.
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
		// Same selection as getFormView but yields ids: children 31 and 32 give "31,32", and a
		// plain state gives its stateinstanceid rather than its local id.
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
		// If several records match, the last one's values remain; none gives "{}".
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
		// Adds one entry per child state that is neither Start nor End; each entry carries the
		// name and start time of the outer state instance.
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
		// Returns the text "true" or "false", not a boolean.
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
		// Pending if any app detail record exists or the image, form and place counts sum above 0;
		// those counts arrive as text and are parsed, so non-numeric text throws to the caller.
		return isAppDataPending() > 0 || total_count > 0;
	}

	/**
	 * Get count of app db
	 * 
	 * @return app details count
	 */
	public long isAppDataPending() {
		// Returns the number of app detail records, not a boolean; isDataPending compares it with
		// 0.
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
		// Reads Settings.Secure development_settings_enabled on API 16 and later and reports true
		// for any non-zero value; below API 16 it reports false. Build.VERSION.SDK is the API
		// level as text, parsed here. onCreate closes the activity when this is true.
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
		// Uses the formid set by setData; returns "" when the form is unknown.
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
		// Offline, only an error banner is shown; online, the sync starts,
		// syncGeofenceButtonClicked is set, and the page's geofence list is cleared with the map
		// loader shown.
		try {
			if (getConnectivityManager().isInternetConnected()) {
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

	/**
	 * Decodes the embedded base64 PNG and writes it to APP_FOLDER/photo.png. The stream is opened
	 * in append mode, so repeated calls add to an existing file instead of replacing it.
	 */
	@JavascriptInterface
	public void convertimage() {	
		try { 
			String encodedImage = "image/png;base64,iVBORw0KGgoAAAANSUhEUgAAA8YAAADyCAYAAACPktznAAAgAElEQVR4Xu3db4il130f8O8z+yeyUKOl9otCm2iDa2Ja11LA0LyQ2dWLQKGkktNAqQvVunIxDYXIwTOyFIHkNk7wrlqtoYUQbLwuxC0kKiuapFC/8ChWCSotWQXVCTi0K4u0bxxYp4qk7M7cp5x7n7tzZ3Z2d3Z2ndx7Bn3yv5tdbkL7rT94ttZO4s9TV32fKg17DvWhN2Z9Gk9N6jPxgydSlBsxAvt+ekqNxDNy/bOvkMVe+hQLpeR1nnsI8E3wkphRLlM2LlVlvhy8S9rx5Y9tvx7xmddmcfPHjF+f1nVXYupIXIt1T4m6bF9AxeuSS4iHt7ZdP5ElwpL2bT4=";

			// strip the data-URI prefix before decoding
		    byte[] decodedString = Base64.decode(encodedImage.split(",")[1], 0);
		   
			File p = new File( AppConstants.APP_FOLDER + File.separator + "photo.png" );
			
		    FileOutputStream fos = new FileOutputStream(p, true);
		    
		    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	    	decodedByte.compress(Bitmap.CompressFormat.PNG, 100, fos);

		    fos.flush();
			fos.close();
		} catch (Exception e) {
			Logger.e("BaseActivity", "syncPlaceCategory:- ", e, true);
		}
	
	}
	
	@JavascriptInterface
	public void setSelectedGeofence(String geofence) {
		try {
			this.selectedGeofence = geofence;
		} catch (Exception e) {
			Logger.e("BaseActivity", "setSelectedGeofence:- ", e, true);
		}
	}
	
	/**
	 * Static pass-through to the service class; submitForm turns shaking on after check-in.
	 */
	@JavascriptInterface
	public static void setShakeOn(boolean shakeOn) {
		PriroFenService.setShakeOn(shakeOn);
	}
	
	/**
	 * Posts the page's notifyError call to the WebView's thread; the message text is inserted as
	 * given between double quotes.
	 */
	public void notifyError(final String message) {
		try {
			WebView webView = (WebView) appView.getView();
			webView.post(new Runnable() {
				@Override
				public void run() {
					appView.loadUrl("javascript:notifyError(\"" + message + "\")");
				}
			});
		} catch (Exception ex) {
			Logger.e("BaseActivity", "notifyError:- " + ex.getMessage(), false);
		}
	}
	
	public void saveFormJson(String formjson) {
		try {
			this.formjson = formjson;
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveFormJson:- ", e, true);
		}
	}
	
	/**
	 * Refuses to start when the Always finish activities option is on, because this activity would
	 * be destroyed while the camera runs and formfieldid would be lost. The photo goes to
	 * TEMP_FOLDER/fieldid; an existing file's name is reused so a retake overwrites it, otherwise
	 * a millisecond-timestamp name is used.
	 */
	@JavascriptInterface
	public void openCamera(String fieldid) {
		try {
			int value;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Both branches read the option through Settings.System with a default of 0; from
				// API 17 the name constant comes from Settings.Global.
				value = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			} else {
				value = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
			}
			if (value == 0) {
				this.formfieldid = fieldid;
				String imagename = System.currentTimeMillis() + ".jpg";
				// resolveChild rejects a field id that would leave TEMP_FOLDER, such as "../x", by
				// throwing IOException, which the catch logs.
				File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
				if (folder.exists() && folder.listFiles().length > 0) {
					imagename = folder.listFiles()[0].getName();
				}
				File imagefile = new File(new FileManager().getDir(folder), imagename);
				Uri outputFileUri = Uri.fromFile(imagefile);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				if (android.os.Build.VERSION.SDK_INT > 23) {
					AllowStrictMode();
				}
				// Request code 0 is not handled in onActivityResult; onStart picks up the result
				// by checking the field folder for a non-empty image.
				startActivityForResult(cameraIntent, 0);
			} else {
				AppUtil.createToast(getApplicationContext(), R.string.disbalealwaysfinishactivities, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "openCamera " + e.getMessage());
		}
	}
	
	/**
	 * Starts the check-in selfie only when the check-in profile has face comparison on and the
	 * device is online; with comparison off it does nothing. From API 21 CameraActivity captures
	 * the photo and returns its path; earlier versions use the system camera with a path chosen
	 * here. Both use request code 102, handled in onActivityResult.
	 */
	@JavascriptInterface
	public void openFrontCamera(String fieldid) {
		ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
		CheckinProfile checkInProfileFace = appUtil.getCheckInProfile();
		if (checkInProfileFace.getFacecompare()) {
		if(connectivityManager.isInternetConnected()) {
		try {
			int value;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				value = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			} else {
				value = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
			}
			if (value == 0) {
			        if (Build.VERSION.SDK_INT >= 21) {
        					this.formfieldid = fieldid;
        			        Intent intent = new Intent(this, CameraActivity.class);
			        	    intent.putExtra("fieldId", fieldid);
			        	    startActivityForResult(intent, 102);
        			} else {
			                this.formfieldid = fieldid;
		        		String imagename = System.currentTimeMillis() + ".jpg";
			        	File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
				        if (folder.exists() && folder.listFiles().length > 0) {
				        	imagename = folder.listFiles()[0].getName();
				        }
				        File imagefile = new File(new FileManager().getDir(folder), imagename);
				        // Recorded here because the system camera returns no path;
				        // onActivityResult keeps this value when no data intent comes back.
				        checkInSelfieImagePath = imagefile.getAbsolutePath();
				        Uri outputFileUri = Uri.fromFile(imagefile);
				        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				        startActivityForResult(cameraIntent, 102);
			        }
			} else {
				AppUtil.createToast(getApplicationContext(), R.string.disbalealwaysfinishactivities, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "openFrontCamera " + e.getMessage());
		}
	} else {
		notifyError("Check Internet Connectivity");
		Logger.c("BaseActivity", "Check Internet Connectivity", true);
	}
	}
	}
	
	/**
	 * Records at most 5 seconds (EXTRA_DURATION_LIMIT) at low quality (EXTRA_VIDEO_QUALITY 0) into
	 * TEMP_FOLDER/fieldid, reusing an existing file name so a retake overwrites it. Request code
	 * 80 is not handled in onActivityResult; onStart refreshes the field instead.
	 */
	@JavascriptInterface
	public void openVideoCamera(String fieldid) {
		try {
			this.formfieldid = fieldid;
			String imagename = System.currentTimeMillis() + ".mp4";
			File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
			if (folder.exists() && folder.listFiles().length > 0) {
				imagename = folder.listFiles()[0].getName();
			}
			File imagefile = new File(new FileManager().getDir(folder), imagename);
			Uri outputFileUri = Uri.fromFile(imagefile);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			if (android.os.Build.VERSION.SDK_INT > 23) {
				AllowStrictMode();
			}
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 80);
		} catch (Exception e) {
			Log.e("BaseActivity", "openCamera " + e.getMessage());
		}
	}
	
	/**
	 * True when TEMP_FOLDER/formfieldid holds at least one non-empty file; a missing folder makes
	 * listFiles return null and gives false, as does a rejected path.
	 */
	@JavascriptInterface
	public boolean checkImage(String formfieldid) {
		boolean imageExists = false;
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), formfieldid);
			File[] files = imageFile.listFiles();
			if (files != null) {
				for (int j = 0; j < files.length; j++) {
					File image = files[j];

					if (image.exists() && image.length() > 0) {
						imageExists = true;
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkImage:- " + ex.getMessage(), true);
		}
		return imageExists;
	}
	
	/**
	 * Returns the last non-empty file name in the field folder and, as a side effect, sets the
	 * hasImage field; returns "" when there is none.
	 */
	@JavascriptInterface
	public String getImageName(String formfieldid) {
		String imagename = "";
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), formfieldid);
			if (imageFile != null) {
				File[] files = imageFile.listFiles();
				if (files != null) {
					for (int j = 0; j < files.length; j++) {
						File image = files[j];

						if (image.exists() && image.length() > 0) {
							imagename = image.getName();
							hasImage = true;
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getImageName:- " + ex.getMessage(), true);
		}
		return imagename;
	}
	
	@JavascriptInterface
	public void openURL(String url) {
		try {
			if (getConnectivityManager().isInternetConnected()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnectivity),
								Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "openURL:- " + ex.getMessage(), true);
		}
	}

	@JavascriptInterface
	public String getServerName() {
		String data = "";
		try {
			data = "in";
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getServerName:- " + ex.getMessage(), true);
		}
		return data;
	}

	/**
	 * Order-form variant that looks in TEMP_FOLDER/productId/formfieldid, with each segment
	 * checked by resolveChild.
	 */
	@JavascriptInterface
	public boolean checkOrderImage(String formfieldid, String productId) {
		boolean imageExists = false;
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), productId);
			if (imageFile != null) {
				File fieldFile = resolveChild(new FileManager().getDir(imageFile), formfieldid);
				if (fieldFile != null) {
					File[] files = fieldFile.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							File image = files[j];
							if (image.exists() && image.length() > 0) {
								imageExists = true;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkOrderImage:- " + ex.getMessage(), true);
		}
		return imageExists;
	}
	
	@JavascriptInterface
	public String checkOrderImageName(String formfieldid, String productId) {
		String imagename = "";
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), productId);
			if (imageFile != null) {
				File fieldFile = resolveChild(new FileManager().getDir(imageFile), formfieldid);
				if (fieldFile != null) {
					File[] files = fieldFile.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							File image = files[j];
							if (image.exists() && image.length() > 0) {
								imagename = image.getName();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkOrderImageName:- " + ex.getMessage(), true);
		}
		return imagename;
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Returns base/name only when its canonical path stays inside base: name "7" passes, "../7"
	 * throws IOException. A name that resolves to base itself, such as ".", is allowed.
	 */
	private File resolveChild(File base, String name) throws IOException {
		File child = new File(base, name);
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		if (!childPath.equals(basePath) && !childPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid path: " + name);
		}
		return child;
	}
		
	/**
	 * Searches from the parent instance when there is one, so a child process inherits the
	 * location picked in its parent; returns the location of the first state the query returns
	 * with a non-empty location, or "".
	 */
	public String getGeofenceFromPreviousStates(Integer processinstanceid) {
		String data = "";
		try {
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();

			ProcessInstance processInstance = new ProcessInstanceDAO().getSingleRecord(processinstanceid);

			if (processInstance != null) {
				if (processInstance.getParentprocessInstance() != null) {
					processInstance = processInstance.getParentprocessInstance();
				}
			}
			List<StateInstance> stateInstances = stateInstanceDAO.getRecordsByPropertyNotEqual("location", "", "processinstance_id", processInstance);
			if (!stateInstances.isEmpty()) {
				data = stateInstances.get(0).getLocation();
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getGeofenceFromPreviousStates:- " + ex.getMessage(), true);
		}
		return data;
	}
	
	/**
	 * Picks the check-in or check-out form from whichCheckInForm and its form id preference.
	 * fields and rule are added as text holding JSON, so the page parses them again; both stay
	 * "[]" when the mode is neither, the id is 0 or the form is unknown.
	 */
	@JavascriptInterface
	public String getCheckInFormData() {
		String formfields = "[]";
		String rules = "[]";
		JsonObject jsonObject = new JsonObject();
		try {
			int checkInFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKIN_FORMID", 0);
			if (whichCheckInForm.equalsIgnoreCase("checkin")) {
				if (checkInFormId != 0) {
					FormDAO formDAO = new FormDAO();
					Form form = formDAO.getSingleRecord(checkInFormId);
					if (form != null) {
						Integer formid = form.getFormid();
						formfields = form.getFormfields();
						rules = form.getFormFieldRules();
					}
				}
			} else if (whichCheckInForm.equalsIgnoreCase("checkout")) {
				int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
				if (checkOutFormId != 0) {
					FormDAO formDAO = new FormDAO();
					Form form = formDAO.getSingleRecord(checkOutFormId);
					if (form != null) {
						Integer formid = form.getFormid();
						formfields = form.getFormfields();
						rules = form.getFormFieldRules();
					}
				}
			}
			jsonObject.addProperty("fields", formfields);
			jsonObject.addProperty("rule", rules);
		} catch (Exception e) {
			Logger.e("BaseActivity", "getFormData:- " + e.getMessage(), false);
		}
		return jsonObject.toString();
	}

	/**
	 * The reply status becomes OK only on the check-in path; the checkout path runs checkOut and
	 * shows the toast but leaves FAILED in the reply.
	 */
	@JavascriptInterface
	public String saveCheckInValues(String formjson) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", "FAILED");
			if (whichCheckInForm.equalsIgnoreCase("checkin")) {
				int checkInFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKIN_FORMID", 0);
				if (saveCheckInInstance(formjson, checkInFormId)) {
					jsonObject.put("status", "OK");
					showToastMessage(getResources().getString(R.string.formsubmitted));
				}

			} else if (whichCheckInForm.equalsIgnoreCase("checkout")) {
				int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
				checkOut(formjson, checkOutFormId);
				showToastMessage(getResources().getString(R.string.formsubmitted));
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "saveCheckInValues:- " + ex.getMessage(), false);
		}
		return jsonObject.toString();
	}
	
	/**
	 * Reads the location rule from the checkinProfile field, which must be set before this call.
	 * "No Location" submits whatever the position; any other rule submits only when both live
	 * coordinates are non-zero, otherwise it returns false with nothing saved.
	 */
	public boolean saveCheckInInstance(String json, Integer formid) {
		CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
		List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
		if (!checkinProfileList.isEmpty()) {
			CheckinProfile profile = checkinProfileList.get(0);
		}
		String locationrequired = checkinProfile.getLocationrequired();
		boolean status = false;
		if (locationrequired.equalsIgnoreCase("No Location")) {
			status = submitForm(json, formid);
		} else if (latitude != 0 && longitude != 0) {
			status = submitForm(json, formid);
		}
		return status;
	}

	
	
	/**
	 * Rebuilds the same PendingIntent as setStopServiceAlarm, with the same receiver and request
	 * code, so cancel matches the scheduled alarm.
	 */
	public void cancelStopServiceAlarm() {
		Intent intent = new Intent(this, StopServiceReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * Saves the check-in record with the live coordinates, moves any captured images to it, marks
	 * the user checked in, starts tracking and background sync, and returns home. Returns true
	 * once these state changes are made, even if a later step throws.
	 */
	private boolean submitForm(String json, Integer formid) {
		boolean status = false;
		try {
			CheckininstanceDAO checkininstanceDAO = new CheckininstanceDAO();
			Checkininstance checkininstance = new Checkininstance(DateTime.getNewDate(), latitude, longitude);
			if (checkInGeofence != null) {
				checkininstance.setCheckinlocation(checkInGeofence.getGeofencename());
			}
			checkininstance.setCheckInFormJSON(json);
			checkininstance.setCheckInFormId(formid);
			checkininstance.setUploadedCheckIn(false);
			checkininstanceDAO.save(checkininstance);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			// Images are moved only when a check-in form id is given; moveCheckInImages gets the
			// record id, "checkin", the coordinates and the formatted check-in time.
			if (formid != null) {
				appUtil.moveCheckInImages(checkininstance.getId().toString(), "checkin", latitude + "," + longitude,
						simpleDateFormat.format(checkininstance.getCheckintime()));
			}
			// SP_CHECK_IN_STATUS true is what logoutCaption reads to show Checkout.
			AppPreferencesUtil.getInstance(getApplicationContext()).setLong("SP_KEY_CHECKED_IN_TIME", checkininstance.getCheckintime().getTime());
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_CHECK_IN_SHOW", false);
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_CHECK_IN_STATUS", true);
			setShakeOn(true);
			status = true;
			setAppStatus(11);
			startTracking();

			appUtil.cleanupApp();

			EventBusPojo eventBusPojo = new EventBusPojo();
			eventBusPojo.setAction("checkoutalaram");
			eventBusPojo.setFlag(true);
			EventBus.getDefault().post(eventBusPojo);

			Long loginTime = AppPreferencesUtil.getInstance(getApplicationContext()).getLong("LOGIN_TIME", System.currentTimeMillis());
			// A full sync runs only when more than 120000 ms (2 minutes) have passed since login
			// and the device is online; a check-in 90 s after login skips it. With no stored login
			// time the default is now, giving 0 and no sync.
			if (System.currentTimeMillis() - loginTime > 120000 && getConnectivityManager().isInternetConnected()) {
				syncInCheckIn();
			} else if (!getConnectivityManager().isInternetConnected()) {
				AppUtil.createToast(getApplicationContext(), getString(R.string.checkinternetconnectivity), Toast.LENGTH_SHORT);
			}

			EventBusPojo eventBusPojoAutoSync = new EventBusPojo();
			eventBusPojoAutoSync.setAction("ACTION_TASK_AUTOSYNC_START");
			EventBus.getDefault().post(eventBusPojoAutoSync);

			refreshHome();
		} catch (Exception ex) {
			Logger.e("BaseActivity", "saveCheckInInstance:- " + ex.getMessage(), false);
		}
		return status;
	}
	
	/**
	 * Decodes the data URI after its comma and writes a JPEG at quality 100 into
	 * TEMP_FOLDER/feildId, reusing the existing file name so a new signature replaces the old one.
	 */
	@JavascriptInterface
	public void saveSignature(int feildId, String image) {
		try {
			String imagename = System.currentTimeMillis() + ".jpg";
			File folder = new File(new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(feildId));
			if (folder.exists() && folder.listFiles().length > 0) {
				imagename = folder.listFiles()[0].getName();
			}
			File imagefile = new File(new FileManager().getDir(folder), imagename);
			InputStream stream = new ByteArrayInputStream(Base64.decode(image.split(",")[1].getBytes(), Base64.DEFAULT));
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			OutputStream out = new FileOutputStream(imagefile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveSignature:- ", e, true);
		}
	}
	
	/**
	 * Deletes the field's non-empty files, then the folder if nothing is left; a missing folder
	 * makes listFiles return null and the error is logged.
	 */
	@JavascriptInterface
	public void deleteSignature(int feildId) {
		try {
			File folder = new File( new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(feildId));
			File[] images = folder.listFiles();
			for (int i = 0; i < images.length; i++) {
				File image = images[i];
				if (image.exists() && image.length() > 0) {
					image.delete();
				}
			}
			if (folder.listFiles().length == 0) {
				folder.delete();
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveSignature:- ", e, true);
		}
	}
	
	/**
	 * Lists geofences for the current state around the stored fix; showInGeofence is true for
	 * Known Location and Recent Known Location states, and the place type filter applies when set.
	 */
	@JavascriptInterface
	public String getGeofenceData(boolean loadAll, long dataOffSet) {
		JsonArray geofencedata = new JsonArray();
		try {
			ProcessStateDAO processStateDAO = new ProcessStateDAO();
			ProcessState processState = processStateDAO.getSingleRecord(stateid);
			String locationrequired = processState.getStatelocation();
			boolean showInGeofence = false;
			if (locationrequired.equals("Known Location")) {
				showInGeofence = true;
			} else if (locationrequired.equals("Recent Known Location")) {
				showInGeofence = true;
			}
			GeofenceDAO geofenceDAO = new GeofenceDAO();
			if (placeTypeIds != null && placeTypeIds.size() > 0) {
				geofenceDAO.setPlaceTypeIds(placeTypeIds);
			}
			geofencedata = geofenceDAO.fetchRecordsByDistanceJSON(latitude_fix, longitude_fix, showInGeofence, loadAll, getApplicationContext(), dataOffSet);

			JSONArray geofenceIds = new JSONArray();
			Iterator<JsonElement> iterator = geofencedata.iterator();
			while (iterator.hasNext()) {
				JsonElement element = iterator.next();
				JsonObject jsonObject = (JsonObject) element.getAsJsonObject();
				geofenceIds.put(jsonObject.get("geofenceid"));
			}
			JsonObject jsonObject = new JsonObject();
			// The ids are stored under the process instance id, e.g. {"17":"[3,5]"}, replacing the
			// whole preference value, including entries for any other instance.
			jsonObject.addProperty(String.valueOf(processinstanceid), geofenceIds.toString());
			AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_GEOFENCE_LIST_IDS", jsonObject.toString());
		} catch (Exception e) {
			Log.e("BaseActivity", "getLocationData" + e.getMessage());
		}
		return geofencedata.toString();
	}

    @JavascriptInterface
    public void clearData(){
        appUtil.clearApplicationData();
    }
    /**
     * Passes the order-process preference on as the isOrderProcess extra; errors are ignored
     * without logging.
     */
    @JavascriptInterface
    public void goBackProcessActivity(){
        try {
            onFinish();
            Intent intent = new Intent(getApplicationContext(),ProcessActivity.class);
            boolean isOrderProcess = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_ORDER_PROCESS",false);
            if(!isOrderProcess){
                intent.putExtra("isOrderProcess",false);
            }
            else{
                intent.putExtra("isOrderProcess",true);
            }
            startActivity(intent);
        }catch(Exception ex){}
    }
    /**
     * Opens the coordinates at zoom 16 in the maps activity class named here; if nothing resolves
     * the intent, nothing happens. Offline, an error banner is shown.
     */
    @JavascriptInterface
    public void showGoogleMap(final String latitude,final String longitude){
        try{
            if(getConnectivityManager().isInternetConnected()){
                LocationData lastLocation = EventBus.getDefault().getStickyEvent(LocationData.class);

                String uri= null;

                uri = "&q="+latitude+","+longitude+"" + "&z=16";

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/map?"+uri+""));

                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                if (mapIntent.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(mapIntent);
                }
            }
            else {
                inJavascript("javascript:notifyError('" + getResources().getString(R.string.checkinternetconnectivity) + "')");
            }
        }catch(Exception ex){
            Logger.e("BaseActivity", "showGoogleMap:- "+ ex.getMessage(), false);
        }
    }

    /**
     * Counts today's tasks on an AsyncTask so the database query runs off the UI thread.
     */
    @JavascriptInterface
    public void getTodayTaskCount(){
        try{
            GetTodaysTaskAction getTodaysTaskAction = new GetTodaysTaskAction();
            getTodaysTaskAction.execute("");
        }catch(Exception ex){
            Log.e("BaseActivity", "getTodayTaskCount" + ex.getMessage());
        }
    }



    @JavascriptInterface
    public String imagepath(String name,String fieldid){
        String path = "";
        try{
            path = "file://"+AppConstants.TEMP_FOLDER.getAbsolutePath()+"/"+fieldid+"/"+name;

        }catch (Exception ex){
            Log.e("BaseActivity","imagepath" + ex.getMessage());
        }
        return path;
    }
    @JavascriptInterface
    public String imageBase64(String name,String fieldid){
        String path = "";
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            path = "file://" + AppConstants.TEMP_FOLDER.getAbsolutePath() + "/" + fieldid + "/" + name;
            File file = new File(AppConstants.TEMP_FOLDER.getAbsolutePath() + File.separator + fieldid, name);
            if (isInsideFolder(AppConstants.TEMP_FOLDER, file) && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40,bao);
                String imagesrc = Base64.encodeToString(bao.toByteArray(), 0);
                System.out.print(imagesrc);
                path = imagesrc;
            }
        }catch (Exception ex){
            Log.e("BaseActivity","imagepath" + ex.getMessage());
        }
        return path;
    }
    /**
     * For "video", each file in the field folder opens in a viewer and "" is returned. For
     * "image", the bitmap is rotated by its EXIF orientation before compression; other types are
     * compressed as they are. The result is a JPEG data URI at quality 40, and a folder outside
     * TEMP_FOLDER returns "".
     */
    @JavascriptInterface
    public String getBase64StringFromFieldId(String fieldid,String controlType){
        String encodedString="";
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
            String path = AppConstants.TEMP_FOLDER.getAbsolutePath() + "/" + fieldid;
            File directory = new File(path);
            if (!isInsideFolder(AppConstants.TEMP_FOLDER, directory)) {
                return encodedString;
            }
            File[] files = directory.listFiles();
            if(files.length != 0){
                for (int i = 0; i < files.length; i++){
                    if(files[i].exists()) {
                        if(controlType.equalsIgnoreCase("video")){
                            File file = new File(files[i].getAbsolutePath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "video/*");
                            startActivity(intent);
                        }
                        else {
                            Bitmap myBitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath());
                            if (!controlType.equalsIgnoreCase("image")) {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);
                            } else {
                                int orientation = getCameraPhotoOrientation(getApplicationContext(), files[i]);
                                Bitmap bm1 = rotateBitmapZoom(myBitmap, orientation, 1.0f);
                                if (bm1 != null){
                                    bm1.compress(Bitmap.CompressFormat.JPEG, 40, bao);
                                }
                            }
                            byte[] byte_arr = bao.toByteArray();
                            encodedString = "data:image/jpeg;base64," + Base64.encodeToString(byte_arr, 0);
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.e("BaseActivity","getBase64StringFromFieldId" + ex.getMessage());
        }
        return encodedString;
    }

    /**
     * doInBackground counts off the UI thread; onPostExecute writes the count into #tasksize as
     * "(n)", e.g. 3 tasks show "(3)". Errors count as 0.
     */
    private class GetTodaysTaskAction extends AsyncTask<String,Void,Integer>{
        String TAG = "GetTodaysTaskAction";
        @Override
        protected Integer doInBackground(String... args) {
            int count = 0;
            try {
                count = appUtil.getTodayTasks().size();
            }catch(Exception ex){
                Log.e(TAG,"doInBackground" + ex.getMessage());
            }
            return count;
        }
        @Override
        protected void onPostExecute(final Integer result)
        {
            WebView webView = (WebView) appView.getView();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    appView.loadUrl("javascript:$('#tasksize').html('("+String.valueOf(result)+")')");
                }
            });
        }
    }

    /**
     * Returns the saved form values JSON of the first row for the geofence, or "[]".
     */
    @JavascriptInterface
    public String getGeofenceValues(int geofenceid){
        String json = "[]";
        PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
        try {
            List<PlaceTypeFormValues> placeTypeFormValues = placeTypeFormValuesDAO.findByProperty("geofenceid", geofenceid);
            if (!placeTypeFormValues.isEmpty()) {
                PlaceTypeFormValues placeValues = placeTypeFormValues.get(0);
                json = placeValues.getFormvaluesjson();
            }
        } catch (Exception ex) {
            Logger.e("BaseActivity", "saveSignature:- ", ex, true);
        }
        return json;
    }

    /**
     * Starts the full set of REST downloads, makes sure the app and image folders exist, and runs
     * a task sync with a null date.
     */
    protected void syncAll(){
        try{
            RestService.get(getApplicationContext()).getFormList();
            RestService.get(getApplicationContext()).getKeys(getUserData().getUserId());
            RestService.get(getApplicationContext()).getProcessDefinitionList();
            RestService.get(getApplicationContext()).getGeofenceList();
            RestService.get(getApplicationContext()).getPlaceTypeList();
            RestService.get(getApplicationContext()).getCheckinProfile();
            RestService.get(getApplicationContext()).getAppMenu();
            RestService.get(getApplicationContext()).getUserPlannerSettings();
            new FileManager().getDir(AppConstants.APP_FOLDER);
            new FileManager().getDir(AppConstants.IMAGE_FOLDER);
            RestService.get(getApplicationContext()).getUserGeofenceGroups();
            TaskSyncAction taskSyncAction = new TaskSyncAction();
            taskSyncAction.setContext(getApplicationContext());
            taskSyncAction.setDate(null);
            taskSyncAction.execute((Long)null);
        }catch(Exception ex){
            Log.e("BaseActivity", "syncAll" + ex.getMessage());
        }
    }


    /**
     * Clears the order-process flag first so TaskActivity and the screens after it run in plain
     * task mode.
     */
    @JavascriptInterface
    public void openTasks(){
        try{
            AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_ORDER_PROCESS", false);
            startNewActivity(TaskActivity.class);
        }catch(Exception ex){
            Logger.e("BaseActivity", "openRoute:- ", ex, true);
        }
    }

    @JavascriptInterface
    public long getNonReadNotificationCount(){
        Long nonReadCount = 0L;
        NotificationDAO notificationDAO = new NotificationDAO();
        try{
            nonReadCount = notificationDAO.getNonReadCount();
        }catch(Exception ex){
            Log.e("BaseActivity", "getNotificationCount" + ex.getMessage());
        }
        return  nonReadCount;
    }

    /**
     * Tests the live position when both live coordinates are non-zero, otherwise the stored fix,
     * against the geofence's polygon points.
     */
    public Boolean isInsideGeofence(Geofence geofenceData){
        PointInPolygon pointInPolygon = new PointInPolygon();
        Boolean saveflag;
        if(latitude!=0 && longitude!=0) {
            saveflag = pointInPolygon.isPointInPolygon(geofenceData.getGeofencepoints(), latitude.doubleValue(), longitude.doubleValue());
        } else {
            saveflag = pointInPolygon.isPointInPolygon(geofenceData.getGeofencepoints(), latitude_fix.doubleValue(), longitude_fix.doubleValue());
        }
        return saveflag;
    }

    @JavascriptInterface
    public void syncTasks(){
        try{
            TaskSyncAction taskSyncAction = new TaskSyncAction();
            taskSyncAction.setContext(getApplicationContext());
            taskSyncAction.setDate(null);
            taskSyncAction.execute((Long)null);
        }catch(Exception ex ){

        }
    }

    @JavascriptInterface
    public boolean hasInternetConnectivity(){
        return getConnectivityManager().isInternetConnected();
    }

    @JavascriptInterface
    public boolean taskRunning(){
        boolean isTask = false;
        try{
            isTask = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_TASK_RUNNING", false);
        }catch(Exception ex){
            Logger.e("BaseActivity", "getTaskRunning:- ", ex, true);
        }
        return isTask;
    }

    protected void inJavascript(final String script){
        try {
            WebView webView = (WebView) appView.getView();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    appView.loadUrl(script);
                }
            });
        }catch(Exception ex){
            Log.e("BaseActivity","inJavascript"+ ex.getMessage());
        }
    }

    /**
     * Check-in variant of syncAll: it leaves out the geofence list and planner settings, downloads
     * the logo when LOGO_FOLDER/logo.png is missing, and registers for push messages.
     */
    protected void syncInCheckIn(){
        try{
            RestService.get(getApplicationContext()).getFormList();
            RestService.get(getApplicationContext()).getKeys(getUserData().getUserId());
            RestService.get(getApplicationContext()).getProcessDefinitionList();
            RestService.get(getApplicationContext()).getPlaceTypeList();
            RestService.get(getApplicationContext()).getCheckinProfile();
            RestService.get(getApplicationContext()).getAppMenu();
            new FileManager().getDir(AppConstants.APP_FOLDER);
            new FileManager().getDir(AppConstants.IMAGE_FOLDER);
            RestService.get(getApplicationContext()).getUserGeofenceGroups();
            File rootPath = new File(AppConstants.APP_FOLDER,"logo");
            if(!rootPath.exists()){
                rootPath.mkdirs();
            }
            File outputFile = new File(AppConstants.LOGO_FOLDER,"logo.png");
            if(outputFile != null && !outputFile.exists()) {
                getLogo();
            }

            TaskSyncAction taskSyncAction = new TaskSyncAction();
            taskSyncAction.setContext(getApplicationContext());
            taskSyncAction.setDate(null);
            taskSyncAction.execute((Long)null);

            GCMRegisterTask gcmRegisterTask = new GCMRegisterTask(getApplicationContext(), new GCMCallbackInterface() {
                @Override
                public void onGCMResult(String id) {
                    // An empty id means registration gave nothing; a non-empty one is stored,
                    // marked registered and then sent to the server.
                    if (!id.equals("")) {

                        //Store GCM Registration Id in SharedPreference
                        getAppPreference().setString("SP_GCM_REGISTRATION_ID", id);

                        //Mark user as GCM registered
                        getAppPreference().setBoolean("SP_GCM_REGISTERED", true);

                        //Register to server
                        Logger.d("BaseActivity", "GCM Id received", false);
                        appUtil.registerGCMToServer(getApplicationContext());
                    }
                }
            });

            String googleProjectNumber = "YOUR_GCM_SENDER_ID";
            gcmRegisterTask.execute(googleProjectNumber);
        }catch(Exception ex){
            Log.e("BaseActivity", "syncAll" + ex.getMessage());
        }
    }

    @JavascriptInterface
    public void syncGeofenceGroup(){
        try{
            RestService.get(getApplicationContext()).getUserGeofenceGroups();
        }catch(Exception ex){
            Log.e("BaseActivity", "syncGeofenceGroup" + ex.getMessage());
        }
    }

    @JavascriptInterface
    public String getGeofenceGroup(){
        String jsonString = "[]";
        try{
            GeofenceGroupDAO geofenceGroupDAO = new GeofenceGroupDAO();
            List<GeofenceGroup> geofenceGroups = geofenceGroupDAO.getAllRecords();
            Gson gson = new Gson();
            jsonString = gson.toJson(geofenceGroups);
        }catch(Exception ex){
            Log.e("BaseActivity","getGeofenceGroup"+ex.getMessage());
        }
        return jsonString;
    }

    @JavascriptInterface
    public String getGeofenceGroupById(int id){
        String jsonString = "{}";
        try{
            GeofenceGroupDAO geofenceGroupDAO = new GeofenceGroupDAO();
            GeofenceGroup geofenceGroup = geofenceGroupDAO.getSingleRecord(id);
            if(geofenceGroup != null) {
                Gson gson = new Gson();
                jsonString = gson.toJson(geofenceGroup);
            }
        }catch(Exception ex){
            Log.e("BaseActivity","getGeofenceGroup"+ex.getMessage());
        }
        return jsonString;
    }

    /**
     * Check-in variant of getGeofenceData: known-location mode comes from knownLocationForCheckIn
     * instead of a process state, and the ids are not saved.
     */
    @JavascriptInterface
    public String getGeofenceDataCheckIn(boolean loadAll,long dataOffSet){
        JsonArray geofencedata = new JsonArray();
        try{
            GeofenceDAO geofenceDAO = new GeofenceDAO();
            //geofence filter
            if(placeTypeIds != null &&  placeTypeIds.size() > 0){
                geofenceDAO.setPlaceTypeIds(placeTypeIds);
            }
            geofencedata = geofenceDAO.fetchRecordsByDistanceJSON(latitude_fix, longitude_fix, knownLocationForCheckIn, loadAll, getApplicationContext(), dataOffSet);
        }catch(Exception ex){
            Log.e("BaseActivity","getGeofenceDataCheckIn"+ex.getMessage());
        }
        return geofencedata.toString();
    }


    @JavascriptInterface
    public int getGeofenceFormId(int geofenceid){
        PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
        int formid = 0;
        try{
            List<PlaceTypeFormValues> placeTypeFormValues = placeTypeFormValuesDAO.findByProperty("geofenceid", geofenceid);
            if(!placeTypeFormValues.isEmpty()){
                PlaceTypeFormValues placeValues = placeTypeFormValues.get(0);
                formid = placeValues.getFormid();
            }
        }catch(Exception ex ){
            Logger.e("BaseActivity","saveSignature:- ", ex, true);
        }
        return  formid;
    }

    /**
     * True only for "Known Location"; "Recent Known Location", which getGeofenceData also treats
     * as known, gives false here.
     */
    @JavascriptInterface
    public boolean isKnownLocationRequired(){
        boolean showInGeofence = false;
        try {
            ProcessStateDAO processStateDAO = new ProcessStateDAO();
            ProcessState processState = processStateDAO.getSingleRecord(stateid);
            if (processState.getStatelocation().equals("Known Location")) {
                showInGeofence = true;
            }
        }catch(Exception ex){
            Log.e("BaseActivity","isKnownLocationRequired"+ex.getMessage());
        }
        return showInGeofence;
    }

    /**
     * Boolean.parseBoolean is true only for "true", in any case; a missing setting, or a value
     * that is not a String (ClassCastException, logged), gives false.
     */
    @JavascriptInterface
    public boolean canReschedule(){
        boolean reschedule = false;
        try{
            Object userPlanner = appUtil.getUserPlannerSetting("allow_reschedule");
            if(userPlanner != null){
                reschedule = Boolean.parseBoolean((String)userPlanner);
            }
        }catch(Exception ex){
            Log.e("BaseActivity","canReschedule"+ex.getMessage());
        }
        return reschedule;
    }

    /**
     * Same rule as canReschedule, applied to the allow_cancel planner setting.
     */
    @JavascriptInterface
    public boolean canCancelTask(){
        boolean cancel = false;
        try{
            Object userPlanner = appUtil.getUserPlannerSetting("allow_cancel");
            if(userPlanner != null){
                cancel = Boolean.parseBoolean((String)userPlanner);
            }
        }catch(Exception ex){
            Log.e("BaseActivity","canReschedule"+ex.getMessage());
        }
        return cancel;
    }

    @JavascriptInterface
    public String getProcess(int processId){
        String data = "{}";
        try{
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            ProcessDefinition processDefinition = processDefinitionDAO.getSingleRecord(processId);
            if(processDefinition != null){
                JSONObject process = new JSONObject(processDefinition.getProcessjson());
                process.put("display",processDefinition.getDisplay());
                process.put("active", processDefinition.getActive());
                data = process.toString();
            }
        }catch(Exception ex){
            Logger.e("BaseActivity","getProcess:- ", ex, true);
        }
        return data;

    }

    /**
     * Same folder choice as getImagesFromStateInstanceId, but it only reports whether any file
     * exists, without decoding it.
     */
    @JavascriptInterface
    public boolean hasImageOfStateIntance(String id,String formfieldid){
        boolean hasImage = false;
        try{
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            StateInstance stateInstance = stateInstanceDAO.getSingleRecord(Integer.parseInt(id));
            File fileImage = null;
            String formfieldfolder = File.separator+formfieldid;
            File file;
            if(stateInstance.getStateinstanceid().equals(0)) {
                file = new File(AppConstants.TEMP_IMAGE_FOLDER, stateInstance.getId().toString() + formfieldfolder);
            } else {
                file = new File(AppConstants.IMAGE_FOLDER, stateInstance.getStateinstanceid().toString() + formfieldfolder);
            }
            if(file.exists()){
                File[] formimages = file.listFiles();
                for (int j = 0; j < formimages.length; j++) {
                    fileImage = formimages[j];
                }
            } else {
                File tempFile = new File(AppConstants.TEMP_IMAGE_FOLDER,stateInstance.getId().toString()+formfieldfolder);
                if(tempFile.exists()){
                    File[] formimages = tempFile.listFiles();
                    for(int j=0; j<formimages.length; j++) {
                        fileImage = formimages[j];
                    }
                }
            }
            if(fileImage != null){
                hasImage = true;
            }
        }catch(Exception ex ){
            Logger.e("BaseActivity","hasImageOfStateIntance:- ", ex, true);
        }
        return hasImage;
    }




    /**
     * Like isWithinFolder, but it does not add a second separator when the base path already ends
     * in one, as the root "/" does.
     */
    private boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private void getLogo(){
        try {
            DownloadStyleAction downloadStyleAction = new DownloadStyleAction();
            downloadStyleAction.execute();
        }catch(Exception ex){
            Log.e("BaseActivity","getLogo"+ex.getMessage());
        }
    }
    private void getUserMaster(){
        try{
            DownloadUserMasterAction userMasterAction = new DownloadUserMasterAction();
            userMasterAction.execute();
        }catch(Exception ex ){
            Log.e("BaseActivity","getMaster"+ex.getMessage());
        }
    }

	/**
	 * Screen id read throughout this class: 0 is the screen openHome rebuilds in place, and other
	 * values select back key, modal and event handling.
	 */
	protected abstract int getActivityId();

	/**
	 * Subclass teardown run before most navigations and by logout and check-out.
	 */
	protected abstract void onFinish();

	/**
	 * Counts tasks whose end has not been uploaded and that started today: three such tasks, one
	 * of them started yesterday, give {"pending":2}. On error the reply keeps pending 0.
	 */
	@JavascriptInterface
	public String getTaskStartedPendingCount() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("pending", 0);
		
		int uploadPending = 0;
		try {
			Date date = new Date();
			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
			HashMap<String, Object> property = new HashMap<String, Object>();
			property.put("endUploaded", false);
			List<TaskInstance> taskInstances = taskInstanceDAO.findByProperties(property);
			for(TaskInstance taskInstance: taskInstances) {				
				if (appUtil.isSameDay(taskInstance.getTaskStarted(), date)) {
					uploadPending = uploadPending + 1;
				}
			}
			jsonObject.addProperty("pending", uploadPending);
		} catch (Exception e) {
			Logger.e("BaseActivity", "getTaskStartedPendingCount:- ", e, true);
		}
	
		return jsonObject.toString();
	}

	@JavascriptInterface
	public void showToastMessage(String message) {
		try {
			AppUtil.createToast(getApplicationContext(), message, Toast.LENGTH_LONG);
		} catch (Exception e) {
			Logger.e("BaseActivity", "showToastMessage:- ", e, true);
		}
	}
	
	 

	/**
	 * Turns a JSON array of integers into the place type filter, and "[]" clears it. A parse error
	 * is thrown before the reset, so the previous filter stays in place.
	 */
	@JavascriptInterface
	public void setGeofenceFieldPlaceTypeIds(String json){

		try {
			
			JSONArray alist = new JSONArray(json);
			
			List<Integer> ids = new ArrayList<Integer>(); 

			for(int i = 0; i < alist.length(); i++){
				ids.add(alist.getInt(i));
			}
			
			placeTypeIds = null;
			
			if(ids.size() > 0){
				placeTypeIds = ids;
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "setGeofenceFieldPlaceTypeIds:- " + ex.getMessage(), false);
		}
	}

	@JavascriptInterface
	public String checkGPSisON(){
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("status", "Failed");
			if(!LocationManager.getInstance(getApplicationContext()).getProviderEnableDisable("gps")){
				jsonObject.put("message", getApplicationContext().getString(R.string.turn_on_GPS));
			} else {
				jsonObject.put("status", "OK");
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkGPSisON:- ", ex, true);
		}
		return jsonObject.toString();
	}
 

	/**
	 * JSONObject.quote wraps and escapes the message, so quotes inside it cannot end the JS string
	 * early.
	 */
	@JavascriptInterface
	public void showNotifyError(String message){
		try {
			inJavascript("javascript:$('#lockBackground').hide();notifyError(" + JSONObject.quote(message) + ")");
		} catch (Exception ex) {
			Logger.e("BaseActivity", "showNotifyError:- ", ex, true);
		}
	}

	@JavascriptInterface
	public String getLockType() {
		String appType = AppConstants.LOCKTYPE;
		try {

			appType = AppPreferencesUtil.getInstance(getApplicationContext()).
					getString("SP_KEY_LOCKTYPE", AppConstants.LOCKTYPE);

		} catch (Exception ex) {
			Logger.e("BaseActivity", "getLockType:- ", ex, true);
		}
		return appType;
	}


	/**
	 * Maps the EXIF orientation tag to clockwise degrees 90, 180 or 270; normal, flipped, missing
	 * or unreadable tags give 0.
	 */
	public int getCameraPhotoOrientation(Context context, File _imgFile) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(_imgFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Takes a width*zoom by height*zoom region from the top-left and rotates it by degree. ch1
	 * always works out to 100*zoom, so cw1 is width*zoom: for 400x300 at zoom 1, ch = 300, ch1 =
	 * 100 and cw1 = 400, the whole image. Returns null if createBitmap throws, as it does for zoom
	 * above 1.
	 */
	public static Bitmap rotateBitmapZoom(Bitmap bmOrg, float degree, float zoom) {
		Bitmap resizedBitmap = null;
		try {

			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// ROTATE THE BIT MAP
			matrix.postRotate(degree);

			float width = bmOrg.getWidth();
			float height = bmOrg.getHeight();
			float ch = height * zoom;
			float ch1 = 100 / height * ch;
			float cw1 = width / 100 * ch1;
			// "RECREATE" THE NEW BITMAP
			resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, (int) cw1, (int) ch, matrix, true);
		} catch (Exception ex) {
			Logger.e("BaseActivity", "rotateBitmapZoom:- ", ex, true);
		}
		return resizedBitmap;
	}

	@JavascriptInterface
	public void getCurrentLocation(String type) {
		try {
			LocationUtil.getInstance(getApplicationContext()).startListener(type);
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getCurrentLocation:- ", ex, true);
		}
	}

	@JavascriptInterface
	public void destroyLocationUtil() {
		try {
			LocationUtil.getInstance(getApplicationContext()).destroy();
		} catch (Exception ex) {
			Logger.e("BaseActivity", "destroyLocationUtil:- ", ex, true);
		}
	}

	/**
	 * Launches a fixed external GPS test app in its own task, or opens its store page when it is
	 * not installed.
	 */
	@JavascriptInterface
	public void startGPSTest() {

		Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.chartcross.gpstest");
		// make sure it does NOT open in the stack of your activity
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// start the activity
			getApplicationContext().startActivity(i);
		} else {
			// app is not installed, open its store page
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=com.chartcross.gpstest"));
			getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * Installs a VM policy with no checks, replacing any existing one for the whole process.
	 */
	public void AllowStrictMode() {
		StrictMode.VmPolicy.Builder newbuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(newbuilder.build());

	}


	/**
	 * Asks for storage, fine location, accounts, camera and phone state in one request; from API
	 * 29, where the permission exists, background location is added. Results arrive in
	 * onRequestPermissionsResult.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void requestPermission() {
		try {
			if (Build.VERSION.SDK_INT >= 29) {
				requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_BACKGROUND_LOCATION,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE
				}, AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
			} else {
				requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE
				}, AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "requestPermission:- ", e, true);
		}
	}

	/**
	 * Only id 11 acts: it opens TaskActivity when the current state is a Start state. Case 11 then
	 * falls into default, which does nothing.
	 */
	@JavascriptInterface
	public void openActivity(int activityId) {
		try {
			switch (activityId) {
				case 11:
					ProcessState processState = null;
					processState = new ProcessStateDAO().getSingleRecord(stateid);
					if (processState != null && processState.getStatetype().equals("Start")) {
						startNewActivity(TaskActivity.class);
					}
				default:
			
					break;
			}

		} catch (Exception ex) {
			Logger.e("BaseActivity", "openActivity:- ", ex, true);
		}
	}


	/**
	 * On the first denied permission a non-cancelable dialog offers app settings or quitting, and
	 * the loop stops. When none is denied, an empty result array included, RestService and
	 * RestClient are obtained for their setup and the returned instances are not kept.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION:
				try {
					// If request is cancelled, the result arrays are empty.
					boolean isGranted = true;
					for (int resultCode : grantResults) {
						if (resultCode != PackageManager.PERMISSION_GRANTED) {
							isGranted = false;
							new AlertDialog.Builder(this)
									.setTitle(R.string.alert).setMessage(R.string.permissions).setCancelable(false)
									.setPositiveButton(R.string.dialog_settings_btn_text,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {

													Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
													Uri uri = Uri.fromParts("package", getPackageName(), null);
													intent.setData(uri);
													startActivityForResult(intent, 101);
													Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();

												}
											})

									.setNegativeButton(R.string.dialog_quit_btn_text, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
											dialog.dismiss();
											onFinish();
										}
									}).show();
							break;
						}
					}
					if (isGranted) {
						RestService.get(getApplicationContext());
						RestClient.get(getApplicationContext());
					}
				} catch (Exception e) {
					Logger.e("BaseActivity", "onRequestPermissionsResult:- ", e, true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * On API 23 and later, when a permission is missing, it starts the request and returns false;
	 * the user's answer arrives later in onRequestPermissionsResult, not in this return value.
	 */
	@JavascriptInterface
	public boolean checkPermissions() {
		boolean isGranted = true;
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (!appUtil.checkPermission(getApplicationContext())) {
					isGranted = false;
					requestPermission();
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "hasAllPermissions:- ", ex, true);
		}
		return isGranted;
	}

	/**
	 * Shows "Checkout" only when check-in is enabled and the user is checked in; otherwise
	 * "Logout".
	 */
	@JavascriptInterface
	public String logoutCaption() {
		String logoutstr = "Logout";
		try {
			boolean isChkInEnabled = AppPreferencesUtil.getInstance(getApplicationContext()).
					getBoolean("SP_CHECK_ENABLED", false);
			if (isChkInEnabled) {
				boolean isChkInStatus = AppPreferencesUtil.getInstance(getApplicationContext()).
						getBoolean("SP_CHECK_IN_STATUS", false);
				if (isChkInStatus) {
					logoutstr = "Checkout";
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "logoutCaption:- ", ex, true);
		}
		return logoutstr;
	}

	/**
	 * Starts ScanActivity with request code 97; the scanned value comes back through
	 * onActivityResult with the same field id.
	 */
	@JavascriptInterface
	public void barcode(String fieldid){
		Intent barCodeIntent = new Intent(this,ScanActivity.class);
		barCodeIntent.putExtra("fieldid", fieldid);
		startActivityForResult(barCodeIntent,97);
	}

	

	/**
	 * Handles two request codes: 97 passes a scanned barcode to setBarcode with both values
	 * JSON-quoted, and 102 with RESULT_OK starts face matching for the check-in or check-out
	 * selfie.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 97) {
			String barcodevalue = null;
			String fieldId = null;
			
			if(data != null){
				if (data.hasExtra("intentData")) {
					barcodevalue = data.getStringExtra("intentData");
				}
				
				if (data.hasExtra("fieldid")) {
					fieldId = data.getStringExtra("fieldid");
				}
			
				// Both extras must be present; a cancelled scan or a missing field id sends
				// nothing to the page.
				if(barcodevalue != null && fieldId != null){
					inJavascript("javascript:setBarcode(" + JSONObject.quote(fieldId) + "," + JSONObject.quote(barcodevalue) + ")");
				}
			}
		}
		if (requestCode == 102 && resultCode == RESULT_OK) {
			if(data != null) {
				// CameraActivity returns the path in FrontPicPath; with no data intent the path
				// set by openFrontCamera stays.
				checkInSelfieImagePath = data.getStringExtra("FrontPicPath");
			}
			// Matching happens only while the check-in page is in checkin or checkout mode, the
			// device is online and the profile has face comparison; otherwise the selfie is left
			// as taken.
			if(whichCheckInForm.equalsIgnoreCase("checkin") || whichCheckInForm.equalsIgnoreCase("checkout")) {
				if (getConnectivityManager().isInternetConnected()) {
					CheckinProfile checkInProfileFace = appUtil.getCheckInProfile();
					if (checkInProfileFace.getFacecompare()) {
						// Below KitKat no comparison runs and no dialog is shown.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							pd = new ProgressDialog(this);
							pd.setMessage("Face Detection In Progress");
							pd.setCancelable(false);
							pd.show();

							// Compression and the network call run on a new thread, because
							// network access on the main thread is refused; UI changes go back
							// through runOnUiThread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									BitmapUtil bitmapUtil = new BitmapUtil();
									// The selfie is compressed into the temporary master file,
									// which compareFaces then reads as the source image.
									boolean isCompressImg = bitmapUtil.compressSelfieImage(getApplicationContext(), checkInSelfieImagePath, getTempMasterUserImageFile());
									if (isCompressImg) {
										compareFaces();
									} else {
										Logger.c("BaseActivity", "Failed to compress image", true);
										runOnUiThread(new Runnable() {
											public void run() {
												dismissProgressDialog();
											}
										});
									}
								}
							}).start();
						}
					}
				}
				else {
					setFaceUnMatchError("javascript:notifyError('Check Internet Connectivity')");
					Logger.c("BaseActivity", "Check Internet Connectivity", true);
				}
			}
		}
	}

	/**
	 * Compares the compressed selfie (source) with the user's reference photo stored as
	 * <userId>.jpeg in the service bucket (target). The service threshold is 70, but the client
	 * accepts only exactly one match with similarity above 97; zero or several matches, a lower
	 * score or a client error all lead to onFaceUnMatch. Runs on the worker thread started in
	 * onActivityResult.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public void compareFaces() {
		String targetImage = AppPreferencesUtil.getUserId() + ".jpeg";
		String bucket = "effyusers";
		Float similarityThreshold = 70F;
		ByteBuffer sourceImageBytes = null;


		AmazonRekognition rekognitionClient = new AmazonRekognitionClient(
				new BasicAWSCredentials(appUtil.getAWSAccessKey(), appUtil.getAWSSecretKey()));
		rekognitionClient.setRegion(RegionUtils.getRegion("ap-southeast-1"));
		// An endpoint stored in SP_AWS_ENDPOINT overrides the regional one.
		String awsEndpoint = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_AWS_ENDPOINT", null);
		if (awsEndpoint != null) rekognitionClient.setEndpoint(awsEndpoint);
		//Load the source image
		try (InputStream inputStream = new FileInputStream(getTempMasterUserImageFile().getAbsolutePath())) {
			sourceImageBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
		}
		catch(Exception e)
		{
			Logger.c("BaseActivity", "Failed to load source image", true);
		}

		

		CompareFacesRequest request = new CompareFacesRequest()
				.withSourceImage(new Image()
						.withBytes(sourceImageBytes))
				.withTargetImage(new Image()
						.withS3Object(new S3Object()
								.withName(targetImage)
								.withBucket(bucket)))
				.withSimilarityThreshold(similarityThreshold);

		CompareFacesResult compareFacesResult=null;

		try
		{
			compareFacesResult = rekognitionClient.compareFaces(request);
		}
		catch(AmazonClientException amazonClientException){
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgressDialog();
					onFaceUnMatch();
				}
			});
			Logger.c("BaseActivity", "CompareFacesResult : "+amazonClientException.getMessage(), true);
		}

		if(compareFacesResult != null) {
			List<CompareFacesMatch> faceDetails = compareFacesResult.getFaceMatches();

			if (faceDetails.size()==0) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						onFaceUnMatch();
						Logger.c("BaseActivity", "Face match unsuccessful with 0 face", true);
					}
				});
			}
			else if (faceDetails.size()>1){
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						onFaceUnMatch();
						Logger.c("BaseActivity", "Face match unsuccessful with more than one face", true);
					}
				});
			}
			else
			{
				for (CompareFacesMatch match : faceDetails) {
					Float similarity = match.getSimilarity();
					runOnUiThread(new Runnable() {
						public void run() {
							dismissProgressDialog();
							// Example: 98.4 shows the preview button and deletes only the
							// temporary master file, keeping the selfie; 96.0 takes the unmatch
							// path, which deletes both.
							if (similarity > 97.0) {
								inJavascript("javascript:showPreviewButton()");
								deleteImageOnFaceMatchAndUnMatch(getTempMasterUserImageFile().getAbsolutePath());
								Toast.makeText(getApplicationContext(), "Face Match Successful", Toast.LENGTH_SHORT).show();
								Logger.c("BaseActivity", "Face match successful with " + String.valueOf(similarity) + "% similarity.", true);
							}
							else {
								onFaceUnMatch();
								Logger.c("BaseActivity", "Face match unsuccessful with " + String.valueOf(similarity) + "% similarity.", true);
							}

							}
					});
				}
			}
		}
	}

	private void dismissProgressDialog()
	{
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	//Face match unsuccessful
	private void onFaceUnMatch()
	{
		setFaceUnMatchError("javascript:notifyError('Face Match Unsuccessful, Click Selfie Again')");
	}

	/**
	 * Deletes the selfie and the temporary master file, resets the field's image in the page, runs
	 * the given error script and hides the preview button, in that order.
	 */
	private void setFaceUnMatchError(String error) {
		if (checkInSelfieImagePath != null) {
			deleteImageOnFaceMatchAndUnMatch(checkInSelfieImagePath);
		}
		deleteImageOnFaceMatchAndUnMatch(getTempMasterUserImageFile().getAbsolutePath());
		setBlackImageColorOnFaceUnMatch();
		inJavascript(error);
		inJavascript("javascript:hidePreviewButton()");
	}


	/**
	 * Calls appView directly, so callers run it on the UI thread: runOnUiThread in compareFaces
	 * and the other face-match handlers, or onActivityResult.
	 */
	public void setBlackImageColorOnFaceUnMatch() {
		if (pageName.equalsIgnoreCase("CHECKINFORM")) {
			appView.loadUrl("javascript:imageCapturedOnFaceUnMatch('" + formfieldid + "')");
		}

		appView.loadUrl("javascript:addfocus('" + formfieldid + "')");
	}

	//Delete the given image file if it exists
	public void deleteImageOnFaceMatchAndUnMatch(String file_path){

		try
		{
			// A missing file is skipped, and the result of delete is not checked.
			File fdelete = new File(file_path);
			if (fdelete.exists())
			{
				fdelete.delete();
			}
		}
		catch(Exception e)
		{
			Logger.c("BaseActivity", "deleteImageOnFaceUnMatch : "+e.getMessage(), false);
		}

	}

	public File getTempMasterUserImageFile()
	{
		// Creates APP_FOLDER/logo if needed, then returns the temporary master image under
		// LOGO_FOLDER; the file itself is not created here.
		File rootPath = new File(AppConstants.APP_FOLDER, "logo");
		if (!rootPath.exists())
			rootPath.mkdirs();
		File myFile = new File(AppConstants.LOGO_FOLDER, "tempMasterUser.png");
		return myFile;
	}
}
