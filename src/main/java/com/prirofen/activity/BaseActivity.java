package com.prirofen.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.android.lib.data.LocationData;
import com.android.lib.location.LocationManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirofen.app.data.UserData;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.services.action.ServiceAction;
import com.prirofen.services.action.PriroFenServiceAIDL;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.LocationUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;

public abstract class BaseActivity extends CordovaActivity {

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";

    private final static String TAG = "BaseActivity";
    protected static String current_version_text = "";

    private ServiceAction.ServiceToken serviceToken = null;
    private PriroFenServiceAIDL mService = null;

    private ServiceAction serviceAction = null;


    protected AppUtil appUtil = new AppUtil();

    private UserData userData = new UserData();

    protected Double latitude = 0.0, longitude = 0.0,latitude_fix = 0.0,longitude_fix = 0.0,latitude_fix_gps = 0.0,longitude_fix_gps = 0.0;

    protected long lastupdate = 0, lastupdate_fix = 0,lastupdate_fix_gps = 0;

    protected String lastupdateText = "", locationProvider = "", locationProvider_fix = "";
    private ProgressDialog pd;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    protected Double startlat = 0.0, startlon = 0.0;
    protected int processinstanceid = 0, formid = 0, stateid = 0;

    protected Date starttime = DateTime.getNewDate();
    protected String selectedGeofence = "";
    protected Integer selectedPlaceTypeId = null;


    protected SessionManager sessionManager = null;
    protected com.android.lib.location.LocationManager locationManager = null;
    protected com.android.lib.utils.ConnectivityManager connectivityManager = null;

    protected String formfieldid = "";
    protected String productid = "";

    protected CheckinProfile checkinProfile = null;
    protected Geofence checkInGeofence = null;

    protected String whichCheckInForm="";
    protected  Boolean isNotificationStopped=false;
    protected boolean logout = false;
    protected String pageName = "";
    protected boolean isOrderInfoRunning= false;
    protected boolean hasImage= false;
    protected String formjson= "";

    protected String checkInSelfieImagePath;
    protected Long rescheduleDate;
    protected Integer fromActivity;
    protected Integer taskId;
    List<Integer> placeTypeIds=null;
    protected  boolean knownLocationForCheckIn = false;
    protected boolean syncGeofenceButtonClicked = false;
    private int signaturefieldId;
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.init();
        loadLanguage();
        if(this.isDevMode()){
            Toast.makeText(getApplicationContext(),"Turn Developer Options Off",Toast.LENGTH_LONG).show();
            this.finish();
        }
        try {
            serviceAction = ServiceAction.getServiceAction(getApplicationContext());
            appUtil.setRestSessionId(getApplicationContext());

            this.setLocation();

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

    public void reBindService() {
        if (mService == null) {
            serviceAction = ServiceAction.getServiceAction(getApplicationContext());
        }
    }

    protected void onStart() {
        super.onStart();
        try {
            serviceToken = serviceAction.bindToService(serviceConnection);
            boolean forceupdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_UPDATE", false);
            if(forceupdate && "1.3".equals(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_UPDATE_VERSION", "0.0")))
            {
                AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_UPDATE", false);
                forceupdate = false;
            }

            if (forceupdate) {
                this.getApplicationContext().startActivity(new Intent(this.getApplicationContext(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            else
            {
                forceupdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_CHECKIN", false);
                if (forceupdate) {
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_CHECKIN", false);
                    openHome();
                }
            }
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
    public void changeSignatureIcon(String formfieldid){
        this.appView.loadUrl("javascript:imageCaptured('"+formfieldid+"')");
    }

    protected void onStop() {
        super.onStop();
        try {
            LocationUtil.getInstance(getApplicationContext()).destroy();
        } catch (Exception ex) {
            Logger.e(TAG,"onStop:- ",ex,true);
        }
    }

    public SessionManager getSessionManager()
    {
        if(sessionManager == null)
            sessionManager = SessionManager.getInstance(this);
        return sessionManager;
    }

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
        if(userData.isEmpty())
            userData = appUtil.getUserData();
        return userData;
    }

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

    public void logout(){
        try {
            if (mService == null) {

                stopTracking();
                onFinish();
            } else {
                mService.logout();

                this.getAppPreference().setBoolean("SP_LOG_IN", false);
                this.getAppPreference().setBoolean("SP_UPDATE_ONCE", true);
                onFinish();
                finishAffinity();
                stopTracking();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG,"logout:- ",e,true);
        }
    }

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
        try {
            latitude = locationData.getLatitude();
            longitude = locationData.getLongitude();

            locationProvider = locationData.getProvider();

            if (locationData.getLatitude() != 0.0) {
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_TIME_FIX", String.valueOf(locationData.getTime()));
                latitude_fix = latitude;
                longitude_fix = longitude;
                lastupdate_fix = lastupdate;
                locationProvider_fix = locationProvider;

                if(locationProvider.equals("gps")) {
                    latitude_fix_gps = latitude;
                    longitude_fix_gps = longitude;
                    lastupdate_fix_gps = lastupdate;
                }
            }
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
        public void onServiceConnected(ComponentName classname, IBinder service) {
            mService = PriroFenServiceAIDL.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName classname) {

            mService = null;
        }
    };
}
