package com.prirofen.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.android.lib.actions.GCMCallbackInterface;
import com.android.lib.data.LocationData;
import com.android.lib.server.action.GCMRegisterTask;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.android.lib.utils.PointInPolygon;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.GeofenceGroupDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.GeofenceGroup;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.server.actions.DownloadStyleAction;
import com.prirofen.server.actions.DownloadUserMasterAction;
import com.prirofen.server.actions.RestService;
import com.prirofen.server.actions.TaskSyncAction;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity
{
    protected AppUtil appUtil = new AppUtil();

    protected Double latitude  = 0.0;
    protected Double longitude = 0.0;

    protected Double latitude_fix  = 0.0;
    protected Double longitude_fix = 0.0;

    protected int stateid = 0;

    protected ConnectivityManager connectivityManager = null;

    List<Integer> placeTypeIds = null;
    protected boolean knownLocationForCheckIn = false;

    @JavascriptInterface
    public void clearData(){
        appUtil.clearApplicationData();
    }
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
    @JavascriptInterface
    public void showGoogleMap(final String latitude,final String longitude){
        try{
            if(connectivityManager.isInternetConnected()){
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


}
