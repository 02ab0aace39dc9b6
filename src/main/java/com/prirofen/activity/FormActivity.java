/*
 * Hosts a WebView form page loaded from the app's assets and registers this activity as the page's
 * JavaScript bridge under the name "EffyActivity". onCreate reads the form id, task id, save
 * action and reschedule date from the launching intent, then loads the form record. The page then
 * pulls field definitions, rules and nearby geofences through the bridge methods. It submits
 * through saveReschduleValues, which calls the server and stores the result, or through
 * saveTaskCancleValues, which stores the result locally only. Captured images are moved from the
 * temp folder into per-instance folders. saveReschduleValues sets taskInstanceLocalId and
 * formInstanceId, and moveToTaskActivity reads them, so it relies on a successful reschedule
 * coming first.
 */
package com.prirofen.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.lib.actions.BluetoothListener;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.BitmapAsyncTask;
import com.android.lib.utils.BluetoothManager;
import com.android.lib.utils.Logger;
import com.google.gson.JsonArray;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.FormImagesDAO;
import com.prirofen.app.database.dao.FormValuesDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.FormImages;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.FormSavePojo;
import com.prirofen.app.server.data.TaskInstancePojo;
import com.prirofen.server.actions.RestClient;
import com.prirofen.services.BluetoothService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.ProcessUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class FormActivity extends BaseActivity implements BluetoothListener {
	private static final String TAG = "FormActivity";
	private Form form;
	
	private boolean printForm = false;
	private boolean allowPrint = false;
	private int selected = -1;
	private boolean showList = true;
	/**
	 * taskInstanceLocalId and formInstanceId stay null until saveReschduleValues gets an "OK"
	 * acknowledgement.
	 */
	private Integer taskInstanceId, taskInstanceLocalId, formInstanceId;
	private BluetoothManager bluetoothManager;
	private SparseArray<Object> deviceList;
	/**
	 * getIntent().getStringExtra returns null when the extra is absent, so this "" default is
	 * replaced by null in that case, and getFormAction passes that on to the page.
	 */
	private String saveAction = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
		// Registering only when not yet registered avoids subscribing the same object twice if
		// onCreate runs again on this instance.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0; goBack later compares this value with 11.
			fromActivity = intent.getIntExtra("activity", 0);
			Integer formId = intent.getIntExtra("formid", 0);
			taskId = intent.getIntExtra("taskid", 0);
			saveAction = intent.getStringExtra("saveAction");
			rescheduleDate = intent.getLongExtra("rescheduleDate",0);
			// A form id of 0 means no extra was sent, so form stays null and the bridge getters
			// return their empty defaults.
			if(formId!=0){
				FormDAO formDAO = new FormDAO();
				formid = formId;
				form = formDAO.getSingleRecord(formid);
			}
		}
		// The current millisecond time in the query makes each load request a distinct URL.
		super.loadUrl("file:///android_asset/www/html/form.html" + "?dt=" + (new Date()
				.getTime()));

		appUtil.clearTempFolder();
	}

	@Override
	protected void onFinish() {
		// Errors from finish are logged rather than thrown back to the bridge methods that call
		// onFinish.
		try {
			super.finish();
		} catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// On each return to the foreground, the page's imageCaptured function is called with
			// the current field id when checkImage reports true for that field.
			if(checkImage(formfieldid)) 
				appView.loadUrl("javascript:imageCaptured('"+formfieldid+"')");
		} catch(Exception ex){
			Logger.e(TAG, "onStart:- "+ex.getMessage(), false);	
		}
	}
	
	@Override
	protected int getActivityId() {
		return 13;
	}
	
	@JavascriptInterface
	public String getFormData() {
		String formfields = "";
		try {
			if(form!=null)
				formfields = form.getFormfields();
			} catch (Exception e) {
			Logger.e(TAG, "getFormData:- " + e.getMessage(), false);
		}
		return formfields;
	}
	
	@Override
	@JavascriptInterface
	public String getFormFieldRulesJSON() {
		// "[]" gives the page an empty JSON array when there is no form or the read fails.
		String rulesJSON = "[]";
		try {
			if(form!=null)
				rulesJSON = form.getFormFieldRules();
			} catch (Exception e) {
				Logger.e(TAG, "getFormFieldRulesJSON:- " + e.getMessage(), false);
		}
		return rulesJSON;
	}
	
	@JavascriptInterface
	public int getWhichParentActivity() {
		int activity = 0;
		try {
			activity = fromActivity;
	    } catch (Exception e) {
			Logger.e(TAG, "getWhichParentActivity:- " + e.getMessage(), false);
	   }
       return activity;
	}
	
	@JavascriptInterface
	public boolean saveReschduleValues(String json) {
		boolean formSaved = false;
		try {
			FormSavePojo formSavePojo = new FormSavePojo();
			formSavePojo.setFormid(formid);
			formSavePojo.setEntrydata(json);
			formSavePojo.setLat(latitude);
			formSavePojo.setLng(longitude);
			formSavePojo.setLoctype(locationProvider);
			formSavePojo.setGeofencename(selectedGeofence);
			Date currentdt = new Date();
			
			/* insert into Task Instance*/
			TaskInstance valuesOfTaskInstance = new TaskInstance();
			valuesOfTaskInstance.setTaskid(taskId);
			valuesOfTaskInstance.setProcessInstanceID(null);
			valuesOfTaskInstance.setTaskStarted(currentdt);
			valuesOfTaskInstance.setCompleted(true);
			valuesOfTaskInstance.setLatitude(latitude);
			valuesOfTaskInstance.setLongitude(longitude);
			valuesOfTaskInstance.setTaskended(currentdt);
			valuesOfTaskInstance.setPlacename("");
			valuesOfTaskInstance.setStartUploaded(true);
			valuesOfTaskInstance.setEndUploaded(true);
			valuesOfTaskInstance.setTaskended(currentdt);
			valuesOfTaskInstance.setStatus("Rescheduled");
			
			TaskInstancePojo taskInstancePojo = new TaskInstancePojo();
			taskInstancePojo.setTaskid(valuesOfTaskInstance.getTaskid());
			taskInstancePojo.setTaskprocessinstanceid(null);
			taskInstancePojo.setTaskstarttime(currentdt.getTime());
			taskInstancePojo.setLatitude(valuesOfTaskInstance.getLatitude());
			taskInstancePojo.setLongitude(valuesOfTaskInstance.getLongitude());
			taskInstancePojo.setPlacename(valuesOfTaskInstance.getPlacename());
			taskInstancePojo.setTaskendtime(currentdt.getTime());

			taskInstancePojo.setFormSavePojo(formSavePojo);
			// This network call runs synchronously on the thread that invoked the bridge method,
			// which WebView does not run on the UI thread.
			AckPojo ackPojo = RestClient.get(getApplicationContext()).reschedule(rescheduleDate, taskId, taskInstancePojo);
			if (ackPojo.getStatus().equalsIgnoreCase("OK")) {
				valuesOfTaskInstance.setStartUploaded(true);
				valuesOfTaskInstance.setEndUploaded(true);
				TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
				// The acknowledgement id becomes the FormValues' form instance id, which links the
				// stored answers to the server record.
				if (ackPojo.getId()!=null) {
					FormValuesDAO formValuesDAO = new FormValuesDAO();
					FormValues formValues = new FormValues();
					formValues.setFormid(formSavePojo.getFormid());
					formValues.setFormjson(formSavePojo.getEntrydata());
					formValues.setFormlat(formSavePojo.getLat());
					formValues.setFormlong(formSavePojo.getLng());
					formValues.setLocationtype(formSavePojo.getLoctype());
					formValues.setLocation(formSavePojo.getGeofencename());
					formValues.setFormInstanceId(ackPojo.getId());
					formValues.setDate(currentdt);
					formValues.setFormAction("FORM_ACTION_RESCHEDULE");
					formValuesDAO.save(formValues);
					formSaved = true;
					valuesOfTaskInstance.setFormValues(formValues);
				}
				// The task instance is saved whether or not FormValues was written, as long as the
				// status was "OK".
				taskInstanceDAO.save(valuesOfTaskInstance);
				appUtil.removeFromTempTaskInstance(valuesOfTaskInstance);

					// The message must parse as an integer, e.g. "42" gives formInstanceId 42. A
					// NumberFormatException skips the image move but leaves formSaved as already
					// set.
					taskInstanceLocalId = valuesOfTaskInstance.getId();
					formInstanceId = Integer.parseInt(ackPojo.getMessage());
					if(hasImage)
						moveImages("RESCHEDULE", valuesOfTaskInstance.getId(),Integer.parseInt(ackPojo.getMessage()));
			}
			// The toast is shown whenever no exception occurred, even when the status was not
			// "OK".
			showToastMessage(getResources().getString(R.string.formsubmitted)); 
		} catch (Exception e) {
			Logger.e(TAG, "getWhichParentActivity:- " + e.getMessage(), false);
		}
			return formSaved;
	}
	
	@JavascriptInterface
	public void goBack() {
		try {
			if(fromActivity.intValue()==11) {
				Intent intent = new Intent(getApplicationContext(), TaskActivity.class);
		   		startActivity(intent);
		   		onFinish();
		   	} 
		} catch (Exception e) {
			Logger.e(TAG, "goBack:- " + e.getMessage(), false);
		}
	}
	
	@Override
	@JavascriptInterface
	public String getGeofenceData(boolean loadAll, long dataOffSet) {
		JsonArray geofencedata =  new JsonArray();
		try {
			GeofenceDAO geofenceDAO = new GeofenceDAO();
			geofencedata = geofenceDAO.fetchRecordsByDistanceJSON(latitude_fix, longitude_fix, false, loadAll, getApplicationContext(), dataOffSet);
		
		} catch(Exception ex) {
			Log.e(TAG, "getLocationData" + ex.getMessage());
		}
		
		return geofencedata.toString();
	}
	
	@JavascriptInterface
	public void saveTaskCancleValues(String json){
		try {
			FormValuesDAO formValuesDAO = new FormValuesDAO();
			FormValues formValues = new FormValues();
			formValues.setFormid(formid);
			formValues.setFormjson(json);
			formValues.setFormlat(latitude);
			formValues.setFormlong(longitude);
			formValues.setLocationtype(locationProvider);
			formValues.setLocation(selectedGeofence);
			formValues.setFormAction("FORM_ACTION_TASK_CANCEL");
			formValues.setDate(new Date());
			formValuesDAO.save(formValues);
			Date currentdt = new Date();
			TaskInstanceDAO taskInstanceDAO =  new TaskInstanceDAO();
			TaskInstance valuesOfTaskInstance = new TaskInstance();
			valuesOfTaskInstance.setTaskid(taskId);
			valuesOfTaskInstance.setProcessInstanceID(null);
			valuesOfTaskInstance.setCompleted(true);
			valuesOfTaskInstance.setLatitude(latitude);
			valuesOfTaskInstance.setLongitude(longitude);
			valuesOfTaskInstance.setPlacename("");
			valuesOfTaskInstance.setStatus("Canceled");
			valuesOfTaskInstance.setFormValues(formValues);
			valuesOfTaskInstance.setTaskStarted(currentdt);
			valuesOfTaskInstance.setTaskended(currentdt);
			taskInstanceDAO.save(valuesOfTaskInstance);
			appUtil.removeFromTempTaskInstance(valuesOfTaskInstance);
			// Runs after save so that the record id of the saved instance names the image folder;
			// null is passed because there is no server instance id.
			moveImages("CANCEL", valuesOfTaskInstance.getId(),null);
	        showToastMessage(getResources().getString(R.string.formsubmitted)); 
	        AppUtil.createToast(getApplicationContext(),getResources().getString(R.string.taskrejectingsuccessfull),Toast.LENGTH_LONG);
	        
			Intent intent = new Intent(getApplicationContext(), TaskActivity.class);
	   		startActivity(intent);
	   		onFinish();
	   		
		}
		catch(Exception ex) {
			Log.e(TAG, "saveTaskCancleValues" + ex.getMessage());
		}
	}
	
	@JavascriptInterface
	public String getFormAction(){
		return saveAction;
	}
	
	/**
	 * Copies each non-empty file from the temp folder to
	 * TEMP_FORMIMAGE_FOLDER/formType/id/fieldId/name and saves a FormImages row marked not
	 * uploaded. For example, temp/17/a.jpg with formType "CANCEL" and id 5 goes to
	 * .../CANCEL/5/17/a.jpg with field id 17. Zero-length files are deleted instead of copied.
	 */
	public void moveImages(String formType, Integer id,Integer forminstanceid){
		try {
			File formtypefolder = new File(new FileManager().getDir(AppConstants.TEMP_FORMIMAGE_FOLDER),formType);
			File outerfolder = new File(formtypefolder, id.toString());
			File inputfolder = new FileManager().getDir(AppConstants.TEMP_FOLDER);
			FormImages images = new FormImages();
			FormImagesDAO imagesDAO = new FormImagesDAO();
			File[] folders = inputfolder.listFiles();
			if(folders.length>0) {
				// The current millisecond time is stored under SP_KEY_FORMIMAGE_COUNTER only when
				// the temp folder has at least one entry.
				AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_FORMIMAGE_COUNTER", String.valueOf(System.currentTimeMillis()));
			}
			for(int i=0; i<folders.length; i++) {
				File folder = folders[i];
				// Each subfolder name must be an integer field id; otherwise the exception ends
				// the whole move in the catch.
				images.setFormfieldid(Integer.parseInt(folder.getName()));
				images.setFormtype(formType);
				images.setInstanceid(id);
				File outputfolder = new File(new FileManager().getDir(outerfolder), folder.getName());
				File[] files = folder.listFiles();
				for(int j=0; j<files.length; j++) {
					File image = files[j];
					if(image.exists()) {
						if(image.length()>0) {
							File output = new File(new FileManager().getDir(outputfolder), image.getName());
							// The copy runs asynchronously, so the row below is saved before the
							// file exists at its destination.
							new BitmapAsyncTask().execute(new File[]{image,output});
							
							images.setFilename(image.getName());
							images.setUploaded(false);
							if(forminstanceid!=null)
								images.setForminstanceid(forminstanceid);
							imagesDAO.save(images);
						} else image.delete();
					}
				} 
			} // outer for
		} catch(Exception ex) {
			Logger.e(TAG, "moveImages:- "+ex.getMessage(), true);	
		}
	}
	
	@JavascriptInterface
	public void moveToTaskActivity(boolean formSaved){
		try {
			if(hasImage) {
				File inputfolder = new File(new FileManager().getDir(AppConstants.TEMP_FORMIMAGE_FOLDER),"RESCHEDULE");
				ProcessUtil.moveImages(taskInstanceLocalId.toString(), formInstanceId.toString(), inputfolder, AppConstants.IMAGE_FORMIMAGE_FOLDER, getApplicationContext());
			}
			Intent intent = new Intent(getApplicationContext(), TaskActivity.class);
			intent.putExtra("rescheduledSuccess", formSaved);
	   		startActivity(intent);
	   		onFinish();
		} catch(Exception ex){
			Logger.e(TAG, "moveImages:- ", ex, true);	
		}
	}
	
	@Override
	protected void inJavascript(final String script) {

		try {
			WebView webView = (WebView) appView.getView();
			webView.post(new Runnable() {

				@Override
				public void run() {
					appView.loadUrl(script);
				}
			});

		} catch (Exception ex) {
			Log.e(TAG, "inJavascript" + ex.getMessage());
		}

	}
	
	private void doUnbindService() {
		try {
			// The bound flag makes repeated calls harmless; the service is stopped first if it is
			// running, and the flag is cleared after unbinding.
			if(isServiceBound) {
				if(bluetoothService.isRunning())
					bluetoothService.stopService();
				unbindService(serviceConn);
				isServiceBound = false;
			}
		} catch(Exception ex) {
			Log.e(TAG, "doUnBindService:- "+ex.getMessage());
		}
	}
	
	private BluetoothService bluetoothService;
	private boolean isServiceBound = false;
	/**
	 * On connect this marks the service bound, takes the service from its binder and registers
	 * this activity as its Bluetooth listener; any failure there unbinds again.
	 */
	private ServiceConnection serviceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,IBinder iBinder) {
			try {
				isServiceBound = true;
				bluetoothService = ((BluetoothService.BluetoothServiceBinder) iBinder).getService();
				bluetoothService.startBluetoothListner(FormActivity.this);
			} catch(Exception ex) {
				Log.e(TAG, "onServiceConnected:- "+ex.getMessage());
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
			// Clearing the flag here keeps doUnbindService from unbinding a connection that is
			// already gone.
			isServiceBound = false;
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Unregistering balances the registration in onCreate, and unbinding stops the
			// Bluetooth service if it is still bound.
			EventBus.getDefault().unregister(this);
			doUnbindService();
		} catch (Exception e){
			Log.e(TAG, "onDestroy" +e.getMessage());
		}	
	}

	/**
	 * All listener callbacks below are empty, so Bluetooth events have no effect in this screen.
	 */
	@Override
	public void listeningDevice(boolean flag) {}
	@Override
	public void bluetoothStatus(boolean enabled) {}
	@Override
	public void scanDevices() {}
	@Override
	public void scanFinish(ArrayList<BluetoothDevice> deviceList) {}
	@Override
	public void devicesFound(BluetoothDevice device) {}
	@Override
	public void pairUnpair(boolean status, BluetoothDevice device) {}
	@Override
	public void deviceConnected(String name) {}
	@Override
	public void dataReceived(byte[] data) {}
	@Override
	public void dataTransfered() {}
	@Override
	public void failure(com.android.lib.data.Error error) {}
}
