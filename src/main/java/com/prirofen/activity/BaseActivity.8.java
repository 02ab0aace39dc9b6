package com.prirofen.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.rekognition.AmazonRekognition;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesRequest;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.android.lib.location.LocationManager;
import com.android.lib.utils.BitmapUtil;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.Logger;
import com.google.gson.JsonObject;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.LocationUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity {

	protected abstract int getActivityId();

	protected abstract void onFinish();

	protected AppUtil appUtil = new AppUtil();
	protected int stateid = 0;
	protected ConnectivityManager connectivityManager = null;
	protected String checkInSelfieImagePath;
	protected String formfieldid = "";
	protected String whichCheckInForm = "";
	protected String pageName = "";
	private ProgressDialog pd;


	private class GetTodaysTaskAction extends AsyncTask<String, Void, Integer> {
		String TAG = "GetTodaysTaskAction";
		@Override
		protected Integer doInBackground(String... params) {
			int count = 0;
			try {
				count = appUtil.getTodayTasks().size();
			} catch (Exception ex) {
				Log.e(TAG, "doInBackground" + ex.getMessage());
			}
			return count;
		}

		protected void onPostExecute(final Integer result) {
			WebView webView = (WebView) appView.getView();
			webView.post(new Runnable() {
				public void run() {
					appView.loadUrl("javascript:$('#tasksize').html('(" + result + ")')");
				}
			});

		}
	}

	@JavascriptInterface
	public String getTaskStartedPendingCount() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("pending", 0);
		
		int uploadPending = 0;
		try {
			Date date = new Date();
			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
			HashMap<String, Object> property = new HashMap<String, Object>();
			property.put("endUploaded", false);
			List<TaskInstance> taskInstances = taskInstanceDAO.findByProperties(property);
			for(TaskInstance taskInstance: taskInstances) {				
				if (appUtil.isSameDay(taskInstance.getTaskStarted(), date)) {
					uploadPending = uploadPending + 1;
				}
			}
			jsonObject.addProperty("pending", uploadPending);
		} catch (Exception e) {
			Logger.e("BaseActivity", "getTaskStartedPendingCount:- ", e, true);
		}
	
		return jsonObject.toString();
	}

	@JavascriptInterface
	public void showToastMessage(String message) {
		try {
			AppUtil.createToast(getApplicationContext(), message, Toast.LENGTH_LONG);
		} catch (Exception e) {
			Logger.e("BaseActivity", "showToastMessage:- ", e, true);
		}
	}

	List<Integer> placeTypeIds = null;
	
	 

	@JavascriptInterface
	public void setGeofenceFieldPlaceTypeIds(String json){

		try {
			
			JSONArray alist = new JSONArray(json);
			
			List<Integer> ids = new ArrayList<Integer>(); 

			for(int i = 0; i < alist.length(); i++){
				ids.add(alist.getInt(i));
			}
			
			placeTypeIds = null;
			
			if(ids.size() > 0){
				placeTypeIds = ids;
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "setGeofenceFieldPlaceTypeIds:- " + ex.getMessage(), false);
		}
	}

	@JavascriptInterface
	public String checkGPSisON(){
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("status", "Failed");
			if(!LocationManager.getInstance(getApplicationContext()).getProviderEnableDisable("gps")){
				jsonObject.put("message", getApplicationContext().getString(R.string.turn_on_GPS));
			} else {
				jsonObject.put("status", "OK");
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "checkGPSisON:- ", ex, true);
		}
		return jsonObject.toString();
	}
 

	@JavascriptInterface
	public void showNotifyError(String message){
		try {
			inJavascript("javascript:$('#lockBackground').hide();notifyError(" + JSONObject.quote(message) + ")");
		} catch (Exception ex) {
			Logger.e("BaseActivity", "showNotifyError:- ", ex, true);
		}
	}

	@JavascriptInterface
	public String getLockType() {
		String appType = AppConstants.LOCKTYPE;
		try {

			appType = AppPreferencesUtil.getInstance(getApplicationContext()).
					getString("SP_KEY_LOCKTYPE", AppConstants.LOCKTYPE);

		} catch (Exception ex) {
			Logger.e("BaseActivity", "getLockType:- ", ex, true);
		}
		return appType;
	}


	public int getCameraPhotoOrientation(Context context, File _imgFile) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(_imgFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	public static Bitmap rotateBitmapZoom(Bitmap bmOrg, float degree, float zoom) {
		Bitmap resizedBitmap = null;
		try {

			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// ROTATE THE BIT MAP
			matrix.postRotate(degree);

			float width = bmOrg.getWidth();
			float height = bmOrg.getHeight();
			float ch = height * zoom;
			float ch1 = 100 / height * ch;
			float cw1 = width / 100 * ch1;
			// "RECREATE" THE NEW BITMAP
			resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, (int) cw1, (int) ch, matrix, true);
		} catch (Exception ex) {
			Logger.e("BaseActivity", "rotateBitmapZoom:- ", ex, true);
		}
		return resizedBitmap;
	}

	@JavascriptInterface
	public void getCurrentLocation(String type) {
		try {
			LocationUtil.getInstance(getApplicationContext()).startListener(type);
		} catch (Exception ex) {
			Logger.e("BaseActivity", "getCurrentLocation:- ", ex, true);
		}
	}

	@JavascriptInterface
	public void destroyLocationUtil() {
		try {
			LocationUtil.getInstance(getApplicationContext()).destroy();
		} catch (Exception ex) {
			Logger.e("BaseActivity", "destroyLocationUtil:- ", ex, true);
		}
	}

	@JavascriptInterface
	public void startGPSTest() {

		Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.chartcross.gpstest");
		// make sure it does NOT open in the stack of your activity
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// start the activity
			getApplicationContext().startActivity(i);
		} else {
			// app is not installed, open its store page
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=com.chartcross.gpstest"));
			getApplicationContext().startActivity(intent);
		}
	}

	public void AllowStrictMode() {
		StrictMode.VmPolicy.Builder newbuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(newbuilder.build());

	}


	@RequiresApi(api = Build.VERSION_CODES.M)
	public void requestPermission() {
		try {
			if (Build.VERSION.SDK_INT >= 29) {
				requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_BACKGROUND_LOCATION,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE
				}, 98);
			} else {
				requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.GET_ACCOUNTS,
						Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE
				}, 98);
			}
		} catch (Exception e) {
			Logger.e("BaseActivity", "requestPermission:- ", e, true);
		}
	}

	@JavascriptInterface
	public void openActivity(int activityId) {
		try {
			switch (activityId) {
				case 11:
					ProcessState processState = null;
					processState = new ProcessStateDAO().getSingleRecord(stateid);
					if (processState != null && processState.getStatetype().equals("Start")) {
						startNewActivity(TaskActivity.class);
					}
				default:
			
					break;
			}

		} catch (Exception ex) {
			Logger.e("BaseActivity", "openActivity:- ", ex, true);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 98:
				try {
					// If request is cancelled, the result arrays are empty.
					boolean isGranted = true;
					for (int resultCode : grantResults) {
						if (resultCode != PackageManager.PERMISSION_GRANTED) {
							isGranted = false;
							new AlertDialog.Builder(this)
									.setTitle(R.string.alert).setMessage(R.string.permissions).setCancelable(false)
									.setPositiveButton(R.string.dialog_settings_btn_text,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {

													Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
													Uri uri = Uri.fromParts("package", getPackageName(), null);
													intent.setData(uri);
													startActivityForResult(intent, 101);
													Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();

												}
											})

									.setNegativeButton(R.string.dialog_quit_btn_text, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
											dialog.dismiss();
											onFinish();
										}
									}).show();
							break;
						}
					}
					if (isGranted) {
						RestService.get(getApplicationContext());
						RestClient.get(getApplicationContext());
					}
				} catch (Exception e) {
					Logger.e("BaseActivity", "onRequestPermissionsResult:- ", e, true);
				}
				break;
			default:
				break;
		}
	}

	@JavascriptInterface
	public boolean checkPermissions() {
		boolean isGranted = true;
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (!appUtil.checkPermission(getApplicationContext())) {
					isGranted = false;
					requestPermission();
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "hasAllPermissions:- ", ex, true);
		}
		return isGranted;
	}

	@JavascriptInterface
	public String logoutCaption() {
		String logoutstr = "Logout";
		try {
			boolean isChkInEnabled = AppPreferencesUtil.getInstance(getApplicationContext()).
					getBoolean("SP_CHECK_ENABLED", false);
			if (isChkInEnabled) {
				boolean isChkInStatus = AppPreferencesUtil.getInstance(getApplicationContext()).
						getBoolean("SP_CHECK_IN_STATUS", false);
				if (isChkInStatus) {
					logoutstr = "Checkout";
				}
			}
		} catch (Exception ex) {
			Logger.e("BaseActivity", "logoutCaption:- ", ex, true);
		}
		return logoutstr;
	}

	@JavascriptInterface
	public void barcode(String fieldid){
		Intent barCodeIntent = new Intent(this,ScanActivity.class);
		barCodeIntent.putExtra("fieldid", fieldid);
		startActivityForResult(barCodeIntent,97);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 97) {
			String barcodevalue = null;
			String fieldId = null;
			
			if(data != null){
				if (data.hasExtra("intentData")) {
					barcodevalue = data.getStringExtra("intentData");
				}
				
				if (data.hasExtra("fieldid")) {
					fieldId = data.getStringExtra("fieldid");
				}
			
				if(barcodevalue != null && fieldId != null){
					inJavascript("javascript:setBarcode(" + JSONObject.quote(fieldId) + "," + JSONObject.quote(barcodevalue) + ")");
				}
			}
		}
		if (requestCode == 102 && resultCode == RESULT_OK) {
			if(data != null) {
				checkInSelfieImagePath = data.getStringExtra("FrontPicPath");
			}
			if(whichCheckInForm.equalsIgnoreCase("checkin") || whichCheckInForm.equalsIgnoreCase("checkout")) {
				if (connectivityManager.isInternetConnected()) {
					CheckinProfile checkInProfileFace = appUtil.getCheckInProfile();
					if (checkInProfileFace.getFacecompare()) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							pd = new ProgressDialog(this);
							pd.setMessage("Face Detection In Progress");
							pd.setCancelable(false);
							pd.show();

							new Thread(new Runnable() {
								@Override
								public void run() {
									BitmapUtil bitmapUtil = new BitmapUtil();
									boolean isCompressImg = bitmapUtil.compressSelfieImage(getApplicationContext(), checkInSelfieImagePath, getTempMasterUserImageFile());
									if (isCompressImg) {
										compareFaces();
									} else {
										Logger.c("BaseActivity", "Failed to compress image", true);
									}
								}
							}).start();
						}
					}
				}
				else {
					setFaceUnMatchError("javascript:notifyError('Check Internet Connectivity')");
					Logger.c("BaseActivity", "Check Internet Connectivity", true);
				}
			}
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public void compareFaces() {
		String targetImage = AppPreferencesUtil.getUserId() + ".jpeg";
		String bucket = "effyusers";
		Float similarityThreshold = 70F;
		ByteBuffer sourceImageBytes = null;


		AmazonRekognition rekognitionClient = new AmazonRekognitionClient(
				new BasicAWSCredentials(appUtil.getAWSAccessKey(), appUtil.getAWSSecretKey()));
		rekognitionClient.setRegion(RegionUtils.getRegion("ap-southeast-1"));
		//Load the source image
		try (InputStream inputStream = new FileInputStream(getTempMasterUserImageFile().getAbsolutePath())) {
			sourceImageBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
		}
		catch(Exception e)
		{
			Logger.c("BaseActivity", "Failed to load source image", true);
		}

		

		CompareFacesRequest request = new CompareFacesRequest()
				.withSourceImage(new Image()
						.withBytes(sourceImageBytes))
				.withTargetImage(new Image()
						.withS3Object(new S3Object()
								.withName(targetImage)
								.withBucket(bucket)))
				.withSimilarityThreshold(similarityThreshold);

		CompareFacesResult compareFacesResult=null;

		try
		{
			compareFacesResult = rekognitionClient.compareFaces(request);
		}
		catch(AmazonClientException amazonClientException){
			runOnUiThread(new Runnable() {
				public void run() {
					dismissProgressDialog();
					onFaceUnMatch();
				}
			});
			Logger.c("BaseActivity", "CompareFacesResult : "+amazonClientException.getMessage(), true);
		}

		if(compareFacesResult != null) {
			List<CompareFacesMatch> faceDetails = compareFacesResult.getFaceMatches();

			if (faceDetails.size()==0) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						onFaceUnMatch();
						Logger.c("BaseActivity", "Face match unsuccessful with 0 face", true);
					}
				});
			}
			else if (faceDetails.size()>1){
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						onFaceUnMatch();
						Logger.c("BaseActivity", "Face match unsuccessful with more than one face", true);
					}
				});
			}
			else
			{
				for (CompareFacesMatch match : faceDetails) {
					Float similarity = match.getSimilarity();
					runOnUiThread(new Runnable() {
						public void run() {
							dismissProgressDialog();
							if (similarity > 97.0) {
								inJavascript("javascript:showPreviewButton()");
								deleteImageOnFaceMatchAndUnMatch(getTempMasterUserImageFile().getAbsolutePath());
								Toast.makeText(getApplicationContext(), "Face Match Successful", Toast.LENGTH_SHORT).show();
								Logger.c("BaseActivity", "Face match successful with " + String.valueOf(similarity) + "% similarity.", true);
							}
							else {
								onFaceUnMatch();
								Logger.c("BaseActivity", "Face match unsuccessful with " + String.valueOf(similarity) + "% similarity.", true);
							}

							}
					});
				}
			}
		}
	}

	private void dismissProgressDialog()
	{
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	//Face match unsuccessful
	private void onFaceUnMatch()
	{
		setFaceUnMatchError("javascript:notifyError('Face Match Unsuccessful, Click Selfie Again')");
	}

	private void setFaceUnMatchError(String error) {
		if (checkInSelfieImagePath != null) {
			deleteImageOnFaceMatchAndUnMatch(checkInSelfieImagePath);
		}
		deleteImageOnFaceMatchAndUnMatch(getTempMasterUserImageFile().getAbsolutePath());
		setBlackImageColorOnFaceUnMatch();
		inJavascript(error);
		inJavascript("javascript:hidePreviewButton()");
	}


	public void setBlackImageColorOnFaceUnMatch() {
		if (pageName.equalsIgnoreCase("CHECKINFORM")) {
			appView.loadUrl("javascript:imageCapturedOnFaceUnMatch('" + formfieldid + "')");
		}

		appView.loadUrl("javascript:addfocus('" + formfieldid + "')");
	}

	//Delete the given image file if it exists
	public void deleteImageOnFaceMatchAndUnMatch(String file_path){

		try
		{
			File fdelete = new File(file_path);
			if (fdelete.exists())
			{
				fdelete.delete();
			}
		}
		catch(Exception e)
		{
			Logger.c("BaseActivity", "deleteImageOnFaceUnMatch : "+e.getMessage(), false);
		}

	}

	public File getTempMasterUserImageFile()
	{
		File rootPath = new File(AppConstants.APP_FOLDER, "logo");
		if (!rootPath.exists())
			rootPath.mkdirs();
		File myFile = new File(AppConstants.LOGO_FOLDER, "tempMasterUser.png");
		return myFile;
	}
 
}
