/*
 * Hosts the Cordova login page in a web view and connects it to native code. The page calls the
 * methods marked JavascriptInterface through the name "EffyActivity" to read the language and
 * saved credentials, log in, register and check the device, and the activity answers by running
 * JavaScript in the web view or loading another page. On an OK login response, the data is spread
 * across shared preferences and the user details, login summary and check-in profile tables, then
 * the dashboard activity is started and this one finished. EventBus events carry the results of
 * registration, device checks and logo downloads back into onEvent. The last login arguments are
 * kept in fields so onActivityResult can repeat the login after the battery-optimization screen
 * returns.
 */
package com.prirofen.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.lib.location.LocationManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.google.gson.Gson;
import com.prirofen.app.broadcastreceivers.DeviceAdministrator;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.AppMenuPojo;
import com.prirofen.app.server.data.CheckinProfilePojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.LoginPojo;
import com.prirofen.app.server.data.LoginResponsePojo;
import com.prirofen.app.server.data.OtpPojo;
import com.prirofen.app.server.data.UpdateIMEIRequestPojo;
import com.prirofen.app.server.data.UpdateIMEIResponsePojo;
import com.prirofen.server.actions.DownloadStyleAction;
import com.prirofen.server.actions.DownloadUserMasterAction;
import com.prirofen.server.actions.RestAPIHeaders;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Login Activity ... App specific properties
 */
public class LoginActivity extends CordovaActivity {
    /**
     * Static Constant String for TAG
     */
    private static final String TAG = "LoginActivity";

    /**
     * Built from this activity when the field is initialized, before onCreate runs. It supplies
     * the device id, the permission and battery checks, and the theme and logo strings used by
     * many methods below.
     */
    AppUtil appUtil = new AppUtil(this);

    /**
     * Stays null until getSessionManager first runs; getLocationManager and getConnectivityManager
     * take their managers from it and cache them in the fields below.
     */
    protected SessionManager sessionManager = null;
    /**
     * LocationManager instance. Handles all the location events.
     */
    protected LocationManager locationManager = null;

    /**
     * ConnectivityManager instance. Handles all the connectivity events.
     */
    protected ConnectivityManager connectivityManager = null;

    protected Double latitude = 0.0;
    protected Double longitude = 0.0;
    /**
     * Copies of the arguments of the most recent login call, so that onActivityResult can call
     * login again with the same values. They stay null until login has been called once.
     */
    private String username;
    private String password;
    private boolean rememberme;
    private String appLanguage;


    /**
     * Functionality on create activity ... Loads the UI and assigns the
     * context
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.init() must follow super.onCreate so that appView exists before the interface is
        // attached and the page loaded. loadLanguage runs before the page loads so that getString
        // resolves in the saved language.
        super.onCreate(savedInstanceState);
        super.init();
        loadLanguage();

        // The interface is attached before loadUrl so the login page's scripts can reach the
        // bridge methods from the start. Any exception here is only logged, so the activity stays
        // open with whatever part of the setup finished.
        try {
            ((WebView) this.appView.getView()).addJavascriptInterface(this,
                    "EffyActivity");
            super.loadUrl("file:///android_asset/www/html/login.html");

            // Registering only when not already registered keeps this activity from being
            // subscribed to EventBus twice if onCreate runs again on the same instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);

            }
            // Only shows a prompt when the GPS provider is off; the login flow checks GPS again on
            // its own before it sends a request.
            if (!isGPSRunning()) {
                displayPromptForEnablingGPS();
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        // checkInstance runs on every onStart, not only the first, so returning from the app's
        // permission settings screen repeats the permission and logged-in check.
        super.onStart();
        try {
            checkInstance();
        } catch (Exception e) {
            Logger.e(TAG, "onStart:- " + e.getMessage(), true);
        }
    }

    /**
     * On API 23 and higher, missing permissions lead to a permission request and nothing else.
     * Otherwise, if SP_LOG_IN was set by an earlier successful login, the login page is skipped
     * and the dashboard opens. Below API 23 only the logged-in check runs.
     */
    private void checkInstance() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !appUtil.checkPermission(getApplicationContext())) {
                requestPermission();
            } else {
                if (AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_LOG_IN", false)) {
                    startDashboardActivity();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "checkInstance" + e.getMessage());
        }
    }

    /**
     * Opens the system settings to enable the GPS.
     * <p/>
     */
    protected void openSystemSettings() {
        // Opens the location source settings with request code 0; onActivityResult acts only on
        // MY_IGNORE_OPTIMIZATION_REQUEST, so returning from this screen triggers nothing there.
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Logger.e(TAG, "onCreate:- " + e.getMessage(), true);
        }
    }

    /**
     * Method to get the language selected by the user from shared Preferences
     *
     * @return language selected by user
     */
    @JavascriptInterface
    public String getLanguage() {
        // Falls back to "en" when the preference is missing or reading it fails. loadLanguage
        // builds its Locale from this value, so an unknown code still produces a Locale without an
        // error.
        String language = "en";
        try {
            language = new AppPreferencesUtil(getApplicationContext())
                    .getString("SP_LANGUAGE", "en");
        } catch (Exception e) {
            Logger.e(TAG, "getLanguage:- " + e.getMessage(), true);
        }
        return language;
    }

    /**
     * Method to get username and password from shared Preferences
     *
     * @return username and password
     */
    @JavascriptInterface
    public String getUserDetails() {
        // Returns a JSON string. Username and password are added only when SP_USERDETAILS is true,
        // which saveCredentials sets when remember me was chosen; "imei" is added in every case
        // unless getting the id throws. For example, without remember me the page receives only
        // {"imei": "<device id>"}. Keys put before an exception are still returned.
        JSONObject userdetails = new JSONObject();
        try {
            if (AppPreferencesUtil.getInstance(getApplicationContext())
                    .getBoolean("SP_USERDETAILS", false)) {
                AppPreferencesUtil appPreferencesUtil = new AppPreferencesUtil(
                        getApplicationContext());
                userdetails.put("username", appPreferencesUtil.getString(
                        "SP_USERNAME", ""));
                userdetails.put("password", appPreferencesUtil.getString(
                        "SP_PASSWORD", ""));
            }
            userdetails.put("imei", appUtil.getUniqueId());
        } catch (Exception e) {
            Logger.e(TAG, "getLoadUserDetails:- " + e.getMessage(), true);
        }
        return userdetails.toString();
    }

    /**
     * Login method to validate the user name and password
     *
     * @param username    User name
     * @param password    User password
     * @param rememberme  whether the credentials are to be saved
     * @param appLanguage language selected by the user
     */
    @JavascriptInterface
    public void login(final String username, final String password,
                      final boolean rememberme, final String appLanguage) {
        // The arguments are stored first so a repeat call from onActivityResult has them. Three
        // checks run in order: battery optimization, internet, then GPS. Only when all three pass
        // is a request built and sent.
        try {
            this.username = username;
            this.password = password;
            this.rememberme = rememberme;
            this.appLanguage = appLanguage;
            // When checkBatteryOptimization returns false, no request is sent and only the page's
            // loader is hidden; the stored fields let onActivityResult repeat the call later.
            if (!appUtil.checkBatteryOptimization(this)) {
                // Bridge methods run on a WebView background thread, while loadUrl has to run on
                // the UI thread, so the script is posted to the web view.
                WebView webView = (WebView) this.appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:$('#mapLoader').hide();");
                    }
                });
            } else {
                if (getConnectivityManager().isInternetConnected()) {
                    boolean gps = LocationManager.getInstance(
                            getApplicationContext()).getProviderEnableDisable(
                            "gps");
                    if (gps) {
                        // The lock type defaults to AppConstants.LOCKTYPE when nothing is stored.
                        // The request carries the trimmed credentials, the device id, fixed
                        // version and app name strings, the language and the lock type.
                        // callLoginService gets the untrimmed username and password, which are the
                        // values later saved. For example, " bob " is sent as "bob" but stored as
                        // " bob ".
                        String appType = AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .getString("SP_KEY_LOCKTYPE",
                                        AppConstants.LOCKTYPE);
                        LoginPojo loginPojo = new LoginPojo(username.trim(),
                                password.trim(), appUtil.getUniqueId(), "1.3",
                                "PriroFen", appLanguage, appType);
                        callLoginService(username, password, rememberme,
                                loginPojo);
                    } else {
                        // With GPS off, checkInstance only repeats the permission and logged-in
                        // check and does not prompt for GPS. The loader is hidden, so the user has
                        // to turn GPS on and tap login again.
                        checkInstance();
                        WebView webView = (WebView) this.appView.getView();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                appView.loadUrl("javascript:$('#mapLoader').hide();");
                            }
                        });
                    }
                } else {
                    // notifyError shows the message and also hides the loader, so the page does
                    // not stay in its loading state.
                    notifyError(getString(R.string.checkinternetconnectivity));
                }
            }
        } catch (Exception e) {
            // Every exception in the login flow, whatever its cause, is shown to the user as the
            // connectivity message.
            Logger.e(TAG, "login:- ", e, true);
            notifyError(getString(R.string.checkinternetconnectivity));
        }
    }

    /**
     * Sends the login request through the REST client. Success handles the statuses "OK" and
     * "FAILED", matched without regard to case. Any other status does nothing visible and leaves
     * the loader showing. A transport or HTTP error goes to failure.
     */
    private void callLoginService(final String username, final String password, final boolean rememberme, LoginPojo loginPojo) {
        RestClient.get().login(loginPojo, new Callback<LoginResponsePojo>() {

            @Override
            public void success(final LoginResponsePojo loginResponsePojo,
                                Response response) {
                try {
                    if (loginResponsePojo.getStatus().equalsIgnoreCase("OK")) {
                        // Only one user row is kept: if any record exists, the first one is reused
                        // and overwritten by saveorupdate below; otherwise a new row is created.
                        Userdetails userdetails = new Userdetails();
                        UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
                        List<Userdetails> userdetailsList = userdetailsDAO
                                .getAllRecords();
                        if (!userdetailsList.isEmpty()) {
                            userdetails = userdetailsList.get(0);
                        }
                        // Setting userid, accout id and other appPropertise to
                        // respective Shared Preferences.
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setInt("ACCOUNTID",
                                        Integer.parseInt(loginResponsePojo
                                                .getAccountid()));
                        // Integer.parseInt throws for a null or non-numeric id. The catch at the
                        // end of this handler then logs the error and skips all later steps, and
                        // the page gets no message.
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setInt("USERID",
                                        Integer.parseInt(loginResponsePojo
                                                .getUserid()));
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setInt("ASSETID",
                                        Integer.parseInt(loginResponsePojo
                                                .getAssetid()));
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setString("IMEI",
                                        loginResponsePojo.getImei());
                        // Starts the style download before the user row is written. The "Logo"
                        // event handled in onEvent refreshes the logo on the page.
                        getLogo();

                        // setting login response with user details
                        // preferences
                        Gson gson = new Gson();
                        // The response is serialized again with the typed username and password
                        // and this device's id before it is stored as the login JSON. The "IMEI"
                        // preference was written from the server's value before this overwrite, so
                        // that preference keeps the server's id. updateIMEI compares it with the
                        // device id.
                        loginResponsePojo.setUsername(username);
                        loginResponsePojo.setPassword(password);
                        loginResponsePojo.setImei(appUtil.getUniqueId());

                        userdetails.setDatetime(new Date());
                        userdetails.setLoginJSON(gson
                                .toJson(loginResponsePojo));
                        userdetails.setCssJSON(loginResponsePojo.getCss());
                        userdetails.setLogo(loginResponsePojo.getLogoName());
                        userdetails.setPackageJSON(loginResponsePojo
                                .getPackageJSON());
                        userdetails.setPlannerSettingsJSON(loginResponsePojo
                                .getPlannerSettings());
                        userdetails.setMenuJSON(gson
                                .toJson(loginResponsePojo.getAppmenu()));
                        userdetailsDAO.saveorupdate(userdetails);
                        // setHome records the home activity from the menu. The menu JSON stored
                        // above and this call both read the same appmenu list from the response.
                        setHome(loginResponsePojo.getAppmenu());
                        appUtil.checkProcessTileLock(loginResponsePojo
                                .getAppmenu());
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setString("SP_KEY_TIMEZONE",
                                        loginResponsePojo.getTimezone());
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setString("SAMSUNG_KEY",
                                        loginResponsePojo.getSamsungKey());

                        // recording the login summary
                        LoginSummaryDAO loginSummaryDAO = new LoginSummaryDAO();
                        // Each successful login adds a summary row marked as not uploaded, keyed
                        // by the session id from the response body.
                        LoginSummary loginSummary = new LoginSummary();
                        loginSummary
                                .setSessionid(loginResponsePojo.getSessionid());
                        loginSummary.setLogindatetime(new Date());
                        loginSummary.setUploaded(false);
                        loginSummaryDAO.save(loginSummary);

                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setString("SESSIONID",
                                        loginResponsePojo.getSessionid());

                        // The login time is taken as wall-clock milliseconds after the summary is
                        // saved, so it can be slightly later than the summary's date.
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setLong("LOGIN_TIME",
                                        System.currentTimeMillis());

                        // Looks for the first Set-Cookie header whose value contains JSESSIONID
                        // and stops there. The whole header value, including any attributes after
                        // the cookie, goes to RestAPIHeaders and SESSION_KEY. The name match is
                        // exact and case-sensitive. If no header matches, both keep their earlier
                        // values.
                        for (Header header : response.getHeaders()) {
                            if (header.getName() != null
                                    && header.getName().equals("Set-Cookie")
                                    && header.getValue().contains("JSESSIONID")) {
                                RestAPIHeaders.setSessionId(header.getValue());
                                AppPreferencesUtil.getInstance(getApplicationContext()).setString("SESSION_KEY", header.getValue());
                                break;
                            }
                        }

                        // Both check-in flags take the server's checkin value here. The else
                        // branch below sets SP_CHECK_ENABLED back to false when the profile has no
                        // name.
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setBoolean(
                                        "SP_KEY_CHECK_IN_SHOW",
                                        loginResponsePojo.getCheckin());
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setBoolean("SP_CHECK_ENABLED",
                                        loginResponsePojo.getCheckin());
                        // From now on checkInstance skips the login page on later starts. This
                        // flag is set before the check-in profile is processed, so it stays set
                        // even if a later step throws.
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setBoolean("SP_LOG_IN", true);
                        AppPreferencesUtil
                                .getInstance(getApplicationContext())
                                .setBoolean(
                                        "SP_UPDATE_APP_ON_ONCE",
                                        true);
                        // The check-in table is emptied on every login, so at most one profile row
                        // exists afterwards. A null profile object makes getCheckinname throw
                        // after the table has already been emptied.
                        CheckinProfilePojo checkinProfilePojo = loginResponsePojo
                                .getCheckinProfilePojo();
                        CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
                        checkinProfileDAO.clearTableData();

                        if (checkinProfilePojo.getCheckinname() != null) {
                            // The hour and minute values are joined with ":" and parsed as HH:mm.
                            // For example, 9 and 5 give "9:5", which parses as 09:05. The parsed
                            // Date has no date fields, so it falls on the epoch day, and only the
                            // time of day in SP_CHECK_IN and SP_CHECK_OUT carries meaning.
                            DateTime d = new DateTime();
                            SimpleDateFormat dateFormatr = d
                                    .getDateFormatter("HH:mm");
                            CheckinProfile checkinProfile = new CheckinProfile();
                            checkinProfile
                                    .setCheckinprofileid(checkinProfilePojo
                                            .getCheckinprofileid());
                            checkinProfile.setCheckinname(checkinProfilePojo
                                    .getCheckinname());
                            checkinProfile
                                    .setAutocheckout(checkinProfilePojo
                                            .isAutocheckoutval());
                            checkinProfile.setLocationid(checkinProfilePojo
                                    .getLocationid());
                            checkinProfile.setLocationrequired(checkinProfilePojo
                                    .getLocationrequired());
                            checkinProfile.setFromcheckin(dateFormatr
                                    .parse(checkinProfilePojo.getFromcheckinhr()
                                            + ":" + checkinProfilePojo.getFromcheckinmin()));
                            checkinProfile.setTocheckin(dateFormatr
                                    .parse(checkinProfilePojo.getTocheckinhr() + ":"
                                            + checkinProfilePojo.getTocheckinmin()));
                            checkinProfile.setLocationjson(checkinProfilePojo
                                    .getLocationjson());
                            checkinProfile
                                    .setCheckinnetwork(checkinProfilePojo
                                            .getCheckinnetwork());
                            checkinProfile.setFacecompare(checkinProfilePojo
                                    .getFacecompare());
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setLong(
                                            "SP_CHECK_IN",
                                            checkinProfile.getFromcheckin().getTime());
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setLong(
                                            "SP_CHECK_OUT",
                                            checkinProfile.getTocheckin().getTime());
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setBoolean(
                                            "SP_CHCEK_OUT_AUTO",
                                            checkinProfilePojo
                                                    .isAutocheckoutval());
                            checkinProfileDAO.save(checkinProfile);

                            // A null form id from the server is stored as 0, so readers of these
                            // preferences always find an int.
                            int checkInFormId = 0;
                            if (checkinProfilePojo.getCheckinformid() != null) {
                                checkInFormId = checkinProfilePojo.getCheckinformid();
                            }
                            int checkOutFormId = 0;
                            if (checkinProfilePojo.getCheckoutformid() != null) {
                                checkOutFormId = checkinProfilePojo.getCheckoutformid();
                            }
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setInt("SP_KEY_CHECKIN_FORMID",
                                            checkInFormId);
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setInt("SP_KEY_CHECKOUT_FORMID",
                                            checkOutFormId);
                        } else {
                            // A profile without a name turns check-in off, even when the server's
                            // checkin value set it to true above.
                            AppPreferencesUtil
                                    .getInstance(getApplicationContext())
                                    .setBoolean("SP_CHECK_ENABLED",
                                            false);
                        }
                        // Order matters: cleanupApp runs before the credentials are saved, and
                        // startDashboardActivity finishes this activity last. The address lookup
                        // below is the only step that runs after that.
                        appUtil.cleanupApp();
                        saveCredentials(username, password, rememberme);
                        startDashboardActivity();
                        // The lookup runs only while the shared ips list is empty, and on a new
                        // thread because network calls may not run on the main thread. For a
                        // literal address, getAllByName returns that address without a lookup, and
                        // only IPv4 results are added, so at most one entry is added per run.
                        if (AppConstants.ips.isEmpty()) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        InetAddress[] inetAddress = Inet4Address.getAllByName("203.0.113.10");
                                        for (int i = 0; i < inetAddress.length; i++) {
                                            {
                                                if (inetAddress[i] instanceof Inet4Address) {
                                                    AppConstants.ips.add(inetAddress[i].getHostAddress());
                                                }
                                            }
                                        }

                                    } catch (UnknownHostException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else if (loginResponsePojo.getStatus().equalsIgnoreCase(
                            "FAILED")) {
                        // A FAILED status shows the server's message text; notifyError quotes the
                        // text and hides the loader.
                        notifyError(loginResponsePojo.getMessage());
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "login:- ", e, true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any Retrofit error, whether network or HTTP, gives the same no-connectivity
                // message.
                notifyError(getString(R.string.noconnectivity));
            }
        });
    }

    /**
     * Posted to the web view so that callers on any thread can use it. JSONObject.quote turns the
     * message into a JavaScript string literal. For example, He said "no" becomes "He said
     * \"no\"". A null message becomes "". hideLoader("true") always follows in the same runnable.
     */
    private void notifyError(final String message) {
        try {
            WebView webView = (WebView) this.appView.getView();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // quote the message so it is passed to the page as a plain string literal
                    appView.loadUrl("javascript:notifyError(" + JSONObject.quote(message) + ")");
                    appView.loadUrl("javascript:hideLoader(\"true\")");
                }
            });

        } catch (Exception e) {
            Logger.e(TAG, "notifyError:- ", e, true);
        }
    }

    /**
     * Method called from server call to update Shared Preferences with the
     * logged in user information.
     *
     * @param username  Login user name
     * @param password  Login password
     * @param rememberme whether the credentials are to be saved
     */
    public void saveCredentials(String username, String password,
                                boolean rememberme) {
        // SP_UPDATE_ONCE is set whatever the value of remember me. Without remember me, only
        // SP_USERDETAILS is cleared: credentials saved earlier stay in preferences, so
        // getUserDetails no longer returns them but updateIMEI still reads them.
        try {
            AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean(
                    "SP_UPDATE_ONCE", true);
            if (rememberme) {
                AppPreferencesUtil.getInstance(getApplicationContext())
                        .setBoolean("SP_USERDETAILS", true);
                AppPreferencesUtil.getInstance(getApplicationContext())
                        .setString("SP_USERNAME", username);
                AppPreferencesUtil.getInstance(getApplicationContext())
                        .setString("SP_PASSWORD", password);
            } else {
                AppPreferencesUtil.getInstance(getApplicationContext())
                        .setBoolean("SP_USERDETAILS", false);
            }
        } catch (Exception e) {
            Logger.e(TAG, "loginSuccess:- " + e.toString(), true);
        }
    }

    /**
     * Method to start the dashboard activity
     */
    private void startDashboardActivity() {
        // finish() right after startActivity removes the login screen from the back stack, so
        // pressing back on the dashboard does not return here.
        try {
            Intent dashboardActivityIntent = new Intent(
                    getApplicationContext(), EffyActivity.class);
            startActivity(dashboardActivityIntent);
            finish();
        } catch (Exception e) {
            Logger.e(TAG, "startDashboardActivity:- " + e.getMessage(), true);
        }
    }

    /**
     * Used by the quit button of the permission dialog to close the activity, with any exception
     * from finish logged.
     */
    protected void onFinish() {
        try {
            super.finish();

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }
    }

    /**
     * Starts the style download; failures are only logged and do not stop the login flow that
     * calls this.
     */
    private void getLogo() {
        try {
            DownloadStyleAction downloadStyleAction = new DownloadStyleAction();
            downloadStyleAction.execute();
        } catch (Exception e) {
            Log.e(TAG, "getLogo" + e.getMessage());
        }
    }

    /**
     * Starts the user master download; errors are only logged.
     */
    private void getUserMaster() {
        try {
            DownloadUserMasterAction userMasterAction = new DownloadUserMasterAction();
            userMasterAction.execute();
        } catch (Exception e) {
            Log.e(TAG, "getMaster" + e.getMessage());
        }
    }

    /**
     * Starts the device check when online; nothing is returned here, and onEvent handles the
     * "checkdevice" events. Offline, the user sees a toast and the loader is hidden.
     */
    @JavascriptInterface
    public void checkDeviceRegistration() {
        try {
            if (getConnectivityManager().isInternetConnected()) {
                RestService.get().checkDevice(appUtil.getUniqueId());
            } else {
                Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
                WebView webView = (WebView) this.appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:hideLoader(\"true\")");
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "register:- " + e.getMessage(), true);
        }
    }

    /**
     * EventBus calls onEvent for every EventBusPojo posted while this activity is registered. The
     * action strings are compared with equals, so a null action throws and the exception is only
     * logged. The web view updates are posted to the UI thread.
     */
    public void onEvent(EventBusPojo eventBusPojo) {
        try {
            // When registration is OK, the style download starts again and the login page is
            // reloaded. Otherwise a toast shows the reason string from the event, or the default
            // failure text, and the lock background and loader are hidden.
            if (eventBusPojo.getAction().equals("register")) {
                if (eventBusPojo.getResponse().equals("OK")) {
                    DownloadStyleAction downloadStyleAction = new DownloadStyleAction();
                    downloadStyleAction.execute();
                    appView.loadUrl("file:///android_asset/www/html/login.html");
                } else {
                    if (eventBusPojo.getObject() != null) {
                        String reason = (String) eventBusPojo.getObject();
                        AppUtil.createToast(this.getApplicationContext(), reason,
                                Toast.LENGTH_SHORT);
                    } else {
                        AppUtil.createToast(this.getApplicationContext(),
                                R.string.registrationfailed, Toast.LENGTH_SHORT);
                    }
                    WebView webView = (WebView) this.appView.getView();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            appView.loadUrl("javascript:$('#lockBackground').hide();$('#mapLoader').hide()");
                        }
                    });
                }
            } else if (eventBusPojo.getAction().equals("Logo")) {
                WebView webView = (WebView) this.appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The logo string is placed inside single quotes in the script without
                        // escaping, so a value containing a quote would break the call.
                        // getUserLogo returns "" rather than null.
                        String logo = getUserLogo();
                        appView.loadUrl("javascript:logo('" + logo + "')");
                    }
                });
            } else if (eventBusPojo.getAction().equals("checkdevice")) {
                // FAILED with an AckPojo shows its message. FAILED without an object only hides
                // the loader. Any other response loads the registration page.
                if (eventBusPojo.getResponse().equals("FAILED")) {
                    if (eventBusPojo.getObject() != null) {
                        AckPojo ackPojo = (AckPojo) eventBusPojo.getObject();
                        notifyError(ackPojo.getMessage());
                    } else {
                        WebView webView = (WebView) this.appView.getView();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                appView.loadUrl("javascript:hideLoader(\"true\")");
                            }
                        });
                    }
                } else {
                    super.loadUrl("file:///android_asset/www/html/register.html");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onEvent:- " + e.getMessage(), false);
        }
    }

    /**
     * The same language always succeeds and is applied again. A different language is accepted
     * only when no ProcessInstance has processComplete false. For example, switching "en" to "fr"
     * while two processes are incomplete returns false and shows a toast. On success, the
     * preference is saved and loadLanguage updates the resources, but the page itself is not
     * reloaded.
     */
    @JavascriptInterface
    public boolean setLanguage(String language) {
        Boolean change = false;
        try {
            AppPreferencesUtil appPreferencesUtil = new AppPreferencesUtil(getApplicationContext());
            String currLang = appPreferencesUtil.getString("SP_LANGUAGE", "");
            if (!currLang.equalsIgnoreCase(language)) {
                ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
                List<ProcessInstance> processInstances = processInstanceDAO.getRecordsByProperty("processComplete", false);
                if (processInstances.size() == 0) {
                    change = true;
                }
            } else {
                change = true;
            }
            if (change) {
                appPreferencesUtil.setString("SP_LANGUAGE", language);
                loadLanguage();

            } else {
                AppUtil.createToast(
                        getApplicationContext(),
                        getResources().getString(R.string.changelanguagefailed), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Logger.e(TAG, "setLanguage:- " + e.getMessage(), true);
        }
        return change;

    }

    /**
     * Created on the first call from SessionManager.getInstance and cached; the location and
     * connectivity getters both rely on it.
     */
    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = SessionManager.getInstance(this);
        }
        return sessionManager;
    }

    /**
     * Never returns null to the page: a null theme or an exception gives "".
     */
    @JavascriptInterface
    public String getPhoneTheme() {
        String data = "";
        try {
            data = appUtil.getPhoneTheme();
            if (data == null) {
                data = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "getPhoneTheme" + e.getMessage());
        }
        return data;
    }

    /**
     * Same rule as getPhoneTheme: a null logo or an exception gives "". onEvent places the result
     * directly into a script.
     */
    @JavascriptInterface
    public String getUserLogo() {
        String data = "";
        try {
            data = appUtil.getUserLogo();
            if (data == null) {
                data = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "getUserLogo" + e.getMessage());
        }
        return data;
    }

    /**
     * Cached after the first call; the instance comes from the session manager, not from
     * LocationManager.getInstance as used by isGPSRunning.
     */
    public LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = getSessionManager().getLocationManager();
        }
        return locationManager;
    }

    /**
     * Cached after the first call; login and checkDeviceRegistration use this instance, while
     * register and updateIMEI call ConnectivityManager.getInstance directly.
     */
    public ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = getSessionManager().getConnectivityManager();
        }
        return connectivityManager;
    }

    /**
     * Sets the JVM default Locale and updates the base context's resources with a new
     * Configuration that has only the locale set. Later getString calls, such as the error
     * messages, use the new language. Exceptions are only logged, so the previous locale stays in
     * effect.
     */
    protected void loadLanguage() {
        try {
            Locale myLocale = new Locale(getLanguage());
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext()
                    .getResources()
                    .updateConfiguration(
                            config,
                            getBaseContext().getResources()
                                    .getDisplayMetrics());
        } catch (Exception e) {
            Logger.e(TAG, "loadLanguage:- " + e.getMessage(), false);
        }
    }

    /**
     * Takes the first menu item marked as home and maps its page name, ignoring case, to an
     * activity id. For example, "Planner.html" gives 1. With no home item, an unknown page or a
     * null list, which throws and is logged, the home preferences stay as they were; SP_KEY_ISHOME
     * is only ever set to true here.
     */
    public void setHome(List<AppMenuPojo> appMenuPojos) {
        try {
            ListIterator<AppMenuPojo> listIterator = appMenuPojos.listIterator();
            String url = "";
            while (listIterator.hasNext()) {
                AppMenuPojo appMenuPojo = listIterator.next();
                if (appMenuPojo.isHome()) {
                    url = appMenuPojo.getMenuurl();
                    break;
                }
            }
            if (!url.equalsIgnoreCase("")) {
                Integer activityid = null;
                if (url.equalsIgnoreCase("settings.html")) {
                    activityid = 2;
                } else if (url.equalsIgnoreCase("sync.html")) {
                    activityid = 1;
                } else if (url.equalsIgnoreCase("process.html")) {
                    activityid = 6;
                } else if (url.equalsIgnoreCase("route.html")) {
                    activityid = 7;
                } else if (url.equalsIgnoreCase("activitylog.html")) {
                    activityid = 3;
                } else if (url.equalsIgnoreCase("planner.html")) {
                    activityid = 1;
                } else if (url.equalsIgnoreCase("tagPlace.html")) {
                    activityid = 8;
                } else if (url.equalsIgnoreCase("sync.html")) {
                    activityid = 1;
                }
                if (activityid != null) {
                    AppPreferencesUtil.getInstance(getApplicationContext())
                            .setBoolean("SP_KEY_ISHOME", true);
                    AppPreferencesUtil.getInstance(getApplicationContext())
                            .setInt("SP_KEY_ISHOME_ACTIVITY",
                                    activityid);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "setHome:- " + e.getMessage(), false);
        }
    }

    /**
     * Returns the GPS provider state straight from LocationManager, without catching exceptions,
     * so an exception here reaches the caller.
     */
    @JavascriptInterface
    public boolean isGPSRunning() {
        return LocationManager.getInstance(getApplicationContext())
                .getProviderEnableDisable("gps");
    }

    /**
     * Returns true and shows a toast when mock locations are on; when the check itself throws, it
     * returns false.
     */
    @JavascriptInterface
    public boolean checkIsMockLocatoionOn() {
        boolean isOn = false;
        try {
            if (LibraryUtil.isMockLocationOn(getApplicationContext())) {
                AppUtil.createToast(getApplicationContext(), "Turn Off Mock Location From Developer Options", Toast.LENGTH_SHORT);
                isOn = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "checkIsMockLocatoionOn:- ", e, true);
        }
        return isOn;
    }

    /**
     * Passes the given package list to DeviceAdministrator with the application context.
     */
    public void setAdminPreferences(List<String> appBlackList) {
        DeviceAdministrator.setAdminPreferences(getApplicationContext(), appBlackList);
    }

    /**
     * Only the battery-optimization request code is handled. On API 23 and higher, if the app now
     * ignores battery optimizations and developer settings are off, login repeats with the stored
     * arguments. With developer settings on, nothing happens and the user has to log in again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == AppConstants.MY_IGNORE_OPTIMIZATION_REQUEST) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
                    if (isIgnoringBatteryOptimizations && !isDevMode()) {
                        login(username, password, rememberme, appLanguage);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onActivityResult:- ", e, true);
        }
    }

    /**
     * Android 10 (Q) and higher also requests background location; older versions request the
     * other five permissions. Both use the same request code, which onRequestPermissionsResult
     * checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION);
            }
        } catch (Exception e) {
            Logger.e(TAG, "requestPermission:- ", e, true);
        }
    }


    /**
     * The dialog is built on the calling thread but shown through runOnUiThread, because the page
     * may call this from the bridge thread. OK opens the location settings without waiting for a
     * result, and Cancel only closes the dialog.
     */
    @JavascriptInterface
    public void displayPromptForEnablingGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Turn GPS ON";
        builder.setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                startActivity(new Intent(action));
                                d.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    /**
     * For the permission request code, the first denied result shows a dialog that cannot be
     * dismissed by tapping outside it, and the break keeps it to one dialog. Settings opens this
     * app's details screen with request code 101, which onActivityResult ignores; onStart repeats
     * the check on return. Quit closes the activity. When all permissions are granted, the REST
     * clients are set up with the application context before updateIMEI. An empty result array, as
     * from an interrupted request, also counts as all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_ASK_PERMISSIONS_LOCATION:
                try {
                    boolean flag = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            flag = false;
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.alert)
                                    .setMessage(R.string.permissions)
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            R.string.dialog_settings_btn_text,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    Intent intent = new Intent(
                                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    Uri uri = Uri
                                                            .fromParts(
                                                                    "package",
                                                                    getPackageName(),
                                                                    null);
                                                    intent.setData(uri);
                                                    startActivityForResult(
                                                            intent,
                                                            101);
                                                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                                                }
                                            })
                                    .setNegativeButton(
                                            R.string.dialog_quit_btn_text,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    onFinish();
                                                }
                                            }).show();
                            break;
                        }
                    }
                    if (flag) {
                        RestService.get(getApplicationContext());
                        RestClient.get(getApplicationContext());
                        updateIMEI();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "onRequestPermissionsResult:- ", e, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * checking developer mode is on or nor
     *
     * @return true if the developer options are enabled
     */
    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDevMode() {
        // The SDK string is parsed to an int. Both branches read DEVELOPMENT_SETTINGS_ENABLED with
        // a default of 0, so any non-zero value means developer mode. Versions below JELLY_BEAN
        // always return false.
        if (Integer.valueOf(Build.VERSION.SDK) == Build.VERSION_CODES.JELLY_BEAN) {
            return Settings.Global.getInt(getApplicationContext()
                    .getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0;
        } else if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(getApplicationContext()
                            .getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // updateIMEI runs on every resume; its own checks, including SP_IMEI_UPDATE, keep it from
        // sending after one successful update.
        super.onResume();
        updateIMEI();
    }

    /**
     * Updates the device id registered for the saved user on the server,
     * without any interaction with the user, when it differs from the stored one.
     */
    private void updateIMEI() {
        // All conditions must hold: API 23 or higher with permissions, a stored username, password
        // and server IMEI other than "0", no earlier successful update, a server id that differs
        // from the device id, API above P, and both connectivity and online settings. The request
        // sends REGISTRATION_ID, which defaults to "0", not the device id. For example, server id
        // "A" and device id "B" on Android 10 while online send one request, and an OK reply sets
        // SP_IMEI_UPDATE so later resumes skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appUtil.checkPermission(getApplicationContext())) {
            String userName = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_USERNAME", "");
            String userPassword = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_PASSWORD", "");
            String userIMEI = AppPreferencesUtil.getInstance(getApplicationContext()).getString("IMEI", "0");
            String deviceIMEI = appUtil.getUniqueId();
            boolean isIMEIUpdate = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_IMEI_UPDATE", false);
            if (!userName.equals("") && !userPassword.equals("") && !userIMEI.equals("0")) {
                if (!isIMEIUpdate) {
                    if (!userIMEI.equals(deviceIMEI)) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            String uniqueId = AppPreferencesUtil.getInstance(getApplicationContext()).getString("REGISTRATION_ID", "0");
                            ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
                            if (connectivityManager.isInternetConnected() && SettingsUtil.getSettingsMap().isOnline()) {
                                UpdateIMEIRequestPojo updateIMEIRequestPojo = new UpdateIMEIRequestPojo(userName, userPassword, uniqueId);
                                RestClient.get(getApplicationContext()).updateIMEI(updateIMEIRequestPojo, new Callback<UpdateIMEIResponsePojo>() {
                                    @Override
                                    public void success(UpdateIMEIResponsePojo updateIMEIResponsePojo, Response response) {
                                        if (updateIMEIResponsePojo.getStatus().equals("OK")) {
                                            AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_IMEI_UPDATE", true);
                                        }
                                        Logger.i(TAG, "imei update status :- " + updateIMEIResponsePojo.getStatus(), true);
                                        Logger.i(TAG, "imei update error :- " + updateIMEIResponsePojo.getMessage(), true);
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                        if (retrofitError.getMessage() != null && !retrofitError.getMessage().equals("")) {
                                            Logger.i(TAG, "imei update failure :- " + retrofitError.getMessage(), true);
                                        }

                                    }
                                });
                            } else {
                                Logger.i(TAG, "imei update check internet connectivity", true);
                            }

                        } else {
                            Logger.i(TAG, "imei update below android 10", true);
                        }

                    }
                }
            } else {
                Logger.i(TAG, "imei update no data available", true);
            }
        }
    }

    /**
     * The argument must be a JSON text with a "phoneno" key; otherwise getString throws and the
     * error is only logged. An empty phone number does nothing at all, not even hiding the loader.
     * When an OTP arrives, OtpActivity starts with the OTP and the raw registration text; this
     * activity stays open. A missing OTP or a failure shows "Registration Failed".
     */
    @JavascriptInterface
    public void register(final String registrationdata) {
        try {
            if (ConnectivityManager.getInstance(getApplicationContext())
                    .isInternetConnected()) {
                JSONObject registrationJSON = new JSONObject(registrationdata);
                if (!registrationJSON.getString("phoneno").equals("")) {
                    String phoneNo = registrationJSON.getString("phoneno");
                    RestClient.get().getOtp(phoneNo, "HBVM", new Callback<OtpPojo>() {

                        @Override
                        public void success(OtpPojo otpPojo,
                                            Response response) {
                            if (otpPojo != null && otpPojo.getOtp() != null) {
                                hideLoader();
                                startActivity(new Intent(LoginActivity.this,
                                        OtpActivity.class)
                                        .putExtra("otp", otpPojo.getOtp())
                                        .putExtra("registrationdata",
                                                registrationdata));
                            } else {
                                notifyError("Registration Failed");
                                hideLoader();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            notifyError("Registration Failed");
                            hideLoader();
                        }
                    });
                }
            } else {
                notifyError(getString(R.string.checkinternetconnectivity));
                hideLoader();
            }
        } catch (Exception e) {
            Logger.e(TAG, "register:- ", e, true);
        }

    }

    /**
     * Posts to the web view so that callers on any thread, including the Retrofit callbacks and
     * the bridge methods, can hide the lock background and loader.
     */
    private void hideLoader() {
        WebView webView = (WebView) this.appView.getView();
        webView.post(new Runnable() {
            @Override
            public void run() {
                appView.loadUrl("javascript:$('#lockBackground').hide();$('#mapLoader').hide()");
            }
        });
    }
}
