/*
 * Hosts a WebView form page and acts as its JavaScript bridge. onCreate registers the activity
 * under the name in TAG and loads either the order page or the process form page, depending on the
 * stored form type; the page then calls the annotated methods to read form definitions, earlier
 * answers, geofence and product data, and to save the finished form. Captured images and
 * signatures are staged in a temporary folder tree keyed by field id, and also by product id for
 * order forms. Once addStateInstance saves a state instance, they move under that instance's id
 * and the image upload service is started. When the page reports a printer field, the activity
 * binds BluetoothService, lets the user pick a paired device and prints the submitted name/value
 * pairs when the service reports the connection, with the shared flow state held in fields such as
 * activityType, printForm, allowPrint, selected and printJson.
 */
package com.prirofen.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.android.lib.actions.BluetoothListener;
import com.android.lib.pojo.BluetoothData;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.BluetoothManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.OrderImagesDAO;
import com.prirofen.app.database.dao.PlaceTypeDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.OrderImages;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.app.upload.services.EffyImageUploadService;
import com.prirofen.services.BluetoothService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessFormActivity extends BaseActivity implements BluetoothListener
{
    /**
     * Also the name under which onCreate exposes this activity to the page's JavaScript, so
     * changing it changes the object name the page must call.
     */
    private static final String TAG = "EffyActivity";
    /**
     * Set at the end of onCreate and returned by getActivity; it holds the most recently created
     * instance.
     */
    public static ProcessFormActivity processFormActivity;
    /**
     * Loaded from formid in both onCreate and onStart; getFormData and the printed receipt header
     * read it.
     */
    private Form form;
    /**
     * 5 for a process form and 10 for an order form, set in onCreate; it selects which image move
     * runs after saving and is what getActivityId returns. It is 0 until onCreate sets it.
     */
    private int activityType;
    /**
     * Set by containsPrinterField; addStateInstance then takes the print path instead of the plain
     * submit path.
     */
    private boolean printForm=false;
    /**
     * True only when the device supports Bluetooth and bluetoothEnableDisable returned true in
     * setBluetooth.
     */
    private boolean allowPrint=false;
    /**
     * Dialog position of the chosen device, with -1 meaning none; it indexes deviceList and is
     * reset to -1 once Print uses it.
     */
    private int selected=-1;
    /**
     * Form JSON kept by addStateInstance for printing; deviceConnected parses it as an array of
     * objects with name and value keys.
     */
    private String printJson;
    private BluetoothManager bluetoothManager;
    /**
     * Maps each dialog position to its paired device and is rebuilt on every showDeviceList call,
     * so positions match the names shown.
     */
    private SparseArray<Object> deviceList;
    private BluetoothService bluetoothService;
    /**
     * Cleared once the device dialog has been shown, so a later submit in the same activity goes
     * straight to openProcess.
     */
    private boolean showList=true;
    /**
     * Set only in onServiceConnected and cleared on disconnect or unbind; it guards both binding
     * and unbinding.
     */
    private boolean isServiceBound=false;
    /**
     * Resolves the task's geofence. The name comes from the SP_GEOFENCE_OF_TASK preference or,
     * when that is empty, from the place name of the first task instance of this process or of its
     * parent. If a geofence with that name exists, the result is JSON such as
     * {"geofenceid":3,"geofencename":"Depot"}; otherwise the bare name is returned unchanged.
     */
    @JavascriptInterface
    public String getTaskGeofence()
    {
        String names = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_GEOFENCE_OF_TASK","");
        JSONObject jsonObject;
        try
        {

            if(names.equals(""))
            {
                TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
                ProcessInstanceDAO processInstanceDAO =new ProcessInstanceDAO();
                ProcessInstance processInstance=processInstanceDAO.getSingleRecord(processinstanceid);

                // Task instances are looked up through the parent's id when this process has a
                // parent, and through its own id otherwise.
                Integer processInstanceId=processinstanceid;

                if (processInstance.getParentprocessInstance()!=null)
                {
                    processInstanceId=processInstance.getParentprocessInstance().getId();
                }

                List<TaskInstance> taskInstances = taskInstanceDAO.findByProperty("processInstanceID",processInstanceId);
                if (!taskInstances.isEmpty())
                {
                    TaskInstance taskInstance = taskInstances.get(0);
                    names=taskInstance.getPlacename();
                }
            }

            // The name can still be empty here when the preference was empty and no task instance
            // exists; it is then returned as is.
            if (names!= null && !names.equals(""))
            {
                GeofenceDAO geofenceDAO = new GeofenceDAO();
                Geofence geofence = geofenceDAO.getByProperty("geofencename", names);

                // With no matching geofence the plain name is returned, so the page receives
                // either a name or a JSON object.
                if (geofence!=null)
                {
                    jsonObject=new JSONObject();

                    jsonObject.put("geofenceid",geofence.getGeofenceid());
                    jsonObject.put("geofencename",geofence.getGeofencename());
                    names=jsonObject.toString();
                }
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"getTaskGeofence:- ",ex,true);
        }

        return names;
    }


    /**
     * Returns the inherited formjson value, or an empty string if reading it fails.
     */
    @JavascriptInterface
    public String getSavedFormJson()
    {
        String json="";
        try
        {
            json=formjson;
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"getSavedFormJson:- ",ex,true);
        }
        return json;
    }

    /**
     * Follows the geofence name from earlier states to its place type, then picks the array stored
     * in the place type's product category JSON under the geofence's place category id. For
     * category id 7 and JSON {"7":[...]}, the page gets that array; in every other case, including
     * an empty array, it gets "{}".
     */
    @JavascriptInterface
    public String getProductCategoryJSON()
    {
        String json="{}";
        try {
                String name = getGeofenceFromPreviousStates(processinstanceid);
            if(!name.equalsIgnoreCase(""))
            {
                GeofenceDAO geofenceDAO = new GeofenceDAO();
                PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                Geofence geofence = geofenceDAO.getByProperty("geofencename", name);
                if(geofence!=null && geofence.getPlacetypeid() != null)
                {
                    PlaceType placeType = placeTypeDAO.getSingleRecord(geofence.getPlacetypeid());
                    if (placeType!=null && placeType.getProductCategoryJSON() != null)
                    {
                        String placeJSON = placeType.getProductCategoryJSON();
                        JSONObject jsonObject = new JSONObject(placeJSON);
                        if (geofence.getPlacecategoryid() !=null && jsonObject.has(geofence.getPlacecategoryid().toString()))
                        {
                            JSONArray jsonElements = new JSONArray(jsonObject.getString(geofence.getPlacecategoryid().toString()));

                            if (jsonElements.length() >0)
                            {
                                json=jsonElements.toString();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"getProductCategoryJSON:- ",ex,true);
        }

        return json;
    }


    /**
     * Lets other code reach the last created instance; it returns null until some instance has run
     * onCreate.
     */
    public static ProcessFormActivity getActivity() {
        return processFormActivity;
    }


    /**
     * Wires up the bridge, hands the intent's instance JSON to setData, and only then loads the
     * form by formid to pick the page. An order management form gets activity type 10 and
     * orderForm.html; any other form, and a missing form, gets type 5 and processform.html.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            ((WebView) appView.getView()).addJavascriptInterface(this, TAG);
            Intent i = getIntent();
            if (i != null) {

                String instanceJSON;
                instanceJSON = i.getStringExtra("instanceJSON");


                setData(instanceJSON);
            }
            FormDAO formDAO = new FormDAO();
            form = formDAO.getSingleRecord(formid);
            if (form != null && form.getFormtype().equalsIgnoreCase("order management"))
            {
                activityType = 10;
                // The current time in the dt parameter gives each load a distinct URL.
                super.loadUrl("file:///android_asset/www/html/orderForm.html?dt=" + new Date().getTime());
            }
            else
                {
                activityType = 5;
                super.loadUrl("file:///android_asset/www/html/processform.html?dt=" + new Date().getTime());
            }
            // The check avoids registering the same subscriber with EventBus twice.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }

            processFormActivity=this;

            // Records the start time, then calls clearTempFolder before the page can stage new
            // images in the temp folder.
            starttime = DateTime.getNewDate();
            appUtil.clearTempFolder();
        } catch (Exception e) {

            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    /**
     * Runs again when the camera activity returns, so this is where a new picture is detected. For
     * process forms it checks the image for formfieldid and calls imageCaptured with that field.
     * Otherwise, including when no form is found, it checks the order image for formfieldid and
     * productid and passes both ids.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        try {
            FormDAO formDAO = new FormDAO();
            form = formDAO.getSingleRecord(formid);
            if (form != null && !form.getFormtype().equalsIgnoreCase("order management"))
            {
                if (checkImage(formfieldid)) {
                    appView.loadUrl("javascript:imageCaptured('" + formfieldid + "')");

                }
            }
            else if (checkOrderImage(formfieldid,productid))
            {
                appView.loadUrl("javascript:imageCaptured('" + formfieldid + "','"+productid+"')");
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"onStart:- "+ex.getMessage(),true);
        }
    }

    /**
     * Saves the submitted form only if its display JSON is new within the process family: for a
     * child process the check covers every process sharing its parent, otherwise only this
     * process. A display JSON of "[]" always saves. On save, staged images move under the new
     * instance id, the image upload service starts, and control goes either to printing or to the
     * next screen. A duplicate returns the JSON with status FAILED.
     */
    @JavascriptInterface
    public String addStateInstance(String formJSON, String displayJSON)
    {
        JSONObject instance=new JSONObject();

        try {
            ProcessInstanceDAO processInstanceDAO =new ProcessInstanceDAO();
            StateInstanceDAO stateInstanceDAO=new StateInstanceDAO();
            List<ProcessInstance> processInstanceList=new ArrayList<>();

            ProcessInstance processInstance =processInstanceDAO.getSingleRecord(processinstanceid);
            // A child process is compared against all processes with the same parent; a top-level
            // one only against itself.
            if (processInstance.getParentprocessInstance() !=null)
                processInstanceList=processInstanceDAO.getRecordsByProperty("parentprocessInstance_id",processInstance.getParentprocessInstance());

            else
                processInstanceList.add(processInstance);

            // A non-empty display JSON already saved for this process counts as a duplicate submission
            List<StateInstance> stateInstances = stateInstanceDAO.getRecordsByProperty("displayjson",displayJSON,"processinstance_id",processInstanceList);

            if (stateInstances.isEmpty() || displayJSON.equals("[]"))
            {
                // The base class stores the state instance and returns it as JSON; its id names
                // the folder that the staged images move into.
                instance=super.saveStateInstance(formJSON,displayJSON);
                // Type 5 forms stage images as field/file and order forms as product/field/file,
                // so each needs its own move.
                if (activityType == 5)
                {
                    moveImages(String.valueOf(instance.getString("id")));

                }
                else
                {
                    moveOrderImages(String.valueOf(instance.getString("id")));
                }

                getApplicationContext().startService(new Intent(getApplicationContext(), EffyImageUploadService.class)
                        .setAction("com.prirofen.effy.app.upload.services.EffyImageUploadService"));

                // Print path: the device picker appears only the first time and only when
                // Bluetooth is ready; otherwise the flow continues as if printing had finished.
                if(printForm)
                {
                    if(allowPrint && showList)
                    {
                        printJson=formJSON;
                        // Bridge methods are not called on the UI thread, so the dialog is posted
                        // to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDeviceList();
                            }
                        });
                    }
                    else
                    {
                        openProcess();
                        System.out.println("Open process");
                    }
                }
                else
                {
                    // Without a running task the flow returns to the process through openProcess;
                    // with one, it opens ProcessActivity on the User Tasks list and finishes this
                    // activity.
                    boolean taskRunning = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_TASK_RUNNING", false);
                    if (!taskRunning) {
                        showToastMessage(getResources().getString(R.string.formsubmitted));
                        openProcess();
                    }
                    else
                    {
                        showToastMessage(getResources().getString(R.string.formsubmitted));
                        Intent intent = new Intent(getApplicationContext(), ProcessActivity.class);
                        intent.putExtra("param", "User Tasks");
                        startActivity(intent);
                        onFinish();
                    }
                }
            }
            else
            {
                instance.put("status","FAILED");
                return instance.toString();
            }


            // The activity-log upload starts only for saved submissions, because a duplicate
            // returns earlier.
            getApplicationContext().startService(new Intent(this, ActivityLogUploadService.class)
                    .setAction(new LibraryUtil().getActionUpload()));

        }
        catch (Exception ex)
        {
            Logger.e(TAG,"addStateInstance:- "+ex.getMessage(),  false);
        }

        return instance.toString();
    }

    /**
     * Returns the field definitions of the form loaded in onCreate or onStart, or an empty string
     * when no form was found.
     */
    @JavascriptInterface
    public String getFormData()
    {
        String data = "";
        try {
            if (form!=null)
                data=form.getFormfields();
        } catch (Exception e)
        {
            Logger.e(TAG, "getFormData:- " + e.getMessage(), false);
        }
        return data;
    }

    /**
     * Collects answers from earlier states. The current state's form JSON lists state ids under
     * stateids, and for each id every state instance of this process instance in that state adds
     * its display JSON unless it is "[]". Each display JSON is added as a string element, so
     * {"stateids":[4,6]} with one saved instance per state yields an array of two strings. Without
     * form JSON the result is "[]".
     */
    @JavascriptInterface
    public String getPrevFormData()
    {
        JSONArray array = new JSONArray();
        try {

            StateInstanceDAO stateInstanceDAO=new StateInstanceDAO();
            ProcessStateDAO processStateDAO = new ProcessStateDAO();
            ProcessInstanceDAO processInstanceDAO=new ProcessInstanceDAO();

            ProcessInstance processInstance = processInstanceDAO.getSingleRecord(processinstanceid);
            ProcessState state = processStateDAO.getSingleRecord(stateid);
            if (state.getFormjson()!=null && !state.getFormjson().equals(""))
            {
            JSONObject formJSON = new JSONObject(state.getFormjson());
            JSONArray stateIds=formJSON.getJSONArray("stateids");
                for (int i=0;i< stateIds.length();i++)
                {
                    int id=stateIds.getInt(i);
                    ProcessState processState = new ProcessState(id);
                    ListIterator<StateInstance> stateInstanceList = stateInstanceDAO.getRecordsByProperty("processinstance_id", processInstance, "processstate_id", processState).listIterator();
                    while (stateInstanceList.hasNext())
                    {
                        StateInstance stateInstance = stateInstanceList.next();
                        if (!stateInstance.getDisplayjson().equals("[]"))
                        {

                            array.put(stateInstance.getDisplayjson());
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getPrevFormData:- " + e.getMessage(), false);
        }
        return array.toString();
    }

    /**
     * Reloads the form into a local variable instead of using the field, and returns its field
     * rules, or "[]" when the form is missing.
     */
    @Override
    @JavascriptInterface
    public String getFormFieldRulesJSON()
    {
        String data = "[]";
        try {

            FormDAO formDAO =new FormDAO();
            Form form = formDAO.getSingleRecord(formid);
            if (form!=null)
                data=form.getFormFieldRules();
        } catch (Exception e)
        {
            Logger.e(TAG, "getFormData:- " + e.getMessage(), false);
        }
        return data;
    }

    /**
     * Request code 0 is the code openCameraForProduct uses. This method only shows a toast;
     * detecting the file happens in onStart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {
                Log.d("CameraDemo", "Pic saved");

                AppUtil.createToast(getApplicationContext(), R.string.imagecaptured, Toast.LENGTH_SHORT);

            } catch (Exception e) {
                Log.e(TAG, "onActivityResult " + e.getMessage());
            }
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer; failures such as a
     * refused permission are only logged.
     */
    @Override
    @JavascriptInterface
    public void makeCall(String phoneNo) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNo));
            startActivity(callIntent);
        } catch (Exception e) {
            Log.e(TAG, "makeCall" + e.getMessage());
        }
    }

    /**
     * Finishes through the base class and only logs a failure.
     */
    @Override
    protected void onFinish() {
        try {
            super.finish();

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    /**
     * Unregisters from EventBus and unbinds the Bluetooth service, stopping the service first if
     * it is running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            doUnbindService();

        }
        catch (Exception e)
        {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }

    }

    public void moveImages(String stateInstanceId)
    {
        DateTime dateTime = new DateTime();
        try
        {
            String location="";
            File outerfolder = new File(new FileManager().getDir(AppConstants.TEMP_IMAGE_FOLDER), stateInstanceId);
            File inputfolder = new FileManager().getDir(AppConstants.TEMP_FOLDER);
            Images images = new Images();
            ImagesDAO imagesDAO = new ImagesDAO();
            StateInstanceDAO stateInstanceDAO=new StateInstanceDAO();
            // The state instance id must parse as an integer; it comes from the JSON that
            // addStateInstance has just saved.
            StateInstance stateInstance=stateInstanceDAO.getSingleRecord(Integer.parseInt(stateInstanceId));
            images.setStateInstance(stateInstance);

            ProcessStateDAO processStateDAO=new ProcessStateDAO();
            ProcessState processState=processStateDAO.getSingleRecord(stateid);

            String startlocation=stateInstance.getStartlat()+","+stateInstance.getStartlon();
            location=stateInstance.getLocation();

            if (stateInstance.getStartlat().equals(0.0))
            {

                location=latitude_fix +","+longitude_fix +" ("
                        +dateTime.getDateTimeInFormat(lastupdate_fix, "dd-MM-yyyy HH:mm:ss")+")";
            }

            // When the temp folder is not empty, the current time is stored under
            // SP_KEY_IMAGE_COUNTER before any file moves.
            File[] folders = inputfolder.listFiles();
            if (folders.length>0)
            {
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_IMAGE_COUNTER", String.valueOf(System.currentTimeMillis()));
            }
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i];

                // Folder names are form field ids; a name that is not an integer throws and stops
                // the move.
                images.setFormfieldid(Integer.parseInt(folder.getName()));
                File outputfolder = new File(new FileManager().getDir(outerfolder), folder.getName());
                File[] files = folder.listFiles();
                for (int j = 0; j < files.length; j++) {
                    File image = files[j];

                    if (image.exists())
                    {
                        if (image.length() > 0)
                        {
                            File output = new File(new FileManager().getDir(outputfolder), image.getName());
                            // File names must parse as a long once the extension is removed, as in
                            // 123.jpg; any other name throws here and stops the move.
                            dateTime.getDateTimeInFormat(Long.parseLong(FileManager.removeExtension(image.getName())), "dd-MM-yyyy HH:mm:ss");
                            image.renameTo(output);
                            // The same Images object is filled again for each file before it is
                            // saved.
                            images.setFilename(image.getName());
                            images.setUploaded(false);
                            imagesDAO.save(images);
                            image.delete();
                        }
                        else {
                            image.delete();
                        }
                    }
                }

                // Deleting a directory succeeds only when it is empty, so the field folder goes
                // once its files have been handled.
                folder.delete();
            }



        }
        catch (Exception ex)
        {
            Logger.e(TAG,"moveImages:- "+ex.getMessage(),true);
        }

    }

    /**
     * Returns the screen kind chosen in onCreate: 5 for process forms and 10 for order forms.
     */
    @Override
    protected int getActivityId()
    {
        return activityType;
    }

    /**
     * Called by the page when the form holds a printer field; it arms the print path in
     * addStateInstance and prepares Bluetooth.
     */
    @JavascriptInterface
    public void containsPrinterField()
    {
        printForm=true;
        setBluetooth();

    }

    /**
     * Binds BluetoothService first, then turns Bluetooth on where the device supports it.
     * allowPrint takes the result of bluetoothEnableDisable, so with an unsupported or disabled
     * adapter a submission goes straight to openProcess.
     */
    private void setBluetooth()
    {


        try

        {


            bluetoothManager = BluetoothManager.getInstance(getApplicationContext());
            doBindService();
            if (!bluetoothManager.isDeviceSupportBluetooth())
            {
                allowPrint=false;
            }
            else
            {
                bluetoothManager.setBluetooth(true);
                allowPrint=bluetoothManager.bluetoothEnableDisable();
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "setBluetooth:- ",ex,true);
        }
    }



    /**
     * This and the following BluetoothListener callbacks, up to dataTransfered, do nothing on this
     * screen.
     */
    @Override
    public void bluetoothStatus(boolean state) {

    }

    @Override
    public void scanDevices() {

    }

    @Override
    public void scanFinish(ArrayList<BluetoothDevice> deviceList) {

    }

    @Override
    public void devicesFound(BluetoothDevice device)
    {

    }

    @Override
    public void pairUnpair(boolean state, BluetoothDevice device) {

    }

    @Override
    public void listeningDevice(boolean state) {

    }

    @Override
    public void dataReceived(byte[] buffer)
    {

    }


    @Override
    public void failure(com.android.lib.data.Error error)
    {

    }

    /**
     * Reached from the device dialog's Cancel button and as a BluetoothListener callback; either
     * way the flow continues with openProcess.
     */
    @Override
    public void dataTransfered()
    {
        try
        {
            openProcess();
        }
        catch (Exception ex) {
            Log.e(TAG, "dataTransfered:- " + ex.getMessage());
        }
    }


    /**
     * Builds a non-cancelable single-choice dialog listing paired device names, with positions
     * matching deviceList, plus Print and Cancel buttons. With no paired device it shows only a
     * message and Cancel. The earlier choice held in selected is preselected.
     */
    private void showDeviceList()
    {
        try
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Bluetooth Device");
            builder.setCancelable(false);
            List<BluetoothDevice> deviceslist = bluetoothManager.getPairedBluetoothDevices();

            if(!deviceslist.isEmpty())
            {
                int index = 0;
                ArrayList<String> listString=new ArrayList<>();
                ListIterator<BluetoothDevice> iterator =deviceslist.listIterator();

                // Rebuilt together with the name list, so position i in the dialog is device i
                // here.
                deviceList =new SparseArray<>();

                while (iterator.hasNext())
                {
                    BluetoothDevice bluetoothDevice = iterator.next();
                    deviceList.put(index,bluetoothDevice);
                    listString.add(bluetoothDevice.getName());
                    index++;
                }
                String[] device_list=listString.toArray(new String[listString.size()]);
                builder.setSingleChoiceItems(device_list,selected,new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)

                    {
                        try
                        {
                            selected=which;


                        }
                        catch (Exception ex) {
                            Logger.e(TAG,"setSingleChoiceItems:- ",ex,true);
                        }
                    }
                });

                // The real click handling is attached after show() so the dialog stays open without a selection
                builder.setPositiveButton("Print", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {


                    }
                });

            }
            else
            {
                builder.setMessage("No paired Device found");
            }
            // Cancel skips printing but still moves on through dataTransfered.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    dataTransfered();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();



            // From here on, submissions in this activity skip the dialog.
            showList=false;
            Button submit = alert.getButton(AlertDialog.BUTTON_POSITIVE);


            submit.setOnClickListener(new DialogListener(alert));
        }
        catch (Exception ex) {
            Logger.e(TAG, "showDeviceList:- ",ex, true);
        }

    }

    /**
     * Starts the service's Bluetooth work with the chosen device after a one-second delay on a
     * Timer thread. bluetoothService must be bound by then, since the task calls it directly.
     */
    private void listenBluetoothDevice(BluetoothDevice bluetoothDevice)
    {
        try
        {
            final BluetoothData bluetoothData=new BluetoothData();
            bluetoothData.setDevice(bluetoothDevice);
            long delayInMillis=1000;
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    bluetoothService.startBluetoothService(bluetoothData);
                }
            }, delayInMillis);

        }
        catch (Exception ex)
        {
            Logger.e(TAG, "listenBluetoothDevice:- ",ex, true);
        }
    }

    /**
     * Handles Print on the button itself. With a device chosen, it resets selected, closes the
     * dialog and starts the connection; without one, it shows a toast and leaves the dialog open.
     */
    private class DialogListener implements View.OnClickListener
    {
        private final Dialog dialog;
        public DialogListener(Dialog dialog)
        {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v)
        {
            try
            {
                if(selected!=-1)
                {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) deviceList.get(selected);
                    selected=-1;
                    dialog.dismiss();
                    listenBluetoothDevice(bluetoothDevice);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Select Bluetooth Device to Print",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ex)
            {
                Logger.e(TAG, "onClick:- ",ex, true);
            }

        }
    }

    /**
     * Puts formjson and formfieldid into the bundle before the base class adds its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.putString("formjson", formjson);
        savedInstanceState.putString("formfieldid", formfieldid);
        super.onSaveInstanceState(savedInstanceState);


    }

    /**
     * BluetoothListener callback that announces the device name in a toast, then builds the
     * receipt on the UI thread and sends it through the service. The header is the form name
     * between tabs, followed by one tab-dash-tab per character, so "Visit" gets five. Each object
     * in printJson then adds a "name : value" line, and a non-empty list ends with blank lines and
     * a dot.
     */
    @Override
    public void deviceConnected(final String deviceName)
    {

        try
        {
            Thread thread = new Thread() {

                @Override
                public void run()
                {
                    try
                    {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                Log.d("EffyActivity", "Device Name:- " + deviceName);
                                Toast.makeText(getApplicationContext(), deviceName + " connected.", Toast.LENGTH_LONG).show();
                                try {

                                    StringBuilder text = new StringBuilder();

                                    if (form != null) {
                                        text.append("\t" + form.getFormname() + "\t");
                                        text.append("\n");
                                        for (int i = 0; i < form.getFormname().length(); i++) {
                                            text.append("\t-\t");
                                        }
                                    }

                                    text.append("\n");

                                    // printJson is the formJSON kept by addStateInstance; a value
                                    // that is not a JSON array throws here and nothing is printed.
                                    JSONArray jsonArray = new JSONArray(printJson);

                                    int datalength = jsonArray.length();

                                        if (datalength > 0) {
                                            for (int i = 0; i < datalength; i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String fieldName = jsonObject.getString("name");
                                                String fieldValue = jsonObject.getString("value");

                                                text.append(fieldName + " : " + fieldValue);
                                                text.append("\n");
                                            }
                                            text.append("\n\n\n\n\n.");
                                        }
                                        bluetoothService.printToDevice(text.toString());

                                } catch (Exception e) {
                                    Logger.e(TAG, "deviceConnected (Thread) run:- ", e, true);
                                }

                            }
                        });
                    } catch (Exception ex) {
                        Log.e(TAG, "deviceConnected (Thread):- " + ex.getMessage());
                    }
                }

            };

            thread.start();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "deviceConnected:- "+ex.getMessage());
        }

    }

    /**
     * When the service connects, the flag is set, the service is taken from the binder, and this
     * activity is registered as its listener so the service can call the listener methods above.
     * Any failure unbinds at once.
     */
    private ServiceConnection serviceConn = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {

                isServiceBound = true;
                bluetoothService = ((BluetoothService.BluetoothServiceBinder) binder).getService();
                bluetoothService.startBluetoothListner(ProcessFormActivity.this);
            } catch (Exception ex) {
                Log.e(TAG, "onServiceConnected:- " + ex.getMessage());
                doUnbindService();
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, className.toString() + " service is unbound");
            isServiceBound = false;
        }
    };

    /**
     * Binds with BIND_AUTO_CREATE so the service is created if needed; isServiceBound becomes true
     * only once onServiceConnected runs.
     */
    private void doBindService() {
        try {
            if (!isServiceBound) {
                Intent service = new Intent(this, BluetoothService.class);
                bindService(service, serviceConn, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "doBindService:- " + ex.getMessage());
        }
    }

    /**
     * Stops the service if it is running, unbinds, and clears the flag so that a later bind can
     * take place.
     */
    private void doUnbindService() {
        try {
            if (isServiceBound) {
                if (bluetoothService.isRunning()) {
                    bluetoothService.stopService();
                }
                unbindService(serviceConn);
                isServiceBound = false;
            }
        } catch (Exception ex) {
            Log.e(TAG, "doUnBindService:- " + ex.getMessage());
        }
    }


    /**
     * Launches the camera to write a picture into TEMP_FOLDER/<product id>/<field id>/, after
     * remembering both ids so onStart can report the capture. It refuses when the Always finish
     * activities setting is on, because this activity would then be destroyed while the camera
     * runs.
     */
    @JavascriptInterface
    public void openCameraForProduct(String fieldId , String productId)
    {
        try {

            int result;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                result = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            } else {
                result = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            }

            if (result == 0) {
                File tempFolder = new FileManager().getDir(AppConstants.TEMP_FOLDER);
                File productFile = new File(tempFolder, productId);
                // Rejects ids that resolve outside the temp folder or the product folder; a
                // product id of ../x or a field id of .. fails the check.
                if (!isInsideFolder(tempFolder, productFile) || !isInsideFolder(productFile, new File(productFile, fieldId)))
                {
                    Log.e(TAG, "openCameraForProduct invalid product or field id");
                    return;
                }
                // The ids are stored only after the check passes, so onStart never looks at a
                // rejected pair.
                this.formfieldid = fieldId;
                this.productid = productId;
                String fileName = System.currentTimeMillis() + ".jpg";
                File imageFile = new File(new FileManager().getDir(productFile), fieldId);
                // Reuse the existing file name so a retaken picture replaces the old one
                if (imageFile.exists() && imageFile.listFiles().length > 0)
                {
                    File[] files = imageFile.listFiles();
                    fileName = files[0].getName();
                }
                File imgFile = new File(new FileManager().getDir(imageFile), fileName);
                Uri outputFileUri = Uri.fromFile(imgFile);

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                if (Build.VERSION.SDK_INT > 23) {
                    AllowStrictMode();
                }
                // Request code 0 is matched in onActivityResult.
                startActivityForResult(cameraIntent, 0);
            } else {
                AppUtil.createToast(getApplicationContext(), R.string.disbalealwaysfinishactivities, Toast.LENGTH_LONG);


            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "openCameraForProduct "+ex.getMessage());
        }

    }

    /**
     * Compares canonical paths, which resolve .. segments and links. The trailing separator keeps
     * /data/temp2/a from counting as inside /data/temp.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }


    public void moveOrderImages(String stateInstanceId)
    {
        try
        {

            File outerfolder = new File(new FileManager().getDir(AppConstants.TEMP_IMAGE_FOLDER), stateInstanceId);
            File inputfolder = new FileManager().getDir(AppConstants.TEMP_FOLDER);

            OrderImages images = new OrderImages();

            OrderImagesDAO imagesDAO = new OrderImagesDAO();

            // A new StateInstance carrying only the id stands for the saved record here, instead
            // of being loaded as in moveImages.
            StateInstance stateInstance=new StateInstance();
            stateInstance.setId(Integer.parseInt(stateInstanceId));
            images.setStateInstance(stateInstance);

            File[] folders = inputfolder.listFiles();
            for (int i = 0; i < folders.length; i++) {
                File productFolder = folders[i];
                File[] fieldsFolders=productFolder.listFiles();
                // The product folder's name is the product id and must parse as an integer.
                images.setProductid(Integer.parseInt(productFolder.getName()));

                for (int j=0;j<fieldsFolders.length;j++)
                {
                    File fields=fieldsFolders[j];
                    images.setFormfieldid(Integer.parseInt(fields.getName()));

                    File outputfolder = new File(new FileManager().getDir(outerfolder), productFolder.getName());
                    File outputfieldsFolder=new File(new FileManager().getDir(outputfolder),fields.getName());


                    File[] files = fields.listFiles();
                    for (int k = 0; k < files.length; k++)
                    {
                        File image = files[k];
                        if (image.exists()) {
                            if (image.length() > 0)
                            {
                                File output = new File(new FileManager().getDir(outputfieldsFolder), image.getName());
                                image.renameTo(output);
                                images.setFilename(image.getName());
                                images.setUploaded(false);
                                imagesDAO.save(images);
                                image.delete();
                            }
                            else {
                                image.delete();
                            }
                        }
                    }
                    fields.delete();
                }
                productFolder.delete();
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"moveImages:- "+ex.getMessage(),true);
        }

    }


    /**
     * Stores a signature drawn in the page as a JPEG at quality 100 in TEMP_FOLDER/<product
     * id>/<field id>/. It reuses an existing file name there, so a new signature replaces the old
     * one.
     */
    @JavascriptInterface
    public void saveOrderSignature(int feildId,String base64,int productId)
    {
        try
        {

            String fileName = System.currentTimeMillis() + ".jpg";
            File productFile = new File(new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(productId));
            File imageFile = new File(new FileManager().getDir(productFile), String.valueOf(feildId));
            if (imageFile.exists() && imageFile.listFiles().length > 0)
            {
                File[] files = imageFile.listFiles();
                fileName = files[0].getName();
            }

            File imgFile = new File(new FileManager().getDir(imageFile), fileName);

            // The input is a data URL, and only the part after the first comma is decoded, so
            // data:image/png;base64,AAAA yields AAAA. Input without a comma throws and nothing is
            // written.
            InputStream imageStream = new ByteArrayInputStream(Base64.decode(base64.split( "," )[1].getBytes(), Base64.DEFAULT));
            Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);

            OutputStream out = new FileOutputStream(imgFile);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "saveSignature:- ",ex, true);
        }
    }


    /**
     * Same geofence-to-place-type walk as getProductCategoryJSON, but it reads the array stored
     * under the key pricingJOSN in the place type JSON. The result stays "[]" when any step finds
     * nothing or the array is empty.
     */
    @JavascriptInterface
    public String getProductPricing()
    {
        String json="[]";
        try
        {
            String name = getGeofenceFromPreviousStates(processinstanceid);
            if (!name.equalsIgnoreCase(""))
            {
                GeofenceDAO geofenceDAO = new GeofenceDAO();
                PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();

                Geofence geofence = geofenceDAO.getByProperty("geofencename", name);
                if(geofence!=null && geofence.getPlacetypeid() != null)
                {
                    PlaceType placeType = placeTypeDAO.getSingleRecord(geofence.getPlacetypeid());
                    if (placeType!=null)
                    {
                        String placeJSON = placeType.getPlacetypeJSON();
                        JSONObject jsonObject = new JSONObject(placeJSON);
                        if (jsonObject.has("pricingJOSN"))
                        {
                            JSONArray jsonElements = new JSONArray(jsonObject.getString("pricingJOSN"));

                            if (jsonElements.length() >0)
                            {
                                json=jsonElements.toString();
                            }
                        }
                    }
                }



            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG,"getProductPricing:- ",ex,true);
        }
        return json;
    }


    /**
     * When online, opens ReportWebActivity with the page's JSON, the form id, the geofence name
     * from earlier states and the process instance id. Offline, it calls notifyError in the page
     * with the connectivity message.
     */
    @JavascriptInterface
    public void moveToReports( String json)
    {
        if (getConnectivityManager().isInternetConnected())
        {
            Intent intent = new Intent(getApplicationContext(), ReportWebActivity.class);
            intent.putExtra("json",json);
            intent.putExtra("formid",formid);
            intent.putExtra("geofenceName", getGeofenceFromPreviousStates(processinstanceid));
            intent.putExtra("processInstanceId", processinstanceid);
            startActivity(intent);
        }
        else
        {
            inJavascript("javascript:notifyError('"+getResources().getString(R.string.checkinternetconnectivity)+"')");

        }



    }

    /**
     * Removes the staged signature files for one product field, then removes the product folder
     * when it is empty.
     */
    @JavascriptInterface
    public void deleteOrderSignature(int formFieldIdint,int productId)
    {

        try
        {

                File productFile = new File(new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(productId));
                File imageFile = new File(new FileManager().getDir(productFile), String.valueOf(formFieldIdint));
                File[] files = imageFile.listFiles();

                // Only non-empty files are deleted here; zero-length files stay in the folder.
                for (int j = 0; j < files.length; j++)
                {
                    File image = files[j];

                    if (image.exists())
                    {
                        if (image.length() > 0)
                        {
                            image.delete();
                        }
                    }
                }

                if (imageFile.listFiles().length==0)
                    productFile.delete();

                if (productFile.listFiles().length==0)
                    productFile.delete();

        }
        catch (Exception ex)
        {
            Logger.e(TAG, "saveSignature:- ",ex, true);
        }
    }

    /**
     * Returns the geofence name taken from earlier states, or an empty string when the lookup
     * throws.
     */
    @JavascriptInterface
   public String getSelectedGeofence()
    {
        String geofenceName="";
        try
        {
            geofenceName=getGeofenceFromPreviousStates(processinstanceid);
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getSelectedGeofence:- ",ex, true);
        }
        return geofenceName;
    }
}
