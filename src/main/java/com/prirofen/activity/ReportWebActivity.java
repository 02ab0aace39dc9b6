/*
 * Shows a server-hosted report page in a WebView after logging the stored user in over REST, and
 * bridges that page to native code. onCreate sets up the WebView, the dialogs and the EventBus
 * registration, then calls login; on success openWeb puts the session cookie on the chosen URL and
 * loads it. The page calls back through show, which sends the form details, the order JSON and the
 * stored geofence list into its getOrders function, and through backToProcessFormActivity.
 * Failures are pushed into the page's notifyError function. The intent's "param" extra decides
 * both the URL and how the back key behaves.
 */
package com.prirofen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.lib.data.LocationData;
import com.android.lib.utils.Logger;
import com.google.gson.JsonObject;
import com.prirofen.app.server.data.LoginPojo;
import com.prirofen.app.server.data.LoginResponsePojo;
import com.prirofen.server.actions.RestClient;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportWebActivity extends Activity {
    private static final String TAG = "ReportActivity";


    /**
     * formId, geofenceName and processInstanceId are filled by openWeb only when the intent has no
     * "param" extra, and are read later by show.
     */
    Integer formId;
    String geofenceName;
    Integer processInstanceId;

    /**
     * Starts as "[]" but openWeb overwrites it with the "json" extra, which is null if that extra
     * is absent; escapeJs then returns null and the string "null" reaches the page.
     */
    String json = "[]";
    private WebView webview;

    private ProgressDialog progressBar;

    AppUtil appUtil = new AppUtil();


    /**
     * True when the activity was opened without a "param" extra, or once show has run; onKeyDown
     * uses it to decide whether to open EffyActivity on back.
     */
    protected boolean isOrderInfoRunning = false;

    AlertDialog.Builder alertDialog = null;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setContentView(R.layout.report);
            webview = (WebView) findViewById(R.id.webview);
            // Page scripts can call this activity's @JavascriptInterface methods (show,
            // backToProcessFormActivity) through the global object EffyActivity.
            webview.addJavascriptInterface(this, "EffyActivity");
            Intent intent = getIntent();
            if (intent != null) {
                if(!intent.hasExtra("param")){
                    isOrderInfoRunning = true;
                }
            }

            webview.getSettings().setJavaScriptEnabled(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    onFinish();
                }
            });

            progressBar = new ProgressDialog(this);
            // Cancelling the loading dialog finishes the whole activity, so backing out while the
            // page loads leaves the screen.
            progressBar.setCancelable(true);

            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onFinish();
                }
            });

            progressBar.setMessage("Loading..");
            progressBar.show();

            // The guard keeps a recreated or re-entered instance from registering twice with the
            // EventBus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            webview.clearCache(true);


            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setDatabaseEnabled(true);
            // Before KitKat the WebView needs an explicit database path for setDatabaseEnabled to
            // take effect; later versions manage it themselves.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String databasePath = "/data/data/" + webview.getContext().getPackageName() + "/databases/";
                webview.getSettings().setDatabasePath(databasePath);
            }

            if (appUtil.isInternetConnected()) {
                // The login is asynchronous; the page is loaded only from the success callback, so
                // until then the screen shows nothing but the progress dialog.
                RestClient.get().login(getUserDetails(), new Callback<LoginResponsePojo>() {
                    @Override
                    public void success(LoginResponsePojo loginResponsePojo, Response response) {
                        try {
                            String SessionID = loginResponsePojo.getSessionid();
                            if (SessionID != null) {
                                // The whole cookie string, not just the session id, is handed to
                                // openWeb, which sets it on the URL it is about to load.
                                String cookie = "JSESSIONID=" + SessionID + "; Path=/ptapi/; HttpOnly";
                                openWeb(cookie);
                            } else {
                                notifyError(getString(R.string.noconnectivity));
                            }
                        } catch (Exception ex) {
                            Logger.e(TAG, "login:- ", ex, true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "login failure:- " + (error != null ? error.getMessage() : ""));
                        // The progress dialog is dismissed here because onPageFinished will not
                        // run when no page is loaded.
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.noconnectivity), Toast.LENGTH_SHORT).show();
                        notifyError(getString(R.string.noconnectivity));
                    }
                });
            }
            else {
                notifyError("Check Internet Connectivity");
            }

        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }

    }

    /**
     * The parameter carries the full cookie string built in the login callback.
     */
    private void openWeb(String SessionID) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String menuUrl = "http://reports.example/effy/html/indexmobile.html";
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("param")) {
                menuUrl = intent.getStringExtra("param");
                // Links on a .co.in host are rewritten to https on the matching .org host
                if(menuUrl.contains(".co.in")){
                    String[] arrOfStr = menuUrl.split(".co.in", -1);
                    String[] arrOfStr1 = arrOfStr[0].split("https?", -1);
                    menuUrl = "https"+arrOfStr1[1]+".org"+arrOfStr[1];
                }
            } else {
                json = intent.getStringExtra("json");
                formId = intent.getIntExtra("formid", 0);
                geofenceName = intent.getStringExtra("geofenceName");
                processInstanceId = intent.getIntExtra("processInstanceId", 0);
                if ("in".equalsIgnoreCase("biz")) {
                    if("203.0.113.10".contains("192")) {
                        menuUrl = "http://192.168.0.60:8080/effy/html/pastOrder.html";
                    }
                    else{
                        menuUrl = "http://reports-staging.example/effy/html/pastOrder.html";
                    }
                }
                else{
                    menuUrl = "https://reports-secure.example/effy/html/pastOrder.html";
                }
            }
        }
        // The cookie must be set before loadUrl so the first request to the page already carries
        // the session.
        cookieManager.setCookie(menuUrl, SessionID);
        final String loadedUrl = menuUrl;

        // A fresh client is installed on every openWeb call and captures loadedUrl so link checks
        // compare against the page actually opened.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                Uri target = Uri.parse(url);
                Uri start = Uri.parse(loadedUrl);
                // Only links with the same host and scheme as the loaded page stay in the WebView;
                // for example a plain http link to the same host goes to an external app because
                // the scheme differs from https.
                if (start.getHost() != null && start.getHost().equalsIgnoreCase(target.getHost())
                        && start.getScheme() != null && start.getScheme().equalsIgnoreCase(target.getScheme())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        Log.e(TAG, "shouldOverrideUrlLoading:- " + e.getMessage());
                    }
                }
                // Returning true means the WebView never follows a link on its own; every
                // navigation goes through one of the two branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                // Calling onDestroy here unregisters the activity from the EventBus after the
                // error toast.
                onDestroy();
            }
        });


        webview.loadUrl(menuUrl);
    }

    @JavascriptInterface
    public void show() {
        try {


            JsonObject jsonObject = new JsonObject();
            String geofenceList = "[]";
            // The preference holds a JSON object keyed by process instance id, e.g. {"42":"[1,2]"}
            // with processInstanceId 42 yields list "[1,2]"; a missing key leaves "[]".
            String geofenceJson = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_GEOFENCE_LIST_IDS","{}");
            JSONObject jo = new JSONObject(geofenceJson);
            // If openWeb took the "param" branch, processInstanceId is still null and toString
            // throws; the catch below logs it and no data is sent.
            if(jo.has(processInstanceId.toString())){
                geofenceList = jo.getString(processInstanceId.toString());
            }
            else{
                geofenceList = "[]";
            }
            final String list = geofenceList;
            jsonObject.addProperty("formid", formId);
            jsonObject.addProperty("geofenceName", geofenceName);

            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Each argument is escaped because it is placed inside a single-quoted
                    // JavaScript string literal.
                    webview.loadUrl("javascript:getOrders('" + escapeJs(jsonObject.toString()) + "','" + escapeJs(json) + "','" + escapeJs(list) + "')");
                }

            });

            isOrderInfoRunning = true;
        } catch (Exception ex) {
            Log.e(TAG, "show" + ex.getMessage());
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are replaced first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's becomes it\'s.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public void backToProcessFormActivity() {
        try {
            onFinish();
            super.onBackPressed();
        } catch (Exception ex) {
            Log.e(TAG, "backToProcessFormActivity" + ex.getMessage());
        }
    }

    /**
     * Reads credentials from the stored user JSON; if parsing fails, the pojo is returned with
     * whatever fields were set before the failure.
     */
    private LoginPojo getUserDetails() {
        LoginPojo loginPojo = new LoginPojo();
        try {
            JSONObject jsonObject = new JSONObject(appUtil.getUserDataJSON());
            loginPojo.setUsername(jsonObject.getString("username"));
            loginPojo.setPassword(jsonObject.getString("password"));
            loginPojo.setImei(appUtil.getUniqueId());
        } catch (Exception ex) {
            Logger.e(TAG, "getLoadUserDetails:- " + ex.getMessage(), true);
        }
        return loginPojo;
    }

    /**
     * Runs on every start: a pending forced update sends the user to SettingsActivity, otherwise a
     * pending forced check-in closes this screen and opens EffyActivity.
     */
    protected void onStart() {
        super.onStart();
        try {
            boolean forcecheckin = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_UPDATE", Boolean.FALSE);
            if (forcecheckin) {
                String updateversion = "1.3";
                String builtVersionName = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_UPDATE_VERSION", "0.0");
                // The forced-update flag is cleared once the stored update version equals "1.3",
                // so that version no longer triggers the redirect.
                if (updateversion.equals(builtVersionName)) {
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_UPDATE", false);
                    forcecheckin = false;
                }
            }
            if (!forcecheckin) {
                forcecheckin = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_CHECKIN", false);
                if (forcecheckin) {
                    // The flag is cleared before leaving so the next onStart does not redirect
                    // again.
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_CHECKIN", false);
                    onFinish();
                    Intent intent = new Intent(getApplicationContext(), EffyActivity.class);
                    startActivity(intent);
                }

            } else {
                Context context = getApplicationContext();
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from this activity.
                Intent intent = new Intent(context, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
        }
    }

    public void close() {
        try {
            finish();
        } catch (Exception e) {
            Log.e(TAG, "close:- " + e.getMessage());
        }
    }

    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    /**
     * Subscriber method for LocationData events from the EventBus registration in onCreate; the
     * body is empty, so those events are ignored.
     */
    public void onEvent(LocationData locationData) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key, a screen opened with a "param" extra that has not yet run show first
        // opens EffyActivity; in both cases super then applies the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isOrderInfoRunning) {
                onDestroy();
            } else {
                Intent intent = new Intent(this, EffyActivity.class);
                startActivity(intent);
                onDestroy();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used for the login failure, offline and missing-session cases; the message is placed inside
     * a double-quoted JavaScript string and posted so the call runs on the UI thread.
     */
    public void notifyError(final String message) {
        try {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:notifyError(\"" + message + "\")");
                }
            });


        } catch (Exception ex) {
            Logger.e(TAG, "notifyError:- " + ex.getMessage(), false);
        }
    }

    public void onDestroy() {
        // Any exception from unregister is caught and logged so teardown continues.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }
}
