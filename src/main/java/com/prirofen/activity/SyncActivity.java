/*
 * Hosts the sync page in a web view and exposes this activity to its scripts as EffyActivity, with
 * each exposed method starting one kind of server download. Most calls go through the RestService
 * bound to the application context, tasks through a new TaskSyncAction, and each returns at once
 * while its failures are dropped silently. The activity listens on the EventBus from creation
 * until destroy.
 */
package com.prirofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.Logger;
import com.prirofen.server.actions.DownloadUserMasterAction;
import com.prirofen.server.actions.RestService;
import com.prirofen.server.actions.TaskSyncAction;

import de.greenrobot.event.EventBus;

public class SyncActivity extends BaseActivity {

    private final static String TAG = "SyncActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Guarded because registering the same subscriber twice makes EventBus throw.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            ((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
            // Loaded after addJavascriptInterface, which only takes effect for pages loaded
            // afterwards, so the page's scripts can reach EffyActivity.
            super.loadUrl("file:///android_asset/www/html/sync.html");
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void syncRoutes() {
        try {
            RestService.get(getApplicationContext()).getUserRoute();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncFormList() {
        try {
            RestService.get(getApplicationContext()).getFormList();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncProcessList() {
        try {
            RestService.get(getApplicationContext()).getProcessDefinitionList();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncGeofences() {
        try {
            RestService.get(getApplicationContext()).getGeofenceList();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncMyPlaces() {
        try {
            RestService.get(getApplicationContext()).getMyPlaceList();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncRoute() {

    }

    @JavascriptInterface
    public void syncSettings() {
        try {
            // Needs the user id from the inherited getUserData; if that lookup throws, nothing is
            // fetched and the error is swallowed.
            RestService.get(getApplicationContext()).getKeys(getUserData().getUserId());
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncAppMenu() {
        try {
            RestService.get(getApplicationContext()).getAppMenu();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncCheckin() {
        try {
            RestService.get(getApplicationContext()).getCheckinProfile();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncPlannerSettings() {
        try {
            RestService.get(getApplicationContext()).getUserPlannerSettings();
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void syncTasks() {
        // Each call builds a new TaskSyncAction with a null date and runs it with a single null
        // Long argument.
        try {
            TaskSyncAction taskSyncAction = new TaskSyncAction();
            taskSyncAction.setContext(getApplicationContext());
            taskSyncAction.setDate(null);
            taskSyncAction.execute(new Long[]{null});
        } catch (Exception ex) {

        }
    }

    @JavascriptInterface
    public void close() {
        try {
            // Ends through onFinish, which logs rather than rethrows any failure.
            onFinish();
        } catch (Exception ex) {

        }
    }

    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }

    protected int getActivityId() {
        // Screen id 1, where the settings screen reports 2 and shared code can tell them apart.
        return 1;
    }

    private void getUserMaster() {
        // Starts a DownloadUserMasterAction and only logs any failure.
        try {
            DownloadUserMasterAction userMasterAction = new DownloadUserMasterAction();
            userMasterAction.execute();
        } catch (Exception e) {
            Log.e(TAG, "getMaster" + e.getMessage());
        }
    }
}
