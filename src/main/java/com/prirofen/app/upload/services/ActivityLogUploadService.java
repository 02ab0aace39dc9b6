/*
 * Pushes locally stored records to the server in one pass per upload intent. The order is:
 * activity logs for process states; temp state images; check-ins and check-outs; tagged places and
 * their images; user sync records; log archives; task instances; creating expired tasks; and task
 * sync times. onHandleIntent only reacts to the library's upload action and calls run() directly,
 * so the whole pass runs on the IntentService worker thread, and finally calls stop(). The static
 * isThreadRunning flag and the static activityMap are shared across service instances. activityMap
 * marks activity logs that are currently being posted so they are not sent twice. Several
 * SharedPreferences timestamps throttle sections of the pass, so a section can be skipped until a
 * later intent.
 */
package com.prirofen.app.upload.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prirofen.activity.FormValues;
import com.prirofen.activity.R;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.ActivityLogDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.FormImagesDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.MyPlaceAddDAO;
import com.prirofen.app.database.dao.PlaceImagesDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.TaskSyncTimeDAO;
import com.prirofen.app.database.dao.TempTaskInstanceDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.MyPlaceAdd;
import com.prirofen.app.database.entities.PlaceTypeFormSave;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.TaskSyncTime;
import com.prirofen.app.database.entities.TempTaskInstance;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.CheckinPojo;
import com.prirofen.app.server.data.DynamicFormPojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.FormSavePojo;
import com.prirofen.app.server.data.GeofencePojo;
import com.prirofen.app.server.data.GeofenceResponsePojo;
import com.prirofen.app.server.data.MyPlacePojo;
import com.prirofen.app.server.data.PlaceTypeFormPojo;
import com.prirofen.app.server.data.PlannedTaskPojo;
import com.prirofen.app.server.data.ProcessInstancePojo;
import com.prirofen.app.server.data.SyncMasterPojo;
import com.prirofen.app.server.data.TaskInstancePojo;
import com.prirofen.server.actions.RestAPI;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.ProcessUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * An IntentService that is also a Runnable, so the service object itself is what the static
 * uploadThread wraps and what run() executes on.
 */
public class ActivityLogUploadService extends IntentService implements
		Runnable {

	private static final String TAG = "ActivityLogUploadService";

	/**
	 * True while a pass is in progress; set before run() in onHandleIntent and cleared in stop(),
	 * accessed through the synchronized getter and setter.
	 */
	private static boolean isThreadRunning = false;

	/**
	 * Created once on the first upload intent and reused afterwards; only its run() is invoked
	 * here, never start(), so its state stays NEW in this class.
	 */
	private static Thread uploadThread;

	/**
	 * In-flight activity logs keyed by activityLogid; an entry is added just before a network call
	 * and removed in a finally block, so run() skips any log still present.
	 */
	private static SparseArray<ActivityLog> activityMap = new SparseArray<ActivityLog>();

	/**
	 * Shared helper used for the login summary upload, the update broadcast, today's planned
	 * tasks, location checks and toasts.
	 */
	private final AppUtil appUtil = new AppUtil();

	/**
	 * Only touched in onDestroy, where it is unregistered when non-null.
	 */
	StopServiceReceiver stopServiceReceiver;
	/**
	 * Becomes true once uploadLoginSummary() succeeds, after which later rounds of the same
	 * instance stop calling it.
	 */
	boolean uploadlogoutflag=false;

	/**
	 * Cleared when a round finds no un-uploaded activity logs; checkDataPending needs it false,
	 * together with checkin, before announcing that nothing is pending.
	 */
	public boolean isDataPending = true;
	/**
	 * Mirror of the SP_CHECK_IN_STATUS preference, refreshed in run() and checkDataPending before
	 * use.
	 */
	public boolean checkin=true;
	/**
	 * Static so its value survives across service instances; set true and sent as the
	 * activityLogUploadFlag extra by checkDataPending.
	 */
	public static boolean activityLogUploadServiceFlag=false;

	/**
	 * The name passed to super becomes the name of the IntentService worker thread.
	 */
	public ActivityLogUploadService() {
		super("ActivityLogUploadService");
	}

	public ActivityLogUploadService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Writes the static running flag under the instance lock; stop() and onHandleIntent are the
	 * callers.
	 */
	public synchronized void setIsThreadRunning(boolean bool) {
		isThreadRunning = bool;
	}

	public synchronized boolean getIsThreadRunning() {
		return isThreadRunning;
	}

	/**
	 * Returns the in-flight copy for the log's id, or null when no upload of that id is under way;
	 * the argument must be non-null.
	 */
	public static synchronized ActivityLog getActivityLog(ActivityLog activityLog) {
		return activityMap.get(activityLog.getActivityLogid());
	}

	/**
	 * A second put with the same activityLogid replaces the earlier entry rather than adding
	 * another.
	 */
	public static synchronized void addActivityLog(ActivityLog activityLog) {
		activityMap.put(activityLog.getActivityLogid(),activityLog);
	}

	/**
	 * Removes the entry only when one exists for the id, so calling it for a log never added is
	 * harmless.
	 */
	public static synchronized void removeActivityLog(ActivityLog activityLog) {
		if(activityMap.get(activityLog.getActivityLogid())!= null){
			activityMap.remove(activityLog.getActivityLogid());
		}
	}

	/**
	 * Intents that are null, have no action or have any other action are ignored; any exception is
	 * logged and not rethrown, so a failed pass does not crash the service.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			try {
				String action = intent.getAction();
				if (action != null) {
					if (new LibraryUtil().getActionUpload().equals(action)) {
						// Lazily created on the first matching intent and then shared by all later
						// intents through the static field.
						if (uploadThread == null) {
							uploadThread = new Thread(this);
						}
						// Either condition admits a pass; because the wrapped Thread is never
						// started, getState() reports NEW here.
						if (!getIsThreadRunning()
								|| uploadThread.getState() == Thread.State.NEW) {
							Logger.d(TAG,
									"Activity Log Upload Thead started:- "
											+ getIsThreadRunning(), false);
							setIsThreadRunning(true);
							// A direct call, not start(): run() executes synchronously on this
							// worker thread, so the next queued intent waits until the pass and
							// its stop() finish.
							uploadThread.run();
						}
					}
				}
			} catch (Exception ex) {
				Logger.e(TAG, "onIntent:- " + ex.getMessage(), false);
			}
		}
	}

	/**
	 * Runs the upload sections in a fixed order; each section has its own try/catch, so a failure
	 * in one only skips the rest of that section, and the outer finally always calls stop().
	 */
	@Override
	public void run() {
		try {
			ConnectivityManager connectivityManager = ConnectivityManager
					.getInstance(getApplicationContext());
			if (connectivityManager.isInternetConnected()) {
				try {
					// Up to ten rounds over the activity logs: the first waits 2 s and later ones
					// 5 s each, so a full run sleeps 2 + 9 × 5 = 47 s; a round with nothing
					// pending breaks out early.
					for (int i = 0; i < 10; i++) {
						if (i > 0)
							Thread.sleep(5000);
						else
							Thread.sleep(2000);
                        // Retried each round until it reports success once.
                        if(!uploadlogoutflag)
						     uploadlogoutflag=appUtil.uploadLoginSummary();
						ActivityLogDAO activityLogDAO = new ActivityLogDAO();
						// Re-queried every round, so logs handled in an earlier round are
						// reconsidered against fresh data.
						List<ActivityLog> ssList = activityLogDAO
								.getRecordsByProperty("uploaded",
										Boolean.valueOf(false), "activityLogid");
						if (!ssList.isEmpty()) {

							ProcessInstanceDAO processDAO = new ProcessInstanceDAO();
							ListIterator<ActivityLog> i1 = ssList
									.listIterator();
							StateInstanceDAO sDAO = new StateInstanceDAO();

							while (i1.hasNext()) {
								// Starts true for each log and is cleared only by the state-count
								// checks below.
								boolean proceed = true;

								ActivityLog activityLog = i1.next();
								// Server id of the parent process; it stays 0 when there is no
								// parent or the parent is not registered yet.
								int processInstanceId=0;
								// A log already in activityMap is being posted and is skipped for
								// this round.
								if (getActivityLog(activityLog)== null) {
									ProcessInstance processInstance = activityLog
											.getStateInstance()
											.getProcessinstance();

									// All local states of the log's process instance, counted
									// below to decide whether the log may be sent yet.
									List<StateInstance> stateList = sDAO
											.getRecordsByProperty(
													"processinstance_id",
													processInstance);
									// Exactly one state means the process has not moved on, so
									// nothing is sent. With two states where the second is a
									// Process-State, sending waits while the child process has
									// exactly one state. Zero, or two or more child states, lets
									// it proceed, and three or more parent states always proceed.
									if (stateList.size() == 1) {
										// process still running
										proceed = false;
									} else if (stateList.size() == 2) {
										// a second state of type Process-State waits until its sub process has moved on
										if (stateList
												.get(1)
												.getProcessstate()
												.getStatetype()
												.equalsIgnoreCase(
														"Process-State")) {
											List<StateInstance> subProcessState = sDAO
													.getRecordsByProperty(
															"processinstance_id",
															stateList
																	.get(1)
																	.getChildprocessinstance());
											proceed = subProcessState.size() != 1;
										}
									}
									if (proceed) {
										String statetype = activityLog
												.getStateInstance()
												.getProcessstate()
												.getStatetype();
										// A Start log for a process with no server id first
										// registers the process. For example, a root process with
										// processinstanceid 0 is posted with parent id 0, and an
										// OK ack stores ack.getId() as its server id. A child
										// whose parent still has id 0 is not posted at all.
										if (statetype.equals("Start")
												&& processInstance
														.getProcessinstanceid() == 0) {
											// the process instance itself has no server id yet
											try {
												// Marked in flight before the network call; the
												// finally block below removes it whether the call
												// succeeds, fails or throws.
												addActivityLog(activityLog);
												if (processInstance
														.getParentprocessInstance() != null) {
													processInstanceId=processInstance.getParentprocessInstance().getProcessinstanceid();
												}
												// a child process waits until its parent has a server id
												if(processInstance.getParentprocessInstance() == null || processInstanceId!=0) {
													ProcessInstancePojo processInstancePojo = new ProcessInstancePojo(
															processInstance.getProcessinstanceid(),
															processInstance.getInstancename(),
															processInstance.getProcessstarttime().getTime(), processInstance.getProcessendtime().getTime(),
															processInstance.getProcessdefinition().getProcessdefinitionid(),
															processInstance.getLastprocessstate().getProcessstateid(), processInstanceId);
													AckPojo ackPojo = RestClient.get().processinstance(processInstancePojo);
													if (ackPojo.getStatus().equals("OK")) {
														// Re-read from the DAO by local id so the server id
														// is written onto the stored row, not onto the
														// object reached through the activity log.
														processInstance = processDAO.getSingleRecord(processInstance.getId());
														processInstance.setProcessinstanceid(ackPojo.getId());
														processDAO.update(processInstance);
													}
												}
											} catch (Exception ex) {
												Logger.e(TAG,
														"Upload Process:- "
																+ ex.getMessage(), true);
											}
											finally {
												removeActivityLog(activityLog);
											}
											// Ends the round after a process registration attempt,
											// whatever its outcome; the process's state logs are
											// sent in a later round once the id is stored.
											break;
										}
										long time = activityLog
												.getDatetime()
												.getTime();
										if (System.currentTimeMillis()
												- time < 120000L) {
										}
										// State logs are posted only after their process has a
										// server id; otherwise the log stays pending for a later
										// round.
										if (processInstance
												.getProcessinstanceid() != 0) {
											try {
												addActivityLog(activityLog);
												// A false result or an exception breaks out of the
												// round, so later logs are not sent ahead of the
												// failed one.
												if (RestService.get(getApplicationContext()).postStateInstance(activityLog)) {
													// Only the End state of a process produces the
													// processUploaded toast.
													if (statetype.equals("End")) {
														String toast = getResources()
																.getString(
																		R.string.processUploaded);
														showToast(toast);
													}
												} else {
													// unable to upload
													break;
												}
											} catch (final Exception ex) {
												Logger.e(
														TAG,
														"UploadStuff State called:"
																+ ex, true);
												break;
											}
											finally {
												removeActivityLog(activityLog);
											}
										}
									}
								}
							}
							// Sent after every round that had pending logs, whether or not any of
							// them were uploaded.
							appUtil.sendUpdateBroadcast("com.technotrack.broadcastreceiver.update", getApplicationContext());
						}
                        else{
                            // Nothing pending: record that fact, refresh the check-in status and
                            // skip the remaining rounds.
                            isDataPending = false;
							checkin= AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_CHECK_IN_STATUS",false);
							break;
                        }
					}
					// move images of state instances uploaded more than two minutes ago
					File[] tempfolders = AppConstants.TEMP_IMAGE_FOLDER.listFiles();
					if(tempfolders.length>0){
						for(int count=0;count<tempfolders.length;count++){
							File folder=tempfolders[count];
							StateInstanceDAO stateInstanceDAO=new StateInstanceDAO();
							StateInstance si=stateInstanceDAO.getSingleRecord(Integer.parseInt(folder.getName()));
							if(si!=null && si.getStateinstanceid()!=null && !si.getStateinstanceid().equals(0)){
								if(System.currentTimeMillis()-si.getUploadedTime().getTime()>2*60*1000){
									FormDAO formdao= new FormDAO();
									Form form=formdao.getSingleRecord(si.getFormid());
									if(form!=null){
										// Order-management forms go through moveOrderImages; every
										// other form type uses moveImages. Both are keyed from the
										// local id to the server id.
										if(!form.getFormtype().equalsIgnoreCase("order management")){
											ProcessUtil.moveImages(String.valueOf(si.getId()),String.valueOf(si.getStateinstanceid()),AppConstants.TEMP_IMAGE_FOLDER,AppConstants.IMAGE_FOLDER,getApplicationContext());
										}
										else{
											ProcessUtil.moveOrderImages(String.valueOf(si.getId()),String.valueOf(si.getStateinstanceid()),AppConstants.TEMP_IMAGE_FOLDER,AppConstants.IMAGE_FOLDER,getApplicationContext());
										}
									}
								}
							}

						}
					}
				} catch (Exception ex) {
					Logger.e(TAG, "Process Instance Upload:- ", ex, true);
				}
			}
			// Connectivity is checked again, so the remaining sections run only when the device is
			// online at this moment, even if the first check passed.
			if (connectivityManager.isInternetConnected()) {
				// Hands image uploads to a separate service before the record uploads below
				// continue.
				getApplicationContext().startService(
						new Intent(getApplicationContext(),
								EffyImageUploadService.class)
								.setAction("com.prirofen.effy.app.upload.services.EffyImageUploadService"));
				try {
					CheckininstanceDAO checkinInstancedao = new CheckininstanceDAO();
					List<Checkininstance> checkininachekinothersstances = checkinInstancedao
							.getRecordsOfPending();
					ListIterator<Checkininstance> i1 = checkininachekinothersstances
							.listIterator();
					while (i1.hasNext()) {
						Checkininstance checkininstance = i1.next();
						try {
							// SP_KEY_TAG_CHECKINIMAGE_COUNTER holds a millisecond timestamp.
							// Within 60 s of it, the break stops all check-in work for this pass.
							// For example, a stamp written 30 s ago sends nothing, while a missing
							// key reads as 0 and always proceeds.
							long time = Long.parseLong(AppPreferencesUtil
									.getInstance(getApplicationContext())
									.getString(
											"SP_KEY_TAG_CHECKINIMAGE_COUNTER",
											"0"));
							if (System.currentTimeMillis() - time < 60000) {
								break;
							} else {
								CheckinPojo checkinPojo = new CheckinPojo();
								AckPojo ackPojo = null;
								// Check-in is sent only when not yet uploaded; a null location is
								// sent as an empty string.
								if (checkininstance.getUploadedCheckIn() != true) {
									checkinPojo.setCheckinlatitude(checkininstance.getCheckinlatitude());
									checkinPojo.setCheckinlongitude(checkininstance.getCheckinlongitude());
									checkinPojo.setCheckintime(checkininstance.getCheckintime().getTime());
									checkinPojo.setCheckinjson(checkininstance.getCheckInFormJSON());
									checkinPojo.setCheckinformid(checkininstance.getCheckInFormId());
									if (checkininstance.getCheckinlocation() != null) {
										checkinPojo.setCheckinlocation(checkininstance.getCheckinlocation());
									} else {
										checkinPojo.setCheckinlocation("");
									}
									AckPojo ackPojo1 = new AckPojo();
									RestAPI restClient = RestClient.get();
									ackPojo = restClient.checkin(checkinPojo);
									if (ackPojo.getStatus().equalsIgnoreCase("OK")) {
										checkininstance.setCheckininstanceid(ackPojo.getId());
										checkininstance.setCheckInUploadedTime(new Date());
										checkininstance.setUploadedCheckIn(true);
										// A non-empty ack message is parsed as the form instance
										// id. A non-numeric message throws before update(), so the
										// record remains pending and is retried on a later pass.
										if (!ackPojo.getMessage().equalsIgnoreCase("")) {
											checkininstance.setCheckinFormInstanceId(Integer.parseInt(ackPojo.getMessage()));
										}
										checkinInstancedao.update(checkininstance);
										FileManager fileManager = new FileManager();
										File inputfolder = new File(fileManager.getDir(AppConstants.TEMP_CHECKIN_IMAGE_FOLDER),"checkin");
										// With an empty message there is no target id, so check-in
										// images stay in the temp folder.
										if(ackPojo.getMessage().equalsIgnoreCase("")){

										}
										else{
											ProcessUtil.moveImages(checkininstance.getId().toString(),ackPojo.getMessage().toString(),inputfolder,AppConstants.IMAGE_CHECKIN_FOLDER,getApplicationContext(),true);
										}
									}
								}
								CheckinPojo checkoutPojo = new CheckinPojo();
								// The expression reduces to a checkout time being set; the nested
								// check then decides whether the checkout is actually sent.
								if (checkininstance.getCheckouttime() != null
										&& checkininstance
										.getUploadedCheckOut() != true
										|| checkininstance.getCheckouttime() != null) {
									// ackPojo is null when the check-in was uploaded on an earlier
									// pass, so the stored server id is used. After a fresh
									// check-in, the new ack id is used instead. A non-OK check-in
									// ack blocks the checkout.
									if (ackPojo == null
											|| ackPojo
											.getStatus()
											.equalsIgnoreCase("OK")) {
										if (ackPojo != null) {
											checkoutPojo.setCheckinId(ackPojo.getId());
										} else {
											checkoutPojo.setCheckinId(checkininstance.getCheckininstanceid());
										}
										checkoutPojo.setCheckoutlatitude(checkininstance.getCheckoutlatitude());
										checkoutPojo.setCheckoutlongitude(checkininstance.getCheckoutlongitude());
										checkoutPojo.setCheckouttime(checkininstance.getCheckouttime().getTime());
										checkoutPojo.setCheckOutAuto(checkininstance.getCheckOutAuto());
										checkoutPojo.setCheckoutjson(checkininstance.getCheckOutFormJSON());
										checkoutPojo.setCheckoutformid(checkininstance.getCheckOutFormId());
										RestAPI restClient=RestClient.get();
										ackPojo=restClient.checkout(checkoutPojo);
										if (ackPojo
												.getStatus()
												.equalsIgnoreCase("OK")) {
											checkininstance
													.setUploadedCheckOut(true);
											checkininstance.setCheckOutUploadTime(new Date());
											// Same pattern as check-in: a non-empty message
											// becomes the checkout form instance id and names the
											// folder the temp checkout images move to.
											if(!ackPojo.getMessage().equalsIgnoreCase("")){
												checkininstance.setCheckOutFormInstanceId(Integer.parseInt(ackPojo.getMessage()));
											}
											checkinInstancedao
													.update(checkininstance);
											FileManager fileManager = new FileManager();
											File inputfolder = new File(fileManager.getDir(AppConstants.TEMP_CHECKIN_IMAGE_FOLDER),"checkout");
											if(ackPojo.getMessage().equalsIgnoreCase("")){

											}
											else{
												ProcessUtil.moveImages(checkininstance.getId().toString(),ackPojo.getMessage().toString(),inputfolder,AppConstants.IMAGE_CHECKIN_FOLDER,getApplicationContext());
											}
										}
									}
								}
							}
						} catch (Exception loopExp) {
							Logger.e(TAG,
									"Checkin Instance Upload In Loop:- ",
									loopExp, true);
						}
					}
				} catch (Exception ex) {
					Logger.e(TAG, "Checkin Instance Upload:- ", ex, true);
				}
				try {
					// Formats the place creation date for the server; one instance is reused for
					// every record in this loop.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
					List<PlaceTypeFormSave> records = placeTypeFormSaveDAO
							.getRecordsByProperty("uploaded", false, "id");
					Iterator<PlaceTypeFormSave> it = records.iterator();
					while (it.hasNext()) {
						PlaceTypeFormSave placeTypeFormSave = it.next();
						try {
							DynamicFormPojo dynamicFormPojo = new DynamicFormPojo();
							dynamicFormPojo.setFormid(placeTypeFormSave.getFormid());
							dynamicFormPojo.setFormInstanceId(placeTypeFormSave.getForminstanceId());
							dynamicFormPojo.setFormfields(placeTypeFormSave.getFormjson());
							MyPlaceAdd myPlaceAdd = placeTypeFormSave.getMyPlaceAdd();
							MyPlacePojo myPlacePojo = new MyPlacePojo();
							myPlacePojo.setPoiname(myPlaceAdd.getName());
							// Coordinates and creation date are sent only when latitude is
							// present; both coordinates are stored as strings and parsed here.
							if (myPlaceAdd.getLatitude() != null) {
								myPlacePojo.setLatitude(Double.parseDouble(myPlaceAdd.getLatitude()));
								myPlacePojo.setLongitude(Double.parseDouble(myPlaceAdd.getLongitude()));
								myPlacePojo.setCreatedon(sdf.format(myPlaceAdd.getCreatedon()));
							}
							PlaceTypeFormPojo placeTypeFormPojo = new PlaceTypeFormPojo();
							placeTypeFormPojo
									.setDynamicFormPojo(dynamicFormPojo);
							placeTypeFormPojo.setMyPlacePojo(myPlacePojo);
							placeTypeFormPojo.setPlaceTypeId(myPlaceAdd
									.getPlacetypeid());
							// The four flags on the save record (new, direct, retag, values
							// changed) are passed through unchanged and later choose the toast
							// text.
							GeofenceResponsePojo geofenceResponsePojo = RestClient
									.get()
									.getPlaceTypeValuesResponse(
											placeTypeFormPojo,
											placeTypeFormSave.getNewtag(),
											placeTypeFormSave
													.getDirecttag(),
											placeTypeFormSave.getRetag(),
											placeTypeFormSave
													.getValuesChanged());
							// A DELETE status removes the place, its save record and every
							// PlaceTypeFormValues row with the same form instance id. It then
							// posts a placeuploads event carrying 0.
							if(geofenceResponsePojo.getAckPojo().getStatus().equalsIgnoreCase("DELETE")){
								MyPlaceAddDAO myPlaceAddDAO = new MyPlaceAddDAO();
								myPlaceAddDAO.deleteRecord(placeTypeFormSave.getMyPlaceAdd());
								placeTypeFormSaveDAO.deleteRecord(placeTypeFormSave);
								PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
								QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager
										.getInstance().getHelper()
										.getPlaceTypeFormValueDAO()
										.queryBuilder();
								Where<PlaceTypeFormValues, Integer> where = queryBuilder
										.where();
								where.eq("forminstanceId",
										placeTypeFormSave.getForminstanceId());

								List<PlaceTypeFormValues> plactypeformvalueslist = queryBuilder
										.query();
								Iterator<PlaceTypeFormValues> plactypeformvaluesiterator = plactypeformvalueslist
										.iterator();
								while (plactypeformvaluesiterator.hasNext()) {
									PlaceTypeFormValues placeTypeFormValues = plactypeformvaluesiterator
											.next();
									placeTypeFormValuesDao
											.deleteRecord(placeTypeFormValues);
								}
								String toast=getResources().getString(R.string.placedeleted);
								showToast(toast);
								EventBusPojo eventBusPojo = new EventBusPojo();
								eventBusPojo.setAction("placeuploads");
								eventBusPojo.setResponse("OK");
								eventBusPojo.setObject(0);
								EventBus.getDefault().post(eventBusPojo);
							}
							else if (geofenceResponsePojo != null
									&& geofenceResponsePojo.getGeofencePojo() != null
									&& geofenceResponsePojo.getAckPojo().getStatus().equalsIgnoreCase("OK")) {
								GeofencePojo geofencePojo = geofenceResponsePojo.getGeofencePojo();
								Gson gson = new Gson();
								Geofence geofence = new Geofence();
								GeofenceDAO geofenceDAO = new GeofenceDAO();
								geofence.setGeofenceid(geofencePojo.getGeofenceid());
								geofence.setGeofencename(geofencePojo.getGeofencename());
								geofence.setGeofencepoints(gson.toJson(geofencePojo.getGeofencepointPojos()));
								geofence.setLatitude(geofencePojo.getLatitude());
								geofence.setLongitude(geofencePojo.getLongitude());
								geofence.setPlacetypeid(geofencePojo.getPlacetypeid());
								geofence.setForminstanceid(geofenceResponsePojo.getFormInstanceId());
								geofence.setCreateOn(new Date(geofencePojo.getCreatedOn()));
								geofence.setPlacecategoryid(geofencePojo.getPlacecategoryid());
								geofenceDAO.attachDirty(geofence);
								placeTypeFormSave.setForminstanceId(geofenceResponsePojo.getFormInstanceId());
								placeTypeFormSave.setUploaded(true);
								placeTypeFormSave.setUploadedTime(new Date());
								placeTypeFormSaveDAO
										.attachDirty(placeTypeFormSave);
								String geofenceListJSON = AppPreferencesUtil
										.getInstance(getApplicationContext())
										.getString("SP_KEY_GEOFENCE_LIST", "[]");
								JSONArray jsonArray = new JSONArray(
										geofenceListJSON);

								JSONArray array=new JSONArray();
								// Copies every entry except the uploaded geofence id. For example,
								// a stored list of [4,7,9] with id 7 becomes [4,9], and repeated
								// occurrences of 7 are all dropped.
								for(int count=0;count<jsonArray.length();count++){
									if(jsonArray.getInt(count)==geofencePojo.getGeofenceid()){
									}
									else{
										array.put(jsonArray.getInt(count));
									}
								}
								AppPreferencesUtil.getInstance(getApplicationContext())
										.setString("SP_KEY_GEOFENCE_LIST", array.toString());

								// Rows are looked up by the server form instance id, and each is
								// refreshed with the saved JSON and geofence details, with
								// temptagged cleared.
								PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
								QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager
										.getInstance().getHelper()
										.getPlaceTypeFormValueDAO()
										.queryBuilder();
								Where<PlaceTypeFormValues, Integer> where = queryBuilder
										.where();
								where.eq("forminstanceId",
										geofenceResponsePojo
												.getFormInstanceId());

								List<PlaceTypeFormValues> plactypeformvalueslist = queryBuilder
										.query();
								Iterator<PlaceTypeFormValues> plactypeformvaluesiterator = plactypeformvalueslist
										.iterator();
								while (plactypeformvaluesiterator.hasNext()) {
									PlaceTypeFormValues placeTypeFormValues = plactypeformvaluesiterator
											.next();
									placeTypeFormValues
											.setFormvaluesjson(placeTypeFormSave
													.getFormjson());
									placeTypeFormValues
											.setGeofenceid(geofencePojo
													.getGeofenceid());
									placeTypeFormValues.setTemptagged(false);
									placeTypeFormValues
											.setGeofencename(geofencePojo
													.getGeofencename());
									placeTypeFormValuesDao
											.attachDirty(placeTypeFormValues);
								}
								// A new tag with no existing row gets a fresh PlaceTypeFormValues
								// row, so the place has local form values.
								if (placeTypeFormSave.getNewtag()
										&& plactypeformvalueslist.isEmpty()) {
									PlaceTypeFormValues placeTypeFormValues = new PlaceTypeFormValues();
									placeTypeFormValues
											.setFormid(placeTypeFormSave
													.getFormid());
									placeTypeFormValues.setFormname("");
									placeTypeFormValues
											.setForminstanceid(geofenceResponsePojo
													.getFormInstanceId());
									placeTypeFormValues
											.setFormvaluesjson(placeTypeFormSave
													.getFormjson());
									placeTypeFormValues
											.setGeofencename(geofencePojo
													.getGeofencename());
									placeTypeFormValues
											.setGeofenceid(geofencePojo
													.getGeofenceid());
									placeTypeFormValues
											.setPlacetypeid(placeTypeFormSave
													.getPlacetypeid());
									placeTypeFormValues.setTemptagged(false);
									placeTypeFormValuesDao
											.attachDirty(placeTypeFormValues);
								}
								// The event carries the geofence id, which lets listeners tell
								// which place finished uploading.
								EventBusPojo eventBusPojo = new EventBusPojo();
								eventBusPojo.setAction("placeuploads");
								eventBusPojo.setResponse("OK");
								eventBusPojo.setObject(geofence
										.getGeofenceid());
								EventBus.getDefault().post(eventBusPojo);
								String toast=getResources().getString(R.string.placesUploaded);
								// Retag plus value changes shows the edited-and-retagged text.
								// Retag alone or value changes alone each have their own text, and
								// the generic placesUploaded text is the fallback.
								if(placeTypeFormSave.getRetag()&&placeTypeFormSave.getValuesChanged()){
									toast=getResources().getString(R.string.placeeditedandretagged);
								}
								else if(placeTypeFormSave.getRetag()){
									toast=getResources().getString(R.string.placeretagged);
								}
								else if(placeTypeFormSave.getValuesChanged()){
									toast=getResources().getString(R.string.placeedited);
								}

								showToast(toast);
							} else {
								// Any other response only logs; the record keeps uploaded=false
								// and is retried on the next pass.
								Logger.i(TAG,
										"tagging "
												+ placeTypeFormSave
														.getGeofencename()
												+ " time "
												+ myPlaceAdd
														.getCreatedon()
												+ " response FAILED",
										true);
							}
						} catch (Exception loopExp) {
							Logger.e(TAG,
									"Places form Upload In Loop:- ",
									loopExp, true);
						}
					}
					// Temp tag folders are named by the local PlaceTypeFormSave id. Two minutes
					// after upload, the image rows and files are rekeyed to the server form
					// instance id, and the local place and save record are deleted.
					File[] tempfolders = AppConstants.TEMP_TAG_IMAGE_FOLDER.listFiles();
					if(tempfolders.length>0){
						for(int count=0;count<tempfolders.length;count++){
							File folder=tempfolders[count];
							PlaceTypeFormSaveDAO saveDAO=new PlaceTypeFormSaveDAO();
							PlaceTypeFormSave si=saveDAO.getSingleRecord(Integer.parseInt(folder.getName()));
							if(si!=null){
								if(System.currentTimeMillis()-si.getUploadedTime().getTime()>2*60*1000){
									PlaceImagesDAO placeImagesDAO=new PlaceImagesDAO();
									placeImagesDAO.updatePlaceInstanceId(si.getId(),si.getForminstanceId());
									ProcessUtil.moveImages(String.valueOf(si.getId()),String.valueOf(si.getForminstanceId()),AppConstants.TEMP_TAG_IMAGE_FOLDER,AppConstants.IMAGE_TAG_FOLDER,getBaseContext());
									MyPlaceAddDAO myPlaceAddDAO=new MyPlaceAddDAO();
									myPlaceAddDAO.deleteRecord(si.getMyPlaceAdd());
									placeTypeFormSaveDAO.deleteRecord(si);
								}
							}
						}
					}
				} catch (Exception ex) {
					Logger.e(TAG, "Places form Upload:- ", ex, true);
				}
				try {
					SynchronizationUserDAO synchronizationUserDAO = new SynchronizationUserDAO();
					List<SynchronizationUser> synchronizationUsersList = synchronizationUserDAO
							.getRecordsByProperty("uploaded", false);
					ListIterator<SynchronizationUser> i1 = synchronizationUsersList
							.listIterator();
					// A non-OK ack stops the remaining sync records for this pass; an exception is
					// only logged, and the loop moves to the next record.
					while (i1.hasNext()) {
						SynchronizationUser synchronizationUser = i1
								.next();
						try {
							SyncMasterPojo syncMasterPojo = new SyncMasterPojo(
									synchronizationUser.getSychronization(),
									synchronizationUser.getDatetime()
											.getTime());
							RestAPI restClient = RestClient.get();
							AckPojo ackPojo = restClient
									.userSync(syncMasterPojo);
							if (ackPojo.getStatus().equals("OK")) {
								synchronizationUser.setUploaded(true);
								synchronizationUserDAO
										.update(synchronizationUser);
							} else {
								break;
							}
						} catch (Exception loopExp) {
							Logger.e(TAG,
									"synchronization user Upload In Loop:- ",
									loopExp, true);
						}
					}
				} catch (Exception ex) {
					Logger.e(TAG, "synchronization user Upload:- ", ex,
							true);
				}
				try {
					// Log archives are uploaded only when the LOG_ZIP_FILE directory holds at
					// least one file; the user id comes from the stored user data.
					if (AppConstants.LOG_ZIP_FILE.listFiles().length > 0) {
						RestService
								.get(getApplicationContext())
								.uploadLogs(new AppUtil().getUserData().getUserId());
					}
				} catch (Exception ex) {
					Logger.e(TAG, "Log Files Upload:- ", ex, true);
				}
				try {
					TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
					ProcessInstanceDAO processInstanceDAO = new ProcessInstanceDAO();
					boolean valid=false;
					HashMap<Integer,Integer> deleteList=new HashMap<Integer,Integer>();
					QueryBuilder<TaskInstance, Integer> taskInstanceQueryBuilder = DatabaseManager
							.getInstance().getHelper()
							.getTaskInstanceDAO().queryBuilder();
					Where<TaskInstance, Integer> taskinstancewhere = taskInstanceQueryBuilder
							.where();
					// Selects tasks whose start or end has not been acknowledged, so a task can
					// come back for its end upload after its start succeeded.
					taskinstancewhere.eq("startUploaded", false).or()
							.eq("endUploaded", false);
					List<TaskInstance> taskinstancelist = taskInstanceQueryBuilder
							.query();
					Iterator<TaskInstance> taskinstanceiterator = taskinstancelist
							.iterator();
					while (taskinstanceiterator.hasNext()) {
						TaskInstance taskInstance = taskinstanceiterator
								.next();
						try {
							ProcessInstance processInstance = new ProcessInstance();
							// The server process id is used only when the local process exists and
							// its id is neither null nor 0.
							if (taskInstance.getProcessInstanceID() != null) {
								processInstance = processInstanceDAO
										.getSingleRecord(taskInstance
												.getProcessInstanceID());
							}
							Integer processInstanceId = null;
							if (processInstance != null
									&& processInstance
									.getProcessinstanceid() != null
									&& !processInstance.getProcessinstanceid().equals(0)) {
								processInstanceId = processInstance.getProcessinstanceid();
							}
							String status = taskInstance.getStatus();
							// Canceled, Expired and Rescheduled tasks are sent without a process.
							// Any other status waits for its process's server id; for example, a
							// Completed task whose process id is still 0 is skipped until the
							// process is registered.
							if (status.equalsIgnoreCase("Canceled") || status.equalsIgnoreCase("Expired") || status.equalsIgnoreCase("Rescheduled")) {
								valid = true;
							} else {
								if (processInstanceId != null) {
									valid = true;
								} else {
									valid = false;
								}
							}
							long time = Long.parseLong(AppPreferencesUtil
									.getInstance(getApplicationContext())
									.getString(
											"SP_KEY_FORMIMAGE_COUNTER",
											"0"));
							// A Canceled task within 120000 ms of SP_KEY_FORMIMAGE_COUNTER breaks
							// the loop, so every later task also waits for the next pass.
							if(status.equalsIgnoreCase("Canceled")&&System.currentTimeMillis() - time < 120000){
								break;
							}
							else {
								if (valid) {
									TaskInstancePojo taskInstancePojo = new TaskInstancePojo();
									// First upload: sends the start, plus the end time and status
									// when already completed, plus any form values. An OK ack
									// stores the server task id and sets both flags when
									// completed.
									if (taskInstance.getStartUploaded() != true) {
										taskInstancePojo.setTaskid(taskInstance.getTaskid());
										taskInstancePojo.setTaskprocessinstanceid(processInstanceId);
										taskInstancePojo.setTaskstarttime(taskInstance.getTaskStarted().getTime());
										taskInstancePojo.setLatitude(taskInstance.getLatitude());
										taskInstancePojo.setLongitude(taskInstance.getLongitude());
										taskInstancePojo.setPlacename(taskInstance.getPlacename());
										if (taskInstance.getCompleted() == true) {
											taskInstancePojo.setTaskendtime(taskInstance.getTaskended().getTime());
										}
										taskInstancePojo.setStatus(taskInstance.getStatus());
										FormValues formValues = taskInstance.getFormValues();
										if (formValues != null) {
											FormSavePojo formSavePojo = new FormSavePojo();
											formSavePojo.setFormid(formValues.getFormid());
											formSavePojo.setEntrydata(formValues.getFormjson());
											formSavePojo.setLat(formValues.getFormlat());
											formSavePojo.setLng(formValues.getFormlong());
											formSavePojo.setLoctype(formValues.getLocationtype());
											formSavePojo.setGeofencename(formValues.getLocation());

											taskInstancePojo.setFormSavePojo(formSavePojo);
										}
										RestAPI restClient = RestClient.get();
										AckPojo ackPojo = restClient.taskInstance(taskInstancePojo);
										if (ackPojo.getStatus().equalsIgnoreCase("OK")) {
											taskInstance.setTaskInstanceId(ackPojo.getId());
											taskInstance.setStartUploaded(true);
											if (taskInstance.getCompleted() == true) {
												taskInstance.setEndUploaded(true);
											}
											taskInstanceDAO.update(taskInstance);
											// For a canceled task with a form, images move from
											// the temp CANCEL folder to a folder named by the ack
											// message, and the image rows get that number as form
											// instance id.
											if (status.equalsIgnoreCase("Canceled")) {
												if (formValues != null) {
													FileManager fileManager = new FileManager();
													File inputfolder = new File(fileManager.getDir(AppConstants.TEMP_FORMIMAGE_FOLDER), "CANCEL");
													ProcessUtil.moveImages(String.valueOf(taskInstance.getId()), ackPojo.getMessage(), inputfolder, AppConstants.IMAGE_FORMIMAGE_FOLDER, getBaseContext());
													FormImagesDAO formImagesDAO = new FormImagesDAO();
													formImagesDAO.updateFormInstanceId("CANCEL", taskInstance.getId(), Integer.parseInt(ackPojo.getMessage()));
												}
											}
										}
									}
									// End-only upload for tasks whose start was acknowledged
									// earlier and that have completed since. A task completed at
									// its first upload already has endUploaded set and skips this
									// step.
									if (taskInstance.getStartUploaded() == true
											&& taskInstance.getEndUploaded() != true
											&& taskInstance.getCompleted() == true) {
										taskInstancePojo
												.setTaskinstanceid(taskInstance
														.getTaskInstanceId());
										taskInstancePojo
												.setTaskendtime(taskInstance
														.getTaskended()
														.getTime());
										taskInstancePojo
												.setStatus(taskInstance
														.getStatus());
										RestAPI restClient = RestClient
												.get();
										AckPojo ackPojo = restClient
												.taskInstance(taskInstancePojo);
										if (ackPojo.getStatus()
												.equalsIgnoreCase("OK")) {
											taskInstance.setEndUploaded(true);
											taskInstanceDAO
													.update(taskInstance);
										}
									}
								}
							}
						} catch (Exception loopExp) {
							Logger.e(TAG,
									"taskinstance In Loop:- "
											+ loopExp.getMessage(), true);
						}
					}
				} catch (Exception ex) {
					Logger.e(TAG,
							"taskinstance:- " + ex.getMessage(), true);
				}
    /*to remove expired task*/
				try {
					// Runs at most once per 5 × 60 × 1000 ms; the timestamp is written before the
					// work, so a pass that throws still waits the full interval.
					long time = AppPreferencesUtil
							.getInstance(getApplicationContext())
							.getLong("SP_KEY_CHECK_TASK_EXPIRE", 0L);
					if (System.currentTimeMillis() - time < 5 * 60 * 1000) {
					} else {
						AppPreferencesUtil.getInstance(getApplicationContext())
								.setLong("SP_KEY_CHECK_TASK_EXPIRE",
										System.currentTimeMillis());
						Date currentDate=new Date();
						/*Set all planned task today=false*/
						PlannedTaskDAO plannedTaskDAO = new PlannedTaskDAO();
						plannedTaskDAO.updateTodayToFalse();
						TaskInstanceDAO taskDAO = new TaskInstanceDAO();
						Iterator<PlannedTask> plannedtasksiterator = appUtil.getTodayTasks().iterator();
						while (plannedtasksiterator.hasNext()) {//looping through planned task
							PlannedTask plannedtask = plannedtasksiterator.next();//single planned task
							try {
								Date relatedDate = plannedtask.getNextDate();
								Integer taskid = plannedtask.getTaskid();
								if (taskid != null) {
									TaskInstance taskInstance = taskDAO.findByTask(taskid, currentDate);//taskinstance for todaysdate
									// An Expired instance is created only when the planned task
									// has a positive trigger duration, hasTaskExpired agrees, and
									// no instance exists for today's date.
									if (plannedtask.getTriggerduration()>0 && appUtil.hasTaskExpired(plannedtask, relatedDate) && taskInstance == null) {//for triggertype duration
										TaskInstance instance = new TaskInstance();
										instance.setTaskid(plannedtask.getTaskid());
										instance.setProcessInstanceID(null);
										instance.setTaskStarted(currentDate);
										instance.setTaskended(currentDate);
										instance.setCompleted(true);
										instance.setStatus("Expired");

										double latitude = 0d;
										double longitude = 0d;
										// The last fixed location is used only when it is recent;
										// otherwise the expired instance is stored at 0,0.
										if (appUtil.isLocationRecent(getApplicationContext())) {
											latitude = Double.parseDouble(AppPreferencesUtil
													.getInstance(getApplicationContext())
													.getString("SP_LATITUDE_FIX", String.valueOf(latitude)));
											longitude = Double.parseDouble(AppPreferencesUtil
													.getInstance(getApplicationContext()).getString("SP_LONGITUDE_FIX",String.valueOf(longitude)));
										}
										instance.setLatitude(latitude);
										instance.setLongitude(longitude);
										instance.setPlacename("");
										taskDAO.save(instance);
										appUtil.removeFromTempTaskInstance(instance);
										EventBusPojo eventBusPojo = new EventBusPojo();
										// Listeners receive ACTION_TASK_EXPIRED once for each
										// expired instance created.
										eventBusPojo.setAction("ACTION_TASK_EXPIRED");
										eventBusPojo.setResponse("OK");
										EventBus.getDefault().post(eventBusPojo);
									}
								}

							} catch (Exception loopExp) {
								Logger.e(TAG, "exipre Task In Loop:- " + loopExp.getMessage(), true);
							}
						}
						/*for tempTaskInstance*/
						Boolean hasStarted = appUtil.nextDayStartedForTask(new Date());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						// The current timestamp is stored on every expiry run, whether or not a
						// new day has started.
						String date = dateFormat.format(currentDate);
						AppPreferencesUtil.getInstance(getApplicationContext())
								.setString("SP_KEY_CURRENTDATE", date);
						// After a new day starts, every pending temp task becomes an Expired,
						// completed TaskInstance. Its start and end are the temp end date, and
						// both upload flags are false, so the task upload section sends it on a
						// later pass; the temp row is then marked instanciated.
						if (hasStarted) {//loop through temporattask
							TempTaskInstanceDAO tempTaskInstanceDAO = new TempTaskInstanceDAO();

							List<TempTaskInstance> temptaskinstancelist = tempTaskInstanceDAO.getPendingTaskInstances();
							for (TempTaskInstance tempTaskInstance : temptaskinstancelist) {
								Gson gson = new Gson();
								PlannedTask plannedTask = gson.fromJson(tempTaskInstance.getTaskjson(), PlannedTask.class);
								TaskInstanceDAO instanceDAO = new TaskInstanceDAO();
								TaskInstance taskInstance = new TaskInstance();
								taskInstance.setTaskid(plannedTask.getTaskid());
								taskInstance.setProcessInstanceID(null);
								taskInstance.setTaskStarted(tempTaskInstance.getTaskEnddate());
								taskInstance.setCompleted(true);
								double latitude = 0d;
								double longitude = 0d;
								if (appUtil.isLocationRecent(getApplicationContext())) {
									latitude = Double.parseDouble(AppPreferencesUtil
											.getInstance(getApplicationContext())
											.getString("SP_LATITUDE_FIX", String.valueOf(latitude)));
									longitude = Double.parseDouble(AppPreferencesUtil
											.getInstance(getApplicationContext()).getString("SP_LONGITUDE_FIX",String.valueOf(longitude)));
								}
								taskInstance.setLatitude(latitude);
								taskInstance.setLongitude(longitude);
								taskInstance.setTaskended(tempTaskInstance.getTaskEnddate());
								taskInstance.setPlacename("");
								taskInstance.setStartUploaded(false);
								taskInstance.setEndUploaded(false);
								taskInstance.setStatus("Expired");
								instanceDAO.save(taskInstance);
								tempTaskInstance.setInstanciated(true);
								tempTaskInstanceDAO.update(tempTaskInstance);
							}
						}
					}

				}
				catch(Exception ex){Logger.e(TAG,
						"exipre Task:- " + ex.getMessage(), true); }
				try {
					TaskSyncTimeDAO taskSyncTimeDAO = new TaskSyncTimeDAO();
					// All unsent sync times go to the server in one request; only an OK ack marks
					// all of them as uploaded, otherwise they stay pending for the next pass.
					List<TaskSyncTime> taskSyncTimes = taskSyncTimeDAO.findByProperty("upload", false);
					Iterator<TaskSyncTime> taskSyncTimeIterator=taskSyncTimes.iterator();
					List<PlannedTaskPojo> plannedTaskPojo=new ArrayList<PlannedTaskPojo>();
					while (taskSyncTimeIterator.hasNext()){
						PlannedTaskPojo plannedTaskPojo1=new PlannedTaskPojo();
						TaskSyncTime taskSyncTime=taskSyncTimeIterator.next();
						plannedTaskPojo1.setTaskid(taskSyncTime.getTaskid());
						plannedTaskPojo1.setTasksynctime(taskSyncTime.getTaskSyncDateTime().getTime());
						plannedTaskPojo.add(plannedTaskPojo1);
					}
					if(!taskSyncTimes.isEmpty()) {
						AckPojo ackPojo = RestClient.get(getApplicationContext()).taskReceivedDateTime(plannedTaskPojo);
						if (ackPojo.getStatus().equals("OK")) {
							Iterator<TaskSyncTime> taskSyncTimeIterator1 = taskSyncTimes.iterator();
							while (taskSyncTimeIterator1.hasNext()) {
								PlannedTaskPojo plannedTaskPojo1 = new PlannedTaskPojo();
								TaskSyncTime taskSyncTime = taskSyncTimeIterator1.next();
								taskSyncTime.setUpload(true);
								taskSyncTimeDAO.update(taskSyncTime);
							}
						}
					}

				}
				catch(Exception ex){
					Logger.e(TAG,
							"tasksynctime:- " + ex.getMessage(), true); }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.e(TAG, "run:- " + ex.getMessage(), true);
		} finally {
			// Always reached, even after an exception, so the running flag is cleared and the
			// service stops at the end of every pass.
			stop();
		}
	}

	/**
	 * Broadcasts SERVICE_ACTION with activityLogUploadFlag=true only when no activity logs are
	 * pending and the user is not checked in; the flag is also saved to preferences.
	 */
	private void checkDataPending() {
		checkin= AppPreferencesUtil.getInstance(getApplicationContext()).getBoolean("SP_CHECK_IN_STATUS",false);
		if(isDataPending==false&&checkin==false) {
			activityLogUploadServiceFlag = true;
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean(AppConstants.ACTIVITY_LOG_UPLODSERVICE_FLAG,true);
			Intent logoutIntent=new Intent(AppConstants.SERVICE_ACTION);
			logoutIntent.putExtra("activityLogUploadFlag", activityLogUploadServiceFlag);
			sendBroadcast(logoutIntent);
		}
	}

	/**
	 * Clears the running flag, interrupts the thread only while it is alive, and stops the
	 * service; errors are logged without debug output.
	 */
	private void stop() {
		try {
			if (getIsThreadRunning()) {
				setIsThreadRunning(false);
				if (uploadThread != null && uploadThread.isAlive()) {
					uploadThread.interrupt();
				}
			}
			stopSelf();
		} catch (Exception ex) {
			Logger.e(TAG, "stop:- " + ex.getMessage(), false);
		}
	}

/**
 * Checks for pending data immediately and then every 10 × 60000 ms. The Handler binds to the
 * looper of the thread that calls this method, and exceptions from checkDataPending are swallowed.
 */
private void startPendingDAtaTimmer(){
	Timer timerAppLog = new Timer();
	timerAppLog.schedule(new TimerTask() {
		Handler handler = new Handler();

		public void run() {
			handler.post(new Runnable() {
				public void run() {
					try {
						checkDataPending();
					} catch (Exception e) {
					}
				}
			});
		}
	}, 0, 10 * 60000);
}

	/**
	 * Posts to the main looper, so it can be called from the worker thread running the upload
	 * pass.
	 */
	public  void showToast(final String msg) {

		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {

				appUtil.createToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
    // Unregisters only when a receiver was set, since unregistering a receiver that was never
    // registered throws.
    if(stopServiceReceiver!=null)
		unregisterReceiver(stopServiceReceiver);


	}

}
