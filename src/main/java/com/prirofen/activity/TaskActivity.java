/*
 * Backs a WebView task page loaded from a bundled HTML asset. The page calls the
 * @JavascriptInterface methods, registered under the name "EffyActivity", to list today's planned
 * tasks with distance, status and time, to read counts, and to open, reschedule, cancel or re-tag
 * a task. Task data is read through DAO objects and each task's stored JSON. Results return as
 * JSON strings or as javascript: calls pushed back into the page. openTaskProcess fills taskId,
 * inGeofenceName and taskProcessId before openProcessValid reads them, and EventBus events
 * received between onCreate and onDestroy trigger page scripts.
 */
package com.prirofen.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.lib.location.LocationManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.google.gson.JsonObject;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.PlaceTypeDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.ProcessStateDAO;
import com.prirofen.app.database.dao.RescheduleTaskDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.RescheduleTask;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.TaskInstancePojo;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.TaskSyncAction;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronExpression;

public class TaskActivity extends BaseActivity {

	private static final String TAG = "TaskActivity";
	private Context context;

	/**
	 * Holds the planner "distance" setting, with "Miles" rewritten to "Mi" so that getTasks only
	 * compares against "Mi" and "Km". It stays null when no setting exists, which getTasks treats
	 * as kilometres; any other stored value leaves distances in metres.
	 */
	private String distanceType = null;
	/**
	 * Three states: null means there is nothing to report, and true or false is copied from the
	 * launching intent. checkReloadTasks reads it once and then resets it to null.
	 */
	private Boolean rescheduledSuccess = null;
	/**
	 * Name of the task's geofence, set by openTaskProcess and passed on by openProcessValid as the
	 * "geofencename" extra.
	 */
	private String inGeofenceName = "";
	/**
	 * Process definition id of the task being opened; openTaskProcess and openProcessValid both
	 * write it.
	 */
	private Integer taskProcessId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			WebView webView = (WebView) appView.getView();
			// Exposes every @JavascriptInterface method to page script as the object EffyActivity.
			// This is done before loadUrl below so the interface is present on the page that gets
			// loaded.
			webView.addJavascriptInterface(this, "EffyActivity");
			// The check keeps a second registration from happening if onCreate runs again on an
			// already registered instance.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			// Same normalisation as getdistanceType, so getTasks has a unit ready before the page
			// first asks for tasks.
			Object distancetypeTemp = appUtil.getUserPlannerSetting("distance");
			if (distancetypeTemp != null) {
				distanceType = (String) distancetypeTemp;
				if (distanceType.equalsIgnoreCase("Miles")) {
					distanceType = "Mi";
				}
			}

			Intent intent = getIntent();
			// When the extra is absent the field stays null, and checkReloadTasks then returns an
			// empty string.
			if (intent != null && intent.hasExtra("rescheduledSuccess")) {
				boolean reschedule = intent.getBooleanExtra("rescheduledSuccess", false);
				if (reschedule) {
					this.rescheduledSuccess = true;
				} else {
					this.rescheduledSuccess = false;
				}
			}
			// The page is loaded last, after the interface and event registration, so its script
			// can call EffyActivity as soon as it runs.
			super.loadUrl("file:///android_asset/www/html/task.html");
		} catch (Exception ex) {
			Log.e(TAG, "onCreate" + ex.getMessage());
		}
	}

	@Override
	protected void onFinish() {
		try {
			super.finish();
		} catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), false);
		}
	}

	@Override
	protected int getActivityId() {
		return 11;
	}

	@JavascriptInterface
	public String getTasks() {
		String data = "[]";
		try {
			Date date = new Date();

			JSONArray tasks = new JSONArray();
			final DecimalFormat df = new DecimalFormat("0.0");
			Calendar nextStartCal = Calendar.getInstance();
			Calendar nextEndCal = Calendar.getInstance();
			Calendar calToday = Calendar.getInstance();
			AppUtil appUtil = new AppUtil();

			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			// Clears the "today" flag on all planned tasks, and the loop sets it again only for
			// tasks returned by getTodayTasks. taskInfo counts rows with this flag, so its
			// "assigned" number reflects the last getTasks call.
			plannedTaskDAO.updateTodayToFalse();

			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();

			List<PlannedTask> todayTasks = appUtil.getTodayTasks();

			for (PlannedTask plannedTask : todayTasks) {

				JSONObject plannedTaskObj = new JSONObject(plannedTask.getPlannedtaskjson());
				Date nextStart = plannedTask.getNextDate();
				Integer taskId = plannedTask.getTaskid();
				// Finds an instance of this task for the current date; null means the task has no
				// record for today.
				TaskInstance taskInstance = taskInstanceDAO.findByTask(taskId, date);
				float distance = 0;
				plannedTaskDAO.updateToToday(plannedTask.getTaskid());

				// checkEmpty marks that no usable coordinates exist, either on the device or on
				// the geofence. isGeofenceNull marks a geofence id with no local record. The two
				// Boolean objects stay null unless the missing-geofence branch sets them.
				Boolean checkEmpty = false;
				Boolean geofenceNotFound = null;
				Boolean geofenceNotSync = null;
				Boolean isGeofenceNull = false;
				if (plannedTask.getGeofenceid() != null) {
					GeofenceDAO geofenceDAO = new GeofenceDAO();
					Geofence geofence = geofenceDAO.getSingleRecord(plannedTask.getGeofenceid());
					if (geofence != null) {
						float[] distances = new float[1];

						// A geofence whose latitude and longitude are both 0.00 is treated as
						// having no coordinates.
						if (geofence != null && !geofence.getLatitude().equals(0.00) && !geofence.getLongitude().equals(0.00)) {
							// A device latitude of 0.00 is taken to mean there is no GPS fix yet,
							// so no distance is shown.
							if (!latitude_fix_gps.equals(0.00)) {
								Location.distanceBetween(geofence.getLatitude(), geofence.getLongitude(), latitude_fix_gps, longitude_fix_gps, distances);

								// distanceBetween writes metres into distances[0]. For example,
								// 2414 m becomes 2414 / 1609.34 ≈ 1.5, shown as "1.5", for "Mi",
								// or 2.414, shown as "2.4", for "Km".
								distance = distances[0];
								// no planner setting means kilometres
								if ("Mi".equalsIgnoreCase(distanceType)) {
									distance = distance / 1609.34F;
								} else if (distanceType == null || distanceType.equalsIgnoreCase("Km")) {
									distance = distance / 1000.0F;
								}
							} else {
								checkEmpty = true;
							}
						} else if (geofence.getLatitude().equals(0.00) && geofence.getLongitude().equals(0.00)) {
							checkEmpty = true;
						}
					} else {
						// The geofence is not stored locally. SP_KEY_GEOFENCE_LIST holds a JSON
						// array of ids. With a list of [12, 15], geofence 15 gives "PENDING" and
						// geofence 20 gives "UNASSIGNED".
						isGeofenceNull = true;
						String geofenceList = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_GEOFENCE_LIST", "[]");
						JSONArray geofenceListArr = new JSONArray(geofenceList);

						for (int index = 0; index < geofenceListArr.length(); index++) {
							if (geofenceListArr.getInt(index) == plannedTask.getGeofenceid().intValue()) {
								geofenceNotFound = true;
							}
						}

						if (geofenceNotFound == null) {
							geofenceNotSync = true;
						}
					}
				}

				plannedTaskObj.put("status", "");
				// Tasks with no geofence id keep distance 0 and show "0.0". A missing geofence or
				// missing coordinates give an empty string.
				if (!isGeofenceNull && !checkEmpty) {
					plannedTaskObj.put("distance", df.format(distance));
				} else {
					plannedTaskObj.put("distance", "");
				}
				plannedTaskObj.put("geofenceStatus", "");
				if (geofenceNotFound != null && geofenceNotFound) {
					plannedTaskObj.put("geofenceStatus", "PENDING");
				} else if (geofenceNotSync != null && geofenceNotSync) {
					plannedTaskObj.put("geofenceStatus", "UNASSIGNED");
				}

				RescheduleTaskDAO rescheduleTaskDAO = new RescheduleTaskDAO();
				// The result comes from RescheduleTaskDAO records, which startReschedule writes
				// after a successful server reschedule.
				Boolean isRescheduled = rescheduleTaskDAO.reschduledToday(plannedTask.getTaskid());
				plannedTaskObj.put("isRescheduledToday", false);
				if (isRescheduled) {
					plannedTaskObj.put("isRescheduledToday", true);
				}

				String taskInstanceStatus = "";
				if (taskInstance != null && taskInstance.getStatus() != null) {
					taskInstanceStatus = taskInstance.getStatus();
				}
				// A stored instance supplies the status unless that status is "Expired". In that
				// case the expiry check below runs again, just as it does when there is no
				// instance.
				if (taskInstance != null && !taskInstanceStatus.equalsIgnoreCase("Expired")) {
					plannedTaskObj.put("status", taskInstance.getStatus());
				}

				else if (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() > 0) {

					// Only tasks with a positive trigger duration can be reported as "Expired"
					// here; untimed tasks keep the empty status.
					if (appUtil.hasTaskExpired(plannedTask, nextStart)) {

						plannedTaskObj.put("status", "Expired");
						// The same trigger-duration condition holds at the block below, so this
						// millisecond value is replaced there by the H:MM string.
						plannedTaskObj.put("taskTime", nextStart.getTime());

						if (taskInstance == null) {

							taskInstance = new TaskInstance();
							taskInstance.setTaskid(plannedTask.getTaskid());
							taskInstance.setProcessInstanceID(null);
							taskInstance.setTaskStarted(calToday.getTime());
							taskInstance.setTaskended(calToday.getTime());
							taskInstance.setCompleted(true);
							taskInstance.setStatus("Expired");
							taskInstance.setLatitude(latitude);
							taskInstance.setLongitude(longitude);
							taskInstance.setPlacename("");
						}

					}
				}

				if (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() > 0) {
					Calendar startTimeCal = Calendar.getInstance();
					startTimeCal.setTime(nextStart);
					// The hour is not padded but the minute is: 9:05 gives "9:05" and 14:30 gives
					// "14:30". Untimed tasks get "", which taskMinutes maps to -1.
					plannedTaskObj.put("taskTime", startTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + (startTimeCal.get(Calendar.MINUTE) <= 9 ? "0" + startTimeCal.get(Calendar.MINUTE) : startTimeCal.get(Calendar.MINUTE)));
				} else {
					plannedTaskObj.put("taskTime", "");
				}

				tasks.put(plannedTaskObj);
			}

			JSONArray sortedtasks = new JSONArray();

			List<JSONObject> jsons = new ArrayList<JSONObject>();
			for (int i = 0; i < tasks.length(); i++) {
				jsons.add(tasks.getJSONObject(i));
			}

			// Sorts by minutes since midnight in ascending order, and entries with no time (-1) go
			// to the end. For example, "9:05" (545) comes before "14:30" (870), which comes before
			// "". Collections.sort is stable, so tasks with equal times keep the order from
			// getTodayTasks.
			Collections.sort(jsons, new Comparator<JSONObject>() {

				@Override
				public int compare(JSONObject task1, JSONObject task2) {
					int returnVal = 0;
					try {
						long taskTime1 = taskMinutes(task1);
						long taskTime2 = taskMinutes(task2);

						if (taskTime1 == taskTime2) {
							returnVal = 0;
						} else if (taskTime1 < 0) {
							returnVal = 1;
						} else if (taskTime2 < 0) {
							returnVal = -1;
						} else {
							if (taskTime1 > taskTime2) {
								returnVal = 1;
							} else {
								returnVal = -1;
							}
						}
					} catch (JSONException e) {
						Log.e(TAG, "compare" + e.getMessage());
					}
					return returnVal;
				}
			});

			for (int i = 0; i < tasks.length(); i++) {
				sortedtasks.put(jsons.get(i));
			}

			data = sortedtasks.toString();
		} catch (Exception ex) {
			Log.e(TAG, "getTasks", ex);
		}
		return data;
	}

	/**
	 * Turns "H:MM" into minutes, so "14:30" gives 14 * 60 + 30 = 870. A missing key or a value
	 * without ':' gives -1, which the comparator places last.
	 */
	private static long taskMinutes(JSONObject task) throws JSONException {
		String time = task.has("taskTime") ? task.getString("taskTime") : "";
		int sep = time.indexOf(':');
		if (sep < 0) {
			return -1;
		}
		return Long.parseLong(time.substring(0, sep).trim()) * 60 + Long.parseLong(time.substring(sep + 1).trim());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			Log.e(TAG, "onDestroy" + e.getMessage());
		}
	}

	@JavascriptInterface
	public String taskInfo() {
		String data = "{}";
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();

			JsonObject jsonObject = new JsonObject();
			int assignedTasks = plannedTaskDAO.findByProperty("today", true).size();
			Integer completedTasks = taskInstanceDAO.taskCompleted().size();

			jsonObject.addProperty("assigned", assignedTasks);
			jsonObject.addProperty("completed", completedTasks);
			data = jsonObject.toString();
		} catch (Exception ex) {
			Log.e(TAG, "openTaskProcess" + ex.getMessage());
		}
		return data;
	}

	@JavascriptInterface
	public String getdistanceType() {
		String data = "{}";
		try {
			Object distancetypeTemp = appUtil.getUserPlannerSetting("distance");
			if (distancetypeTemp != null) {
				distanceType = (String) distancetypeTemp;
				if (distanceType.equalsIgnoreCase("Miles")) {
					distanceType = "Mi";
				}
				data = distanceType;
			}
		} catch (Exception ex) {
			Log.e(TAG, "distanceType" + ex.getMessage());
		}
		return data;
	}

	@JavascriptInterface
	public boolean openTaskProcess(final int processDefId, final int taskId) {
		boolean status = false;
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			Date date = new Date();

			List<PlannedTask> plannedTaskLst = plannedTaskDAO.findByProperty("taskid", taskId);
			if (plannedTaskLst != null) {
				PlannedTask plannedTask = plannedTaskLst.get(0);
				TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
				TaskInstance taskInstance = taskInstanceDAO.findByTask(plannedTask.getTaskid(), date);
				if (taskInstance == null) {
					Boolean validTime = checkTimeConstraint(plannedTask, date);
					String message = "";
					String geofencename = "";
					// Starts true only for a task without a geofence. A geofence id with no local
					// record keeps it false and reports the syncgeofence message.
					Boolean validGeofence = plannedTask.getGeofenceid() == null;
					if (plannedTask.getGeofenceid() != null) {
						GeofenceDAO geofenceDAO = new GeofenceDAO();
						Geofence geofence = geofenceDAO.getSingleRecord(plannedTask.getGeofenceid());

						if (geofence != null) {
							Boolean geofenceRequired = false;
							geofence.getGeofencename();
							validGeofence = true;
							geofencename = geofence.getGeofencename();
							ProcessStateDAO processStateDAO = new ProcessStateDAO();
							// A new ProcessDefinition carrying only the id serves as the filter
							// value for loading that definition's states.
							ProcessDefinition processDefinition = new ProcessDefinition();
							processDefinition.setProcessdefinitionid(processDefId);

							List<ProcessState> processStates = processStateDAO.getRecords("processdefinition_id", processDefinition);

							// the location is only checked when a start state needs a known location
							for (ProcessState processState : processStates) {
								if (processState.getStatetype().equalsIgnoreCase("Start")
										&& processState.getStatelocation().equalsIgnoreCase("Known Location")) {
									geofenceRequired = true;
									break;
								}
							}
							if (geofenceRequired) {
								if (!isInsideGeofence(geofence)) {
									validGeofence = false;
									message = getResources().getString(R.string.outofgeofence);
								}
							}
						} else {
							message = getResources().getString(R.string.syncgeofence);
						}
					}

					// These fields are set before dispatching because openProcessValid takes the
					// task id and geofence name from fields, not parameters.
					inGeofenceName = geofencename;
					taskProcessId = processDefId;
					this.taskId = taskId;
					// A time failure is reported before a geofence failure, and only a time
					// failure also reloads the task list on the page.
					if (validTime && validGeofence) {
						openProcessValid(processDefId);
					} else if (!validTime) {
						notifyError(getString(R.string.taskstimecontraint));
						inJavascript("javascript:getTasks()");
					} else if (!validGeofence) {
						notifyError(message);
					}
				} else {

					Intent processIntent = new Intent(getApplicationContext(), ProcessActivity.class);
					processIntent.putExtra("param", "User Tasks");
					processIntent.putExtra("processinstanceid", taskInstance.getProcessInstanceID());
					// The SP_KEY_FROMTASKACTIVITY flag is set before every ProcessActivity launch
					// in this class.
					AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FROMTASKACTIVITY", true);
					startActivity(processIntent);
					onFinish();

				}
			}

		} catch (Exception ex) {

			Log.e(TAG, "openTaskProcess" + ex.getMessage());

		}
		return status;
	}

	@JavascriptInterface
	public String checkReloadTasks() {
		String status = "";
		try {
			if (rescheduledSuccess != null && rescheduledSuccess) {

				TaskSyncAction syncAction = new TaskSyncAction();
				syncAction.setContext(getApplicationContext());
				syncAction.setDate(null);
				// A sync with a null date and a single null argument, the same call
				// startReschedule makes after a successful reschedule.
				syncAction.execute(new Long[] { null });

				status = "OK";
			} else if (rescheduledSuccess != null && !rescheduledSuccess) {
				status = "FAILED";
			}

			rescheduledSuccess = null;
		} catch (Exception ex) {
			Log.e(TAG, "checkReloadTasks" + ex.getMessage());

		}
		return status;
	}

	@JavascriptInterface
	public void startReschedule(long rescheduledDate, int taskid) {
		try {
			if (getConnectivityManager().isInternetConnected()) {

				PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
				PlannedTask plannedTask = plannedTaskDAO.getPlanedTask(taskid);

				// Check for Task is Expired
				if (plannedTask == null || isTaskWithInTime(taskid)) {

					Integer rescheduleFormId = null;
					Object rescheduleForm = appUtil.getUserPlannerSetting("reschedule form");
					if (rescheduleForm != null) {

						// The setting is stored as a string. A non-numeric value throws, and the
						// catch below then calls rescheduleFailure on the page.
						rescheduleFormId = Integer.valueOf((String) rescheduleForm);
					}

					if (rescheduleFormId == null || rescheduleFormId.equals(0)) {

						this.taskId = taskid;
						this.rescheduleDate = rescheduledDate;

						Date date = new Date();

						TaskInstancePojo taskInstancePojo = new TaskInstancePojo();
						taskInstancePojo.setTaskid(this.taskId);
						taskInstancePojo.setTaskprocessinstanceid(null);
						taskInstancePojo.setTaskstarttime(date.getTime());
						taskInstancePojo.setLatitude(latitude);
						taskInstancePojo.setLongitude(longitude);
						taskInstancePojo.setPlacename("");
						taskInstancePojo.setTaskendtime(date.getTime());
						taskInstancePojo.setFormSavePojo(null);

						AckPojo response = RestClient.get(getApplicationContext()).reschedule(this.rescheduleDate, this.taskId, taskInstancePojo);
						// Only the status "FAILED" counts as failure; any other status is handled
						// as success.
						if (response.getStatus().equals("FAILED")) {
							inJavascript("javascript:rescheduleFailure()");
						} else {

							inJavascript("javascript:rescheduleSuccess();reloadTask=true;");

							// The local "Rescheduled" instance has both upload flags set. Because
							// its status is not "Expired", getTasks then shows "Rescheduled" for
							// this task today.
							TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
							TaskInstance taskInstance = new TaskInstance();

							taskInstance.setTaskid(this.taskId);
							taskInstance.setProcessInstanceID(null);
							taskInstance.setTaskStarted(date);
							taskInstance.setCompleted(true);
							taskInstance.setLatitude(latitude);
							taskInstance.setLongitude(longitude);
							taskInstance.setTaskended(date);
							taskInstance.setPlacename("");
							taskInstance.setStartUploaded(true);
							taskInstance.setEndUploaded(true);
							taskInstance.setTaskended(date);
							taskInstance.setStatus("Rescheduled");
							taskInstanceDAO.save(taskInstance);
							appUtil.removeFromTempTaskInstance(taskInstance);
							RescheduleTaskDAO rescheduleTaskDAO = new RescheduleTaskDAO();
							RescheduleTask rescheduleTask = new RescheduleTask();
							rescheduleTask.setTaskid(this.taskId);
							// Stores the id returned by the server alongside the task.
							// reschduledToday reads these records when getTasks sets
							// isRescheduledToday.
							rescheduleTask.setRescheduleTaskId(response.getId());
							rescheduleTask.setRescheduleTime(new Date());
							rescheduleTaskDAO.save(rescheduleTask);

							TaskSyncAction syncAction = new TaskSyncAction();
							syncAction.setContext(getApplicationContext());
							syncAction.setDate(null);
							syncAction.execute(new Long[] { null });

						}

					} else {

						Intent formIntent = new Intent(getApplicationContext(), FormActivity.class);
						formIntent.putExtra("activity", getActivityId());
						formIntent.putExtra("formid", rescheduleFormId);
						formIntent.putExtra("taskid", taskid);
						formIntent.putExtra("rescheduleDate", rescheduledDate);
						formIntent.putExtra("saveAction", "FORM_ACTION_RESCHEDULE");
						startActivity(formIntent);
						onFinish();

					}
				} else {
					// The task is out of time. isTaskWithInTime has already pushed the error to
					// the page, so only the loading modal is closed here.
					inJavascript("javascript:$(\"#loadingRescheduleModal\").closeModal();");
				}
			} else {

				notifyError(getResources().getString(R.string.noconnectivity));
			}
		} catch (Exception ex) {
			// Any exception, including a failed server call, is reported to the page as a
			// reschedule failure.
			Log.e(TAG, "openTaskProcess" + ex.getMessage());
			inJavascript("javascript:rescheduleFailure()");
		}
	}

	@JavascriptInterface
	public void cancelTask(int taskid) {
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			PlannedTask plannedTask = plannedTaskDAO.getPlanedTask(taskid);
			// Check for Task is Expired
			if (plannedTask == null || isTaskWithInTime(taskid)) {

				Object cancelFormId = appUtil.getUserPlannerSetting("cancel_form");
				// The formid field is reset first so a value left from earlier use cannot select a
				// form when the setting is absent.
				formid = 0;
				if (cancelFormId != null) {
					formid = Integer.valueOf((String) cancelFormId);
				}

				if (formid != 0) {

					Intent formintent = new Intent(getApplicationContext(), FormActivity.class);

					formintent.putExtra("activity", getActivityId());
					formintent.putExtra("formid", formid);
					formintent.putExtra("taskid", taskid);
					formintent.putExtra("saveAction", "FORM_ACTION_TASK_CANCEL");
					startActivity(formintent);
					onFinish();

				} else {

					Date date = new Date();
					TaskInstance taskInstance = new TaskInstance();
					taskInstance.setTaskid(taskid);
					taskInstance.setProcessInstanceID(null);
					taskInstance.setTaskStarted(date);
					taskInstance.setTaskended(date);
					taskInstance.setCompleted(true);
					taskInstance.setLatitude(latitude);
					taskInstance.setLongitude(longitude);
					taskInstance.setTaskended(date);
					taskInstance.setPlacename("");
					// Unlike the reschedule path, both upload flags start as false for a
					// cancellation.
					taskInstance.setStartUploaded(false);
					taskInstance.setEndUploaded(false);
					taskInstance.setStatus("Canceled");
					TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
					taskInstanceDAO.save(taskInstance);
					appUtil.removeFromTempTaskInstance(taskInstance);
					inJavascript("javascript:getTasks();$('#processListModal').closeModal();");
					AppUtil.createToast(getApplicationContext(), getResources().getString(R.string.taskrejectingsuccessfull), Toast.LENGTH_LONG);
				}
			} else {
				inJavascript("javascript:$(\"#loadingRescheduleModal\").closeModal();");
			}
		} catch (Exception ex) {
			Logger.e(TAG, "cancelTask" + ex.getMessage(), false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the page, except when pageName is "CHECKINFORM".
		if (!pageName.equalsIgnoreCase("CHECKINFORM")) {
			inJavascript("javascript:window.location.reload();");
		}
	}

	@JavascriptInterface
	public void openProcessActivity(int processDefId, int taskId) {
		try {
			final Date date = new Date();

			Intent processIntent = new Intent(getApplicationContext(), ProcessActivity.class);
			processIntent.putExtra("param", "User Tasks");
			processIntent.putExtra("processid", processDefId);
			processIntent.putExtra("taskid", taskId);

			TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
			TaskInstance taskInstance = taskInstanceDAO.findByTask(taskId, date);
			if (taskInstance != null) {
				processIntent.putExtra("processinstanceid", taskInstance.getProcessInstanceID());
			}
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FROMTASKACTIVITY", true);
			startActivity(processIntent);
			onFinish();

		} catch (Exception ex) {
			Log.e(TAG, "openProcessActivity" + ex.getMessage());

		}

	}

	@JavascriptInterface
	public void openProcessValid(final int processDefId) {
		try {
			taskProcessId = processDefId;
			Intent processIntent = new Intent(getApplicationContext(), ProcessActivity.class);
			processIntent.putExtra("param", "User Tasks");
			processIntent.putExtra("processid", taskProcessId);
			processIntent.putExtra("taskid", taskId);
			processIntent.putExtra("geofencename", inGeofenceName);
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_KEY_FROMTASKACTIVITY", true);
			startActivity(processIntent);
			onFinish();
		} catch (Exception ex) {
			Log.e(TAG, "openProcessValid", ex);

		}
	}

	@JavascriptInterface
	public String getSelectValues(String id, int formid) {
		String holdReason = "";
		try {
			FormDAO formDAO = new FormDAO();
			Form form = formDAO.getSingleRecord(formid);
			JSONArray formFields = new JSONArray(form.getFormfields());

			for (int i = 0; i <= formFields.length() - 1; i++) {
				JSONObject fieldType = formFields.getJSONObject(i);
				if (fieldType.has("selectData")) {
					JSONArray selectData = fieldType.getJSONArray("selectData");
					if (selectData.length() != 0) {
						for (int j = 0; j <= selectData.length() - 1; j++) {
							JSONObject selectDataObj = selectData.getJSONObject(j);
							if (selectDataObj.getString("id").equalsIgnoreCase(id)) {
								holdReason = selectDataObj.getString("value");
								return holdReason;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "run:- " + ex.getMessage(), false);
		}
		return holdReason;
	}

	@JavascriptInterface
	public boolean isTaskWithInTime(final int taskId) {
		boolean isValid = false;
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();

			List<PlannedTask> plannedTaskLst = plannedTaskDAO.findByProperty("taskid", taskId);
			PlannedTask plannedTask = null;
			if (!plannedTaskLst.isEmpty()) {
				plannedTask = plannedTaskLst.get(0);
			}

			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			Calendar calNow = Calendar.getInstance();

			AppUtil appUtil = new AppUtil();
			CheckinProfile checkinProfile = appUtil.getCheckInProfile();
			if (checkinProfile != null) {
				calStart = appUtil.getCheckInStart(checkinProfile.getFromcheckin());
				Calendar calEnd1 = appUtil.getCheckInEnd(checkinProfile.getTocheckin());
				// A check-in window that crosses midnight, such as 22:00 to 06:00, has its end
				// moved to the next day.
				if (checkinProfile.getFromcheckin().after(checkinProfile.getTocheckin())) {
					calEnd1.add(Calendar.DATE, 1);
				}
			} else {

				// Without a check-in profile the search starts at 23:59:59 yesterday. For a daily
				// 09:00 cron the next valid time is then today at 09:00.
				calStart.add(Calendar.DATE, -1);
				calStart.set(Calendar.HOUR_OF_DAY, 23);
				calStart.set(Calendar.MINUTE, 59);
				calStart.set(Calendar.SECOND, 59);
			}

			Calendar nextStartCal = Calendar.getInstance();
			nextStartCal.add(Calendar.DATE, -1);
			nextStartCal.set(Calendar.HOUR_OF_DAY, 23);
			nextStartCal.set(Calendar.MINUTE, 59);
			nextStartCal.set(Calendar.SECOND, 59);

			CronExpression cron = new CronExpression(plannedTask.getTriggerexpression());

			Date nextDate;
			if (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() > 0) {
				nextDate = cron.getNextValidTimeAfter(calStart.getTime());
			} else {
				nextDate = cron.getNextValidTimeAfter(nextStartCal.getTime());
			}

			if (appUtil.hasTaskExpired(plannedTask, nextDate) && plannedTask != null) {
				inJavascript("javascript:notifyError('Sorry Task Expired');$('#lockBackground').hide();getTasks();");
			} else {
				isValid = true;
			}
		} catch (Exception ex) {
			Logger.e(TAG, "isTaskWithInTime:- " + ex.getMessage(), false);
		}
		return isValid;
	}

	@Override
	public void onEvent(final EventBusPojo eventBusPojo) {

		if (eventBusPojo.getAction().equals("ACTION_TASK_EXPIRED") || eventBusPojo.getAction().equals("checkinprofile")) {
			if (getActivityId() == 11 && (eventBusPojo.getResponse().equals("OK") || eventBusPojo.getAction().equals("checkinprofile"))) {

				WebView webview = (WebView) appView.getView();
				webview.post(new Runnable() {
					@Override
					public void run() {
						appView.loadUrl("javascript:getTasks();");
					}
				});
			}
		} else if (eventBusPojo.getAction().equals("Planner Settings")) {
			WebView webview = (WebView) appView.getView();
			webview.post(new Runnable() {
				@Override
				public void run() {
					appView.loadUrl("javascript:changePlannerSetting()");
				}
			});

		} else if (eventBusPojo.getAction().equals("User Tasks")) {
			WebView webview = (WebView) appView.getView();
			webview.post(new Runnable() {
				@Override
				public void run() {
					appView.loadUrl("javascript:window.location.reload()");
				}
			});

		} else if (eventBusPojo.getAction().equals("placeuploads")) {
			WebView webview = (WebView) appView.getView();
			webview.post(new Runnable() {
				@Override
				public void run() {
					// The event object's string form is inserted into the script call as it is.
					appView.loadUrl("javascript:placeUploaded(" + eventBusPojo.getObject() + ")");
				}
			});
		} else if (eventBusPojo.getAction().equals("ACTION_LOCATION")) {
			inJavascript("javascript:retagPlace();");
		}
	}

	@JavascriptInterface
	public void redirectToTag(int geofenceId) {
		try {
			GeofenceDAO geofenceDAO = new GeofenceDAO();
			Geofence geofence = geofenceDAO.getSingleRecord(geofenceId);
			if (geofence != null) {
				Intent tagPlaceActivity = new Intent(getApplicationContext(), TagPlaceActivity.class);
				tagPlaceActivity.putExtra("geofenceid", geofenceId);
				tagPlaceActivity.putExtra("activity", getActivityId());
				startActivity(tagPlaceActivity);
				onFinish();
			} else {
				inJavascript("javascript:notifyError('Place Pending or Sync')");
			}
		} catch (Exception ex) {
			Logger.e(TAG, "redirectToTag:- ", ex, false);
		}
	}

	/**
	 * Valid when the current time falls strictly between the next occurrence minus toleranceBefore
	 * and that occurrence plus the duration and toleranceAfter. For example, 09:00 with 15 minutes
	 * before, 60 duration and 10 after gives the open interval from 08:45 to 10:10. A zero
	 * duration or no next occurrence counts as valid, and exceptions give false.
	 */
	public boolean checkTimeConstraint(PlannedTask plannedTask, Date currentDate) {
		Boolean valid = false;
		try {
			Calendar calStart = Calendar.getInstance();

			AppUtil appUtil = new AppUtil();
			CheckinProfile checkinProfile = appUtil.getCheckInProfile();
			if (checkinProfile != null) {
				calStart = appUtil.getCheckInStart(checkinProfile.getFromcheckin());
			} else {

				calStart.add(Calendar.DATE, -1);
				calStart.set(Calendar.HOUR_OF_DAY, 23);
				calStart.set(Calendar.MINUTE, 59);
				calStart.set(Calendar.SECOND, 59);
			}

			CronExpression cron = new CronExpression(plannedTask.getTriggerexpression());
			Date nextDate = cron.getNextValidTimeAfter(calStart.getTime());

			if (nextDate != null && !plannedTask.getTriggerduration().equals(0)) {
				Calendar startTime = Calendar.getInstance();
				startTime.setTime(nextDate);
				startTime.getTime();
				if (plannedTask.getToleranceBefore() != null) {
					startTime.add(Calendar.MINUTE, -plannedTask.getToleranceBefore());
				}
				Calendar endTime = Calendar.getInstance();
				int totalduration = (plannedTask.getTriggerduration() == null || plannedTask.getTriggerduration().equals(0)) ? 0 : plannedTask.getTriggerduration();
				if (plannedTask.getToleranceAfter() != null) {
					totalduration += plannedTask.getToleranceAfter() == null ? 0 : plannedTask.getToleranceAfter();
				}
				endTime.setTime(nextDate);
				endTime.getTime();
				endTime.add(Calendar.MINUTE, totalduration);

				if ((currentDate.after(startTime.getTime()) && currentDate.before(endTime.getTime()))) {
					valid = true;
				}
			} else {
				valid = true;
			}
		} catch (Exception ex) {
			Logger.e(TAG, "checkTimeConstraint:- ", ex, false);
		}
		return valid;
	}

	@JavascriptInterface
	public String getRunningProcess() {
		JSONArray processDef = new JSONArray();
		try {
			Set<Integer> processDefinitionIdSet = new HashSet<Integer>();

			ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
			List<ProcessInstance> processInstances = processInstanceDAO.getRecordsByProperty("processComplete", false);
			for (ProcessInstance processInstance : processInstances) {
				processDefinitionIdSet.add(processInstance.getProcessdefinition().getProcessdefinitionid());
			}

			ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
			List<ProcessDefinition> processDefinitions = processDefinitionDAO.getRecordsByProperty("processdefinitionid", processDefinitionIdSet);

			for (ProcessDefinition processDefinition : processDefinitions) {
				JSONObject json = new JSONObject(processDefinition.getProcessjson());
				if (json.has("singleinstance") && json.getBoolean("singleinstance") && processDefinition.getActive()) {
					processDef.put(processDefinition.getProcessdefinitionid());
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "getRunningProcess:- ", ex, false);
		}
		return processDef.toString();
	}

	@JavascriptInterface
	public boolean tagPlace(int taskid) {
		boolean valid = false;
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			List<PlannedTask> plannedTaskLst = plannedTaskDAO.findByProperty("taskid", taskid);
			if (!plannedTaskLst.isEmpty()) {
				PlannedTask plannedTask = plannedTaskLst.get(0);

				GeofenceDAO geofenceDAO = new GeofenceDAO();
				if (plannedTask.getGeofenceid() != null) {
					Geofence geofence = geofenceDAO.getSingleRecord(plannedTask.getGeofenceid());
					if (geofence != null) {

						TagPlaceActivity tagPlaceActivity = new TagPlaceActivity();
						tagPlaceActivity.jsFormInstanceid = geofence.getForminstanceid();
						tagPlaceActivity.jsName = geofence.getGeofencename();
						tagPlaceActivity.jsLatitude = latitude_fix.toString();
						tagPlaceActivity.jsLongitude = longitude_fix.toString();
						tagPlaceActivity.jsPlaceTypeId = geofence.getPlacetypeid();
						tagPlaceActivity.jsDirectTag = false;
						tagPlaceActivity.jsReTag = true;
						tagPlaceActivity.jsNewTag = false;
						tagPlaceActivity.jsValuesChanged = false;
						tagPlaceActivity.context = getApplicationContext();
						tagPlaceActivity.jsGeofenceId = geofence.getGeofenceid();

						// The context field is filled on first use so startService has a context.
						if (context == null) {
							context = getApplicationContext();
						}
						if (tagPlaceActivity.directTag().equals("OK")) {
							context.startService(new Intent(this, ActivityLogUploadService.class).setAction(new LibraryUtil().getActionUpload()));
						}
						valid = true;
					}
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "tagPlace:- ", ex, false);
		}
		return valid;
	}

	@JavascriptInterface
	public String checkLatLong() {
		JSONObject json = new JSONObject();
		try {

			AppUtil appUtil = new AppUtil();

			json.put("status", "Failed");

			boolean isGpsEnable = LocationManager.getInstance(getApplicationContext()).getProviderEnableDisable("gps");
			if (!isGpsEnable) {
				json.put("message", getApplicationContext().getString(R.string.turn_on_GPS));
			} else if (latitude.equals(0.0) || longitude.equals(0.0) || !appUtil.isLocationRecent(getApplicationContext())) {
				json.put("message", getApplicationContext().getString(R.string.checkgpssignal));
			} else {
				if (!SettingsUtil.getSettingsMap().isNetworklocation() && !locationProvider.equalsIgnoreCase("gps")) {
					json.put("message", getApplicationContext().getString(R.string.checkgpssignal));
				} else {
					json.put("status", "OK");
					json.put("latitude", latitude.toString());
					json.put("longitude", longitude.toString());
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "checkLatLong:- " + ex.getMessage(), false);
		}
		return json.toString();
	}

	@JavascriptInterface
	public boolean canTagPlace(int taskId) {
		boolean canTagPlaceStatus = false;
		try {
			PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
			PlannedTask plannedTask = plannedTaskDAO.getPlanedTask(taskId);
			if (plannedTask != null) {
				GeofenceDAO geofenceDAO = new GeofenceDAO();
				Geofence geofence = geofenceDAO.getSingleRecord(plannedTask.getGeofenceid());
				if (geofence != null) {
					PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
					PlaceType pt = placeTypeDAO.getSingleRecord(geofence.getPlacetypeid());
					if (pt != null) {
						canTagPlaceStatus = true;
					}
				}
			}

		} catch (Exception ex) {
			Logger.e(TAG, "canTagPlace:- " + ex.getMessage(), false);
		}
		return canTagPlaceStatus;
	}
}
