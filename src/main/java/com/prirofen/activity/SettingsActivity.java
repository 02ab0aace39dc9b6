/*
 * Runs a settings screen whose page is loaded from a bundled HTML asset into the WebView and
 * exposes this activity to the page's script, so the page can read settings, check for and
 * download an app update, upload logs and close the screen. Work started from the page is handed
 * to AppUtil or DownloadApkAction, and results come back as EventBus events handled by the two
 * onEvent overloads, which dismiss the shared mProgress dialog and push text back into the page
 * through javascript: URLs. The update flow runs in order: check, then an available-version event
 * stores downloadUrl, then a download, then a completion event triggers installApk.
 */
package com.prirofen.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.server.data.Appupdatepojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.server.actions.DownloadApkAction;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    private final static String TAG = "SettingsActivity";
    private ProgressDialog mProgress;
    /**
     * Static, so the value outlives this instance; it is set from the launch intent or a
     * "checkupdate" event and read by appUpdate, and stays empty until one of those sets it.
     */
    private static String downloadUrl = "";
    private static String new_version_text = "";
    /**
     * Id passed to onCreateProgress to select the horizontal download dialog; any other id shows
     * nothing.
     */
    private static final int progress_bar_type = 0;
    private Appupdatepojo appupdatepojo = null;
    private DownloadApkAction downloadApkAction = null;
    private AppUtil appUtil = new AppUtil();
    private ConnectivityManager connectivityManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A builder with no detections enabled, so the process-wide VM policy is replaced by one
        // that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            ((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
            // EventBus throws if the same subscriber registers twice, so registration is skipped
            // when this instance is already registered.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            super.loadUrl("file:///android_asset/www/html/settings.html");
            // When launched with an already found update, the page shows the offered version at
            // once and appUpdate can use the stored URL without a new check.
            appupdatepojo = (Appupdatepojo) getIntent().getSerializableExtra("appupdate");
            if (appupdatepojo != null) {
                downloadUrl = appupdatepojo.getAppurl();
                new_version_text = appupdatepojo.getAppversion();
                setNewVersion();
            }
            // Assigned last in the try, so if an earlier step throws it stays null and the bridge
            // methods that use it end in their own catch blocks.
            connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    @Override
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

    @JavascriptInterface
    public String getSettings() {
        String data = "";
        try {
            SettingsDAO settingsDAO = new SettingsDAO();
            List<Settings> settingsList = settingsDAO.getAllRecords();
            Iterator<Settings> iterator = settingsList.iterator();
            while (iterator.hasNext()) {
                Settings settings = iterator.next();
                data = settings.getSettingsViewMap();
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocationData" + e.getMessage());
        }
        return data;
    }

    /**
     * Used by installApk to close the screen once the installer has been started.
     */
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
        // Matched in the "Settings" branch of onEvent.
        return 2;
    }

    private void setCurrentVersion() {
        try {
            // The page's setAppVersion takes false for the installed version and true for an
            // offered update; the text is spliced into a single-quoted script string.
            super.loadUrl("javascript:setAppVersion('" + getCurrentVersion() + "', false)");
        } catch (Exception ex) {
            Logger.e(TAG, "setCurrentVersion:- " + ex.getMessage(), true);
        }
    }

    private void setNewVersion() {
        try {
            // For example, a stored version "2.1" shows as "Update Available: 2.1".
            String newVersion = "Update Available: " + new_version_text;
            super.loadUrl("javascript:setAppVersion('" + newVersion + "', true)");
        } catch (Exception ex) {
            Logger.e(TAG, "setNewVersion:- " + ex.getMessage(), true);
        }
    }

    public AppPreferencesUtil getAppPreference() {
        return AppPreferencesUtil.getInstance(getApplicationContext());
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so every flow calls it
     * before opening a new dialog.
     */
    private void hideProgressBar() {
        try {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "hideProgressBar:- " + ex.getMessage(), true);
        }
    }

    /**
     * The dialog shows 0 to 100 and cannot be dismissed with Back; only its Cancel button stops
     * the download.
     */
    private void onCreateProgress(int id) {
        switch (id) {
            case progress_bar_type:
                mProgress = new ProgressDialog(this);
                mProgress.setMessage("Downloading ....");
                mProgress.setIndeterminate(false);
                mProgress.setMax(100);
                mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgress.setCancelable(false);
                mProgress.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is shown before downloadApkAction is assigned in
                                // appUpdate, so Cancel may be pressed while the field is still
                                // null.
                                if (downloadApkAction != null) {
                                    downloadApkAction.cancel(true);
                                }
                                dialog.dismiss();
                            }
                        });
                mProgress.show();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void appUpdate() {
        try {
            hideProgressBar();
            if (connectivityManager.isInternetConnected()) {
                // Bridge methods are called on a WebView background thread, so creating the dialog
                // and starting the download are posted to the UI thread; the dialog must exist
                // first because DownloadApkAction is given mProgress.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCreateProgress(progress_bar_type);
                        downloadApkAction = new DownloadApkAction(mProgress);
                        downloadApkAction.execute(downloadUrl);
                    }
                });
            } else {
                notifyError(getString(R.string.checkinternetconnectivity));
            }
        } catch (Exception ex) {
            Logger.e(TAG, "updateApp:- " + ex.getMessage(), true);
        }
    }

    /**
     * The result does not come back here; it arrives later as a "checkupdate" EventBusPojo in
     * onEvent.
     */
    @JavascriptInterface
    public void checkAppUpdate() {
        try {
            hideProgressBar();
            if (connectivityManager.isInternetConnected()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress = ProgressDialog.show(SettingsActivity.this, "Checking for Updates ....", getString(R.string.please_wait));
                        mProgress.setCancelable(true);
                    }
                });
                Appupdatepojo appupdatepojo = new Appupdatepojo();
                appupdatepojo.setAppname("PriroFen");
                appupdatepojo.setAppversion(current_version_text);
                appUtil.appUpdate(getApplicationContext(), appupdatepojo);
            } else {
                notifyError(getString(R.string.checkinternetconnectivity));
            }
        } catch (Exception ex) {
            Logger.e(TAG, "checkForUpdateApp:- " + ex.getMessage(), true);
        }
    }

    @Override
    public void onEvent(EventBusPojo eventBusPojo) {
        try {
            if (eventBusPojo.getAction().equalsIgnoreCase("ACTION_LOGS")) {
                hideProgressBar();
            } else if (eventBusPojo.getAction().equalsIgnoreCase("checkupdate")) {
                hideProgressBar();
                Appupdatepojo appupdatepojo = (Appupdatepojo) eventBusPojo.getObject();
                if (appupdatepojo != null) {
                    if (appupdatepojo.getStatus().equals("OK")) {
                        if (appupdatepojo.isDownloaded()) {
                            new_version_text = appupdatepojo.getAppversion();
                            downloadUrl = appupdatepojo.getAppurl();
                            AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_UPDATE", appupdatepojo.isForce());
                            AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_UPDATE_VERSION", appupdatepojo.getAppversion());
                            setNewVersion();
                        } else {
                            setCurrentVersion();
                            notifyError("Latest App Version Already Installed");
                        }
                    } else if (appupdatepojo.getStatus().equals("FAILED")) {
                        setCurrentVersion();
                        notifyError("Latest App Version Already Installed");
                    }
                }
            } else if (eventBusPojo.getAction().equals("Settings")) {
                // getActivityId always returns 2 here, so in effect the page reloads whenever the
                // response is "OK".
                if ((getActivityId() == 2) && eventBusPojo.getResponse().equals("OK"))
                    appView.loadUrl("javascript:window.location.reload()");
            }
            super.onEvent(eventBusPojo);
        } catch (Exception ex) {
            Logger.e(TAG, "onEvent:- " + ex.getMessage(), true);
        }
    }

    /**
     * Posted when the download ends; isDownloaded decides between installing the file and showing
     * an error.
     */
    public void onEvent(Appupdatepojo appupdatepojo) {
        try {
            hideProgressBar();
            if (appupdatepojo.isDownloaded()) {
                installApk();
            } else {
                notifyError("Low Memory OR Check Internet Connectivity");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onEvent:- " + ex.getMessage(), true);
        }
    }

    private void installApk() {
        try {
            // The login and update-once flags change before the file check, so they stay changed
            // even when no file is found.
            getAppPreference().setBoolean("SP_LOG_IN", false);
            getAppPreference().setBoolean("SP_UPDATE_ONCE", true);
            File file = new File(AppConstants.APP_FOLDER + File.separator + "Effy.apk");
            // With no downloaded file, the method stops here silently and the screen stays open.
            if (file.exists()) {
                stopService(new Intent(getApplicationContext(), PriroFenService.class));
                // The package-name URI is replaced by setDataAndType in both branches below.
                Uri packageURI = Uri.parse(getApplicationContext().getPackageName().toString());
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, packageURI);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.prirofen.effy.activity.fileProvider", file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                onFinish();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "installApk:- " + ex.getMessage(), true);
        }
    }

    /**
     * Unlike the update methods, no connectivity check is made; the dialog is dismissed when the
     * "ACTION_LOGS" event arrives.
     */
    @JavascriptInterface
    public void uploadLogs() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress = ProgressDialog.show(SettingsActivity.this, "Uploading Logs ....", getString(R.string.please_wait));
                    mProgress.setCancelable(true);
                }
            });
            appUtil.uploadLogs(getApplicationContext());
        } catch (Exception e) {
            Logger.e(TAG, "uploadLogs:- ", e, true);
        }
    }
}
