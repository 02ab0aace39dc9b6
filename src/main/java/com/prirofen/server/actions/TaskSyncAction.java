/*
 * Fetches the user's planned tasks from the REST service and merges them into the local database
 * inside one SQLite transaction. Each task not yet stored is saved, along with a today's task
 * instance when the server gives a status. Each task that is new to the device also gets a
 * notification record and a sync-time record. Once the transaction commits, any geofences the
 * tasks refer to that are not stored locally are fetched, and the notification sound is restarted.
 * The outcome is then delivered as an EventBusPojo posted on the main thread. setContext must be
 * called before execute, because the callback builds its Handler from that context's main looper.
 */
package com.prirofen.server.actions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.android.lib.utils.NotificationUtil;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.TaskSyncTimeDAO;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.TaskSyncTime;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.PlannedTaskPojo;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONObject;
import org.quartz.CronExpression;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskSyncAction extends AsyncTask<Long, Void, EventBusPojo>
{

    private static final String TAG = "TaskSyncAction";
    /**
     * Used only to reach the main looper when posting the result.
     */
    private Context context;
    
    /**
     * Exposed through getDate/setDate. The sync point used by the request comes from the execute
     * argument, not from this field.
     */
    private Long date=null;
    
    @Override
    protected EventBusPojo doInBackground(final Long... params)
    {

        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("User Tasks");
        try
        {
            // params[0] is the sync point passed to the service. A null value means a full sync,
            // which also clears the planned-task table in the callback. The result is handled in
            // the callback rather than returned from this method.
            RestClient.get().appUserTasks(AppPreferencesUtil.getUserId(), params[0], new Callback<List<PlannedTaskPojo>>()
            {

                @Override
                public void success(List<PlannedTaskPojo> plannedTaskPojos, Response response)
                {
                    PlannedTaskDAO plannedTaskDAO=new PlannedTaskDAO();
                    Set<Integer> taskIds=new HashSet<Integer>();
                    // This snapshot is taken before any clearing. On a full sync, tasks the device
                    // already had are therefore not notified again, even though they are
                    // re-created.
                    taskIds=plannedTaskDAO.getAllTaskIds();
                    if(params[0]==null){
                        plannedTaskDAO.clearTableData();
                    }
                    List<Notification> notifications=new ArrayList<Notification>();
                    if (!plannedTaskPojos.isEmpty())
                    {
                        PlannedTaskPojo plannedTaskPojo;
                        PlannedTask plannedTask;
                        Dao<PlannedTask, Integer> plannedTaskDao = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
                        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
                        boolean saved = false;
                        try
                        {
                            db.beginTransactionNonExclusive();
                            Gson gson = new Gson();
                            
                            Set<Integer> inTableTaskIds=new HashSet<Integer>();
                            // Read after the optional clear, so a task is skipped only if it is
                            // still in the table. After a full sync's clear, incoming tasks are
                            // inserted again.
                            inTableTaskIds=plannedTaskDAO.getAllTaskIds();
                            GeofenceDAO geofenceDAO=new GeofenceDAO();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Collects the place ids of the tasks inserted in this run, so their
                            // geofences can be looked up once the transaction commits.
                            Set<Integer> geofenceId=new HashSet<Integer>();
                            Date today=new Date();
                            TaskInstanceDAO taskInstanceDAO=new TaskInstanceDAO();
                            ListIterator<PlannedTaskPojo> iteratorpojos = plannedTaskPojos.listIterator(); 
                            TaskSyncTimeDAO taskSyncTimeDAO = new TaskSyncTimeDAO();
                            while (iteratorpojos.hasNext())
                            {
                                plannedTaskPojo = iteratorpojos.next();
                                plannedTask = new PlannedTask();
                              if(!inTableTaskIds.contains(plannedTaskPojo.getTaskid())){                                
                                plannedTask.setTaskid(plannedTaskPojo.getTaskid());
                                plannedTask.setTaskname(plannedTaskPojo.getTaskname());
                                plannedTask.setDescription(plannedTaskPojo.getDescription());
                                plannedTask.setTaskProcessesjson(gson.toJson(plannedTaskPojo.getTaskProcessPojos()).toString());
                                plannedTask.setGeofenceid(plannedTaskPojo.getTaskplaceid());
                                plannedTask.setTriggerduration(plannedTaskPojo.getTriggerduration());
                                plannedTask.setPlannedtaskjson(gson.toJson(plannedTaskPojo));
                                plannedTask.setTriggerexpression(plannedTaskPojo.getTriggerexpression());
                                plannedTask.setRepeatType(plannedTaskPojo.getRepeatType());
                                plannedTask.setToleranceBefore(plannedTaskPojo.getToleranceBefore());
                                plannedTask.setToleranceAfter(plannedTaskPojo.getToleranceAfter());
                                plannedTask.setFrequency(plannedTaskPojo.getFrequencyCount());
                                if(plannedTaskPojo.getTaskenddatetime()!=null){
                                    // A date string that does not match the pattern throws here.
                                    // The outer catch then skips setTransactionSuccessful, every
                                    // insert of this run is rolled back, and the notifications are
                                    // cleared.
                                    plannedTask.setTaskEndTime(sdf.parse(plannedTaskPojo.getTaskenddatetime()));
                                }
                                if(plannedTaskPojo.getTaskstartdatetime()!=null){
                                    plannedTask.setTaskStartTime(sdf.parse(plannedTaskPojo.getTaskstartdatetime()));
                                }
                                plannedTask.setToday(false);
                                if(!geofenceId.contains(plannedTaskPojo.getTaskplaceid())){
                                    geofenceId.add(plannedTaskPojo.getTaskplaceid());
                                }
                                if(plannedTaskPojo.getReminderBefore()!=null){
                                    plannedTask.setRemindBefore(plannedTaskPojo.getReminderBefore());
                                }
                                if(plannedTaskPojo.getStatus()!=null){
                                    // An instance is created only if none exists for this task
                                    // today. The server-reported start time is stored, and both
                                    // upload flags are set to true, because this state came from
                                    // the server.
                                    if(taskInstanceDAO.findByTask(plannedTaskPojo.getTaskid(),today)==null){
                                        TaskInstance taskInstance=new TaskInstance();
                                        taskInstance.setTaskid(plannedTaskPojo.getTaskid());
                                        taskInstance.setProcessInstanceID(null);
                                        taskInstance.setTaskStarted(sdf.parse(plannedTaskPojo.getTaskInstanceStartTime()));
                                        taskInstance.setCompleted(false);
                                        taskInstance.setStatus(plannedTaskPojo.getStatus());
                                        taskInstance.setLatitude(null);
                                        taskInstance.setLongitude(null);
                                        taskInstance.setPlacename(null);
                                        taskInstance.setStartUploaded(true);
                                        taskInstance.setEndUploaded(true);
                                        taskInstanceDAO.save(taskInstance);
                                    }
                                }
                                plannedTaskDao.create(plannedTask);
                                //logic to send notification to user
                               if(!taskIds.contains(plannedTask.getTaskid())){
                                // calStart is yesterday at 23:59:59, so the next cron firing is
                                // searched from the start of today, including firings that already
                                // passed. For example, with the expression "0 0 9 * * ?" at 14:00,
                                // nextDate is today at 09:00, not tomorrow.
                                Calendar calStart = Calendar.getInstance();
                                calStart.add(Calendar.DAY_OF_MONTH, -1);
                                calStart.set(Calendar.HOUR_OF_DAY, 23);
                                calStart.set(Calendar.MINUTE, 59);
                                calStart.set(Calendar.SECOND, 59);

                                CronExpression cronExpression = new CronExpression(plannedTask.getTriggerexpression());
                                Date nextDate = cronExpression.getNextValidTimeAfter(calStart.getTime());
                                JSONObject jsonObject=new JSONObject(gson.toJson(plannedTaskPojo));
                                if(nextDate!=null){
                                    Calendar calendar=Calendar.getInstance();
                                    calendar.setTime(nextDate);
                                    DateTime dateTime=new DateTime();
                                    // A positive trigger duration means the task is time-bound, so
                                    // firstTime keeps hours, minutes and seconds. Otherwise only
                                    // the date is kept. If the expression never fires again,
                                    // firstTime is omitted.
                                    if(plannedTask.getTriggerduration()!=null && plannedTask.getTriggerduration()>0){
                                        jsonObject.put("firstTime", dateTime.getDateTimeInFormat(nextDate, "yyyy-MM-dd HH:mm:ss"));
                                    }else{
                                        jsonObject.put("firstTime", dateTime.getDateTimeInFormat(nextDate, "yyyy-MM-dd"));
                                    }
                                }
                               
                                Date syncDateTime=new Date();
                                Notification notification=new Notification();
                                NotificationDAO notificationDAO=new NotificationDAO();
                                // The message holds the whole task serialized as JSON, plus
                                // firstTime when it was computed.
                                notification.setMessage(jsonObject.toString());
                                notification.setDatetime(syncDateTime);
                                notification.setRead(false);
                                notification.setNotifcationkey("TASK");
                                notificationDAO.save(notification);
                                
                                notifications.add(notification);
                               
                                // Each notified task gets a sync-time record flagged as not
                                // uploaded, stamped with the same time as its notification.
                                TaskSyncTime taskSyncTime = new TaskSyncTime();
                                taskSyncTime.setTaskid(plannedTaskPojo.getTaskid());
                                taskSyncTime.setTaskSyncDateTime(syncDateTime);
                                taskSyncTime.setUpload(false);
                                taskSyncTimeDAO.save(taskSyncTime);
                            }
                          }
                            }
                            
                            // The commit point is marked before the geofence fetches. A failure
                            // during those fetches leaves saved true, so the stored data and the
                            // notifications are kept.
                            db.setTransactionSuccessful();
                            saved = true;
                            AppUtil appUtil=new AppUtil();
                            
                            for (Integer id : geofenceId)
                            {
                                if(geofenceDAO.getSingleRecord(id)==null){
                                    appUtil.getSingleGeofence(id);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            Logger.d(TAG, "save:- " + ex.getMessage(), true);
                            // Notifications are discarded only when the failure came before the
                            // commit point, because their database rows are rolled back.
                            if (!saved) {
                                notifications.clear();
                            }
                        }
                        finally
                        {
                            // This commits if setTransactionSuccessful was reached, and otherwise
                            // rolls back every write made since beginTransactionNonExclusive.
                            db.endTransaction();
                        }
                        
                      // The sound is restarted once per sync, however many tasks were new.
                      if(notifications.size()>0){
                        NotificationUtil notificationUtil= new NotificationUtil();
                        notificationUtil.stopNotificationSound();
                        notificationUtil.startNotification();
                      }
                      
                        // When saving failed, the response stays unset, so subscribers can tell a
                        // failed save from "OK" and "Not Assigned".
                        if (saved) {
                            eventBusPojo.setResponse("OK");
                        }
                    }
                    else
                    {
                        // An empty list on a full sync still leaves the table cleared, and the
                        // event is still posted.
                        eventBusPojo.setResponse("Not Assigned");
                    }
                    eventBusPojo.setObject(notifications);
                    // Incremental syncs that produce nothing new post no event at all. A full sync
                    // always posts one.
                    if(params[0]==null || notifications.size()>0){
                      // The event is posted through the main looper, so subscribers receive it on
                      // the UI thread. This throws if setContext was never called.
                      Handler handler=new Handler(context.getMainLooper());
                      handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                          EventBus.getDefault().post(eventBusPojo);
                          
                        }
                      });
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    // The posted pojo carries only the action, with no response or object, which
                    // tells subscribers the request failed.
                    Logger.e(TAG, "appUserTasks error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        }
        catch (Exception e)
        {
            // Catches failures raised while issuing the request itself. It posts the same bare
            // pojo as a failed response.
            Logger.e(TAG, "doInBackground:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }

        // The result is delivered only through EventBus, so onPostExecute always receives null.
        return null;
    }

    public Long getDate()
    {
        return date;
    }

    public void setDate(Long date)
    {
        this.date = date;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

}
