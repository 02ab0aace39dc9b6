/*
 * Shows activity history, grouped by login session, in a WebView page bundled in the app's assets.
 * The page's script reaches it through the name "EffyActivity". onCreate registers with EventBus,
 * attaches the bridge and loads the page, and onDestroy unregisters. The page calls
 * getActivityLogs, which reads every login summary and fetches the activity logs inside each
 * session's time window. It groups the states that are neither Start nor End by process name and
 * then by process instance, and returns the nested result as a JSON string.
 */
package com.prirofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.ActivityLogDAO;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.StateInstance;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogActivity extends BaseActivity
{	
	private static final String TAG = "LogActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
    	try
    	{
    		// The check means this instance is never registered with EventBus a second time.
    		if(!EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().register(this);
    		
    		WebView mWebView = (WebView) appView.getView();
		    // The page script reaches this object under this name, and only the methods marked
		    // @JavascriptInterface (close and getActivityLogs) are exposed to it.
		    mWebView.addJavascriptInterface(this, "EffyActivity");
		    
    		loadUrl("file:///android_asset/www/html/activitylog.html");
    	}
    	catch(Exception e)
    	{
    		
    		Log.e(TAG, "onCreate" + e.getMessage());
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Registration is undone here so EventBus keeps no reference to a destroyed activity,
			// and any failure is only logged.
			EventBus.getDefault().unregister(this);
		}
		catch(Exception e)
		{
			Log.e(TAG,"onDestroy" + e.getMessage());
		}
	}
	
	/**
	 * Lets the page dismiss the screen, and any exception from finish is swallowed.
	 */
	@JavascriptInterface
	public void close()
	{
		try
		{
			finish();	
		}
		catch(Exception e)
		{
			
		}
	}
	

	/**
	 * Returns a JSON array with one object per login summary, holding logindate, processDate,
	 * processlist and, for a closed session, logoutDate. It returns "" when there are no summaries
	 * or when any step throws, because data is assigned only after the whole array is built.
	 */
	@JavascriptInterface
	public String getActivityLogs()
	{
		String data = "";
		JSONArray jsonArray = new JSONArray();
		
		try
		{		
			DateTime dateTime = new DateTime();
			ActivityLogDAO  activityLogDAO = new ActivityLogDAO();
			LoginSummaryDAO loginSummaryDAO = new LoginSummaryDAO();
			ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
			List<LoginSummary> loginSummaries = loginSummaryDAO.getAllRecords();
			// processinstanceDate starts at the current time and is declared outside the session
			// loop. A session with no matching logs therefore reuses the previous session's value,
			// or the current time for the first session.
			Date logindate , logoutdate,processinstanceDate = new Date();
			
			if(!loginSummaries.isEmpty())
			{
				SimpleDateFormat tz = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				SimpleDateFormat tf=new SimpleDateFormat("HH:mm:ss");
				
				for(LoginSummary loginSummary : loginSummaries)
				{
					logindate = loginSummary.getLogindatetime();
					logoutdate = loginSummary.getLogoutdatetime();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("logindate", tz.format(logindate));
					
					List<ActivityLog> activityLogs = new ArrayList<ActivityLog>();
					
					// A session with no logout time is still open, so its window runs up to now.
					if(logoutdate != null)
						activityLogs = activityLogDAO.getRecordsBetweenDates("datetime", logindate, logoutdate,"datetime");
					else
						activityLogs = activityLogDAO.getRecordsBetweenDates("datetime", logindate, new Date(),"datetime");
					
					
					// processListMap maps process name to instance id to state rows of [state
					// name, duration, state id, start time]. processInsatnceMap maps instance id
					// to [instance name, duration]. Insertion order is kept, so the JSON follows
					// log order.
					LinkedHashMap<String, List<List<String>>> processStateMap = new LinkedHashMap<>();
			    	LinkedHashMap<String, List<String>> processInsatnceMap = new LinkedHashMap<>();
					LinkedHashMap<String,LinkedHashMap<String,List<List<String>>>> processListMap = new LinkedHashMap<>();
					
					Calendar       c  = Calendar.getInstance();
					for(ActivityLog activityLog : activityLogs)
					{
						StateInstance stateInstance = activityLog.getStateInstance();
						ProcessInstance processInstance = activityLog.getStateInstance().getProcessinstance();
						
						processinstanceDate = activityLog.getStateInstance().getProcessinstance().getProcessstarttime();
						String processInstanceId = activityLog.getStateInstance().getProcessinstance().getId().toString();
						String processInstanceName  = activityLog.getStateInstance().getProcessinstance().getInstancename();
						String processName = activityLog.getStateInstance().getProcessinstance().getProcessdefinition().getProcessdefinitionname();
				    	
						// Start and End states are skipped, and the type is compared ignoring
						// case.
						if(!(stateInstance.getProcessstate().getStatetype().equalsIgnoreCase("Start")) && !(stateInstance.getProcessstate().getStatetype().equalsIgnoreCase("End")))
				    	{
							// A child instance is filed under its parent's id and name, so its
							// states appear within the parent instance. The parent's process name
							// is read through the DAO by its definition id.
							if(processInstance.getParentprocessInstance() != null)
							{
								processInstanceId = processInstance.getParentprocessInstance().getId().toString();
								processInstanceName = processInstance.getParentprocessInstance().getInstancename();
								processName = processDefinitionDAO.getSingleRecord(processInstance.getParentprocessInstance().getProcessdefinition().getProcessdefinitionid()).getProcessdefinitionname();
							}
							
							/************* Get state Name , time taken for the state ************/
							List<String> info = new ArrayList<>();
							// hour is the only one of these three that gets an initial value; sec
							// and minutes are assigned before each use.
							Long diff = 0L;
							Integer sec,minutes,hour = 0;
							String duration = "";
							List<List<String>> stateInstances;
							
							if(processListMap.get(processName) != null)
							{
								LinkedHashMap<String, List<List<String>>> processList = processListMap.get(processName);
								info.add(activityLog.getStateInstance().getProcessstate().getProcessstatename());
								Date startTimeState = activityLog.getStateInstance().getStarttime();
								// Example: a diff of 3,725,000 ms gives 5 s, 2 min and 1 h, shown
								// as "01:02:05". Hours wrap at 24, so 25 hours also shows "01".
								diff = activityLog.getStateInstance().getEndtime().getTime() - startTimeState.getTime();
								sec = (int) (diff / 1000 % 60);
								minutes = (int) (diff / (60 * 1000) % 60);
								hour = (int) (diff / (60 * 60 * 1000) % 24);
								c.setTimeInMillis(diff);
							    duration=String.format("%02d",hour)+":"+String.format("%02d",minutes)+":"+String.format("%02d",sec);
							    info.add(duration);
							    info.add(activityLog.getStateInstance().getId().toString());
							    info.add(tf.format(activityLog.getStateInstance().getStarttime()));
							    
							    // The row is appended to the instance's existing list, or a new
							    // list is started if this instance has no list yet under this
							    // process.
							    if(processList.get(processInstanceId) != null)
							        stateInstances = processList.get(processInstanceId);
							    else
							    	stateInstances = new ArrayList<List<String>>();
							    
							    stateInstances.add(info);
							    processList.put(processInstanceId, stateInstances);
							}
							else
							{
								info.add(activityLog.getStateInstance().getProcessstate().getProcessstatename());
								Date startTimeState = activityLog.getStateInstance().getStarttime();
								diff = activityLog.getStateInstance().getEndtime().getTime() - startTimeState.getTime();
								sec = (int) (diff / 1000 % 60);
								minutes = (int) (diff / (60 * 1000) % 60);
								hour = (int) (diff / (60 * 60 * 1000) % 24);
								c.setTimeInMillis(diff);
							    duration=String.format("%02d",hour)+":"+String.format("%02d",minutes)+":"+String.format("%02d",sec);
							    info.add(duration);
							    info.add(activityLog.getStateInstance().getId().toString());
							    info.add(tf.format(activityLog.getStateInstance().getStarttime()));
							    
							    stateInstances = new ArrayList<List<String>>();
							    stateInstances.add(info);
							    // This is the first state for this process name in the session, so
							    // it gets a fresh instance map with a single entry.
							    processStateMap = new LinkedHashMap<>();
							    processStateMap.put(processInstanceId, stateInstances);
							    processListMap.put(processName, processStateMap);
							}
							
							
							// Instance info is stored only once per instance id, taken from the
							// first qualifying log seen for that id.
							if(processInsatnceMap.get(processInstanceId) == null)
							{
								
								/*************************** Get Process Instance Name and Times taken for Process Instance ******************/
								List<String> instanceInfo = new ArrayList<>(); 
								instanceInfo.add(processInstanceName);
								// The timing is read from the same instance whose id is used as
								// the key, which is the parent when there is one.
								ProcessInstance timedInstance = processInstance.getParentprocessInstance() != null ? processInstance.getParentprocessInstance() : processInstance;
								Date startTime = timedInstance.getProcessstarttime();
				    			Date endTime   = timedInstance.getProcessendtime();
				    			// A process that has not ended gets an empty duration string.
				    			if(endTime != null )
				    			{
				    				diff = endTime.getTime() - startTime.getTime();
				    				sec = (int) (diff / 1000 % 60);
				    				minutes = (int) (diff / (60 * 1000) % 60);
				    				hour = (int) (diff / (60 * 60 * 1000) % 24);
				    				c.setTimeInMillis(diff);
					    			duration=String.format("%02d",hour)+":"+String.format("%02d",minutes)+":"+String.format("%02d",sec);
					    			
					    			instanceInfo.add(duration);
				    			}
				    			else
				    				instanceInfo.add("");
				    			
				    			processInsatnceMap.put(processInstanceId, instanceInfo);
							}
				    	}
					}
					
					// processDate is the start time of the process behind the last log handled in
					// this session.
					jsonObject.put("processDate", dateTime.getDateFormat(processinstanceDate));
					
					/**************Json Array for Each process List ************************/
					JSONArray jsonProcessList = new JSONArray();
					// Each instance id here also has an entry in processInsatnceMap, because both
					// maps are filled in the same branch, so the lookups below return values.
					for(String key: processListMap.keySet())
					{
						JSONObject jsonProcess = new JSONObject();
						
						/************ json array for each process Instance ****************/
						JSONArray jsonProcessInstanceList = new JSONArray();
						Map<String,List<List<String>>> processInstance  = processListMap.get(key);
						for(String instancekey : processInstance.keySet())
						{
							JSONObject jsonProcessInstance = new JSONObject();
							
							/***************** json array for Each State of process Instance ****************/
							JSONArray jsonStatesList = new JSONArray();
							for(ListIterator<List<String>> listIterator = processInstance.get(instancekey).listIterator(); listIterator.hasNext();)
							{
								List<String> statesInfo = listIterator.next();
								JSONObject statesObject = new JSONObject();
								
								// The indexes follow the order in which the rows were built: 0
								// name, 1 duration, 2 state id, 3 start time.
								statesObject.put("statename", statesInfo.get(0));
								statesObject.put("duration", statesInfo.get(1));
								statesObject.put("id",statesInfo.get(2));
								statesObject.put("starttime", statesInfo.get(3));
								jsonStatesList.put(statesObject);
							}
							jsonProcessInstance.put("stateInstances", jsonStatesList);
							jsonProcessInstance.put("processInstanceName", processInsatnceMap.get(instancekey).get(0));
							jsonProcessInstance.put("duration", processInsatnceMap.get(instancekey).get(1));
							jsonProcessInstanceList.put(jsonProcessInstance);
						}
						
						jsonProcess.put("processName", key);
						jsonProcess.put("processInstances", jsonProcessInstanceList);
						jsonProcessList.put(jsonProcess);
					}
					
					jsonObject.put("processlist", jsonProcessList);
					
					// For an open session the logoutDate key is left out and not set to null.
					if(logoutdate != null)
						jsonObject.put("logoutDate", tz.format(logoutdate));
					
					jsonArray.put(jsonObject);
				}
				
				// data is only set after every session has been serialized, so a failure in any
				// session yields "".
				data = jsonArray.toString();
			}
			else
				data = "";
		}
		catch(Exception e)
		{
			
			Log.e(TAG, "getActivityLogs " + e.getMessage());
		}
		return data;
	}
	
		@Override
		protected void onFinish() 
		{
			try
			{
				// Closes the screen through super.finish(), and any exception goes to the app
				// Logger.
				super.finish();
			}
			catch (Exception ex) 
			{
				Logger.e(TAG, "run:- " + ex.getMessage(), false);
			}
		}
		
		@Override
		protected int getActivityId() 
		{
			// Constant id returned to the base class for this screen.
			return 3;
		}
	
	
}
