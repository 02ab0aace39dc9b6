/*
 * Shows stored notifications in a bundled HTML page and lets that page's script read, delete and
 * mark them through methods exposed on this activity. onCreate exposes the activity to the page,
 * loads the page, stops the notification sound and registers with EventBus. The page then calls
 * getNotifications, which reads the records and hands them back as JSON to viewNotifications.
 * onResume and onStop toggle the inherited isNotificationStopped flag, which
 * changeNotificationToRead checks before marking records read.
 */
package com.prirofen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.Logger;
import com.android.lib.utils.NotificationUtil;
import com.google.gson.JsonArray;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.entities.Notification;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

public class NotificationActivity extends BaseActivity 
{

	private static final String TAG = "NotificationActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			WebView mWebView = (WebView) appView.getView();
		    // Page script reaches every @JavascriptInterface method below through the global name
		    // EffyActivity.
		    mWebView.addJavascriptInterface(this, "EffyActivity");
		    
			loadUrl("file:///android_asset/www/html/notifications.html");
			NotificationUtil notificationUtil = new NotificationUtil();
			notificationUtil.stopNotificationSound();
			// Checking first avoids registering the same subscriber twice when onCreate runs
			// again.
			if(!EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().register(this);
		}
		catch(Exception e)
		{
			Log.e(TAG, "onCreate" + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public void close()
	{
		try
		{
			finish();
		}catch(Exception e){}
	
	}
	
	@JavascriptInterface
	public void getNotifications()
	{
		try
		{
			Handler handler = new Handler();
			handler.post(new Runnable() 
			{
				
				@Override
				public void run()
				{	
					// Starting at "[]" means the page still gets valid empty JSON if reading the
					// records throws.
					String data = "[]";
					
					try
					{
						JsonArray jsonArray = new JsonArray();
						NotificationDAO notificationDAO = new NotificationDAO();
						List<Notification> notifications = notificationDAO.getAllRecords();
						if(notifications.isEmpty())
							data = "[]";
						else
						{
							int count = 0;
							for(Notification notification:notifications)
							{
								// Pre-increment caps the list at 500: the 500th record gives count
								// 500 and is added, and the 501st ends the loop.
								if(++count <= 500)
								{
									jsonArray.add(appUtil.getNotificationObject(notification));
								}
								else
									break;
							}

							
							data = jsonArray.toString();
						}
					}
					catch(Exception e)
					{
						Log.e(TAG, "getNotifications " + e.getMessage());
					}

					// escape so the JSON survives inside a single-quoted JS string literal
					String escapedData = data.replace("\\", "\\\\").replace("'", "\\'");
					// Hands the JSON text to the page's viewNotifications function as its single
					// string argument.
					inJavascript("javascript:viewNotifications('" + escapedData + "')");
				}
			});
		}
		catch(Exception e)
		{
			Log.e(TAG, "getNotifications " + e.getMessage());
		}
	}
	
	@Override
	protected void onFinish() 
	{
		try
		{
			super.finish();
		}
		catch (Exception ex) 
		{
			Logger.e(TAG, "run:- " + ex.getMessage(), false);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			EventBus.getDefault().unregister(this);
		}
		catch(Exception e)
		{
			Log.e(TAG,"onDestroy" + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public void removeNotification(int id)
	{
		try
		{
			NotificationDAO  notificationDAO = new NotificationDAO();
			notificationDAO.deleteRecord(id);
		}catch(Exception e)
		{
			Log.e(TAG, "removeNotification" + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public void deleteSelectedNotification(String ids)
	{
		try
		{
			//get the array of notification to delete
			NotificationDAO  notificationDAO = new NotificationDAO();
			// Expects a JSON array of objects, each with an integer "id", e.g.
			// [{"id":3},{"id":7}].
			JSONArray jsonArray =  new JSONArray(ids);
			
			// Same as i < length, so an empty array deletes nothing; a bad element throws and
			// stops the loop, but earlier deletions stay.
			for(int i = 0 ; i <= jsonArray.length() - 1; i++)
			{
				notificationDAO.deleteRecord(jsonArray.getJSONObject(i).getInt("id"));
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,"deleteSelectedNotification" + e.getMessage());
		}
	}
	
	
	@JavascriptInterface
	public  void changeNotificationToRead()
	{
		try
		{
			// Records are marked read only between onResume and onStop, while the flag is false.
			if(isNotificationStopped==false)
			{
				NotificationDAO  notificationDAO = new NotificationDAO();
				notificationDAO.changeToRead();
				
				Log.i(TAG, "NotifyCalled");
				
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,"changeToRead" + e.getMessage());
		}
	}
	
	@JavascriptInterface
	public  void clearAllNotification()
	{
		try
		{
			NotificationDAO  notificationDAO = new NotificationDAO();
			notificationDAO.clearAllRecord();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"ClearNotification" + ex.getMessage());
		}
		
	}
	
	
	@Override
	protected void onResume()
	{
		isNotificationStopped=false;
		
		// The page's initialize function is called on every resume, before the base class resumes.
		inJavascript("javascript:initialize()");
		
		super.onResume();	
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		isNotificationStopped=true;
		
	}
	@Override
	protected int getActivityId() 
	{
		// Fixed id 4 identifies this screen to the base class.
		return 4;
	}
}
