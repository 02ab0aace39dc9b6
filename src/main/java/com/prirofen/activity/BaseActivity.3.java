package com.prirofen.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.services.action.PriroFenServiceAIDL;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JavaScript-facing actions of the BaseActivity class: logout and checkout handling,
// language and device helpers, and counters for pending and uploaded data.
// Members used here but declared elsewhere in the class:
//   public void stopTracking()
//   protected synchronized void setAppStatus(int event)
//   public void logout()
//   private void startNewActivity(Class<?> persistanceClass)
//   public boolean isUserCheckedIn()
//   public void notifyError(String message)
//   public void finish()
//   protected abstract void onFinish()
public abstract class BaseActivity extends CordovaActivity {

    protected static String current_version_text = "";

    private PriroFenServiceAIDL mService = null;

    protected AppUtil appUtil = new AppUtil();

    protected Double latitude = 0d;
    protected Double longitude = 0d;

    protected Double latitude_fix = 0d;
    protected Double longitude_fix = 0d;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    protected ConnectivityManager connectivityManager = null;

    protected String whichCheckInForm = "";

    protected boolean logout = false;

    protected String pageName = "";

    @JavascriptInterface
    public void openTicketDashboard() {
        try {
            startNewActivity(TicketActivity.class);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openTicketDashboard:- ", ex, true);
        }
    }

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
            startNewActivity(TaskActivity.class);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "openRoute:- ", ex, true);
        }
    }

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

    @JavascriptInterface
    public void openPlanner() {

        try {
            UserDetailsDAO userdetaisDao = new UserDetailsDAO();
            ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
            if (connectivityManager.isInternetConnected()) {
                List<Userdetails> userdetails = userdetaisDao.getAllRecords();

                if (!userdetails.isEmpty()) {
                    if (!userdetails.get(0).getPlannerSettingsJSON().equals("[]")) {
                        Intent intent = new Intent(getApplicationContext(), PlannerWebActivity.class);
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
    @JavascriptInterface
    public void checkOut(String json, Integer formid) {
        try {
            AppUtil appUtil = new AppUtil();
            Date date = new Date();
            setAppStatus(13);
            if (latitude == 0 && longitude == 0 && appUtil.isLocationRecent(getApplicationContext())) {
                appUtil.checkOut(getApplicationContext(), latitude_fix, longitude_fix, date, false, json, formid);
            } else {
                appUtil.checkOut(getApplicationContext(), latitude, longitude, date, false, json, formid);
            }

           setStopServiceAlarm();
            stopTracking();
            onFinish();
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

    public void setStopServiceAlarm() {
        Intent intent = new Intent(this, StopServiceReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);
    }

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

    @JavascriptInterface
    public void exitConfirmed() {

        if (isUserCheckedIn()) {

            int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
            if (checkOutFormId != 0) {
                whichCheckInForm = "checkout";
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

                if (!isOrderProcess || !processDefinition.getProcessType().equals(1)) {
                    JSONObject process = new JSONObject(processDefinition.getProcessjson());
                    process.put("display", processDefinition.getDisplay());
                    process.put("active", processDefinition.getActive());
                    processList.put(process);
                }
            }
            data = processList.toString();
        } catch (Exception ex) {
            Logger.e("BaseActivity", "getProcessList:- ", ex, true);
        }
        return data;
    }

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
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);
                byte[] ba = bao.toByteArray();
                images = "data:image/jpeg;base64," + Base64.encodeToString(ba, 0);
            }
        } catch (Exception e) {
            Logger.e("BaseActivity", "getImagesFromStateInstanceId:- ", e, true);
        }
        return images;
    }

    private static boolean isWithinFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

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

    @JavascriptInterface
    public String getCurrentVersion() {
        try {
            current_version_text = appUtil.getAppVersion(this);
        } catch (Exception ex) {
            Logger.e("BaseActivity", "getCurrentVersion:- ", ex, true);
        }
        return current_version_text;
    }

}
