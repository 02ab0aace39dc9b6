package com.prirofen.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import com.android.lib.data.LocationData;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.google.gson.JsonObject;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.LocationUtil;

import de.greenrobot.event.EventBus;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

public abstract class BaseActivity extends CordovaActivity {
   
	protected AppUtil appUtil=new AppUtil();
	protected Double latitude=0.0,longitude=0.0,latitude_fix=0.0,longitude_fix=0.0,latitude_fix_gps=0.0,longitude_fix_gps=0.0;
	protected long lastupdate_fix=0,lastupdate_fix_gps=0;
	protected Integer fromActivity;
	protected Double startlat=0.0,startlon=0.0;
	protected int processinstanceid=0;
	protected int formid=0;
	protected int stateid=0;
	protected Date starttime=DateTime.getNewDate();
	protected String selectedGeofence="";
	protected String pageName="";
	protected boolean isOrderInfoRunning=false;
    
    public void onEvent(EventBusPojo eventBusPojo){
    	SynchronizationUserDAO synchronizationUserDAO=new SynchronizationUserDAO();    	
    	final SynchronizationUser synchronizationUser=new SynchronizationUser();
		synchronizationUser.setUploaded(false);
		final Date currenttime=new Date();
		try{
	    	if(eventBusPojo.getAction().equals("Settings")){	    		
	    		if(eventBusPojo.getResponse().equals("OK")){	    			
	    			loadSettings();
	    		}
	    	}else if(eventBusPojo.getAction().equals("checkinprofile")){
	    		if(eventBusPojo.getResponse().equals("OK")){	    			
	    			if(getActivityId()==0){
	    				WebView webView=(WebView) appView.getView();
			    		webView.post(new Runnable(){
			        		@Override
							public void run() {			        			
			        			appView.loadUrl("javascript:getCheckInDetails()");								
							}			        		
			    			});	    				
	    			}	    			
	    			if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FORCE_CHECKIN",false)){
	    				AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FORCE_CHECKIN",false);
	    				openHome();
	    			}
	    		}else if(eventBusPojo.getResponse().equals("Not Assigned")){
	    			if(getActivityId()==0){
	    				refreshHome();
	    			}
	    			
	    		}
	    	}else if(eventBusPojo.getAction().equals("Route")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			appView.loadUrl("javascript:getRoute()");
	    		}	    		
	    	}else if(eventBusPojo.getAction().equalsIgnoreCase("checkout")){
	    		refreshHome();
	    	}else if(eventBusPojo.getAction().equalsIgnoreCase("ACTION_LOGS")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppUtil.createToast(getApplicationContext(),R.string.loguploaded,Toast.LENGTH_SHORT);
						}
					});    		
	    		}
	    	}else if(eventBusPojo.getAction().equals("Notification Generic")){
	    		if(eventBusPojo.getResponse().equals("OK")){
	    			final Notification notification=((Notification)(eventBusPojo.getObject()));
	    			if(getActivityId()==4){	    			
		    			WebView webView=(WebView) appView.getView();
			    		webView.post(new Runnable(){
			        		@Override
							public void run() {
			        			JsonObject jsonObject=appUtil.getNotificationObject(notification);
			        			appView.loadUrl("javascript:addSingleNotification("+jsonObject.toString()+")");								
							}			        		
			    		});
		    		}
	    		}
	    	}else if(eventBusPojo.getAction().equals("Logo")){
	    		final String logo=getUserLogo();
	    		if(getActivityId()==0){
		    		WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			appView.loadUrl("javascript:$('#loginLogo').prop('src','"+logo+"?data="+(new Date().getTime())+"')");         			 		
						}			        		
		    		});	    			
	    		}
	    	}else if(eventBusPojo.getAction().equals("User Tasks")){
	    		if(getActivityId()==4){
	    			WebView webView=(WebView) appView.getView();
		    		final List<Notification> notifications=(List<Notification>) eventBusPojo.getObject();
					webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			JsonObject json;        			
	    					DateTime datetime=new DateTime();
	    					for (Notification notification : notifications) {
	    						json=new JsonObject();
	    						json.addProperty("type","TASK");
	    				    	json.addProperty("message",notification.getMessage());
	    				    	json.addProperty("title", "");
	    				    	json.addProperty("id", notification.getNotificationid());
	    				    	json.addProperty("received", datetime.getDateTimeInFormat(notification.getDatetime(),"dd-MM-yyyy HH:mm:ss"));	    				    	
	    						appView.loadUrl("javascript:addSingleNotification("+json+")");
	    						NotificationDAO notificationDAO=new NotificationDAO();
	    						notificationDAO.changeToRead();
	    					}					
						}			        		
		    		});
	    		}else if(getActivityId()==0){
	    			WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			int count=appUtil.getTodayTasks().size();
		        			appView.loadUrl("javascript:$('#tasksize').html('("+count+")')");								
						}			        		
		    		});		    			
	    		}
	    	}
	    	
	    	
	    	if(!eventBusPojo.getAction().equalsIgnoreCase("ACTION_RESCHEDULE")){
	    	    
		    	if(eventBusPojo.getAction().equals("processlist")){
		    		if(getActivityId()==6){
		    			if(eventBusPojo.getResponse().equals("OK")){
		    				appView.loadUrl("javascript:window.location.reload()");
		    			}else if(eventBusPojo.getResponse().equals("Not Assigned")){
		    				openHome();
		    			}	    				
		    		}
		    	}else if(eventBusPojo.getAction().equals("singleplacetypeformvalues")){	    		    		
		    		if(getActivityId()==8){
		    			if(eventBusPojo.getResponse().equals("OK")){
		    				appView.loadUrl("javascript:reshowFormDetails();$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    			}else if(eventBusPojo.getResponse().equals("Not Assigned")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();notifyError('"+getResources().getString(R.string.placetypenotassigned)+"')");
		    			}else if(eventBusPojo.getResponse().equals("FAILED")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    				AppUtil.createToast(getApplicationContext(),R.string.syncfailed,Toast.LENGTH_SHORT);		    				
		    			}else if(eventBusPojo.getResponse().equals("NOVALUES")){
		    				appView.loadUrl("javascript:$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();showAction();");
		    				AppUtil.createToast(getApplicationContext(),R.string.novalues,Toast.LENGTH_SHORT);
		    			}else if(eventBusPojo.getResponse().equals("GEOFENCENOTASSIGNED")){
		    				appView.loadUrl("javascript:checkModalOpen();$('#lockBackground').hide();$(\"#mapLoaderforsync\").hide();");
		    				AppUtil.createToast(getApplicationContext(),R.string.placeunassigned,Toast.LENGTH_SHORT);		    				
		    			}
		    		}
		    	}else if(eventBusPojo.getAction().equals("ACTION_LOCATION")){
		    		if(getActivityId()==0){
			    		inJavascript("javascript:checkIn()");
			    	}else if(getActivityId()==8 && eventBusPojo.getObject()!=null){
			    		String type=(String)eventBusPojo.getObject();
			    		if(type.equals(LocationUtil.TAGPLACE)){
			    			inJavascript("javascript:directTag();");
			    		}
			    		if(type.equals(LocationUtil.PLACECATEGORY)){
			    			inJavascript("javascript:validateAndOpenPlaceType();");
			    		}
			    	}
		    	}
	    	}
    	}catch(Exception e){
    		Logger.e(BaseActivity.class.getSimpleName(),"onEvent EventBusPojo:- ",e,true);
    	}  	
    }
    
    
    private void setLocation(){
    	try{
	    	LocationData locationData=EventBus.getDefault().getStickyEvent(LocationData.class);
	    	if(locationData!=null){
	    		startlat=locationData.getLatitude();
	    		startlon=locationData.getLongitude();
	    		onEvent(locationData);
	    	}
	    	latitude_fix=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_FIX","0.0"));
			longitude_fix=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_FIX","0.0"));
			lastupdate_fix=Long.parseLong(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_TIME_FIX","0"));
			latitude_fix_gps=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LATITUDE_GPS_FIX","0.0"));
			longitude_fix_gps=Double.parseDouble(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_LONGITUDE_GPS_FIX","0.0"));
			lastupdate_fix_gps=Long.parseLong(AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_TIME_GPS_FIX","0"));    	
    	}catch(Exception e){
    		Logger.e(BaseActivity.class.getSimpleName(),"setLocation:- ",e,true);
    	}
    }

	@JavascriptInterface
	public String getPhoneTheme(){
		String data="";
		try{
			data=appUtil.getPhoneTheme();
			if(data==null){
				data="";
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"getPhoneTheme:- ",e,true);
		}
		return data;
	}

	@JavascriptInterface
	public String getUserLogo(){
		String data="";
		try{
			data=appUtil.getUserLogo();
			if(data==null){
				data="";
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"getUserLogo:- ",e,true);
		}
		return data;
	}
	
		
	protected void setData(String instanceJSON){
		try{
			JSONObject instance=new JSONObject(instanceJSON);
			processinstanceid=instance.getInt("processinstanceid");
			formid=instance.getInt("formid");
			stateid=instance.getInt("stateid");
			starttime = DateTime.getNewDate();
			Integer taskprocessinstanceid=AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_TASK_PROCESSINSTANCE_ID",0);
			if(!taskprocessinstanceid.equals(processinstanceid)){
				AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID",0);
			}			
		}catch (Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"setData:- ",e,true);
		}
	}
	
	protected JSONObject saveStateInstance(String formJSON,String displayJSON){
		JSONObject instance = new JSONObject();
		boolean completedTask=false;
		boolean completedOrderProcess=false;
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
		db.beginTransaction();
		try{
			Date endtime = DateTime.getNewDate();		
			ProcessInstanceDAO processInstancedao = new ProcessInstanceDAO();		
			ProcessStateDAO processStateDAO = new ProcessStateDAO();
			ProcessState processstate = processStateDAO.getSingleRecord(stateid);
			ProcessInstance processInstance = processInstancedao.getSingleRecord(processinstanceid);		
			processInstance.setLastprocessstate(processstate);
			processInstance.setLastformjson(formJSON);
			if(processstate.getStatetype().equals("End")){
				processInstance.setProcessComplete(true);
				processInstance.setProcessendtime(endtime);		
				TaskInstanceDAO taskInstanceDAO=new TaskInstanceDAO();
				List<TaskInstance> taskInstances=taskInstanceDAO.findByProperty("processInstanceID",processinstanceid);
				if(!taskInstances.isEmpty()){
					TaskInstance taskInstance=taskInstances.get(0);
					taskInstance.setCompleted(true);
					taskInstance.setStatus("Completed");
					taskInstance.setTaskended((Date) new Date());
					taskInstanceDAO.update(taskInstance);
					completedTask=true;
				}
				completedOrderProcess=true;
			}		
			processInstancedao.update(processInstance);
			if(selectedGeofence.equalsIgnoreCase("")){
				selectedGeofence=getGeofenceFromPreviousStates(processinstanceid);
			}
			StateInstanceDAO stateInstancedao=new StateInstanceDAO();
			StateInstance stateInstance = new StateInstance(0,processInstance,processstate,starttime,endtime,startlat,startlon,latitude,longitude,formid,formJSON,selectedGeofence,displayJSON);
			String coordinates=stateInstance.getStartlat()+","+stateInstance.getStartlon();
			DateTime dateTime=new DateTime();
			// No start position: fall back to the last stored fix and its time
			if(stateInstance.getStartlat().equals(0.0)){
				coordinates=latitude_fix+","+longitude_fix+" ("+dateTime.getDateTimeInFormat(lastupdate_fix,"dd-MM-yyyy HH:mm:ss")+")";						
			}
			stateInstance.setLastlatlon(coordinates);
			stateInstancedao.save(stateInstance);
			AppUtil.saveActivityLog(stateInstance);
			db.setTransactionSuccessful();
			instance.put("id",stateInstance.getId());
			AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_LAST_PROCESS_INSTANCE_ID",processInstance.getId());			
			if(completedTask){
				startNewActivity(TaskActivity.class);
			}else if(completedOrderProcess){
				if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_ORDER_PROCESS",false)){
					refreshHome();
				}
			}
		}catch (Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"saveStateInstance:- ",e,true);
		} finally {
			db.endTransaction();
		}
		return instance;
	}
	
	@JavascriptInterface
	public String endProcessInstance(String instanceJSON){
		JSONObject instance=new JSONObject();
		try{
			setData(instanceJSON);
			saveStateInstance("","[]");		
			instance.put("status","OK");
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"endProcessInstance:- ",e,true);
		}
		return instance.toString();
	}
	
	public boolean isChildProcessComplete(){
		boolean isComplete=true;
		try{
			ProcessInstanceDAO processInstanceDAO=new ProcessInstanceDAO();
			ProcessInstance processInstance=processInstanceDAO.getSingleRecord(processinstanceid);
			List<ProcessInstance> processInstancesList=processInstanceDAO.getRecordsByProperties("parentprocessInstance_id",processInstance,"processComplete",false);
			if(!processInstancesList.isEmpty()){
				isComplete=false;
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"isChildProcessComplete:- ",e,true);
		}
		return isComplete;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean val=false;
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		if(getActivityId()==5){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkFormExit()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==8){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkModalOpen();$('#lockBackground').hide();");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==10){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:hideFormFields()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==11){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:closeProcessModal()");								
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==6){
    			if(AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_TASK_RUNNING",false)){
    				startNewActivity(TaskActivity.class);
    			}else{
    				openHome();
    			}
    			return val;
    		}else if(getActivityId()==13){
    			WebView webView=(WebView) appView.getView();
	    		webView.post(new Runnable(){
	        		@Override
					public void run() {
	        			appView.loadUrl("javascript:checkFormExit()");							
					}			        		
	    		});
	    		return val;
    		}else if(getActivityId()==4){
    			onFinish();
    		}else if(getActivityId()!=12 || !isOrderInfoRunning){
    			if(getActivityId()==14){
	    			WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override
						public void run() {
		        			appView.loadUrl("javascript:checkPlannerClose()");								
						}			        		
		    		});
		    		return val;
    			}
    			if(getActivityId()!=0){
    				openHome();
    				return true;
    			}
    			onFinish();
    		}
    	}
    	val=super.onKeyDown(keyCode, event);
    	return val;
    }
	
	@JavascriptInterface
	public void isModalOpen(boolean val){
		if(!val){
			try{
				if(pageName.equalsIgnoreCase("CHECKINFORM")){
					final WebView webView=(WebView) appView.getView();
		    		webView.post(new Runnable(){
		        		@Override                                                                                             
						public void run() {
		        			webView.goBack();
						}			        		
		    		});	
				}else if(getActivityId()==8){
					openHome();
				}else if(getActivityId()==5){
					openProcess();
				}else if(getActivityId()==10){
					openProcess();
				}else if(getActivityId()==13){
					if(fromActivity.equals(11)){
						startNewActivity(TaskActivity.class);
					}
				}
			}catch(Exception e){
				Logger.e(BaseActivity.class.getSimpleName(),"isModalOpen:- ",e,true);
			}
		}    		
	}
	
	@JavascriptInterface
	public void clearHistory(){
		final WebView webView=(WebView) appView.getView();
		webView.post(new Runnable(){
    		@Override                                                                                             
			public void run() {
    			webView.clearHistory();
			}			        		
		});
	}		
		
	private void  startNewActivity(Class<?> persistanceClass){
		try{			
			onFinish();
			Intent intent=new Intent(getApplicationContext(),persistanceClass);
			startActivity(intent);	
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"startNewActivity:- ",e,true);
		}
	}
	
	private void startNewActivity(Class<?> persistanceClass, String param){
		try{			
			Intent intent=new Intent(getApplicationContext(),persistanceClass);
			intent.putExtra("param",param);
			startActivity(intent);
			onFinish();
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"startNewActivity:- ",e,true);
		}
	}
	
	@JavascriptInterface
	public void openHome(){
		try{			
			if(getActivityId()==0){
				refreshHome();
			}else{
				startNewActivity(EffyActivity.class);
			}
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openHome:- ",e,true);
		}
	}

	public void refreshHome(){
		try{			
			onFinish();
			Intent intent=new Intent(getApplicationContext(),EffyActivity.class);
			startActivity(intent);				
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"refreshHome:- ",e,true);
		}
	}	
		
	
	@JavascriptInterface
	public void openSync(){
		try{
			startNewActivity(SyncActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSync:- ",e,true);
		}
	}
	
	@JavascriptInterface
	public void openSettings(){
		try{
			startNewActivity(SettingsActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSettings:- ",e,true);
		}
	}
		
	
	@JavascriptInterface
	public void openLogs(){
		try{
			startNewActivity(LogActivity.class);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openLogs:- ",e,true);
		}
	}	
	
	@JavascriptInterface
	public void openNotifications(){
		try{
			Intent intent=new Intent(this,NotificationActivity.class);
			startActivity(intent);
		}catch(Exception e){
			Logger.e(BaseActivity.class.getSimpleName(),"openSettings:- ",e,true);
		}
	}
}
