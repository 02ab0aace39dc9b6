/*
 * Logs in to the server and then shows a web report page in the activity's WebView, carrying the
 * session as a cookie. onCreate exposes the activity to page scripts as "EffyActivity", registers
 * it with EventBus and, when online, sends the stored username, password and device id to
 * RestClient's login. A returned session id becomes a JSESSIONID cookie that openWeb sets for the
 * chosen URL before loading it. The page later calls show to receive form details, and calls
 * backToProcessFormActivity or close to leave. show reads fields that openWeb fills from the
 * intent, so it only yields data after that load.
 */
package com.prirofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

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

public class ReportActivity extends BaseActivity {
    private static final String TAG = "ReportActivity";



    /**
     * These fields are filled from intent extras in openWeb only when the intent has no "param"
     * extra; otherwise they keep their defaults (null, and "[]" for json).
     */
    Integer formId;
    String geofenceName;
    Integer processInstanceId;

    /**
     * Holds "[]" when the "param" branch is taken; the other branch overwrites it with the "json"
     * extra, which is null when that extra is absent.
     */
    String json = "[]";

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            WebView webView = (WebView) appView.getView();
            webView.addJavascriptInterface(this, "EffyActivity");

            // The check stops the same instance from being registered twice, which EventBus
            // rejects; onDestroy undoes this registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            if (getConnectivityManager().isInternetConnected()) {
                RestClient.get().login(getUserDetails(), new Callback<LoginResponsePojo>() {
                    @Override
                    public void success(LoginResponsePojo loginResponsePojo, Response response) {
                        try {
                            String SessionID = loginResponsePojo.getSessionid();
                            if (SessionID != null) {
                                // For example, session id abc gives "JSESSIONID=abc; Path=/ptapi/;
                                // HttpOnly".
                                String cookie = "JSESSIONID=" + SessionID + "; Path=/ptapi/; HttpOnly";
                                openWeb(cookie);
                            } else {
                                // A successful response that carries no session id is reported the
                                // same way as a failed request, and no page is loaded.
                                notifyError(getString(R.string.noconnectivity));
                            }
                        } catch (Exception ex) {
                            Logger.e(TAG, "login:- ", ex, true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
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
     * The parameter receives the whole cookie string built in the login callback, not only the id,
     * and the cookie is set for whichever URL is finally chosen.
     */
    private void openWeb(String SessionID){
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String menuUrl = "http://reports.example/effy/html/indexmobile.html";
            // A "param" extra supplies the page URL directly and skips reading the form fields;
            // without it the order page is used and the form fields are read, with missing int
            // extras becoming 0.
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("param")) {
                    menuUrl = intent.getStringExtra("param");
                } else {
                    json = intent.getStringExtra("json");
                    formId = intent.getIntExtra("formid", 0);
                    geofenceName = intent.getStringExtra("geofenceName");
                    processInstanceId = intent.getIntExtra("processInstanceId", 0);
                    if ("in".equalsIgnoreCase("biz")) {
                        if ("203.0.113.10".contains("192")) {
                            menuUrl = "http://192.168.0.60:8080/effy/html/pastOrder.html";
                        } else {
                            menuUrl = "http://reports-staging.example/effy/html/pastOrder.html";
                        }
                    } else {
                        menuUrl = "http://reports.example/effy/html/pastOrder.html";
                    }
                }
            }
            // The cookie is set before loadUrl so that the first page request already carries the
            // session.
            cookieManager.setCookie(menuUrl, SessionID);
            super.loadUrl(menuUrl);
    }

    /**
     * Looks up the stored geofence map, a JSON object keyed by process instance id as text. For
     * example, processInstanceId 42 picks the value under "42", and a missing key leaves "[]". If
     * processInstanceId is still null, toString throws, the exception is logged, and the page
     * receives nothing.
     */
    @JavascriptInterface
    public void show() {
        try {
            isOrderInfoRunning = true;

            JsonObject jsonObject = new JsonObject();
            String geofenceList = "[]";
            String geofenceJson = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_GEOFENCE_LIST_IDS","{}");
            JSONObject jo = new JSONObject(geofenceJson);
            if(jo.has(processInstanceId.toString())){
                geofenceList = jo.getString(processInstanceId.toString());
            }
            else{
                geofenceList = "[]";
            }
            jsonObject.addProperty("formid", formId);
            jsonObject.addProperty("geofenceName", geofenceName);

            // Each value is escaped because it is placed inside a single-quoted literal of the
            // generated call; a null value ends up as the text null.
            inJavascript("javascript:getOrders('"+escapeJs(jsonObject.toString())+"','"+escapeJs(json)+"','"+escapeJs(geofenceList)+"')");
            System.out.println(jsonObject.toString());
        } catch (Exception ex) {
            Log.e(TAG, "show" + ex.getMessage());
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, a'b becomes a\'b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Called from page script: onFinish finishes the activity, and the back press then runs the
     * activity's normal back handling.
     */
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
     * If the stored user JSON fails to parse or lacks a key, the exception is logged and a
     * LoginPojo with only the fields set so far is returned, so login is still attempted.
     */
    private LoginPojo getUserDetails() {
        LoginPojo loginPojo = new LoginPojo();
        try {
            JSONObject jsonObject = new JSONObject(getUserDataJSON());
            loginPojo.setUsername(jsonObject.getString("username"));
            loginPojo.setPassword(jsonObject.getString("password"));
            loginPojo.setImei(new AppUtil().getUniqueId());
        } catch (Exception ex) {
            Logger.e(TAG, "getLoadUserDetails:- " + ex.getMessage(), true);
        }
        return loginPojo;
    }

    protected void onStart() {
        super.onStart();
    }

    @JavascriptInterface
    public void close() {
        try {
            finish();
        } catch (Exception e) {
            Log.e(TAG, "close:- " + e.getMessage());
        }
    }

    /**
     * Wraps finish so that a failure is logged instead of reaching callers such as
     * backToProcessFormActivity.
     */
    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    protected int getActivityId() {
        return 12;
    }

    /**
     * Failures here are caught, for example when onCreate stopped before registering and
     * unregister then fails.
     */
    public void onDestroy(){
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }
}
