package com.prirofen.activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.services.PriroFenService;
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
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity {
	
	protected AppUtil appUtil = new AppUtil();
	protected Double latitude = 0.0;
	protected Double longitude = 0.0;
	protected Double latitude_fix = 0.0;
	protected Double longitude_fix = 0.0;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	protected int processinstanceid = 0;
	protected int stateid = 0;// state where form is needed to be filled up
	protected String selectedGeofence = "";
	protected ConnectivityManager connectivityManager = null;
	protected String formfieldid = "";
	protected CheckinProfile checkinProfile = null;
	protected Geofence checkInGeofence = null;
	protected String whichCheckInForm = "";
	protected String checkInSelfieImagePath;
	protected boolean hasImage = false;
	protected String formjson = "";
	List<Integer> placeTypeIds = null;
	
	@JavascriptInterface
	public void setSelectedGeofence(String geofence) {
		try {
			this.selectedGeofence = geofence;
		} catch (Exception e) {
			Logger.e("BaseActivity", "setSelectedGeofence:- ", e, true);
		}
	}
	
	@JavascriptInterface
	public static void setShakeOn(boolean shakeOn) {
		PriroFenService.setShakeOn(shakeOn);
	}
	
	public void notifyError(final String message) {
		try {
			WebView webView = (WebView) appView.getView();
			webView.post(new Runnable() {
				@Override
				public void run() {
					appView.loadUrl("javascript:notifyError(\"" + message + "\")");
				}
			});
		} catch (Exception ex) {
			Logger.e("BaseActivity", "notifyError:- " + ex.getMessage(), false);
		}
	}
	
	public void saveFormJson(String formjson) {
		try {
			this.formjson = formjson;
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveFormJson:- ", e, true);
		}
	}
	
	@JavascriptInterface
	public void openCamera(String fieldid) {
		try {
			int value;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				value = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			} else {
				value = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
			}
			if (value == 0) {
				this.formfieldid = fieldid;
				String imagename = System.currentTimeMillis() + ".jpg";
				File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
				if (folder.exists() && folder.listFiles().length > 0) {
					imagename = folder.listFiles()[0].getName();
				}
				File imagefile = new File(new FileManager().getDir(folder), imagename);
				Uri outputFileUri = Uri.fromFile(imagefile);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				if (android.os.Build.VERSION.SDK_INT > 23) {
					AllowStrictMode();
				}
				startActivityForResult(cameraIntent, 0);
			} else {
				AppUtil.createToast(getApplicationContext(), R.string.disbalealwaysfinishactivities, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "openCamera " + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public void openFrontCamera(String fieldid) {
		ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
		CheckinProfile checkInProfileFace = appUtil.getCheckInProfile();
		if (checkInProfileFace.getFacecompare()) {
		if(connectivityManager.isInternetConnected()) {
		try {
			int value;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				value = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			} else {
				value = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
			}
			if (value == 0) {
			        if (Build.VERSION.SDK_INT >= 21) {
        					this.formfieldid = fieldid;
        			        Intent intent = new Intent(this, CameraActivity.class);
			        	    intent.putExtra("fieldId", fieldid);
			        	    startActivityForResult(intent, 102);
        			} else {
			                this.formfieldid = fieldid;
		        		String imagename = System.currentTimeMillis() + ".jpg";
			        	File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
				        if (folder.exists() && folder.listFiles().length > 0) {
				        	imagename = folder.listFiles()[0].getName();
				        }
				        File imagefile = new File(new FileManager().getDir(folder), imagename);
				        checkInSelfieImagePath = imagefile.getAbsolutePath();
				        Uri outputFileUri = Uri.fromFile(imagefile);
				        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				        startActivityForResult(cameraIntent, 102);
			        }
			} else {
				AppUtil.createToast(getApplicationContext(), R.string.disbalealwaysfinishactivities, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "openFrontCamera " + e.getMessage());
		}
	} else {
		notifyError("Check Internet Connectivity");
		Logger.c("BaseActivity", "Check Internet Connectivity", true);
	}
	}
	}
	
	@JavascriptInterface
	public void openVideoCamera(String fieldid) {
		try {
			this.formfieldid = fieldid;
			String imagename = System.currentTimeMillis() + ".mp4";
			File folder = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), fieldid);
			if (folder.exists() && folder.listFiles().length > 0) {
				imagename = folder.listFiles()[0].getName();
			}
			File imagefile = new File(new FileManager().getDir(folder), imagename);
			Uri outputFileUri = Uri.fromFile(imagefile);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			if (android.os.Build.VERSION.SDK_INT > 23) {
				AllowStrictMode();
			}
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, 80);
		} catch (Exception e) {
			Log.e("BaseActivity", "openCamera " + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public boolean checkImage(String formfieldid) {
		boolean imageExists = false;
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), formfieldid);
			File[] files = imageFile.listFiles();
			if (files != null) {
				for (int j = 0; j < files.length; j++) {
					File image = files[j];

					if (image.exists() && image.length() > 0) {
						imageExists = true;
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkImage:- " + ex.getMessage(), true);
		}
		return imageExists;
	}
	
	@JavascriptInterface
	public String getImageName(String formfieldid) {
		String imagename = "";
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), formfieldid);
			if (imageFile != null) {
				File[] files = imageFile.listFiles();
				if (files != null) {
					for (int j = 0; j < files.length; j++) {
						File image = files[j];

						if (image.exists() && image.length() > 0) {
							imagename = image.getName();
							hasImage = true;
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getImageName:- " + ex.getMessage(), true);
		}
		return imagename;
	}
	
	@JavascriptInterface
	public void openURL(String url) {
		try {
			if (connectivityManager.isInternetConnected()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkinternetconnectivity),
								Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "openURL:- " + ex.getMessage(), true);
		}
	}

	@JavascriptInterface
	public String getServerName() {
		String data = "";
		try {
			data = "in";
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getServerName:- " + ex.getMessage(), true);
		}
		return data;
	}

	@JavascriptInterface
	public boolean checkOrderImage(String formfieldid, String productId) {
		boolean imageExists = false;
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), productId);
			if (imageFile != null) {
				File fieldFile = resolveChild(new FileManager().getDir(imageFile), formfieldid);
				if (fieldFile != null) {
					File[] files = fieldFile.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							File image = files[j];
							if (image.exists() && image.length() > 0) {
								imageExists = true;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkOrderImage:- " + ex.getMessage(), true);
		}
		return imageExists;
	}
	
	@JavascriptInterface
	public String checkOrderImageName(String formfieldid, String productId) {
		String imagename = "";
		try {
			File imageFile = resolveChild(new FileManager().getDir(AppConstants.TEMP_FOLDER), productId);
			if (imageFile != null) {
				File fieldFile = resolveChild(new FileManager().getDir(imageFile), formfieldid);
				if (fieldFile != null) {
					File[] files = fieldFile.listFiles();
					if (files != null) {
						for (int j = 0; j < files.length; j++) {
							File image = files[j];
							if (image.exists() && image.length() > 0) {
								imagename = image.getName();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkOrderImageName:- " + ex.getMessage(), true);
		}
		return imagename;
	}

	@Override
	public void finish() {
		super.finish();
	}

	private File resolveChild(File base, String name) throws IOException {
		File child = new File(base, name);
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		if (!childPath.equals(basePath) && !childPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid path: " + name);
		}
		return child;
	}
		
	public String getGeofenceFromPreviousStates(Integer processinstanceid) {
		String data = "";
		try {
			StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();

			ProcessInstance processInstance = new ProcessInstanceDAO().getSingleRecord(processinstanceid);

			if (processInstance != null) {
				if (processInstance.getParentprocessInstance() != null) {
					processInstance = processInstance.getParentprocessInstance();
				}
			}
			List<StateInstance> stateInstances = stateInstanceDAO.getRecordsByPropertyNotEqual("location", "", "processinstance_id", processInstance);
			if (!stateInstances.isEmpty()) {
				data = stateInstances.get(0).getLocation();
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getGeofenceFromPreviousStates:- " + ex.getMessage(), true);
		}
		return data;
	}
	
	@JavascriptInterface
	public String getCheckInFormData() {
		String formfields = "[]";
		String rules = "[]";
		JsonObject jsonObject = new JsonObject();
		try {
			int checkInFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKIN_FORMID", 0);
			if (whichCheckInForm.equalsIgnoreCase("checkin")) {
				if (checkInFormId != 0) {
					FormDAO formDAO = new FormDAO();
					Form form = formDAO.getSingleRecord(checkInFormId);
					if (form != null) {
						Integer formid = form.getFormid();
						formfields = form.getFormfields();
						rules = form.getFormFieldRules();
					}
				}
			} else if (whichCheckInForm.equalsIgnoreCase("checkout")) {
				int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
				if (checkOutFormId != 0) {
					FormDAO formDAO = new FormDAO();
					Form form = formDAO.getSingleRecord(checkOutFormId);
					if (form != null) {
						Integer formid = form.getFormid();
						formfields = form.getFormfields();
						rules = form.getFormFieldRules();
					}
				}
			}
			jsonObject.addProperty("fields", formfields);
			jsonObject.addProperty("rule", rules);
		} catch (Exception e) {
			Logger.e("BaseActivity", "getFormData:- " + e.getMessage(), false);
		}
		return jsonObject.toString();
	}

	@JavascriptInterface
	public String saveCheckInValues(String formjson) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", "FAILED");
			if (whichCheckInForm.equalsIgnoreCase("checkin")) {
				int checkInFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKIN_FORMID", 0);
				if (saveCheckInInstance(formjson, checkInFormId)) {
					jsonObject.put("status", "OK");
					showToastMessage(getResources().getString(R.string.formsubmitted));
				}

			} else if (whichCheckInForm.equalsIgnoreCase("checkout")) {
				int checkOutFormId = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_CHECKOUT_FORMID", 0);
				checkOut(formjson, checkOutFormId);
				showToastMessage(getResources().getString(R.string.formsubmitted));
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "saveCheckInValues:- " + ex.getMessage(), false);
		}
		return jsonObject.toString();
	}
	
	public boolean saveCheckInInstance(String json, Integer formid) {
		CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
		List<CheckinProfile> checkinProfileList = checkinProfileDAO.getAllRecords();
		if (!checkinProfileList.isEmpty()) {
			CheckinProfile profile = checkinProfileList.get(0);
		}
		String locationrequired = checkinProfile.getLocationrequired();
		boolean status = false;
		if (locationrequired.equalsIgnoreCase("No Location")) {
			status = submitForm(json, formid);
		} else if (latitude != 0 && longitude != 0) {
			status = submitForm(json, formid);
		}
		return status;
	}

	
	
	public void cancelStopServiceAlarm() {
		Intent intent = new Intent(this, StopServiceReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	private boolean submitForm(String json, Integer formid) {
		boolean status = false;
		try {
			CheckininstanceDAO checkininstanceDAO = new CheckininstanceDAO();
			Checkininstance checkininstance = new Checkininstance(DateTime.getNewDate(), latitude, longitude);
			if (checkInGeofence != null) {
				checkininstance.setCheckinlocation(checkInGeofence.getGeofencename());
			}
			checkininstance.setCheckInFormJSON(json);
			checkininstance.setCheckInFormId(formid);
			checkininstance.setUploadedCheckIn(false);
			checkininstanceDAO.save(checkininstance);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			if (formid != null) {
				appUtil.moveCheckInImages(checkininstance.getId().toString(), "checkin", latitude + "," + longitude,
						simpleDateFormat.format(checkininstance.getCheckintime()));
			}
			AppPreferencesUtil.getInstance(getApplicationContext()).setLong("SP_KEY_CHECKED_IN_TIME", checkininstance.getCheckintime().getTime());
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_CHECK_IN_SHOW", false);
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_CHECK_IN_STATUS", true);
			setShakeOn(true);
			status = true;
			setAppStatus(11);

			appUtil.cleanupApp();

			EventBusPojo eventBusPojo = new EventBusPojo();
			eventBusPojo.setAction("checkoutalaram");
			eventBusPojo.setFlag(true);
			EventBus.getDefault().post(eventBusPojo);

			Long loginTime = AppPreferencesUtil.getInstance(getApplicationContext()).getLong("LOGIN_TIME", System.currentTimeMillis());
			if (System.currentTimeMillis() - loginTime > 120000 && getConnectivityManager().isInternetConnected()) {
				syncInCheckIn();
			} else if (!getConnectivityManager().isInternetConnected()) {
				AppUtil.createToast(getApplicationContext(), getString(R.string.checkinternetconnectivity), Toast.LENGTH_SHORT);
			}

			EventBusPojo eventBusPojoAutoSync = new EventBusPojo();
			eventBusPojoAutoSync.setAction("ACTION_TASK_AUTOSYNC_START");
			EventBus.getDefault().post(eventBusPojoAutoSync);

			refreshHome();
		} catch (Exception ex) {
			Logger.e("BaseActivity", "saveCheckInInstance:- " + ex.getMessage(), false);
		}
		return status;
	}
	
	@JavascriptInterface
	public void saveSignature(int feildId, String image) {
		try {
			String imagename = System.currentTimeMillis() + ".jpg";
			File folder = new File(new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(feildId));
			if (folder.exists() && folder.listFiles().length > 0) {
				imagename = folder.listFiles()[0].getName();
			}
			File imagefile = new File(new FileManager().getDir(folder), imagename);
			InputStream stream = new ByteArrayInputStream(Base64.decode(image.split(",")[1].getBytes(), Base64.DEFAULT));
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			OutputStream out = new FileOutputStream(imagefile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveSignature:- ", e, true);
		}
	}
	
	@JavascriptInterface
	public void deleteSignature(int feildId) {
		try {
			File folder = new File( new FileManager().getDir(AppConstants.TEMP_FOLDER), String.valueOf(feildId));
			File[] images = folder.listFiles();
			for (int i = 0; i < images.length; i++) {
				File image = images[i];
				if (image.exists() && image.length() > 0) {
					image.delete();
				}
			}
			if (folder.listFiles().length == 0) {
				folder.delete();
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "saveSignature:- ", e, true);
		}
	}
	
	@JavascriptInterface
	public String getGeofenceData(boolean loadAll, long dataOffSet) {
		JsonArray geofencedata = new JsonArray();
		try {
			ProcessStateDAO processStateDAO = new ProcessStateDAO();
			ProcessState processState = processStateDAO.getSingleRecord(stateid);
			String locationrequired = processState.getStatelocation();
			boolean showInGeofence = false;
			if (locationrequired.equals("Known Location")) {
				showInGeofence = true;
			} else if (locationrequired.equals("Recent Known Location")) {
				showInGeofence = true;
			}
			GeofenceDAO geofenceDAO = new GeofenceDAO();
			if (placeTypeIds != null && placeTypeIds.size() > 0) {
				geofenceDAO.setPlaceTypeIds(placeTypeIds);
			}
			geofencedata = geofenceDAO.fetchRecordsByDistanceJSON(latitude_fix, longitude_fix, showInGeofence, loadAll, getApplicationContext(), dataOffSet);

			JSONArray geofenceIds = new JSONArray();
			Iterator<JsonElement> iterator = geofencedata.iterator();
			while (iterator.hasNext()) {
				JsonElement element = iterator.next();
				JsonObject jsonObject = (JsonObject) element.getAsJsonObject();
				geofenceIds.put(jsonObject.get("geofenceid"));
			}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty(String.valueOf(processinstanceid), geofenceIds.toString());
			AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_GEOFENCE_LIST_IDS", jsonObject.toString());
		} catch (Exception e) {
			Log.e("BaseActivity", "getLocationData" + e.getMessage());
		}
		return geofencedata.toString();
	}
}
