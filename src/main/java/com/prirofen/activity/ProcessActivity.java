/*
 * Hosts the process.html page in a WebView and exposes this object's @JavascriptInterface methods
 * to the page's scripts as EffyActivity. onCreate copies the launch intent's extras into fields
 * and shared preferences (task mode, order mode or neither) and then loads the page. The page
 * reads open process instances through getInstanceList and changes them through
 * addProcessInstance, addStateProcessInstance, endChildProcessInstance and
 * deleteProcessInstanceId, which write SQLite records through the DAOs. addProcessInstance and
 * openForm first ask checkLocation whether the current fix satisfies the state's location rule.
 * The preference keys SP_KEY_TASK_RUNNING, SP_KEY_ORDER_PROCESS and SP_KEY_TASK_PROCESSINSTANCE_ID
 * hold state across these calls and across launches.
 */
package com.prirofen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.ActivityLogDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself both as a JavaScript bridge object and as an EventBus subscriber, so onDestroy
 * has to unregister it from the bus.
 */
public class ProcessActivity extends BaseActivity {

    private static final String TAG = "ProcessActivity";

    /**
     * Set only in onCreate, and only when the intent carries a nonzero processid and a nonzero
     * taskid; otherwise null, so getTaskProcessid returns "" and hasTaskStarted returns false.
     */
    private Integer taskProcessId;
    private Integer taskId;
    /**
     * Copied into the placename of the TaskInstance that addProcessInstance creates; stays null
     * when the intent has no geofencename extra.
     */
    private String taskGeofenceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before loadUrl below: an interface added with addJavascriptInterface becomes
        // visible to page scripts only on the next page load, so process.html could not call
        // EffyActivity otherwise.
        try {
            ((WebView)appView.getView()).addJavascriptInterface(this, "EffyActivity");
            // The guard keeps EventBus from rejecting a second registration of the same
            // subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Clears the stored task geofence on every launch, before any extras are read.
            AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_GEOFENCE_OF_TASK", "");
            Intent intent = getIntent();
            if (intent != null) {
                String activity = intent.getStringExtra("param");
                // getIntExtra returns 0 when the extra is missing, so 0 stands for "not given" in
                // every id read here, and the boxed values are never null.
                Integer processId = intent.getIntExtra("processid", 0);
                Integer taskId = intent.getIntExtra("taskid", 0);

                // Reset first, so that only the task branch below can leave SP_KEY_TASK_RUNNING
                // true.
                AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_TASK_RUNNING", false);

                // Three exclusive cases. The extra is present and true: order mode on. Present and
                // false: order mode off. Absent: task mode, if a "param" extra exists. When the
                // extra is absent and there is no "param", SP_KEY_ORDER_PROCESS keeps whatever
                // value an earlier launch stored.
                if (intent.hasExtra("isOrderProcess") && intent.getBooleanExtra("isOrderProcess", false)) {
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_ORDER_PROCESS", true);
                } else if (intent.hasExtra("isOrderProcess") && !intent.getBooleanExtra("isOrderProcess", false)) {
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_ORDER_PROCESS", false);
                } else if (activity != null) {
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_TASK_RUNNING", true);
                    // Both ids nonzero: the task is remembered in fields for later bridge calls.
                    // Either way, the process instance id (0 when the extra is missing) is written
                    // to SP_KEY_TASK_PROCESSINSTANCE_ID.
                    if (processId != null && !processId.equals(0) && taskId != null && !taskId.equals(0)) {
                        taskProcessId = processId;
                        this.taskId = taskId;
                        if (intent.hasExtra("geofencename")) {
                            taskGeofenceName = intent.getStringExtra("geofencename");
                        }
                        Integer taskProcessInstaceId = intent.getIntExtra("processinstanceid", 0);
                        AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", taskProcessInstaceId);
                    } else {
                        Integer taskProcessInstaceId = intent.getIntExtra("processinstanceid", 0);
                        AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", taskProcessInstaceId);
                    }
                }
                Log.i(TAG, "onCreate" + activity);
            }

            // This call is inside the try, so an exception in any step above leaves the page
            // unloaded and only logs the error.
            super.loadUrl("file:///android_asset/www/html/process.html");
        }
        catch(Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    @Override
    protected int getActivityId() {
        return 6;
    }

    /**
     * Lists every incomplete top-level process instance as a JSON array string. Each entry holds
     * the instance's ids, task name, start time, its non-Start state instances under
     * "instancedata", and for each child process a "childinstance<id>" object with a matching
     * "instancedata<id>" array. Child instances appear only nested under their parent, never as
     * entries of their own. The result is built only after the loop, so an exception anywhere
     * returns "[]".
     */
    @JavascriptInterface
    public String getInstanceList() {
        JSONArray instanceList = new JSONArray();
        SparseArray<JSONObject> instanceMap = new SparseArray<JSONObject>();
        // Created once and shared by every instance, so each serialized instance carries the "cp"
        // keys gathered from all instances.
        JSONObject stateProcessMap = new JSONObject();

        try {
            boolean isOrderProcess = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getBoolean("SP_KEY_ORDER_PROCESS", false);

            ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
            TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            
            ListIterator<ProcessInstance> processListIterator = processInstanceDAO.getRecordsByProperty("processComplete", false, "processstarttime", false).listIterator();
            ProcessInstance processInstance;
            while (processListIterator.hasNext()) {
            	processInstance = processListIterator.next();
                // In order mode, only instances whose process definition has process type 2 are
                // listed.
                if (isOrderProcess && !processInstance.getProcessdefinition().getProcessType().equals(2)) {
                    continue;
                }

                JSONObject instance = new JSONObject();
                if (!processInstance.getProcessComplete()) {
                	// Instances that have a parent are skipped here; they are reported inside
                	// their parent's entry instead.
                	if (processInstance.getParentprocessInstance() == null){
                        int id = processInstance.getId();
                		instance.put("processinstanceid", id);
	                    instance.put("instancename", processInstance.getInstancename());
	                    instance.put("laststateid", processInstance.getLastprocessstate().getProcessstateid());
	                    instance.put("lastformjson", processInstance.getLastformjson());
                        instance.put("processid", processInstance.getProcessdefinition().getProcessdefinitionid());
                        instance.put("rulejson", processInstance.getLastprocessstate().getRulejson());
                        // Defaults to false and becomes true only through the two cases checked
                        // below.
                        instance.put("candelete", false);
                        String key = "instancedata";

                        // Starts true and is ANDed with each child's completion flag, so it stays
                        // true when the instance has no child processes.
                        boolean isChildProcessComplete = true;
                        // Task name and start time are filled only when a task instance is linked
                        // to this process instance; otherwise both are empty strings.
                        TaskInstance taskInstance = taskInstanceDAO.getTaskInstance(id);
	                    if (taskInstance != null) {
	                        instance.put("taskname", taskInstance.getTaskname() == null ? "" : taskInstance.getTaskname());
	                        instance.put("startTime", simpleDateFormat.format(processInstance.getProcessstarttime()));
	                    } else {
	                        instance.put("taskname", "");
	                        instance.put("startTime", "");
	                    }
		            
		                JSONArray instancedata = new JSONArray();
                        JSONObject statePojo;
                        
                        List<StateInstance> stateInstances = stateInstanceDAO.getRecordsByProperty("processinstance_id", processInstance, "id");
                        ListIterator<StateInstance> listIterator = stateInstances.listIterator();
                        ProcessState processState;
                        StateInstance stateInstance;

                        // Deletion is allowed when the instance has a single state instance. It is
                        // also allowed when it has exactly two, the second is a Process-State, and
                        // that state's child process has one state instance. Example: states
                        // [Start, Process-State→child 12], and child 12 has one state instance, so
                        // candelete becomes true.
                        if (stateInstances.size() == 1) {
                            instance.put("candelete", true);
                        } else if (stateInstances.size() == 2 && stateInstances.get(1).getProcessstate().getStatetype().equalsIgnoreCase("Process-State")) {
                            if (stateInstanceDAO.getRecordsByProperty("processinstance_id", stateInstances.get(1).getChildprocessinstance()).size() == 1) {
                                instance.put("candelete", true);
                            }
                        }
		                while (listIterator.hasNext()){
	                    	stateInstance = listIterator.next();
	                    	processState = stateInstance.getProcessstate();
                            // Start states never reach the page's state list; the child loop below
                            // also drops End states.
                            if (processState.getStatetype().equalsIgnoreCase("Start")) {
                                continue;
                            }
		                    statePojo = new JSONObject();
		                    statePojo.put("stateinstanceid", stateInstance.getId());
		                    statePojo.put("statename", processState.getProcessstatename());
		                    statePojo.put("statetype", processState.getStatetype());
		                    statePojo.put("stateid", processState.getProcessstateid());
                            statePojo.put("displayfields", stateInstance.getDisplayjson());
		                    instancedata.put(statePojo);

			                // child type
							if (stateInstance.getChildprocessinstance() != null) {
                                ProcessInstance childprocessinstance = stateInstance.getChildprocessinstance();
								JSONObject childinstance = new JSONObject();
                                childinstance.put("childprocessinstanceid", childprocessinstance.getId());
                                childinstance.put("childlaststateid", childprocessinstance.getLastprocessstate().getProcessstateid());
                                childinstance.put("childprocessid", childprocessinstance.getProcessdefinition().getProcessdefinitionid());
                                childinstance.put("childrulejson", childprocessinstance.getLastprocessstate().getRulejson());
                                childinstance.put("lastformjson", childprocessinstance.getLastformjson());
                                instance.put("childinstance" + childprocessinstance.getId(), childinstance);

                                // Equivalent to isChildProcessComplete && getProcessComplete(): a
                                // single incomplete child turns the flag false for good.
                                isChildProcessComplete = (isChildProcessComplete && childprocessinstance.getProcessComplete()) ? true : false;

								JSONArray childinstancedata = new JSONArray();
								JSONObject childstatePojo;
			                    ProcessState childprocessState;
			                    StateInstance childstateInstance;
			                    
			                    ListIterator<StateInstance> childstatelistIterator = stateInstanceDAO.getRecordsByProperty("processinstance_id", childprocessinstance).listIterator();
								
								while (childstatelistIterator.hasNext()){
			                    	childstateInstance 	= childstatelistIterator.next();
			                    	childprocessState 	= childstateInstance.getProcessstate();
	                                if (childprocessState.getStatetype().equalsIgnoreCase("Start")) {
	                                    continue;
	                                }
									if (childprocessState.getStatetype().equalsIgnoreCase("End")) {
										continue;
									}
									
									childstatePojo = new JSONObject();
			                    	childstatePojo.put("stateinstanceid", childstateInstance.getId());
			                    	childstatePojo.put("statename", childprocessState.getProcessstatename());
			                    	childstatePojo.put("statetype", childprocessState.getStatetype());
			                    	childstatePojo.put("stateid", childprocessState.getProcessstateid());
                                    childstatePojo.put("displayfields", childstateInstance.getDisplayjson());
			                    	childinstancedata.put(childstatePojo);
			                    }

								// Maps "cp" plus the parent state id to the ids of the children
								// started from that state. For example, state 4 starting children
								// 12 and 15 gives "cp4": [12, 15].
								String stateid = "cp" + processState.getProcessstateid().toString();
		                        JSONArray stateProcessArray = new JSONArray();
		                        if (stateProcessMap.has(stateid)) {
		                            stateProcessArray = stateProcessMap.getJSONArray(stateid);
		                        }
		                        stateProcessArray.put(childprocessinstance.getId());
		                        stateProcessMap.put(stateid, stateProcessArray);

								instance.put("instancedata" + childprocessinstance.getId(), childinstancedata);
							}
	                    }
		                    
	                    instance.put(key, instancedata);
                        instance.put("stateProcessMap", stateProcessMap);
                        instance.put("isChildProcessComplete", isChildProcessComplete);

                        // Keyed by instance id; the SparseArray keeps keys sorted in ascending
                        // order, whatever order the query returned.
                        instanceMap.put(id, instance);
	                }             
                }                
            }

            // Reads the SparseArray from the highest key down, so the page gets instances in
            // descending id order. For example, ids 3, 7, 5 are output as 7, 5, 3.
            int length = instanceMap.size() - 1;
            for (int i = length; i >= 0; i--) {
                instanceList.put(instanceMap.valueAt(i));
            }
        } catch (Exception ex) {
        	Log.e(TAG, "getInstanceData" + ex.getMessage());
        }
        
        return instanceList.toString();
    }

    /**
     * Creates a top-level process instance from the page's JSON (processid, laststateid,
     * instancename) and returns that JSON with success, candelete and, on success,
     * processinstanceid added. When checkLocation refuses, it shows the message through the page's
     * notifyError and returns early with success false. The finally block still ends the
     * transaction, and because setTransactionSuccessful is never reached, nothing is committed.
     */
    @JavascriptInterface
    public String addProcessInstance(String instanceJSON) {

        JSONObject instance = new JSONObject();
        // One transaction covers the process instance, its first state instance, the task instance
        // and the activity log. Any exception skips setTransactionSuccessful, so all of them roll
        // back, and the returned JSON then has no processinstanceid.
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            instance = new JSONObject(instanceJSON);
            
            JSONObject response = checkLocation(instance.getInt("laststateid"));
            instance.put("success", response.getBoolean("openform"));
            instance.put("candelete", true);
            
            if (!response.getBoolean("openform")) {
            	inJavascript("javascript:notifyError('" + response.getString("message") +"')");
                return instance.toString();
            }
            ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
            // Definition and state are built from ids alone, as references for the new records,
            // not loaded from the database.
            ProcessDefinition processDefinition = new ProcessDefinition(instance.getInt("processid"));
            ProcessState processState = new ProcessState(instance.getInt("laststateid"));
            ProcessInstance parentInstance = null;
            Date starttime = DateTime.getNewDate();
            
            ProcessInstance processInstance = new ProcessInstance(0, instance.getString("instancename"), processDefinition , starttime, starttime, processState, false, parentInstance);
            processInstanceDAO.save(processInstance);
            
            starttime = DateTime.getNewDate();
            
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            // The first state record of the new instance, stamped with the base class's start and
            // current coordinates, with "[]" as its form data.
            StateInstance stateInstance = new StateInstance(0, processInstance, processState, starttime, starttime, startlat, startlon, latitude, longitude, 0, "", "", "[]");
            stateInstanceDAO.save(stateInstance);

            // Cleared first and set to the new instance id only in task mode further down, so a
            // non-task start leaves it 0.
            AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
            // In task mode, the new process is linked to the launch task through a Pending
            // TaskInstance carrying the current coordinates and the task geofence name.
            if (taskRunning()) {
            	TaskInstance taskInstance = new TaskInstance();
        		taskInstance.setTaskid(taskId);
        		taskInstance.setProcessInstanceID(processInstance.getId());
        		taskInstance.setTaskStarted(starttime);
        		taskInstance.setCompleted(false);
        		taskInstance.setStatus("Pending");
                taskInstance.setLatitude(latitude);
                taskInstance.setLongitude(longitude);
                taskInstance.setPlacename(taskGeofenceName);
                PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
                // The task name is copied from the planned task when one exists for taskId;
                // otherwise it stays unset.
                PlannedTask plannedTask = plannedTaskDAO.getPlanedTask(taskId);
                if (plannedTask != null){
                    taskInstance.setTaskname(plannedTask.getTaskname());
                }
                TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
                taskInstanceDAO.save(taskInstance);

                AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", processInstance.getId());
                appUtil.removeFromTempTaskInstance(taskInstance);
            }

            AppUtil.saveActivityLog(stateInstance);

            db.setTransactionSuccessful();

            instance.put("processinstanceid", processInstance.getId());
        } catch (Exception ex) {
        	Logger.e(TAG, "addProcessInstance:- " + ex.getMessage(), false);
        } finally {
            db.endTransaction();
        }

        return instance.toString();
    }

    /**
     * Starts a child process from a Process-State of an existing parent instance. Input keys:
     * processinstanceid and stateid of the parent, stateprocessid of the child definition, and
     * laststateid, the child's first state. When the child definition is not stored locally, it
     * writes nothing, returns status FAILED with a sync message, and asks RestService to fetch
     * that definition.
     */
    @JavascriptInterface
    public String addStateProcessInstance (String instanceJSON) {

        JSONObject instance = new JSONObject();
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            instance = new JSONObject(instanceJSON);
            
            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
            ProcessInstanceDAO	processInstanceDAO = new ProcessInstanceDAO();
            ProcessState parentProcessState, childProcessState;
            ProcessDefinition childProcessDefinition;
            ProcessStateDAO processStateDAO = new ProcessStateDAO();
            ProcessInstance parentProcessInstance, processInstance;
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            Date starttime, endtime;
            StateInstance stateInstance;
            
            parentProcessInstance = processInstanceDAO.getSingleRecord(instance.getInt("processinstanceid"));
            parentProcessState = processStateDAO.getSingleRecord(instance.getInt("stateid"));

            Integer taskprocessinstanceid = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
            // The task preference survives only when the parent is the instance the running task
            // started; any other parent clears it to 0.
            if (!taskprocessinstanceid.equals(parentProcessInstance.getProcessinstanceid())) {
                AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
            }

            childProcessDefinition = processDefinitionDAO.getSingleRecord(instance.getInt("stateprocessid"));
            if (childProcessDefinition != null) {
            	childProcessState = new ProcessState(instance.getInt("laststateid"));
            	starttime = DateTime.getNewDate();
                processInstance = new ProcessInstance(0, "", childProcessDefinition, starttime, starttime, childProcessState, false, parentProcessInstance);
                processInstanceDAO.save(processInstance);
                
                // Taken just after the save, so the child's first state instance is closed almost
                // as soon as it opens.
                endtime = DateTime.getNewDate();
                stateInstance = new StateInstance(0, processInstance, childProcessState, starttime, endtime, startlat, startlon, latitude, longitude, 0, "", "", "[]");
                stateInstanceDAO.save(stateInstance);
                AppUtil.saveActivityLog(stateInstance);
                
                // The parent-side state instance that points at the child. endChildProcessInstance
                // later looks up exactly this record with getParentState to close it.
                stateInstance = new StateInstance(parentProcessInstance, parentProcessState, starttime, startlat, startlon, 0, "", "", processInstance);
                stateInstanceDAO.save(stateInstance);
                
                db.setTransactionSuccessful();
                
                // Set only after the commit flag. An exception earlier leaves the returned JSON
                // without any status key.
                instance.put("status", "OK");
            } else {
                instance.put("status", "FAILED");
                instance.put("message", getResources().getString(R.string.pleasesyncprocess));
                RestService restService = RestService.get();
                restService.getProcessDefinition(instance.getInt("stateprocessid"));
            }
        } catch (Exception ex) {
        	Logger.e(TAG, "addStateInstance:- " + ex.getMessage(), false);
        } finally {
            db.endTransaction();
        }

        return instance.toString();
    }

    /**
     * Opens the form for a state. checkLocation runs on the stateid field after setData has
     * processed the same JSON. When the check fails, it shows the message through the page instead
     * of opening the form.
     */
    @JavascriptInterface
    public void openForm (String instanceJSON) {
        try {
        	setData(instanceJSON);

			JSONObject response = checkLocation(stateid);
            if (response.getBoolean("openform")) {
            	// Any ProcessFormActivity still open is finished first, so only the newly opened
            	// form remains.
            	if (ProcessFormActivity.getActivity() != null) {
					ProcessFormActivity.getActivity().onFinish();
				}
                openFormActivity(instanceJSON);
            } else {
            	inJavascript("javascript:notifyError('" + response.getString("message") +"')");
            }
        } catch (Exception e) {
        	Logger.e(TAG, "openForm:- " + e.getMessage(), false);
        }
    }
    
    /**checkLocation
     *
     * @param stateid
     * @return
     */
    public JSONObject checkLocation(Integer stateid) {
    	// Returns {openform, message}, pre-filled with false and a generic error, so any exception
    	// (for example, a null state location) refuses the form. "Any Location" needs a nonzero
    	// position. "Known Location" and "Recent Known Location" need a fix, at least one
    	// geofence, and a position inside the matching geofence. Any other value opens the form
    	// with an empty message.
    	JSONObject response = new JSONObject();
    	
    	try {
    		response.put("openform", false);
    		response.put("message", "Error while checking location");
    		
    		ProcessStateDAO processStateDAO = new ProcessStateDAO();
			ProcessState processState = processStateDAO.getSingleRecord(stateid);
			String locationrequired = processState.getStatelocation();
			String messagelanguage = "";

			boolean openform = true;
			if (locationrequired.equals("Any Location")) {
				// Refused only when both coordinates are exactly 0; a single zero coordinate still
				// passes.
				if (latitude == 0 && longitude == 0) {
					openform = false;
					messagelanguage = getResources().getString(R.string.recentlocation);
				}
			}

			if (locationrequired.equals("Known Location") || locationrequired.equals("Recent Known Location")) {
				GeofenceDAO geofenceDAO = new GeofenceDAO();
                // Known-location checks use latitude_fix/longitude_fix rather than the
                // latitude/longitude used for "Any Location".
                if (latitude_fix == 0.0 && longitude_fix == 0.0) {
                    openform = false;
                    messagelanguage = getResources().getString(R.string.recentlocation);
                } else if (geofenceDAO.getRecordCount() == 0) {
					openform = false;
					messagelanguage = getResources().getString(R.string.nogeofenceassigned);
				} else {
					int geofenceid = 0;
					ProcessDefinition processDefinition = processState.getProcessdefinition();

					ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
					// When processinstanceid names a child, the check moves up to the parent and
					// its definition, so the single-location rule covers the whole parent process.
					ProcessInstance processInstance = processInstanceDAO.getSingleRecord(processinstanceid);
					if (processInstance != null && processInstance.getParentprocessInstance() != null) {
						processInstance = processInstance.getParentprocessInstance();
						processDefinition = processInstance.getProcessdefinition();

					}
					// Single-location processes are pinned to the first geofenceid found in a
					// Geofence control of any saved form of their state instances. Empty or
					// unparsable form JSON is skipped, and the labeled break leaves both loops at
					// the first match.
					if (processDefinition.getSinglelocation()) {
						StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
						ListIterator<StateInstance> statesIterator = stateInstanceDAO.getRecordsByProperty("processinstance_id", processInstance).listIterator();
						StateInstance stateInstance;

						loop: while (statesIterator.hasNext()) {
							stateInstance = statesIterator.next();
							if (stateInstance.getFormjson().equals("") || stateInstance.getFormjson().equals("[]")) {
								continue;
							}

							JSONArray form;
							try {
								form = new JSONArray(stateInstance.getFormjson());
							} catch (Exception e) {
								continue;
							}

							int length = form.length();
							JSONObject formfield;
							for (int i = 0; i < length; i++) {
								formfield = form.getJSONObject(i);
								if (formfield.getString("controlType").equalsIgnoreCase("Geofence")) {
									geofenceid = formfield.getInt("geofenceid");
									break loop;
								}
							}
						}
					}
					// With no pinned geofence, the position is checked against the stored
					// geofences in general. The state form's first Geofence field with non-empty
					// fielddata can narrow these to its place type ids. Order Management forms
					// skip that narrowing.
					if (geofenceid == 0) {
						if (processState.getFormid() != null) {
                            FormDAO formDAO = new FormDAO();
                            List<Integer> ids = new ArrayList<>();

                            Form form = formDAO.getSingleRecord(processState.getFormid());
                            if (form == null) {
                                // A state that names a form not stored locally is refused with the
                                // sync-form message, skipping the geofence test.
                                response.put("message", getResources().getString(R.string.pleasesyncform));
                                return response;
                            }

                            if (!form.getFormtype().equalsIgnoreCase("Order Management")) {
                                JSONArray jsonArray = new JSONArray(form.getFormfields());

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject.has("controlType") && jsonObject.getString("controlType").trim().equalsIgnoreCase("Geofence")
                                            && jsonObject.has("fielddata")) {
                                        String placesTypeids = jsonObject.getString("fielddata");
                                        JSONArray placesTypeIdsList = new JSONArray(placesTypeids);
                                        if (placesTypeIdsList.length() > 0){
                                            for (int j = 0; j < placesTypeIdsList.length(); j++){
                                                // Each entry must parse as an integer; a non-numeric
                                                // entry throws, and the catch below returns the
                                                // default refusal.
                                                ids.add(Integer.parseInt(placesTypeIdsList.getString(j)));
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
							if (ids.size() > 0){
                                // Narrows the same geofenceDAO instance before isWithinGeofence is
                                // called on it; with no ids found, no filter is set.
                                geofenceDAO.setPlaceTypeIds(ids);
                            }
						}
						openform = geofenceDAO.isWithinGeofence(latitude_fix, longitude_fix);
					} else {
						openform = geofenceDAO.isWithinGeofence(latitude_fix, longitude_fix, geofenceid);
					}
					// Set whether or not the position is inside; callers show the message only
					// when openform is false.
					messagelanguage = getResources().getString(R.string.outofgeofence);
				}
            }
    		response.put("openform", openform);
    		response.put("message", messagelanguage);
		} catch (Exception e) {
			Logger.e(TAG, "checkLocation:- " + e.getMessage(), false);
		}
    	
    	return response;
    } 
    
    /**endChildProcessInstance
     *
     * @param instanceJSON
     * @return
     */
    @JavascriptInterface
    public String endChildProcessInstance (String instanceJSON) {
        // Moves a child process to childstateid, completing it when that state's type is exactly
        // "End" (a case-sensitive match, unlike the checks in getInstanceList). It records the
        // child's new state instance and moves the parent to stateid. It then closes the parent's
        // state instance that links to this child, with the current time and coordinates. The
        // input JSON is returned unchanged, whether the transaction commits or rolls back.
        JSONObject instance = new JSONObject();
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            instance = new JSONObject(instanceJSON);
            
            Date endtime = DateTime.getNewDate();
            
            ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
            ProcessStateDAO processStateDAO = new ProcessStateDAO();
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            
            ProcessInstance childprocessInstance = processInstanceDAO.getSingleRecord(instance.getInt("childprocessinstanceid"));
            ProcessState processState = processStateDAO.getSingleRecord(instance.getInt("childstateid"));
            childprocessInstance.setLastprocessstate(processState);
            if (processState.getStatetype().equals("End")) {
                childprocessInstance.setProcessComplete(true);
                childprocessInstance.setProcessendtime(endtime);
            }
            processInstanceDAO.update(childprocessInstance);
            
            // Start and end time are the same instant, and the current coordinates serve as both
            // start and end position.
            StateInstance stateInstance = new StateInstance(0, childprocessInstance, processState, endtime, endtime, latitude, longitude, latitude, longitude, 0, "", "", "[]");
            stateInstanceDAO.save(stateInstance);
            AppUtil.saveActivityLog(stateInstance);
            
            processState = processStateDAO.getSingleRecord(instance.getInt("stateid"));
            ProcessInstance processInstance = processInstanceDAO.getSingleRecord(instance.getInt("processinstanceid"));
            processInstance.setLastprocessstate(processState);
            processInstanceDAO.update(processInstance);

            // If no parent-side link record is found, the next line throws, and every change above
            // rolls back with the transaction.
            stateInstance = stateInstanceDAO.getParentState(processInstance, childprocessInstance);
            stateInstance.setEndtime(endtime);
            stateInstance.setEndlat(latitude);
            stateInstance.setEndlon(longitude);
            stateInstanceDAO.update(stateInstance);
            AppUtil.saveActivityLog(stateInstance);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
        	Logger.e(TAG, "endChildProcessInstance:- " + ex.getMessage(),false);
        } finally {
            db.endTransaction();
        }

        return instance.toString();
    }
	
	/**makeCall
     *
     * @param phoneNo
     */
	@Override
	@JavascriptInterface
	public void makeCall(String phoneNo) {
		// ACTION_CALL dials at once, without the dialer's confirmation step. Without the
		// CALL_PHONE permission, startActivity throws a SecurityException, which is only logged
		// here.
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNo));
			startActivity(callIntent);
		} catch(Exception ex) {
			Log.e(TAG, "makeCall" + ex.getMessage());
		}
		
	}

	@Override
    protected void onStart()
    {
       super.onStart();
    }

	@Override
	protected void onFinish() {
		try {
			super.finish();
		} catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), false);
		}
	}
	
	/**
	 * The task's process id as text, or "" when onCreate stored no task.
	 */
	@JavascriptInterface
	public String getTaskProcessid() {
		String data = "";
		try {
			if (this.taskProcessId != null) {
                data = this.taskProcessId.toString();
			}
		} catch (Exception e) {
			Logger.e(TAG, "getTaskProcess:- " + e.getMessage(), false);
		}

		return data;
	}

    /**
     * True only when a task id is known and the DAO finds an instance of it for the current date.
     */
    @JavascriptInterface
    public boolean hasTaskStarted() {
        boolean hasStarted = false;
        try {
            TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
            
            if (taskId != null) {
                TaskInstance taskInstance = taskInstanceDAO.findByTask(taskId, new Date());
                if (taskInstance != null) {
                    hasStarted = true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "hasTaskStarted:- " + e.getMessage(), false);
        }

        return hasStarted;
    }
    
    @Override
    public void onDestroy() {
    	// Unregisters from EventBus after the base teardown; a failure is only logged.
    	super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch(Exception ex) {
			Log.e(TAG, "onDestroy" + ex.getMessage());
		}
    }

    /**isOrderProcess
     * Flag to know whether this activity is for Order Management.
     */
    @JavascriptInterface
    public boolean isOrderProcess() {
        // Reads the preference written in onCreate, defaulting to false when it was never set.
        boolean isOrderProcess = false;
        try {
            isOrderProcess = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getBoolean("SP_KEY_ORDER_PROCESS", false);
        } catch (Exception e) {
            Logger.e(TAG, "isOrderProcess:- " + e.getMessage(), false);
        }

        return isOrderProcess;
    }

    /**
     * Deletes a process instance children-first. For each state instance: its activity logs, then
     * any linked child process (its logs, its state instances, the child itself), then the state
     * instance. The process itself goes last. No transaction wraps these deletes, so an exception
     * partway leaves the earlier deletions in place. The page row is removed even when the id is
     * not found in the database.
     */
    @JavascriptInterface
    public void deleteProcessInstanceId(int processInstanceId) {
        try {
            ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
            ActivityLogDAO activityLogDAO = new ActivityLogDAO();
            ProcessInstance processInstance = processInstanceDAO.getSingleRecord(processInstanceId);
            if (processInstance != null) {
                List<StateInstance> stateInstances = stateInstanceDAO.getRecordsByProperty("processinstance_id", processInstance);
                for (StateInstance stateInstance : stateInstances) {
                    List<ActivityLog> activityLogs = activityLogDAO.getRecordsByProperty("stateInstance_id", stateInstance);
                    for (ActivityLog activityLog : activityLogs){
                        activityLogDAO.deleteRecord(activityLog);
                    }
                    //Delete Child Process instance
                    if (stateInstance.getChildprocessinstance() != null){
                        ProcessInstance childprocessInstance = processInstanceDAO.getSingleRecord(stateInstance.getChildprocessinstance().getId());
                        if (childprocessInstance != null) {
                            List<StateInstance> childstateInstances = stateInstanceDAO.getRecordsByProperty("processinstance_id", childprocessInstance);
                            for (StateInstance childstateInstance : childstateInstances) {
                                List<ActivityLog> childactivityLogs = activityLogDAO.getRecordsByProperty("stateInstance_id", childstateInstance);
                                for (ActivityLog activityLog : childactivityLogs){
                                    activityLogDAO.deleteRecord(activityLog);
                                }
                                stateInstanceDAO.deleteRecord(childstateInstance);
                            }
                            processInstanceDAO.deleteRecord(childprocessInstance);
                        }
                    }
                    stateInstanceDAO.deleteRecord(stateInstance);
                }
                processInstanceDAO.deleteRecord(processInstance);

                // The in-memory processInstance outlives its deleted row, so its name and id are
                // still usable below.
                Logger.i(TAG, "deleteProcessInstanceId" + " :- " + processInstance.getInstancename() + " " + new Date(), true);
                // Delete the task instance linked to this process instance
                TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
                // Only the first task instance linked to this process is deleted and handed on.
                List<TaskInstance> taskInstances = taskInstanceDAO.findByProperty("processInstanceID", processInstance.getId());
                if (!taskInstances.isEmpty()) {
                    taskInstanceDAO.deleteRecord(taskInstances.get(0));

                    //if Task Instance created today too  , then move it to temp instance
                    if (appUtil.isSameDay(taskInstances.get(0).getTaskStarted(), new Date())) {
                        appUtil.changeTempTaskInstance(taskInstances.get(0), new Date());
                    }

                    // Set task running flag to false
                    AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_TASK_RUNNING", false);
                    Integer taskProcessInstanceId = AppPreferencesUtil.getInstance(getApplicationContext())
                            .getInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
                    // When the deleted instance is the one the running task started, the task
                    // preference is cleared, this activity finishes, and TaskActivity opens.
                    if (taskProcessInstanceId.equals(processInstanceId)) {
                        AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);

                        onFinish();
                        Intent intent = new Intent(getApplicationContext(), TaskActivity.class);
                        startActivity(intent);
                    }
                }
            }
            // Removes the row from the page by element id; for example, id 9 targets
            // "#processInstance9".
            inJavascript("javascript:$('#processInstance" + processInstanceId + "').remove();");
        } catch (Exception e) {
            Logger.e(TAG, "deleteProcessInstanceId:- "+ e.getMessage(), false);
        }
    }

    /**
     * Read-and-clear: returns the stored id once and resets it to 0, so a second call returns 0
     * until the id is written again.
     */
    @JavascriptInterface
    public int getLastProcessInstanceid() {
        int lastprocessinstanceid = 0;
        try {
            lastprocessinstanceid = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getInt("SP_KEY_LAST_PROCESS_INSTANCE_ID", 0);
            AppPreferencesUtil.getInstance(getApplicationContext())
                    .setInt("SP_KEY_LAST_PROCESS_INSTANCE_ID", 0);
        } catch (Exception ex) {
            Logger.e(TAG, "getLastProcessInstanceid:- " + ex.getMessage(), false);
        }

        return  lastprocessinstanceid;
    }

    /**
     * Returns the ids of Node states whose form is an Order Management form. Example: Order
     * Management forms {3, 8} and a Node state 21 using form 8 give [21]. A state with a null form
     * id never matches.
     */
    @JavascriptInterface
    public String getStateIdsOfOrderManagement() {
        JSONArray jsonArray = new JSONArray();
        try {
            Set<Integer> formids = new HashSet<>();
            int formid = 0;
            String query = "select formid from form where formtype = 'Order Management'";

            SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    formid = cursor.getInt(cursor.getColumnIndex("formid"));
                    formids.add(formid);
                } while (cursor.moveToNext());
            }
            ProcessStateDAO processStateDAO = new ProcessStateDAO();
            List<ProcessState> processStates = processStateDAO.getAllRecords();
            ProcessState processState;
            
            if (!processStates.isEmpty()) {
                Iterator<ProcessState> iterator = processStates.iterator();
                while(iterator.hasNext()) {
                    processState = iterator.next();
                    if (processState.getStatetype().equalsIgnoreCase("Node") && formids.contains(processState.getFormid())) {
                        jsonArray.put(processState.getProcessstateid());
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getLastProcessInstanceid:- " + ex.getMessage(), false);
        }

        return jsonArray.toString();
    }

    /**
     * The process instance started by the running task, or 0 when none is recorded.
     */
    @JavascriptInterface
    public int getTaskProcessInstanceId() {
        int processinstanceid = 0;
        try {
            processinstanceid = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getInt("SP_KEY_TASK_PROCESSINSTANCE_ID", 0);
        } catch (Exception ex) {
            Logger.e(TAG, "getTaskProcessInstanceId:- " + ex.getMessage(), false);
        }

        return  processinstanceid;
    }

    /**
     * Defaults to true when the setting was never stored.
     */
    @JavascriptInterface
    public boolean isProcessEnabled() {
        boolean isenabled = true;
        try {
            isenabled = AppPreferencesUtil.getInstance(getApplicationContext())
                    .getBoolean("SETTING_KEY_FORMTILELOCK", true);
        } catch (Exception ex) {
            Logger.e(TAG, "isProcessEnabled:- " + ex.getMessage(), false);
        }

        return  isenabled;
    }

    /**
     * Reads a flag that this class never writes, defaulting to false.
     */
    @JavascriptInterface
    public boolean fromTaskActivity(){
        boolean z = false;
        try {
            z = AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_KEY_FROMTASKACTIVITY", false);
        } catch (Exception e) {
            Logger.e(TAG, "fromTaskActivity:- " + e.getMessage(), false);
        }
        return z;
    }

    /**
     * Sets the inherited stateid field that openForm passes to checkLocation.
     */
    @JavascriptInterface
    public void setProcessStateId (int id) {
        try {
            stateid = id;
        } catch (Exception ex) {
            Logger.e(TAG, "setProcessStateId:- ", ex, true);
        }
    }
}
