/*
 * Provides shared helpers that read the signed-in user's stored details, send pending images, logs
 * and logout summaries to the server through RestService, count unsent records, keep check-in and
 * check-out flags in AppPreferencesUtil, and choose the planned tasks due today from cron
 * expressions and planner settings. Every instance shares one static Context, which is taken from
 * the first non-null Context passed to a constructor, setContext or getAppVersion. Methods that
 * use context or getContext() therefore need one of those calls to have happened first. Most
 * methods catch every exception, log it, and return a default such as an empty string, false or an
 * empty list. Events for other components go out on the default EventBus, and cleanupApp and
 * uploadLogs do their work on their own threads.
 */
package com.prirofen.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.BitmapAsyncTask;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.android.lib.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LogActivity;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.RouteActivity;
import com.prirofen.activity.SettingsActivity;
import com.prirofen.activity.SyncActivity;
import com.prirofen.activity.TagPlaceActivity;
import com.prirofen.app.data.LocationProviderData;
import com.prirofen.app.data.UserData;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.ActivityLogDAO;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.CheckInImagesDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.dao.FormImagesDAO;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.OrderImagesDAO;
import com.prirofen.app.database.dao.PlaceImagesDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.TempTaskInstanceDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.CheckInImages;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.FormImages;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.OrderImages;
import com.prirofen.app.database.entities.PlaceImages;
import com.prirofen.app.database.entities.PlaceTypeFormSave;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.TempTaskInstance;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.AppMenuPojo;
import com.prirofen.app.server.data.Appupdatepojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.LoginSummaryPojo;
import com.prirofen.app.server.data.RequestPojo;
import com.prirofen.server.actions.RestAPIHeaders;
import com.prirofen.server.actions.RestService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronExpression;

public class AppUtil {

	/**
	 * Static, so it is shared by every AppUtil instance, including the ones made with the
	 * no-argument constructor. Once it is non-null it is never replaced, so later Contexts passed
	 * in are ignored.
	 */
	private static Context context;
	final private static String TAG="AppUtil";
	
	public AppUtil()
	{
		
	}
	
	/**
	 * Stores mContext only while the shared context is still null. Passing null leaves it unset,
	 * so a later call can still fill it.
	 */
	public AppUtil(final Context mContext)
	{
		if(context==null)
		context = mContext;
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * Follows the same first-one-wins rule as the constructor: after a Context is held, later
	 * calls change nothing.
	 */
	public void setContext(final Context mContext) {
		if(context==null)
		context = mContext;
	}
	/**
	 * Also fills the shared context as a side effect. If the package lookup fails, the exception
	 * is logged and an empty string is returned.
	 */
	public synchronized String getAppVersion(final Context mContext) {
		setContext(mContext);
		String ver="";
		try {
			ver = mContext
					.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(
							mContext.getApplicationContext()
									.getPackageName(), 0).versionName;
			
		} catch (Exception ex) {
			Logger.e(TAG,"getAppVersion:- " + ex.getMessage(),true);
		}
		return ver;
	}
	
	/**
	 * Defaults to true, so any failure while reading or parsing the setting treats the current
	 * moment as inside working hours.
	 */
	public synchronized boolean isBetweenWorkingHours() {
		boolean working_hours = true;
		try {
			final DateTime dateTime=new DateTime();
			final Date datetimecurrent=dateTime.getCurrentDate();
			// The setting is expected to hold four dash-separated parts, which are rejoined as two
			// HH:mm times. For example, "09-00-18-30" gives "09:00" and "18:30". Fewer than four
			// parts throws an index exception, which is caught below.
			String[] array=SettingsUtil.getSettingsMap().getAppworkinghours().split("-");
			working_hours=dateTime.isTimeBetween(array[0]+":"+array[1], array[2]+":"+array[3], datetimecurrent);
			
		} catch (Exception ex) {
			Logger.e(TAG,"isWorkingHours:- " + SettingsUtil.getSettingsMap().getAppworkinghours()+" , " +ex+","+ ex.getMessage(),true);
		}
		return working_hours;
	}
	
	/**
	 * Returns an empty UserData, never null, when there is no stored user row or when reading
	 * fails.
	 */
	public UserData getUserData()
	{
		final UserData userData=new UserData();
		try
		{
		Userdetails userdetails=new Userdetails();
		UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
		List<Userdetails> userdetailslst=userdetailsDAO.getAllRecords();
		if(!userdetailslst.isEmpty())
		{
			// Only the first row returned by getAllRecords is used, so the code expects at most
			// one stored user.
			userdetails=userdetailslst.get(0);
			try
			{
				// getString throws when a key is absent. Fields set before the missing key keep
				// their values, and the remaining ones stay unset.
				JSONObject jsonobject=new JSONObject(userdetails.getLoginJSON());
				userData.setImei(jsonobject.getString("imei"));
				userData.setUsername(jsonobject.getString("username"));
				userData.setAssetname(jsonobject.getString("assetname"));
				userData.setUserId(jsonobject.getString("userid"));
				userData.setAccountId(jsonobject.getString("accountid"));
				userData.setAssetId(jsonobject.getString("assetid"));
				userData.setSessionId(jsonobject.getString("sessionid"));
				
			}
			catch(JSONException jex)
			{
				Logger.e(TAG,"UserData JSONObject:- " + jex.getMessage(),true);
			}	
		}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getUserData:- " + ex.getMessage(),true);
		}
		return userData;
	}
	
	/**
	 * Returns the raw login JSON of the first stored user. When there are no users, or the read
	 * fails, it returns the literal "[]".
	 */
	public String getUserDataJSON()
	{
		String loginJSONstring="[]";
		try
		{
		Userdetails userdetails=new Userdetails();
		UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
		List<Userdetails> userdetailslst=userdetailsDAO.getAllRecords();
		if(!userdetailslst.isEmpty())
		{
			userdetails=userdetailslst.get(0);
			loginJSONstring=userdetails.getLoginJSON();
		}
		
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getUserData:- " + ex.getMessage(),true);
		}
		return loginJSONstring;
	}

	/**
	 * Builds a placeholder for when no fix is available. Coordinates, altitude and heading are all
	 * zero, and the provider name is "NOT AVAILABLE".
	 */
	public LocationProviderData getEmptyLocationProviderData() {
		LocationProviderData locationProviderData = new LocationProviderData();
		locationProviderData.setLatitude(0.00);
		locationProviderData.setLongitude(0.00);
		locationProviderData.setAltitude(0.0);
		
		DateTime dateTime=new DateTime();
		// The timestamp is formatted for a fixed +5:30 offset, not the device's own time zone.
		locationProviderData.setProviderDateTime(dateTime.getDateTimeInFormat(System.currentTimeMillis(),(TimeZone.getTimeZone("GMT+5:30"))));
		
		locationProviderData.setLocationProvider("NOT AVAILABLE");
		locationProviderData.setHeading(0.0f);
		return locationProviderData;
	}

	/**
	 * Sends the broadcast through the application context with a boolean extra "update" set to
	 * true. Receivers registered for the given filter action get it.
	 */
	public synchronized void sendUpdateBroadcast(final String filter,final Context context) {
        
        try {
        	Intent intent=new Intent(filter);
            intent.putExtra("update", true);
            context.getApplicationContext().sendBroadcast(intent);
        } catch (Exception ex) {
            Logger.e(TAG,"sendUpdateBroadcast:- " + ex.toString(),true);
        }
    }
	
	/**
	 * Uses the activity's application context, so the toast does not depend on the activity
	 * staying alive. A null activity throws, and that is caught and logged.
	 */
	public static void createToast(final Activity activity,final String message,final int duration) {
        try {
            Toast.makeText(activity.getApplicationContext(), message, duration)
                    .show();
        } catch (Exception ex) {
        	Logger.e(TAG,"createToast:- "
                    + ex.toString(),true);
        }
    }
	/**
	 * Takes a string resource id instead of literal text. Any failure to show the toast is only
	 * logged.
	 */
	public static void createToast(final Context context,final int textid,final int duration) {
        try {
            Toast.makeText(context, textid, duration)
                    .show();
        } catch (Exception ex) {
        	Logger.e(TAG,"createToast:- "
                    + ex.toString(),true);
        }
    }

	public static void createToast(final Context context,final String message,final int duration) {
        try {
            Toast.makeText(context, message, duration)
                    .show();
        } catch (Exception ex) {
        	Logger.e(TAG,"createToast:- "
                    + ex.toString(),true);
        }
    }
	
	/**
	 * Copies the state instance's end time and end coordinates onto a new log row. The object is
	 * returned even when the save fails, in which case it was never persisted.
	 */
	public synchronized static ActivityLog saveActivityLog(final StateInstance stateInstance) {
		ActivityLog activityLog = new ActivityLog();
		try {
			ActivityLogDAO activityLogDAO = new ActivityLogDAO();
			activityLog.setDatetime(stateInstance.getEndtime());
			activityLog.setStateInstance(stateInstance);
			activityLog.setLatitude(stateInstance.getEndlat());
			activityLog.setLongitude(stateInstance.getEndlon());
			activityLogDAO.save(activityLog);
		} catch (Exception e) {
			Logger.e(TAG,"saveActivityLog:- " + e.getMessage(),true);
		}
		return activityLog;
	}

		/**
		 * Posts an EventBusPojo on every call. On success it carries the action "Notification
		 * Generic", the response "OK" and the saved notification. On failure only the response
		 * "FAILED" is set, with no action, so subscribers that filter by action will not see it.
		 */
		public synchronized Notification saveNotification(final String notificationString,final String notificationkey) {
			Notification notification = new Notification();
			EventBusPojo events=new EventBusPojo();
			try {
				NotificationDAO notificationDAO = new NotificationDAO();
				notification.setMessage(notificationString);
				notification.setDatetime(new Date());
				// New notifications always start unread, and they are timestamped with the device
				// clock when saved.
				notification.setRead(false);
				notification.setNotifcationkey(notificationkey);
				notificationDAO.save(notification);
				events.setAction("Notification Generic");
				events.setResponse("OK");
				events.setObject(notification);
			} catch (Exception e) {
				events.setResponse("FAILED");
				Logger.e(TAG,"saveNotification:- " + e.getMessage(),true);
			}
			EventBus.getDefault().post(events);
			return notification;
		}

	/**
	 * Returns the CSS JSON held on the first stored user, or an empty string when there is none or
	 * the read fails.
	 */
	public String getPhoneTheme()
	{
		String phoneTheme="";
		try
		{
			Userdetails userdetails=new Userdetails();
			UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
			List<Userdetails> userdetailslst=userdetailsDAO.getAllRecords();
			if(!userdetailslst.isEmpty())
			{
				userdetails=userdetailslst.get(0);
				phoneTheme=userdetails.getCssJSON();
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPhoneTheme"+ex.getMessage());
		}
		return phoneTheme;
	}
	
	/**
	 * Returns the logo path only when logo.png exists under LOGO_FOLDER and is not zero bytes.
	 * Otherwise it returns an empty string, which callers can use to tell whether a logo is
	 * present.
	 */
	public String getUserLogo()
	{
		String logopath="";
		try
		{
			File logofile=new File(AppConstants.LOGO_FOLDER,"logo.png");
			if(logofile.exists()&&logofile.length()>0)
			{
				logopath=String.valueOf(AppConstants.LOGO_FOLDER+"/logo.png");
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPhoneTheme"+ex.getMessage());
		}
		return logopath;
	}
	
	/**
	 * Follows the same rule as getUserLogo, but for master.png in the same folder.
	 */
	public String getMasterUser()
	{
		String masterUserPath="";
		try
		{
			File masterfile=new File(AppConstants.LOGO_FOLDER,"master.png");
			if(masterfile.exists()&&masterfile.length()>0)
			{
				masterUserPath=String.valueOf(AppConstants.LOGO_FOLDER+"/master.png");
			}
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPhoneTheme"+ex.getMessage());
		}
				
		return masterUserPath;
	}
	
	/**
	 * Combines the stored push registration id with the asset, user and IMEI values from
	 * getUserData. If no id was stored, an empty string is sent.
	 */
	public void registerGCMToServer(final Context context)
	{
		try
		{
			AppPreferencesUtil appPref=AppPreferencesUtil.getInstance(context);
			UserData userData=getUserData();
			
			RequestPojo requestPojo = new RequestPojo();
			requestPojo.setRegistrationid(appPref.getString("SP_GCM_REGISTRATION_ID", ""));
			requestPojo.setAssetid(userData.getAssetId());
			requestPojo.setUserid(userData.getUserId());
			requestPojo.setImei(userData.getImei());
			RestService.get(context)
					.registerGCMToServer(requestPojo);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"RegisterGCMToServer:- " + ex.getMessage(),true);
		}
	}

	/**
	 * Sends each locally recorded logout that is not yet uploaded. The return value is true when
	 * at least one was acknowledged with status "OK".
	 */
	public boolean uploadLoginSummary()
	{
		boolean uploadflag=false;
		try
		{
			LoginSummaryDAO loginSummaryDAO=new LoginSummaryDAO();
			// The three arguments select rows whose "uploaded" column is false; how
			// "logoutdatetime" is applied lies inside LoginSummaryDAO.
			List<LoginSummary> loginsummarylst=loginSummaryDAO.logoutSummary("uploaded", false, "logoutdatetime");
			for(LoginSummary loginSummary: loginsummarylst)
			{
				// Rows with no logout time are skipped, so an open session is never reported as a
				// logout.
				if(loginSummary.getLogoutdatetime()!=null)
				{
					LoginSummaryPojo loginSummaryPojo=new LoginSummaryPojo();
					loginSummaryPojo.setSessionid(loginSummary.getSessionid());
					loginSummaryPojo.setLogoutdatetime(loginSummary.getLogoutdatetime().getTime());
					// Uses the shared static context, not a parameter. A response without a status
					// throws, and that aborts the rest of the loop.
					AckPojo ackPojo =RestService.get(context).mobilelogout(loginSummaryPojo);
					if(ackPojo.getStatus().equals("OK"))
					{
						uploadflag=true;
						// Only acknowledged rows are flagged as uploaded, so rows that fail are
						// retried on the next call.
						loginSummary.setUploaded(true);
						loginSummaryDAO.saveorupdate(loginSummary);
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"updateloginSummary:- " + ex.getMessage(),true);
		}
		return uploadflag;
	}

	/**
	 * Runs five passes in a fixed order: process-form images, order images, check-in images,
	 * cancel and reschedule form images, and place images. One exception anywhere skips every
	 * later pass until the next call. The method is synchronized, so two calls on the same
	 * instance cannot upload at the same time.
	 */
	public synchronized void uploadImages(final Context context)
	{
		try
		{
			ImagesDAO imagesDAO=new ImagesDAO();
			List<Images> imageslst = imagesDAO.getPendingImages();
			for(Images image : imageslst)
			{
				StateInstance stateInstance=image.getStateInstance();
				String instanceid = image.getStateInstance().getStateinstanceid().toString();
				String fieldid = image.getFormfieldid().toString();
				// Files are expected at IMAGE_FOLDER/<stateinstanceid>/<formfieldid>/<filename>. A
				// zero-length file is deleted and not sent.
				File photo = new File(AppConstants.IMAGE_FOLDER, image.getStateInstance().getStateinstanceid() + File.separator + image.getFormfieldid()+ File.separator + image.getFilename());
				if (photo.exists()) {
					if(photo.length()>0)
					{
						ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
						// Without internet the record stays pending and is picked up again on a
						// later call.
						if(connectivityManager.isInternetConnected())
						{
							RestService.get(context).uploadImages("Form", photo, instanceid, fieldid );
						}
					}
					else
					{
						photo.delete();
					}
				}
				else if(!instanceid.equals("0"))
				{
					// File is gone: give up on it two days after the instance was uploaded
					long timeDiff = System.currentTimeMillis() - stateInstance.getUploadedTime().getTime();
					if( timeDiff >= 172800000L) {
						Logger.e(TAG,"Image status changed Process Image "+image.getStateInstance()+" "+fieldid+" "+photo.getName(),true);
						imagesDAO.changeStatus(image.getStateInstance(), Integer.parseInt(fieldid), photo.getName());
					}
				}
				
			}
			
			OrderImagesDAO orderImagesDAO=new OrderImagesDAO();
			List<OrderImages> orderimages = orderImagesDAO.getPendingImages();
			for(OrderImages image : orderimages)
			{
				StateInstance stateInstance=image.getStateInstance();
				String instanceid = image.getStateInstance().getStateinstanceid().toString();
				String fieldid = image.getFormfieldid().toString();
				// Order images have one extra directory level for the product id:
				// IMAGE_FOLDER/<stateinstanceid>/<productid>/<formfieldid>/<filename>.
				File photo = new File(AppConstants.IMAGE_FOLDER, image.getStateInstance().getStateinstanceid() + File.separator + image.getProductid() + File.separator + image.getFormfieldid()+ File.separator + image.getFilename());
				if (photo.exists()) {
					if(photo.length()>0)
					{
						ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
						if(connectivityManager.isInternetConnected())
						{
							RestService.get(context).uploadOrderImages("Form", photo, instanceid, fieldid,image.getProductid().toString() );
						}
					}
					else
					{
						photo.delete();
					}
				}
				else if(!instanceid.equals("0"))
				{
					long timeDiff = System.currentTimeMillis() - stateInstance.getUploadedTime().getTime();
					// 172800000 ms is 2 × 24 × 60 × 60 × 1000, the same two-day limit as the
					// process-image pass above.
					if( timeDiff >= 172800000L) {
						Logger.e(TAG,"Image status changed Order Image "+image.getStateInstance()+" "+fieldid+" "+image.getProductid()+" "+photo.getName(),true);
						// The product id is passed as a string and parsed back to an int for
						// changeStatus, so a product id that is not numeric throws here.
						orderImagesDAO.changeStatus(image.getStateInstance(), Integer.parseInt(fieldid), Integer.parseInt(image.getProductid().toString()), photo.getName());
					}
				}
				
			}
			
			CheckInImagesDAO checkInImagesDAO=new CheckInImagesDAO();
			List<CheckInImages> checkInImages=checkInImagesDAO.getPendingImages();
			for(CheckInImages image : checkInImages)
			{
				Checkininstance checkininstance=image.getCheckininstance();
				String instanceid = "";
				// A "checkin" image uses the check-in form instance id. Every other type,
				// including a "checkin" image whose check-in id is still null, falls back to the
				// check-out form instance id.
				if(image.getFormtype().equalsIgnoreCase("checkin")&&checkininstance.getCheckinFormInstanceId()!=null)
				{
					instanceid = checkininstance.getCheckinFormInstanceId().toString();
				}
				else if(checkininstance.getCheckOutFormInstanceId()!=null)
				{
					instanceid = checkininstance.getCheckOutFormInstanceId().toString();
				}
				
				// When neither id is set yet, the image is skipped untouched until the form
				// instance has an id.
				if(!instanceid.equalsIgnoreCase(""))
				{
					String fieldid = image.getFormfieldid().toString();
					// Check-in images live in a separate root,
					// IMAGE_CHECKIN_FOLDER/<instanceid>/<formfieldid>/<filename>.
					File photo = new File(AppConstants.IMAGE_CHECKIN_FOLDER, instanceid + File.separator + image.getFormfieldid()+ File.separator + image.getFilename());
					if (photo.exists()) {
						if(photo.length()>0)
						{
							ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
							if(connectivityManager.isInternetConnected())
							{
								RestService.get(context).uploadImages("CheckIn", photo, instanceid, fieldid );
							}
						}
						else
						{
							photo.delete();
						}
					}
					else
					{
						long checkinUploadDiff1 = System.currentTimeMillis() - checkininstance.getCheckInUploadedTime().getTime();
						// A missing check-in file is marked uploaded only when both the check-in
						// and check-out upload times are at least two days old.
						if( checkinUploadDiff1 >= 172800000L && System.currentTimeMillis() - checkininstance.getCheckOutUploadTime().getTime() >= 172800000L) {
							image.setUploaded(true);
							Logger.e(TAG,"Image status changed Checkin Image "+image.getCheckininstance().getCheckininstanceid()+" "+fieldid+" "+photo.getName(),true);
							checkInImagesDAO.update(image);
						}
					}
				}
			}
			
			FormImagesDAO formImagesDAO=new FormImagesDAO();
			List<FormImages> formImages=formImagesDAO.getPendingFormImages();
			for(FormImages formImage : formImages)
			{

				// The preference stores a millisecond timestamp as a string. It defaults to "0",
				// so with nothing stored the two-minute gate below always passes.
				long timeDiff = Long.parseLong(AppPreferencesUtil
						.getInstance(getContext()).getString(
								"SP_KEY_FORMIMAGE_COUNTER", "0"))	;
						// Images are only sent once more than 120000 ms (two minutes) have passed
						// since the stored timestamp. For example, if the value is 10:00:00,
						// nothing is sent before 10:02:00.
						if( System.currentTimeMillis() - timeDiff > 120000L) {
						Integer fieldid=formImage.getFormfieldid(); 
						Integer instanceid = formImage.getForminstanceid();
						if(instanceid!=null)
						{
							String formtype= formImage.getFormtype();
							// Only "CANCEL" and "RESCHEDULE" types are sent here, matched without
							// regard to case. Any other form type stays pending.
							if(formtype.equalsIgnoreCase("CANCEL"))
							{
								File photo = new File(AppConstants.IMAGE_FORMIMAGE_FOLDER, instanceid + File.separator + fieldid+ File.separator + formImage.getFilename());
								if (photo.exists()) {
									if(photo.length()>0)
									{
										ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
										if(connectivityManager.isInternetConnected())
										{
											RestService.get(context).uploadImages("Cancel", photo, instanceid.toString(), fieldid.toString() );
										}
									}
									else
									{
										photo.delete();
									}
								}
							}
							else if(formtype.equalsIgnoreCase("RESCHEDULE"))
							{
								File photo = new File(AppConstants.IMAGE_FORMIMAGE_FOLDER, instanceid + File.separator + fieldid+ File.separator + formImage.getFilename());
								if (photo.exists()) {
									if(photo.length()>0)
									{
										ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
										if(connectivityManager.isInternetConnected())
										{
											RestService.get(context).uploadImages("Reschedule", photo, instanceid.toString(), fieldid.toString() );
										}
									}
									else
									{
										photo.delete();
									}
								}
							}
						}
					}
			}
			
			PlaceImagesDAO placeImagesDAO=new PlaceImagesDAO();
			List<PlaceImages> placeImages=placeImagesDAO.getPendingPlaceImages();
			for(PlaceImages placeImage : placeImages)
			{

				// Place images use their own gate key but the same two-minute rule as the form
				// images.
				long timeDiff = Long.parseLong(AppPreferencesUtil
						.getInstance(getContext()).getString(
								"SP_KEY_TAG_IMAGE_COUNTER", "0"));
				if( System.currentTimeMillis() - timeDiff > 120000L) {
					Integer fieldid = placeImage.getPlacefieldid();
					Integer instanceid = placeImage.getPlaceinstanceid();
					if (instanceid != null) {
						File photo = new File(AppConstants.IMAGE_TAG_FOLDER, instanceid + File.separator + fieldid + File.separator + placeImage.getFilename());
						if (photo.exists()) {
							if (photo.length() > 0) {
								ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
								if (connectivityManager.isInternetConnected()) {
									RestService.get(context).uploadImages("Tag", photo, instanceid.toString(), fieldid.toString());
								}
							} else {
								photo.delete();
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"uploadImages:- " + ex.getMessage(),true);
		}		
	}

	/**
	 * Walks IMAGE_TAG_FOLDER directly on disk, with no database records, treating each level as
	 * <instanceid>/<fieldid>/<image>. Every non-empty file is sent as a "Tag" upload.
	 */
	public synchronized void uploadTagImages(final Context context)
	{
		try
		{
			FileManager fileManager = new FileManager();
			File output = fileManager.getDir(AppConstants.IMAGE_TAG_FOLDER);
			File[] folders = output.listFiles();
			for(File folder : folders)
			{
				String forminstanceid = folder.getName();
				File[] files = folder.listFiles();
				for(File formfieldFolder : files)
				{
					
					String formfieldid = formfieldFolder.getName();
					File[] formfieldFolders = formfieldFolder.listFiles();
					for (File imageFile : formfieldFolders) {
						if (imageFile.exists()) {
							if (imageFile.length() > 0) {
								ConnectivityManager connectivityManager = ConnectivityManager.getInstance(context);
								if (connectivityManager.isInternetConnected()) {
									boolean flag = RestService.get(context).uploadImages("Tag", imageFile, forminstanceid, formfieldid);
									// One failed upload ends the whole pass right away. Later
									// files and folders wait for the next call.
									if (!flag) {

										return;
									}
								}
							} else {
								imageFile.delete();
							}
						}

					}
					// The length tested is from the listing taken before the loop. A folder whose
					// files were deleted during this pass is therefore only removed on a later
					// call.
					if (formfieldFolders.length == 0)
						formfieldFolder.delete();

				}
				if(files.length == 0)
					folder.delete();
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"uploadImages:- " + ex.getMessage(),true);
		}
	}

	/**
	 * On API levels above 28 the id comes from the stored "REGISTRATION_ID" preference, which
	 * defaults to "0". On older levels it comes from the device id reported by the session's
	 * ConnectivityManager.
	 */
	public String getUniqueId()
	{
		String registrationId = "";
		if(Build.VERSION.SDK_INT > 28)
		{
			registrationId = AppPreferencesUtil.getInstance(context).getString("REGISTRATION_ID","0");
		}
		else
		{
			registrationId = getConnectivityManager().getDeviceId();
		}
		return registrationId;
	}

	/**
	 * Deletes up to three levels under TEMP_FOLDER: files at the third level, then their folders,
	 * then the top entries. Anything nested deeper keeps its parent folders, because File.delete
	 * does not remove a non-empty directory.
	 */
	public synchronized void clearTempFolder()
	{
		try
		{
			FileManager fileManager = new FileManager();
			File imageFile = fileManager.getDir(AppConstants.TEMP_FOLDER);
			File files[] = imageFile.listFiles();

			for(File image : files)
			{
				File[] formfieldFolders = image.listFiles();
				if(formfieldFolders!=null)
				{
					for (File formfieldFolder : formfieldFolders)
					{
						File[] imgs = formfieldFolder.listFiles();
						if(imgs!=null)
						{
							for (File productimg : imgs)
							{
								if (productimg.exists())
									productimg.delete();
							}
						}
						if(formfieldFolder.exists())
							formfieldFolder.delete();
					}
				}

				if(image.exists())
					image.delete();
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"clearTempFolder:- " + ex.getMessage(),true);
		}
	}


	/**
	 * Clears APP_FOLDER/Images/<stateInstanceId> with the same three-level walk as
	 * clearTempFolder, then removes that folder. It returns true even when nothing existed or
	 * deletion failed.
	 */
	public Boolean deleteImages(Integer stateInstanceId) {
		try
		{
			File stateInstanceIdFile = new File(AppConstants.APP_FOLDER,"Images/"+stateInstanceId);

			if(stateInstanceIdFile.exists())
			{
				File files[] = stateInstanceIdFile.listFiles();
				for(File image : files)
				{
					File[] formfieldFolders = image.listFiles();
					if(formfieldFolders!=null)
					{
						for (File formfieldFolder : formfieldFolders)
						{
							File[] imgs = formfieldFolder.listFiles();
							if(imgs!=null)
							{
								for (File productimg : imgs)
								{
									if (productimg.exists())
										productimg.delete();
								}
							}
							if(formfieldFolder.exists())
								formfieldFolder.delete();
						}
					}

					if(image.exists())
						image.delete();
				}
				stateInstanceIdFile.delete();
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"deleteImages:- " + ex.getMessage(),true);
		}
		return true;
	}

	/**
	 * Removes every top-level entry under IMAGE_FOLDER whose last-modified time is before the
	 * given date. FileManager.deleteRecursive handles each one. The method always returns true.
	 */
	public Boolean deleteImages(Date date)
	{
		try
		{
			FileManager fileManager = new FileManager();
			File imageFile = fileManager.getDir(AppConstants.IMAGE_FOLDER);
			File files[] = imageFile.listFiles();

			for(File image : files)
			{
				long creationtime = image.lastModified();
				Date creationDate = new Date(creationtime);
				if(creationDate.before(date)) {
					if (image.exists()) {
						fileManager.deleteRecursive(image);
					}
				}
			}

		}
		catch(Exception ex)
		{
			Logger.e(TAG,"deleteImages:- " + ex.getMessage(),true);
		}
		return true;
	}

	/**
	 * Stamps the current session's login rows with the current time as the logout time and marks
	 * them not uploaded. uploadLoginSummary will then send them.
	 */
	public void updateLoginSummary()
	{
		try
		{
			LoginSummaryDAO loginSummaryDAO=new LoginSummaryDAO();
			// Rows are matched on the "SESSIONID" preference. If it is missing, the empty string
			// is used as the match value.
			String sessionid = AppPreferencesUtil.getInstance(context).getString("SESSIONID", "");
			List<LoginSummary> loginsummarylst = loginSummaryDAO.getRecordsByProperty("sessionid", sessionid);
			for (LoginSummary loginSummary : loginsummarylst) {
				loginSummary.setUploaded(false);
				loginSummary.setLogoutdatetime(new Date());
				loginSummaryDAO.saveorupdate(loginSummary);
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"updateloginSummary:- " + ex.getMessage(),true);
		}
	}

	/**
	 * Runs on a new background thread and returns at once. A failure is only written to the
	 * platform log.
	 */
	public void cleanupApp() {
        Thread thread = new Thread() {
            public void run() {

                try {
					final Calendar cal = Calendar.getInstance();
					// The cutoff is three days before now. Activity logs, login summaries and
					// finished task instances older than that are removed.
					cal.add(Calendar.DAY_OF_MONTH, -3);
					final Date date = cal.getTime();
                    ActivityLogDAO activityLogDAO = new ActivityLogDAO();
					activityLogDAO.deleteActivityLog(date);
					LoginSummaryDAO loginSummaryDAO = new LoginSummaryDAO();
					loginSummaryDAO.deleteRecords(date);
					TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
					QueryBuilder<TaskInstance,Integer> qb = DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().queryBuilder();
					// A task instance is deleted only when it ended on or before the cutoff, its
					// end was uploaded, and it is completed. Unsent or unfinished tasks are kept.
					qb.where().le("taskended",date).and().eq("endUploaded",true).and().eq("completed",true);
					List<TaskInstance> taskInstanceList = qb.query();
					for (TaskInstance taskInstance : taskInstanceList)
						taskInstanceDAO.deleteRecord(taskInstance);
				}
				catch(Exception ex)
				{
					Log.e(TAG,"cleanupApp"+ex.getMessage());
				}
        }
		};
		thread.start();
	}
	
	/**
	 * Starts SettingsActivity with the update details as the "appupdate" extra.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
	 * context, not from an activity.
	 */
	public void appUpdate(final Appupdatepojo appupdatepojo,final Context context)
	{
		try
		{
			final Intent intent = new Intent(context.getApplicationContext(),SettingsActivity.class);
			intent.putExtra("appupdate", appupdatepojo);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"appUpdate:- " + ex.getMessage(),true);
		}		
	}
	
	/**
	 * Same name as the method above with the parameters swapped. This one only passes the update
	 * details to RestService.appUpdate and opens no screen.
	 */
	public void appUpdate(final Context context,final Appupdatepojo appupdatepojo)
	{
		try
		{
			RestService.get(context).appUpdate(appupdatepojo);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"appUpdate:- " + ex.getMessage(),true);
		}
	}
	
	/**
	 * True only when DateTime.getDifference between now and the stored "SP_KEY_TIME_FIX"
	 * millisecond value is at most 120000 ms (two minutes). A value that is missing or cannot be
	 * parsed gives false.
	 */
	public boolean isLocationRecent(Context context)
	{
		boolean isRecent = false;
		try
		{
			DateTime dateTime = new DateTime();
			Long sp_key_time_fix = Long.parseLong(AppPreferencesUtil.getInstance(context).getString("SP_KEY_TIME_FIX", "0"));
			Date currentDate = dateTime.getNewDate();
			Date lastLocationFix = dateTime.getDateTime(sp_key_time_fix);
			long difference = dateTime.getDifference(currentDate, lastLocationFix);
			if(difference<=120000L)
				isRecent = true;
		}
		catch(Exception ex)
		{
			Log.e(TAG,"isLocationRecent"+ex.getMessage());
		}
		return isRecent;
	}

	/**
	 * Returns false when the check-in feature is off. Compare canStartTracking and validCheckIn,
	 * which return true in that case.
	 */
	public boolean isUserCheckedIn(Context context)
	{
		boolean checkIn = false;

		boolean sp_key_check_enabled = AppPreferencesUtil
				.getInstance(context).getBoolean(
						"SP_CHECK_ENABLED", false);
		if(sp_key_check_enabled)
		{
			checkIn = AppPreferencesUtil
					.getInstance(context)
					.getBoolean(
							"SP_CHECK_IN_STATUS", false);
		}

		return checkIn;
	}
	
	/**
	 * Returns the menu JSON of the first stored user, or "[]" when none exists or the read fails.
	 */
	public String getMenu()
	{
		String menuJSONstring="[]";
		try
		{
		Userdetails userdetails=new Userdetails();
		UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
		List<Userdetails> userdetailslst=userdetailsDAO.getAllRecords();
		if(!userdetailslst.isEmpty())
		{
			userdetails=userdetailslst.get(0);
			menuJSONstring=userdetails.getMenuJSON();
		}
		
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getUserData:- " + ex.getMessage(),true);
		}
		return menuJSONstring;
	}

	/**
	 * Records the check-out on the single Checkininstance returned by getRecords(1L, "id", false).
	 * If that list is empty, nothing changes and no events are posted.
	 */
	public void checkOut(Context context,Double latitude,Double longitude,Date checkOutDate,Boolean checkOutAuto,String josn,Integer formid)
	{
		try
		{
			CheckininstanceDAO checkininstanceDAO=new CheckininstanceDAO();
			List<Checkininstance> checkininstancelst=checkininstanceDAO.getRecords(1L,"id",false);
			if(!checkininstancelst.isEmpty())
			{
				Checkininstance checkininstance=checkininstancelst.get(0);
				checkininstance.setCheckoutlatitude(latitude);
				checkininstance.setCheckoutlongitude(longitude);
				checkininstance.setCheckouttime(checkOutDate);
				// The check-out is flagged not uploaded, so later sync code can send it.
				checkininstance.setUploadedCheckOut(false);
				checkininstance.setCheckOutAuto(checkOutAuto);
				checkininstance.setCheckOutFormJSON(josn);
				checkininstance.setCheckOutFormId(formid);
				checkininstanceDAO.update(checkininstance);

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

				// Photos are moved and stamped only for a manual check-out. An automatic one
				// leaves the temp images where they are.
				if(!checkOutAuto) {
					// The stamp text is "latitude,longitude" plus the check-out time formatted as
					// dd-MM-yyyy HH:mm:ss.
					moveCheckInImages(checkininstance.getId().toString(), "checkout", latitude + "," + longitude, simpleDateFormat.format(checkOutDate));
				}
				AppPreferencesUtil.getInstance(context).setBoolean("SP_CHECK_IN_STATUS",false);
				// The check-in prompt flag is set to true, then set back to false when there are
				// no check-in profiles.
				AppPreferencesUtil.getInstance(context).setBoolean("SP_KEY_CHECK_IN_SHOW",true);
				CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
				if(checkinProfileDAO.getRecordCount()==0L) {
					AppPreferencesUtil.getInstance(context).setBoolean("SP_KEY_CHECK_IN_SHOW", false);
				}

				// Two events follow: "checkoutalaram" with flag false, then
				// "ACTION_TASK_AUTOSYNC_STOP". Subscribers receive them in that order from this
				// thread.
				EventBusPojo eventBusPojo=new EventBusPojo();
				eventBusPojo.setAction("checkoutalaram");
				eventBusPojo.setFlag(false);
				EventBus.getDefault().post(eventBusPojo);

				EventBusPojo eventBusPojoAutoSync=new EventBusPojo();
				eventBusPojoAutoSync.setAction("ACTION_TASK_AUTOSYNC_STOP");
				EventBus.getDefault().post(eventBusPojoAutoSync);

			}
		}
		catch(Exception ex)
		{
			Log.e(TAG,"checkOut"+ex.getMessage());
		}
	}

	/**
	 * When the check-in feature is off, tracking is always allowed. When it is on, tracking
	 * follows the stored checked-in flag.
	 */
	public boolean canStartTracking()
	{
		boolean startTracking = true;
		boolean sp_key_check_enabled = AppPreferencesUtil
				.getInstance(context).getBoolean(
						"SP_CHECK_ENABLED", false);
		if(sp_key_check_enabled)
		{
			boolean sp_key_is_checked_in = AppPreferencesUtil
					.getInstance(context)
					.getBoolean(
							"SP_CHECK_IN_STATUS", false);
			startTracking = sp_key_is_checked_in;
		}

		return startTracking;
	}
	
	/**
	 * Posts an "appevent" carrying the given id. Whatever the ids mean is up to the subscribers.
	 */
	public void setAppStatus(int eventid)
	{
		try
		{
			EventBusPojo eventBusPojo=new EventBusPojo();
			eventBusPojo.setAction("appevent");
			eventBusPojo.setId(eventid);
			EventBus.getDefault().post(eventBusPojo);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"setAppStatus:- " + ex.getMessage(),true);
		}		
	}
	
	/**
	 * Counts activity logs whose "uploaded" column is false. On failure it returns an empty
	 * string, not "0".
	 */
	public String getFormPendingCount()
	{
		String pendingCount = "";
		try {

			
			 QueryBuilder<ActivityLog,Integer> activityLogsbuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();
			 activityLogsbuilder.where().eq("uploaded", false);
			 Long count = activityLogsbuilder.countOf();
			 pendingCount = count.toString();
		} catch (Exception ex) {
			Logger.e(TAG,
					"getFormPendingCount:- " + ex.getMessage(),false);
		}
		return pendingCount;
	}	
	
	/**
	 * Adds up the pending counts of all five image tables. It returns an empty string if any query
	 * fails.
	 */
	public String getPendingImagesCount()
	{
		String pending = "";
		try {
			
			ImagesDAO imagesDAO = new ImagesDAO();
			OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
			CheckInImagesDAO checkInImagesDAO = new CheckInImagesDAO();
			FormImagesDAO formImagesDAO = new FormImagesDAO();
			PlaceImagesDAO placeImagesDAO = new PlaceImagesDAO();
			pending= String.valueOf(imagesDAO.getPendingImages().size() + orderImagesDAO.getPendingImages().size() + checkInImagesDAO.getPendingImages().size() + formImagesDAO.getPendingFormImages().size() + placeImagesDAO.getPendingPlaceImages().size());
		}		
		catch(Exception ex)
		{
			Log.e(TAG,"getPendingImagesCount"+ex.getMessage());
		}
		return pending;
	}

	/**
	 * Uses getPendingOnlyImages for the three tables that have it. The form and place tables use
	 * the same queries as getPendingImagesCount.
	 */
	public String getPendingOnlyImagesCount()
	{
		String pending = "";
		try {

			ImagesDAO imagesDAO = new ImagesDAO();
			OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
			CheckInImagesDAO checkInImagesDAO = new CheckInImagesDAO();
			FormImagesDAO formImagesDAO = new FormImagesDAO();
			PlaceImagesDAO placeImagesDAO = new PlaceImagesDAO();
			pending= String.valueOf(imagesDAO.getPendingOnlyImages().size() + orderImagesDAO.getPendingOnlyImages().size() + checkInImagesDAO.getPendingOnlyImages().size() + formImagesDAO.getPendingFormImages().size() + placeImagesDAO.getPendingPlaceImages().size());
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPendingImagesCount"+ex.getMessage());
		}
		return pending;
	}

	/**
	 * Adds up pending videos over four tables. The place table is not included.
	 */
	public String getPendingVideoCount()
	{
		String pending = "";
		try {

			ImagesDAO imagesDAO = new ImagesDAO();
			OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
			CheckInImagesDAO checkInImagesDAO = new CheckInImagesDAO();
			FormImagesDAO formImagesDAO = new FormImagesDAO();
			pending= String.valueOf(imagesDAO.getPendingVideos().size() + orderImagesDAO.getPendingVideos().size() + checkInImagesDAO.getPendingVideos().size() + formImagesDAO.getPendingVideos().size());
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPendingImagesCount"+ex.getMessage());
		}
		return pending;
	}
		
	/**
	 * The total is the unsent activity logs, counted only when their state type is not Start, End
	 * or Process-State, plus pending check-in forms and pending task forms. For example, five
	 * unsent logs of which two are Start, with 2 check-in and 1 task form pending, gives 3 + 2 + 1
	 * = 6.
	 */
	public String getFormsPending()
	{
		Integer pending = 0;
		try {

			ActivityLogDAO activityLogDAO = new ActivityLogDAO();
			List<ActivityLog> activityLogs = activityLogDAO.getRecordsByProperty("uploaded", false);

			CheckininstanceDAO checkininstanceDAO = new CheckininstanceDAO();
			Integer checkinpending=checkininstanceDAO.getpendingforms();

			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
			Integer taskFormPending = taskInstanceDAO.getTaskFormPending().intValue();

			for(final ListIterator<ActivityLog> i = activityLogs.listIterator(); i.hasNext(); ) {
				final ActivityLog activityLog = i.next();
				final String stateType = activityLog.getStateInstance().getProcessstate().getStatetype();
				if (!(stateType.equalsIgnoreCase("Start") || stateType.equalsIgnoreCase("End") || stateType.equalsIgnoreCase("Process-State")))
					pending += 1;

			}
			// If anything above throws, the method returns whatever had been added up so far,
			// since pending starts at 0.
			pending += checkinpending + taskFormPending;
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFormsPending"+ex.getMessage());
		}
		return pending.toString();
	}

	/**
	 * Counts the place form saves whose "uploaded" column is false. It returns "0" on failure.
	 */
	public String getPendingPlaces()
	{
		int pending = 0;
		try {

			PlaceTypeFormSaveDAO placeTypeFormSaveDao = new PlaceTypeFormSaveDAO();
			List<PlaceTypeFormSave> formSaves = placeTypeFormSaveDao.getRecordsByProperty("uploaded",false,"id");
			pending = formSaves.size();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getPendingPlaces"+ex.getMessage());
		}
		return String.valueOf(pending);
	}

	/**
	 * Returns the total number of AppDetails rows as a string, or an empty string on failure.
	 */
	public String getAppDetailsPendingCount()
	{
		String pendingCount = "";
		try {

			AppDetailsDAO appDetailsDAO = new AppDetailsDAO();
			Long count = appDetailsDAO.getRecordCount();
			pendingCount = count.toString();
		} catch (Exception ex) {
			Logger.e(TAG,
					"getFormPendingCount:- " + ex.getMessage(),false);
		}
		return pendingCount;
	}	
	
	/**
	 * Only posts "stoptracking". Some EventBus subscriber has to act on it.
	 */
	public void stopTracking()
	{
		try
		{
			EventBusPojo eventBusPojo=new EventBusPojo();
			eventBusPojo.setAction("stoptracking");
			EventBus.getDefault().post(eventBusPojo);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"setAppStatus:- " + ex.getMessage(),true);
		}		
	}
	
	/**
	 * The counterpart of stopTracking: it posts "starttracking".
	 */
	public void startTracking()
	{
		try
		{
			EventBusPojo eventBusPojo=new EventBusPojo();
			eventBusPojo.setAction("starttracking");
			EventBus.getDefault().post(eventBusPojo);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"setAppStatus:- " + ex.getMessage(),true);
		}		
	}
	
	/**
	 * The work runs on a new thread, so the method returns before the upload finishes.
	 */
	public synchronized void uploadLogs(final Context context)
	{
		try
		{
			Thread uploadLogThread = new Thread(new Runnable() {
				

				public void run() {
						try {
							final DateTime dateTime = new DateTime();
							final Date curDate = new Date();
							// The zip is named after the current date and time and placed under
							// LOG_ZIP_FILE, which is used here as a directory.
							final File zip_file = new File(AppConstants.LOG_ZIP_FILE,
									dateTime.getDateTimeInFormat(curDate.getTime()) + ".zip");
							if (!zip_file.exists())
								zip_file.createNewFile();
							boolean flag;
							final FileManager fileManager = FileManager.getInstance();
							flag = fileManager.compressFolder(AppConstants.LOG_FOLDER, zip_file);
							// LOG_FOLDER is emptied and recreated only after compression succeeds,
							// so a failed compression keeps the raw logs.
							if (flag) {
								if (AppConstants.LOG_FOLDER.exists())
									fileManager.deleteRecursive(AppConstants.LOG_FOLDER);
								fileManager.getDir(AppConstants.LOG_FOLDER);

							}
							if (AppConstants.LOG_ZIP_FILE.exists()) {
								UserData userDate = getUserData();
								RestService.get(context)
										.uploadLogs(userDate.getUserId());
							}
						} catch (Exception ex) {
							Logger.e(TAG, "uploadLogs run():- ", ex,true);
							// Toasts must be shown from a thread with a Looper. The failure toast
							// is therefore posted to the main thread instead of being shown from
							// this worker.
							Handler handler = new Handler(Looper.getMainLooper());

							handler.post(new Runnable() {

								@Override
								public void run() {
									showUploadToast();

								}
							});

						}
					}

						});

			uploadLogThread.start();
				
		}
		catch(Exception ex)
		{
			// This path runs on the calling thread, if creating or starting the thread itself
			// throws.
			showUploadToast();
			Logger.e(TAG, "uploadLogs:- ", ex,true);
		}
	}
	
	/**
	 * Does nothing when a session header is already set. Otherwise it uses the stored session id
	 * as a JSESSIONID cookie value, or falls back to the "SESSION_KEY" preference, which may be
	 * null. Any exception is silently ignored.
	 */
	public void setRestSessionId(final Context context)
	{
		try
		{
		if(RestAPIHeaders.getSessionId() == null)
		{
			String sessionid = getUserData().getSessionId();
			if(sessionid!=null&&!sessionid.equals(""))
				RestAPIHeaders.setSessionId("JSESSIONID="+sessionid+"; Path=/ptapi/; HttpOnly");
			else
			{
				String sessionKey = AppPreferencesUtil
						.getInstance(context)
						.getString(
								"SESSION_KEY", null);
				
				RestAPIHeaders.setSessionId(sessionKey);
			}	
		}
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * Uses the shared static context, so it needs that context to be set first.
	 */
	public void showUploadToast()
	{
		Toast.makeText(getContext(), "Log Upload Failed",
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the first stored check-in profile, or null when there is none or the read fails.
	 */
	public CheckinProfile getCheckInProfile()
	{
		CheckinProfile checkinProfile = null;
		try
		{
			CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
			List<CheckinProfile> checkinProfiles = checkinProfileDAO.getAllRecords();
			if(!checkinProfiles.isEmpty())
				checkinProfile = checkinProfiles.get(0);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getCheckInProfile:- ", ex,true);
		}
		return checkinProfile;
	}

	/**
	 * Maps the stored home-screen preference to an activity class: 0 (also the default) gives
	 * EffyActivity, 1 SyncActivity, 3 LogActivity, 6 ProcessActivity, 7 RouteActivity and 8
	 * TagPlaceActivity. Any other value returns null.
	 */
	public Class getHomeActivity()
	{
		Class selectedClass = null;
		try
		{
			int activityId = AppPreferencesUtil.getInstance(context).getInt("SP_KEY_ISHOME_ACTIVITY",0);
			if(activityId == 0) {
				selectedClass = EffyActivity.class;
			}
			else
			{
				if(activityId == 1)
				{
					selectedClass = SyncActivity.class;
				}
				else if(activityId == 6)
				{
					selectedClass = ProcessActivity.class;
				}
				else if(activityId == 7)
				{
					selectedClass = RouteActivity.class;
				}
				else if(activityId == 3)
				{
					selectedClass = LogActivity.class;
				}
				else if(activityId == 8)
				{
					selectedClass = TagPlaceActivity.class;
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getHomeActivity:- ", ex,true);
		}
		return selectedClass;
	}

	public void moveCheckInImages(final String checkInInstanceId, final String whichCheckInForm, final String coordinates, final String datetime)
	{
		try
		{
			FileManager fileManager = new FileManager();
			File checkinimageFolder = new File(fileManager.getDir(AppConstants.TEMP_CHECKIN_IMAGE_FOLDER),whichCheckInForm);
			File outerfolder = new File(checkinimageFolder,checkInInstanceId);
			File inputfolder = fileManager.getDir(AppConstants.TEMP_FOLDER);
			File images[] = inputfolder.listFiles();
			// When the temp folder holds anything, the current time is stored under the check-in
			// image counter key.
			if (images.length > 0)
				AppPreferencesUtil
						.getInstance(context)
						.setString(
								"SP_KEY_TAG_CHECKINIMAGE_COUNTER",
								String.valueOf(System.currentTimeMillis()));
			
			CheckInImages checkInImages = new CheckInImages();
			CheckInImagesDAO checkInImagesDAO = new CheckInImagesDAO();
			Checkininstance checkininstance = new Checkininstance();
			checkininstance.setId(Integer.parseInt(checkInInstanceId));
			checkInImages.setCheckininstance(checkininstance);
			checkInImages.setFormtype(whichCheckInForm);
			File[] folders = inputfolder.listFiles();
			for(int i=0;i<folders.length;i++)
			{
				File folder = folders[i];
				// Each temp subfolder name must be an integer field id. A name that is not numeric
				// throws and stops the rest of the move.
				checkInImages.setFormfieldid(Integer.parseInt(folder.getName()));
				File outputfolder = new File(fileManager.getDir(outerfolder),folder.getName());
				File[] files = folder.listFiles();
				for(int j=0;j<files.length;j++)
				{
					File image = files[j];

					if(image.exists()) {
						if(image.length()>0) {
							File output = new File(fileManager.getDir(outputfolder), image.getName());
							// The copy runs as an asynchronous task. The database row is saved
							// right away, without waiting for the output file to be written.
							new BitmapAsyncTask(context,true,coordinates,datetime,"").execute(image, output);
							checkInImages.setFilename(image.getName());
							checkInImages.setUploaded(false);
							checkInImagesDAO.save(checkInImages);
						}
						else
						{
							image.delete();
						}
					}
				}
				// The source folder is removed only when its listing is empty at this moment.
				if(folder.listFiles().length == 0)
					folder.delete();
			}
			
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"moveImages:- " + ex.getMessage(),true);
		}
	}
	
	/**
	 * Builds the JSON sent for a notification. On any failure the partly filled object is
	 * returned.
	 */
	public JsonObject getNotificationObject(final Notification notification)
	{
		JsonObject jsonObject = new JsonObject();
		DateTime dateTime = new DateTime();
		try
		{
			// For "TASK" notifications the stored message is plain text. Its double quotes are
			// escaped with a backslash, so He said "hi" becomes He said \"hi\", and the title is
			// empty.
			if(notification.getNotifcationkey()!=null&&notification.getNotifcationkey().equalsIgnoreCase("TASK"))
			{
				jsonObject.addProperty(
						"type", "TASK");
				jsonObject.addProperty(
						"message", notification.getMessage().replaceAll("\"","\\\\\""));
				jsonObject.addProperty(
						"title", "");
				jsonObject.addProperty(
						"id", notification.getNotificationid());
				jsonObject.addProperty(
						"received", dateTime.getDateTimeInFormat(notification.getDatetime(), "dd-MM-yyyy HH:mm:ss"));
			}
			else
			{
				// Other notifications store a JSON message that must contain "type", "message" and
				// "title". A missing key throws and stops the object from being completed.
				JSONObject jsonobject = new JSONObject(notification.getMessage());
				jsonObject.addProperty(
						"type", jsonobject.getString("type"));
				jsonObject.addProperty(
						"message", jsonobject.getString("message"));
				jsonObject.addProperty(
						"title", jsonobject.getString("title"));
				jsonObject.addProperty(
						"id", notification.getNotificationid());
				jsonObject.addProperty(
						"received", dateTime.getDateTimeInFormat(notification.getDatetime(), "dd-MM-yyyy HH:mm:ss"));
			}

		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getNotificationObject:- " + ex.getMessage(),true);
		}
		return jsonObject;
	}
	
	/**
	 * Gathers the "apppackagename" value of each array element in order. On a parse error or a
	 * missing key it returns the names read so far.
	 */
	public List<String> getAppBlackList(final String appBlackListJSON)
	{
		List<String> appBlackList = new ArrayList<String>();
		try
		{
			JSONArray jsonArray = new JSONArray(appBlackListJSON);
			for(int i=0;i<jsonArray.length();i++)
				appBlackList.add(jsonArray.getJSONObject(i).getString("apppackagename"));				
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getAppBlackList:- " + ex.getMessage(),true);
		}
		return appBlackList;		
	}

	/**
	 * Works like getAppBlackList, except that an empty JSON array is replaced by every installed
	 * package name.
	 */
	public List<String> getNonAppBlackList(final String appBlackListJSON)
	{
		List<String> appBlackList = new ArrayList<String>();
		try
		{
			JSONArray jsonArray = new JSONArray(appBlackListJSON);
			if(jsonArray.length()>0) {
				for (int i = 0; i < jsonArray.length(); i++)
					appBlackList.add(jsonArray.getJSONObject(i).getString("apppackagename"));
			}
			else
			{
				appBlackList.addAll(getInstalledPackages());
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getAppBlackList:- " + ex.getMessage(),true);
		}
		return appBlackList;
	}

	/**
	 * Returns a fixed list of 38 package names. No stored settings are read.
	 */
	public List<String> getAllAppList()
	{
		List<String> appBlackList = new ArrayList<String>();
		appBlackList.add("com.android.email");
		appBlackList.add("com.sec.android.app.samsungapps");
		appBlackList.add("com.google.android.apps.plus");
		appBlackList.add("com.google.android.apps.books");
		appBlackList.add("com.google.android.apps.magazines");
		appBlackList.add("com.google.android.play.games");
		appBlackList.add("com.google.android.youtube");
		appBlackList.add("com.example.starsportsmobile");
		appBlackList.add("com.google.android.apps.docs");
		appBlackList.add("com.sec.android.app.fm");
		appBlackList.add("com.google.android.gm");
		appBlackList.add("com.google.android.music");
		appBlackList.add("com.google.android.videos");
		appBlackList.add("com.google.android.talk");
		appBlackList.add("com.android.vending");
		appBlackList.add("com.facebook.katana");
		appBlackList.add("com.mixradio.india");
		appBlackList.add("com.mygalaxy");
		appBlackList.add("com.android.settings");
		appBlackList.add("com.whatsapp");
		appBlackList.add("com.android.phone");
		appBlackList.add("com.android.contacts");
		appBlackList.add("com.android.mms");
		appBlackList.add("com.sec.android.gallery3d");
		appBlackList.add("com.sec.android.app.camera");
		appBlackList.add("com.samsung.video");
		appBlackList.add("com.samsung.android.app.memo");
		appBlackList.add("com.sec.android.app.voicerecorder");
		appBlackList.add("com.sec.android.app.myfiles");
		appBlackList.add("com.android.chrome");
		appBlackList.add("com.google.android.apps.maps");
		appBlackList.add("com.google.android.apps.photos");
		appBlackList.add("com.google.android.googlequicksearchbox");
		appBlackList.add("com.sec.android.app.sbrowser");
		appBlackList.add("com.sec.android.preloadinstaller");
		appBlackList.add("com.android.packageinstaller");
		appBlackList.add("com.sec.android.app.clockpackage");
		appBlackList.add("com.android.calender");

		return appBlackList;
	}

	/**
	 * Compares day of month, month and year in the default time zone of Calendar. Any failure, for
	 * example a null date, gives false.
	 */
	public Boolean isSameDay(final Date date1, final Date date2)
	{
		Boolean day = false;
		Boolean month = false;
		Boolean year = false;
		try
		{
			final Calendar calendar1 = Calendar.getInstance();
			final Calendar calendar2 = Calendar.getInstance();
			calendar1.setTime(date1);
			calendar2.setTime(date2);
			day = calendar1.get(Calendar.DATE)==calendar2.get(Calendar.DATE);
			month = calendar1.get(Calendar.MONTH)==calendar2.get(Calendar.MONTH);
			year = calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"isSameDay:- " + ex.getMessage(),false);
		}
		return (day && month && year);
	}
	
	/**
	 * Lists the package name of every installed application through the package manager of the
	 * shared context.
	 */
	public List<String> getInstalledPackages()
	{
		List<String> packageNames = new ArrayList<String>();
		try
		{
			List<ApplicationInfo> packages = getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages) {
				packageNames.add(packageInfo.packageName);
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,
					"getInstalledPackageName:- " + ex.getMessage(),true);
		}
		return packageNames;		
	}
	/**
	 * Empties the planned task table first and then the task instance table. A failure in the
	 * first leaves the second untouched.
	 */
	public void clearTask()
	{
		try {
			final PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			plannedTaskDAO.clearTableData();

			final TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
			taskInstanceDAO.clearTableData();

		} catch (Exception ex) {
			Logger.e(TAG,
					"clearTask:- " + ex.getMessage(), false);
		}
	}

	/**
	 * Scans the planner settings JSON array of the first user for a matching "plannersettingkey",
	 * ignoring case. It does not stop at a match, so the last one wins. It returns null when
	 * nothing matches or when there is no user row.
	 */
	public Object getUserPlannerSetting(String whichSetting) {
		Object setting = null;
		try {
			final UserDetailsDAO userDetailsDAO = new UserDetailsDAO();
			final Userdetails userdetails = userDetailsDAO.getAllRecords().get(0);
			final JSONArray plannerJSONArray = new JSONArray(userdetails.getPlannerSettingsJSON());
			if(plannerJSONArray.length() > 0) {
				for (int i = 0; i < plannerJSONArray.length(); i++) {
					final JSONObject jsonObject = plannerJSONArray.getJSONObject(i);
					if(jsonObject.has("plannersettingkey")&&jsonObject.getString("plannersettingkey").equalsIgnoreCase(whichSetting))
					{
						setting = jsonObject.get("plannersettingvalue");
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG,"getUserPlannerSetting"+ex.getMessage());
		}
		return setting;
	}

	/**
	 * Keeps the time of day from fromCheckIn but moves it onto today's date, then subtracts one
	 * minute. For example, a 09:00 start becomes today at 08:59, so the strict after() check in
	 * getTodayTasks still passes at exactly 09:00.
	 */
	public Calendar getCheckInStart(Date fromCheckIn)
	{
		Calendar calStart = Calendar.getInstance();
		final Calendar calToday = Calendar.getInstance();
		try {
			calStart.setTime(fromCheckIn);
			calStart.set(Calendar.DAY_OF_MONTH, calToday.get(Calendar.DAY_OF_MONTH));
			calStart.set(Calendar.MONTH, calToday.get(Calendar.MONTH));
			calStart.set(Calendar.YEAR, calToday.get(Calendar.YEAR));
			calStart.add(Calendar.MINUTE, -1);
		}
		catch(Exception ex)
		{

		}
		return calStart;
	}

	/**
	 * Moves the time of day of toCheckIn onto today's date without any offset. Callers add a day
	 * when the window crosses midnight.
	 */
	public Calendar getCheckInEnd(Date toCheckIn)
	{
		Calendar calEnd = Calendar.getInstance();
		final Calendar calToday = Calendar.getInstance();
		try {
			calEnd.setTime(toCheckIn);
			calEnd.set(Calendar.DAY_OF_MONTH, calToday.get(Calendar.DAY_OF_MONTH));
			calEnd.set(Calendar.MONTH, calToday.get(Calendar.MONTH));
			calEnd.set(Calendar.YEAR, calToday.get(Calendar.YEAR));
		}
		catch(Exception ex)
		{

		}
		return calEnd;
	}

	/**
	 * Returns true when the task has no instance and the current time is past its end for today,
	 * or when its instance for today has status "Expired". Tasks with no trigger duration, or a
	 * duration of zero, always return false.
	 */
	public boolean hasTaskExpired(final PlannedTask plannedTask,final Date cronDate)
	{
		try {
			final Date date = new Date();
			// Throws for an invalid task JSON
			new JSONObject(plannedTask.getPlannedtaskjson());
			if(plannedTask.getTriggerduration()!=null && plannedTask.getTriggerduration()>0) {
				final TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();

				final Integer endDuration = plannedTask.getTriggerduration();
				// The expiry offset is the trigger duration plus toleranceAfter, in minutes. For
				// example, a 30-minute duration and a 15-minute tolerance give 45.
				final Integer endTolerance = plannedTask.getToleranceAfter() == null? 0 : plannedTask.getToleranceAfter();

				Integer endTime = endDuration;

				if (plannedTask.getToleranceAfter() != null)
					endTime += endTolerance;

				Calendar TaskEndTime = Calendar.getInstance();
				Calendar taskStartTime = Calendar.getInstance();
				taskStartTime.setTime(cronDate);
				// The end time is today at the cron date's hour and minute, with seconds zeroed,
				// plus that offset. For example, a 10:00 cron date with a 45-minute offset gives
				// 10:45 today.
				TaskEndTime.set(Calendar.HOUR_OF_DAY, taskStartTime.get(Calendar.HOUR_OF_DAY));
				TaskEndTime.set(Calendar.MINUTE,taskStartTime.get(Calendar.MINUTE));
				TaskEndTime.set(Calendar.SECOND,0);
				TaskEndTime.add(Calendar.MINUTE,endTime);
				final TaskInstance taskInstance = taskInstanceDAO.findByTask(plannedTask.getTaskid(),date);
				if ((taskInstance == null && date.after(TaskEndTime.getTime())) || (taskInstance!=null && taskInstance.getStatus().equalsIgnoreCase("Expired")))
					return true;
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"hasExpired"+ex.getMessage(),false);
		}
		return false;
	}

	/**
	 * Requests four lists in a fixed order: geofences, place types, place type form values and
	 * forms. An exception stops the requests that come after it.
	 */
	public void syncPlaceCategory() {
		try {
			RestService.get(getContext()).getGeofenceList();
			RestService.get(getContext()).getPlaceTypeList();
			RestService.get(getContext()).getPlaceTypeFormValues();
			RestService.get(getContext()).getFormList();
		}
		catch (Exception e)
		{
			Logger.e(TAG,"syncPlaceCategory",e,false);
		}
	}

	/**
	 * Stores the two strings in preferences under "SP_ACCESS" and "SP_SECRET". The two getters
	 * below read them back, defaulting to empty strings.
	 */
	public void saveAWSKeys(String public_key,String private_key){
		AppPreferencesUtil.getInstance(getContext()).setString("SP_ACCESS",public_key);
		AppPreferencesUtil.getInstance(getContext()).setString("SP_SECRET",private_key);
	}
	public String getAWSAccessKey()
	{
		String access_key="";
		access_key=new AppPreferencesUtil(getContext()).getString("SP_ACCESS","");
		return access_key;
	}
	public String getAWSSecretKey()
	{
		String secret_key="";
		secret_key=new AppPreferencesUtil(getContext()).getString("SP_SECRET","");
		return secret_key;
	}

	/**
	 * Posts "checkout_auto" only when every one of these holds: the user is logged in, automatic
	 * check-out is enabled, the current time is past today's computed check-out moment, the
	 * check-in feature is on, and the user is checked in.
	 */
	public static void handleAutoCheckout(Context context,Intent intent)
	{
		try
		{
			boolean isLoggedIn = AppPreferencesUtil.getInstance(context).getBoolean("SP_LOG_IN", false);
			if(isLoggedIn) {
				boolean autoCheckout = AppPreferencesUtil.getInstance(context).getBoolean("SP_CHCEK_OUT_AUTO", false);
				if(autoCheckout) {

					long checkinTime = AppPreferencesUtil.getInstance(context).getLong("SP_CHECK_IN", System.currentTimeMillis());
					long checkOutTime = AppPreferencesUtil.getInstance(context).getLong("SP_CHECK_OUT", System.currentTimeMillis());
					Date check_in_dateTime = new Date(checkinTime);
					Date checkout_date = new Date(checkOutTime);
					Date checkedIndatetime = new Date(AppPreferencesUtil.getInstance(context).getLong("SP_KEY_CHECKED_IN_TIME", System.currentTimeMillis()));
					Calendar checkOutCalendar = Calendar.getInstance();
					// The check-out moment is the date of the stored checked-in time with the hour
					// and minute of the configured check-out time, and seconds set to zero.
					checkOutCalendar.setTime(checkedIndatetime);
					checkOutCalendar.set(Calendar.HOUR_OF_DAY, checkout_date.getHours());
					checkOutCalendar.set(Calendar.MINUTE, checkout_date.getMinutes());
					checkOutCalendar.set(Calendar.SECOND, 0);

					DateTime dateTime = new DateTime();
					Date current_dateTime = new Date();
					// When the configured check-in time is after the check-out time, the shift
					// crosses midnight. In that case the check-out moment moves to the next day
					// when getTimePart of the checked-in moment is after the check-in setting. For
					// example, with a 22:00 to 06:00 shift and a check-in at 23:00 on day D, the
					// check-out moment becomes 06:00 on day D+1.
					if(check_in_dateTime.after(checkout_date))
					{
						if(dateTime.getTimePart(checkedIndatetime).after(check_in_dateTime))
							checkOutCalendar.add(Calendar.DATE,1);
					}

					if(current_dateTime.after(checkOutCalendar.getTime())) {
						EventBusPojo events = new EventBusPojo();
						boolean sp_key_check_enabled = AppPreferencesUtil
								.getInstance(context).getBoolean(
										"SP_CHECK_ENABLED", false);
						if (sp_key_check_enabled) {
							boolean sp_key_is_checked_in = AppPreferencesUtil
									.getInstance(context)
									.getBoolean(
											"SP_CHECK_IN_STATUS", false);
							if (sp_key_is_checked_in) {
								events.setAction("checkout_auto");
								EventBus.getDefault().post(events);
								Logger.d("AppUtil", "handleAutoCheckout EventBus Post " + current_dateTime, true);
							}
						}

					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"handleAutoCheckout", ex,true);
		}

	}

	/**
	 * Requests one geofence by place id through RestService. Failures are only logged.
	 */
	public void getSingleGeofence(final Integer placeId)
	{
		try
		{
			RestService.get(getContext()).getGeofence(placeId);
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getSingleGeofence", ex,true);
		}
	}

	/**
	 * Returns the planned tasks due now, and records each one in the temp task table for today. It
	 * returns an empty list when today's weekday is not a working day or now is outside the
	 * working window.
	 */
	public List<PlannedTask> getTodayTasks()
	{
		List<PlannedTask> plannedTaskList = new ArrayList<PlannedTask>();
		try
		{
			final List<Integer> validDays = getWithinDaysFromPlannerSettigs();
			final Calendar now = Calendar.getInstance();
			// validDays holds Calendar.DAY_OF_WEEK numbers, where Sunday is 1 and Saturday is 7.
			if(validDays.contains(now.get(Calendar.DAY_OF_WEEK)))
			{
				final Date today = new Date();

				// This new instance shares the static context, so insertIntoTempTaskInstance works
				// the same as it would on this instance.
				final AppUtil appUtil = new AppUtil();

				Calendar calStart = Calendar.getInstance();
				Calendar calEnd = Calendar.getInstance();

				final CheckinProfile checkinProfile = getCheckInProfile();
				if(checkinProfile!=null)
				{
					// With a check-in profile, the window runs from one minute before today's
					// check-in time to today's check-out time. A day is added to the end when the
					// check-in time is after the check-out time, as in a night shift.
					calStart =  getCheckInStart(checkinProfile.getFromcheckin());
					calEnd = getCheckInEnd(checkinProfile.getTocheckin());
					if(checkinProfile.getFromcheckin().after(checkinProfile.getTocheckin()))
						calEnd.add(Calendar.DATE,1);
				}
				else
				{
					// With no profile, the window runs from yesterday at 23:59:59 to today at
					// 23:59:59, which covers the whole of today.
					calStart.add(Calendar.DATE,-1);
					calStart.set(Calendar.HOUR_OF_DAY, 23);
					calStart.set(Calendar.MINUTE, 59);
					calStart.set(Calendar.SECOND, 59);

					calEnd.set(Calendar.HOUR_OF_DAY, 23);
					calEnd.set(Calendar.MINUTE, 59);
					calEnd.set(Calendar.SECOND, 59);

				}


				// startTime is always yesterday at 23:59:59, whatever the profile says. Tasks
				// without a duration search for their next cron time from this point.
				final Calendar startTime = Calendar.getInstance();
				startTime.add(Calendar.DATE,-1);
				startTime.set(Calendar.HOUR_OF_DAY, 23);
				startTime.set(Calendar.MINUTE, 59);
				startTime.set(Calendar.SECOND, 59);
				final PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
				// Called before the window check, so it runs even when now is outside the window
				// and no tasks are added.
				plannedTaskDAO.updateTodayToFalse();

				if (today.after(calStart.getTime()) && today.before(calEnd.getTime())) {

					final TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
					final List<PlannedTask> plannedTasks = plannedTaskDAO.getAllRecords();

					for(final PlannedTask plannedTask : plannedTasks) {
						// Throws for an invalid task JSON
						new JSONObject(plannedTask.getPlannedtaskjson());
						final CronExpression cronExpression = new CronExpression(plannedTask.getTriggerexpression());
						final Date nextDate;
						// A task with a positive duration takes its next cron time after the
						// window start. Any other task takes it after the start of today. For
						// example, with a window starting at 08:59 and a cron for 10:00 daily,
						// nextDate is today at 10:00.
						if (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() > 0)
							nextDate = cronExpression.getNextValidTimeAfter(calStart.getTime());
						else
							nextDate = cronExpression.getNextValidTimeAfter(startTime.getTime());
						final Date taskEndTime = plannedTask.getTaskEndTime();

						final boolean afterTaskEndTime;
						// An end date on the same day as today still counts as not ended. Only an
						// end date on an earlier day counts as past.
						if (taskEndTime != null && isSameDay(taskEndTime, today))
							afterTaskEndTime = false;
						else
							afterTaskEndTime = taskEndTime != null && today.after(taskEndTime);
						// An ended task is deleted but the loop continues. The !afterTaskEndTime
						// test below keeps it out of the result.
						if (afterTaskEndTime) {
							// Delete plannedTask
							plannedTaskDAO.deleteRecord(plannedTask.getId());
						}
						final boolean afterStartTime;
						// The task counts as started when its start date is today or falls before
						// the start of today. A future start date, or a null one, excludes it.
						if (plannedTask.getTaskStartTime() != null && (isSameDay(plannedTask.getTaskStartTime(), today) || startTime.getTime().after(plannedTask.getTaskStartTime())))
							afterStartTime = true;
						else
							afterStartTime = false;
						// The task is added when nextDate falls strictly inside the window, or
						// when it has a zero duration and nextDate is today. It must also not have
						// ended, and it must have started.
						if (nextDate != null && (((calStart.getTime().before(nextDate) && calEnd.getTime().after(nextDate)) || (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() == 0 && isSameDay(nextDate, today))) && !afterTaskEndTime) && afterStartTime) {
							plannedTask.setNextDate(nextDate);
							if(plannedTask.getFrequency()!=null&&plannedTask.getFrequency()>0) {
								final long count = taskInstanceDAO.getTaskInstanceCount(plannedTask.getTaskid());
								// With a positive frequency, a task that already has that many
								// instances is skipped. For example, a frequency of 2 with 2
								// existing instances skips it.
								if (count >= plannedTask.getFrequency())
									continue;
							}
							plannedTaskList.add(plannedTask);
							// A task that fails here, or whose JSON or cron expression is invalid,
							// ends the whole loop. The tasks already collected are still returned.
							appUtil.insertIntoTempTaskInstance(today,plannedTask,calEnd.getTime());
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getTodayTasks", ex,true);
		}
		return plannedTaskList;
	}

	/**
	 * Turns the planner's "weekstart" and "weekend" names, compared without regard to case, into
	 * the list of Calendar.DAY_OF_WEEK numbers from start to end, wrapping past Saturday. For
	 * example, MONDAY to FRIDAY gives [2,3,4,5,6], and FRIDAY to MONDAY gives [6,7,1,2].
	 */
	public List<Integer> getWithinDaysFromPlannerSettigs()
	{
		int weekEndIndex = 0;
		final List<Integer> withinDay = new ArrayList<Integer>();
		try {
			String weekStart = "";
			final Object weekStartValue = getUserPlannerSetting("weekstart");
			if(weekStartValue!=null)
				weekStart = ((String)weekStartValue).toUpperCase();

			String weekEnd = "";
			final Object weekEndValue = getUserPlannerSetting("weekend");
			if(weekEndValue!=null)
				weekEnd = ((String)weekEndValue).toUpperCase();

			int startDay = 0;

			switch (weekStart) {
				case "SUNDAY":
					startDay = 1;
					break;
				case "MONDAY":
					startDay = 2;
					break;

				case "TUESDAY":
					startDay = 3;
					break;

				case "WEDNESDAY":
					startDay = 4;
					break;

				case "THURSDAY":
					startDay = 5;
					break;

				case "FRIDAY":
					startDay = 6;
					break;

				case "SATURDAY":
					startDay = 7;
					break;
			}

			int endDay = 0;

			// The end day goes through a 0-6 index that the next switch turns into 1-7. A missing
			// or unknown name gives index -1, so endDay stays 0.
			switch (weekEnd) {
				case "SUNDAY":
					weekEndIndex = 0;
					break;
				case "MONDAY":
					weekEndIndex = 1;
					break;
				case "TUESDAY":
					weekEndIndex = 2;
					break;
				case "WEDNESDAY":
					weekEndIndex = 3;
					break;
				case "THURSDAY":
					weekEndIndex = 4;
					break;
				case "FRIDAY":
					weekEndIndex = 5;
					break;
				case "SATURDAY":
					weekEndIndex = 6;
					break;
				default:
					weekEndIndex = -1;
			}
			switch (weekEndIndex) {
				case 0:
					endDay = 1;
					break;
				case 1:
					endDay = 2;
					break;

				case 2:
					endDay = 3;
					break;

				case 3:
					endDay = 4;
					break;

				case 4:
					endDay = 5;
					break;

				case 5:
					endDay = 6;
					break;

				case 6:
					endDay = 7;
					break;
			}
			// When start and end match, only that one day is returned. When both are empty, the
			// result is [0], which matches no weekday, so getTodayTasks then returns nothing.
			if (weekStart.equalsIgnoreCase(weekEnd)) {
				withinDay.add(startDay);
			} else if (!weekStart.equals("")) {
				// Walk the week from the start day, wrapping after Saturday, up to the end day
				int i = startDay;
				// When endDay is 0, the walk never meets the end day and stops on returning to
				// startDay. A start of MONDAY with no end therefore gives [2,3,4,5,6,7,1], which
				// is all seven days.
				while (true) {
					if (i == startDay) {
						if (!withinDay.isEmpty())
							break;
						withinDay.add(startDay);
					} else if (i > 7)
						i = 0;
					else {
						if (i == endDay) {
							withinDay.add(endDay);
							break;
						}
						withinDay.add(i);
					}
					i++;
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"getWithinDaysFromPlannerSettigs",ex,true);
		}

		return withinDay;
	}

	/**
	 * Works out the end of the working window on the current day. It returns true when the stored
	 * "SP_KEY_CURRENTDATE" is later than that end. With a profile, dt is not used, because
	 * getCheckInEnd always uses today. A stored date that cannot be parsed throws to the caller.
	 */
	public boolean nextDayStartedForTask(final java.util.Date dt) throws Exception {
		boolean isStarted = false;
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(dt);
		final CheckinProfile checkinProfile = getCheckInProfile();
		if(checkinProfile!=null)
		{
			calEnd = getCheckInEnd(checkinProfile.getTocheckin());
			if(checkinProfile.getFromcheckin().after(checkinProfile.getTocheckin()))
				calEnd.add(Calendar.DATE,1);
		}
		else
		{
			calEnd.set(Calendar.HOUR_OF_DAY, 23);
			calEnd.set(Calendar.MINUTE, 59);
			calEnd.set(Calendar.SECOND, 59);
		}
		// The stored date must match yyyy-MM-dd HH:mm:ss. An empty value leaves dateConstant null,
		// and the result is false.
		SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateConstant = null;
		final String currentDate = AppPreferencesUtil.getInstance(context).getString("SP_KEY_CURRENTDATE","");
		if(!currentDate.equals(""))
			dateConstant = todayDateFormat.parse(currentDate);
		if(dateConstant!=null&&calEnd.getTime().before(dateConstant))
			isStarted = true;
		return isStarted;
	}

	/**
	 * Keeps at most one temp row per task per day. Rows are found by task id and today's date as a
	 * yyyy-MM-dd string, so a repeat call on the same day adds nothing.
	 */
	public void insertIntoTempTaskInstance(final Date today,PlannedTask plannedTask,Date endTime) throws Exception
	{
		final TempTaskInstanceDAO tempTaskInstanceDAO = new TempTaskInstanceDAO();
		SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final TempTaskInstance tempTaskInstance = tempTaskInstanceDAO.findByTask(plannedTask.getTaskid(),todayDateFormat.format(today));
		if(tempTaskInstance==null) {
			final TempTaskInstance tempTaskInstance1 = new TempTaskInstance();
			tempTaskInstance1.setTaskStartDate(todayDateFormat.format(today));
			tempTaskInstance1.setTaskEnddate(endTime);
			tempTaskInstance1.setTaskid(plannedTask.getTaskid());
			final Gson gson = new Gson();
			// The planned task is stored as its full Gson JSON. The row starts with instanciated
			// set to false.
			tempTaskInstance1.setTaskjson(gson.toJson(plannedTask));
			tempTaskInstance1.setInstanciated(false);
			tempTaskInstanceDAO.save(tempTaskInstance1);
		}
	}

	/**
	 * Sets instanciated to true on the not-yet-instantiated temp rows for the task on its start
	 * date. Errors are logged and not thrown, even though the method declares throws Exception.
	 */
	public void removeFromTempTaskInstance(TaskInstance taskInstance) throws Exception
	{
		try {
			TempTaskInstanceDAO tempTaskInstanceDAO = new TempTaskInstanceDAO();
			SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			QueryBuilder<TempTaskInstance, Integer> qb = DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().queryBuilder();
			qb.where().eq("taskid", taskInstance.getTaskid()).and().eq("taskStartDate", todayDateFormat.format(taskInstance.getTaskStarted())).and().eq("instanciated", false);
			final List<TempTaskInstance> list = qb.query();
			if (!list.isEmpty()) {
				for (final TempTaskInstance tempTaskInstance : list) {
					tempTaskInstance.setInstanciated(true);
					tempTaskInstanceDAO.update(tempTaskInstance);
				}
			}
		}
		catch (final Exception ex)
		{
			Logger.e(TAG,"removeFromTempTaskInstance",ex,true);
		}
	}

	/**
	 * Reverses removeFromTempTaskInstance for the given start date by setting instanciated back to
	 * false. Unlike that method, it lets query and update errors reach the caller.
	 */
	public void changeTempTaskInstance(TaskInstance taskInstance,Date taskStartDate) throws Exception
	{
		final TempTaskInstanceDAO tempTaskInstanceDAO = new TempTaskInstanceDAO();
		final SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final QueryBuilder<TempTaskInstance, Integer> qb = DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().queryBuilder();
		qb.where().eq("taskid", taskInstance.getTaskid()).and().eq("taskStartDate", todayDateFormat.format(taskStartDate)).and().eq("instanciated", true);
		final List<TempTaskInstance> list = qb.query();
		if (!list.isEmpty()) {
			for (final TempTaskInstance tempTaskInstance : list) {
				tempTaskInstance.setInstanciated(false);
				tempTaskInstanceDAO.update(tempTaskInstance);
			}
		}
	}

	/**
	 * Treats an exception from the connectivity check as being offline.
	 */
	public boolean isInternetConnected()
	{
		boolean flag = true;
		try {
			ConnectivityManager connectivityManager = ConnectivityManager
					.getInstance(context);
			if (!connectivityManager.isInternetConnected())
				flag = false;
		} catch (final Exception ex) {
			Logger.e(TAG,"isInternetConnected",ex,true);
			flag = false;
		}
		return flag;
	}

	public SessionManager getSessionManager()
	{
		return SessionManager.getInstance(context);
	}

	/**
	 * Takes the ConnectivityManager held by the SessionManager of the shared context. getUniqueId
	 * uses it for the device id.
	 */
	public ConnectivityManager getConnectivityManager()
	{
		ConnectivityManager connectivityManager = getSessionManager().getConnectivityManager();
		return connectivityManager;
	}

	/**
	 * Has the same rule as canStartTracking: true when the check-in feature is off, and otherwise
	 * the stored checked-in flag. It also logs any exception.
	 */
	public Boolean validCheckIn()
	{
		 boolean flag=true;	
			try
			{
				 boolean sp_key_check_enabled = AppPreferencesUtil
							.getInstance(context).getBoolean(
									"SP_CHECK_ENABLED", false);

					if (sp_key_check_enabled) {
						 flag = AppPreferencesUtil
								.getInstance(context)
								.getBoolean(
										"SP_CHECK_IN_STATUS", false);
					}
			  
			   
			}
			catch(Exception ex)
		    {
		     Logger.e(TAG,"validInHome",ex,true);
		    }
			return flag;
	}

	public void clearApplicationData() {
		try {
			// clearApplicationUserData exists from API 19. It wipes the app's data and ends its
			// process. On older versions only a toast is shown.
			if (19 <= Build.VERSION.SDK_INT) {
				final ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.clearApplicationUserData();
			}else{
				Toast.makeText(context, "Android Version Does Not Support", Toast.LENGTH_SHORT).show();
			}
		}
		catch (final Exception ex) {
			Logger.e(TAG,"clearApplicationData",ex,true);
		}
	}

	/**
	 * Returns true when battery optimization is already ignored for this package, or the device is
	 * below API 23. Otherwise it opens the system request screen and returns false. The answer
	 * then comes back to the activity's onActivityResult with MY_IGNORE_OPTIMIZATION_REQUEST.
	 */
	public boolean checkBatteryOptimization(Activity activity) {
		boolean isAlreadyOptimzied = false;
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Intent intent = new Intent();
				String packageName = activity.getPackageName();
				PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
				if (!pm.isIgnoringBatteryOptimizations(packageName)) {
					intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					intent.setData(Uri.parse("package:" + packageName));
					activity.startActivityForResult(intent, AppConstants.MY_IGNORE_OPTIMIZATION_REQUEST);
				}
				else
				{
					isAlreadyOptimzied = true;
				}

			}
			else
			{
				isAlreadyOptimzied = true;
			}
		}
		catch (Exception ex)
		{
			Logger.e(TAG,"checkBatteryOptimization",ex,true);
		}

		return isAlreadyOptimzied;
	}

	public void checkProcessTileLock(List<AppMenuPojo> appMenuPojoList)
	{
		try
		{
			// The flag is reset to true first, so a false value saved by an earlier call does not
			// linger once "process.html" is enabled again.
			AppPreferencesUtil
					.getInstance(
							context)
					.setBoolean(
							"SETTING_KEY_FORMTILELOCK",
							true);

			for (final AppMenuPojo appMenuPojo : appMenuPojoList) {
				if (appMenuPojo.getMenuurl().equalsIgnoreCase(
						"process.html")) {
					// Any "process.html" entry that is disabled, matched without regard to case,
					// sets the flag to false. A duplicate entry that is enabled does not set it
					// back.
					if (!appMenuPojo.isMenuenable()) {
						AppPreferencesUtil.getInstance(context).setBoolean(
								"SETTING_KEY_FORMTILELOCK", false);
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"checkFormTileLock",ex,true);
		}
	}

	/**
	 * Returns false at the first permission in the list that is denied. INTERNET and
	 * ACCESS_NETWORK_STATE are normal permissions granted at install time, so in practice only the
	 * others can fail. An exception leaves the result true.
	 */
	public boolean checkPermission(final Context context)
	{
		boolean flag = true;
		try
		{
				String[] permissions = {
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.INTERNET,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_NETWORK_STATE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.GET_ACCOUNTS
				};

				for (String permission : permissions)
				{
					int res = ContextCompat.checkSelfPermission(context, permission);
					if (res == PackageManager.PERMISSION_DENIED)
						return false;
				}
		}
		catch(Exception ex)
		{
			Logger.e(TAG,"checkPermission",ex,true);
		}
		return flag;
	}

}
