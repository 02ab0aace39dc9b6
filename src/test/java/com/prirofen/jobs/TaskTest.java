package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.FormActivity;
import com.prirofen.activity.FormValues;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.TaskActivity;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.FormImagesDAO;
import com.prirofen.app.database.dao.FormValuesDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.RescheduleTaskDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.TaskSyncTimeDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.FormImages;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.backend.Backend;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.greenrobot.event.EventBus;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Rule
    public TestBackend server = new TestBackend();

    private Application app;
    private TaskActivity tasks;

    @Before
    public void loginAndSyncTasks() throws Exception {
        app = RuntimeEnvironment.getApplication();
        forgetStatics();
        DatabaseManager.init(app);
        ready();
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 56)
            Thread.sleep((60 - now.get(Calendar.MINUTE)) * 60000L - now.get(Calendar.SECOND) * 1000L + 2000);
        Backend backend = server.backend();
        backend.edit("checkinprofiles", "checkinprofileid", 1, "fromcheckinhr", "00");
        backend.edit("checkinprofiles", "checkinprofileid", 1, "tocheckinhr", "23");
        backend.edit("checkinprofiles", "checkinprofileid", 1, "tocheckinmin", "59");
        backend.edit("plannedtasks", "taskid", 901, "triggerexpression", trigger(0));
        backend.edit("plannedtasks", "taskid", 902, "triggerexpression", "0 0 11 ? * " + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1) + " *");

        signIn(false);
        assertEquals(1, AppPreferencesUtil.getUserId());
        shadowOf(app).clearNextStartedActivities();
        RestService.get(app).getProcessDefinitionList();
        await(() -> new ProcessDefinitionDAO().getSingleRecord(202) != null);

        tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        tasks.syncTasks();
        await(() -> new PlannedTaskDAO().getAllRecords().size() == 2 && new GeofenceDAO().getSingleRecord(301) != null);
    }

    @After
    public void tearDown() {
        forget(EventBus.class, "defaultInstance");
    }

    @Test
    public void syncedDailyTaskIsListedTodayAndTheOtherDaysTaskIsNot() throws Exception {
        JSONArray today = new JSONArray(tasks.getTasks());
        assertEquals(1, today.length());
        assertEquals(901, today.getJSONObject(0).getInt("taskid"));
        assertEquals("", today.getJSONObject(0).getString("status"));
        assertEquals("{\"assigned\":1,\"completed\":0}", tasks.taskInfo());
        assertTrue(server.asked("GET", "/geofence/geofence/301"));
        tasks.getTodayTaskCount();
        await(() -> "javascript:$('#tasksize').html('(1)')".equals(web(tasks).getLastLoadedUrl()));

        assertEquals(2, new TaskSyncTimeDAO().findByProperty("upload", false).size());
        upload();
        assertTrue(server.asked("POST", "/planneruser/receiveddatetime"));
        assertTrue(new TaskSyncTimeDAO().findByProperty("upload", false).isEmpty());
    }

    @Test
    public void taskStartedInsideItsWindowAndPlaceRunsItsProcessAndUploadsStartAndEnd() throws Exception {
        at(12.9716, 77.5946);
        assertTrue(tasks.isTaskWithInTime(901));
        tasks.openTaskProcess(202, 901);
        Intent started = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), started.getComponent().getClassName());
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, started).setup().get();
        int id = new JSONObject(process.addProcessInstance("{\"processid\":202,\"laststateid\":231,\"instancename\":\"Shelves\"}")).getInt("processinstanceid");
        assertEquals("Pending", new TaskInstanceDAO().findByTask(901, new Date()).getStatus());
        process.endProcessInstance("{\"processinstanceid\":" + id + ",\"formid\":0,\"stateid\":232}");

        upload();
        JsonObject sent = server.backend().stored("taskinstances").get(0);
        TaskInstance done = new TaskInstanceDAO().findByTask(901, new Date());
        assertEquals("Completed", sent.get("status").getAsString());
        assertEquals(done.getTaskStarted().getTime(), sent.get("taskstarttime").getAsLong());
        assertEquals(done.getTaskended().getTime(), sent.get("taskendtime").getAsLong());
        assertEquals(server.backend().stored("processinstances").get(0).get("processinstanceid"), sent.get("taskprocessinstanceid"));
        assertEquals(sent.get("taskinstanceid").getAsInt(), done.getTaskInstanceId().intValue());
        assertTrue(done.getStartUploaded() && done.getEndUploaded());
    }

    @Test
    public void startOutsideThePlaceOrTheTimeWindowIsRefusedWithItsMessage() throws Exception {
        at(13.0358, 77.597);
        tasks.openTaskProcess(202, 901);
        idle();
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertEquals("javascript:notifyError(\"" + app.getString(R.string.outofgeofence) + "\")", web(tasks).getLastLoadedUrl());

        String halfADayAway = trigger(12);
        server.backend().edit("plannedtasks", "taskid", 901, "triggerexpression", halfADayAway);
        tasks.syncTasks();
        await(() -> halfADayAway.equals(new PlannedTaskDAO().getPlanedTask(901).getTriggerexpression()));
        at(12.9716, 77.5946);
        idle();
        tasks.openTaskProcess(202, 901);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertEquals("javascript:notifyError(\"" + app.getString(R.string.taskstimecontraint) + "\")", web(tasks).getLastLoadedUrl());
        assertNull(new TaskInstanceDAO().findByTask(901, new Date()));
        tasks.redirectToTag(999);
        idle();
        assertEquals("javascript:notifyError('Place Pending or Sync')", web(tasks).getLastLoadedUrl());
    }

    @Test
    public void taskWithoutAPlaceOpensItsProcessAnywhere() throws Exception {
        server.backend().edit("plannedtasks", "taskid", 901, "taskplaceid", null);
        tasks.syncTasks();
        await(() -> new PlannedTaskDAO().getPlanedTask(901).getGeofenceid() == null);
        at(13.0358, 77.597);
        tasks.openTaskProcess(202, 901);
        assertEquals(ProcessActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plannerSettingsWithoutAWeekEndStillListTodaysTask() throws Exception {
        Userdetails user = new UserDetailsDAO().getAllRecords().get(0);
        user.setPlannerSettingsJSON(user.getPlannerSettingsJSON().replace("\"Saturday\"", "\"\""));
        new UserDetailsDAO().update(user);
        assertEquals(901, new JSONArray(tasks.getTasks()).getJSONObject(0).getInt("taskid"));
    }

    @Test
    public void rescheduleReachesTheStandInAndIsKept() throws Exception {
        // without a reschedule form the reschedule is sent at once
        Userdetails user = new UserDetailsDAO().getAllRecords().get(0);
        user.setPlannerSettingsJSON(user.getPlannerSettingsJSON().replace("reschedule form", "no reschedule form"));
        new UserDetailsDAO().update(user);
        assertTrue(tasks.canReschedule() && tasks.canCancelTask());
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        tasks.startReschedule(tomorrow, 901);

        assertTrue(server.asked("POST", "/planneruser/reschedule/" + tomorrow + "/901"));
        JsonObject sent = server.backend().stored("taskinstances").get(0);
        assertEquals("Rescheduled", new TaskInstanceDAO().findByTask(901, new Date()).getStatus());
        assertEquals(sent.get("taskinstanceid").getAsInt(), new RescheduleTaskDAO().getAllRecords().get(0).getRescheduleTaskId().intValue());
        assertTrue(new RescheduleTaskDAO().reschduledToday(901));
    }

    @Test
    public void tagPlaceFromTheTaskPageStartsTheUploadThatSendsTheReTag() throws Exception {
        at(12.99, 77.61);
        shadowOf(app).clearStartedServices();
        assertTrue(tasks.tagPlace(901));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ActivityLogUploadService.class.getName(), started.getComponent().getClassName());
        handle(ActivityLogUploadService.class, started);
        assertTrue(server.last("POST", "/placestype/savevalues/").path.endsWith("/false/false/true/false"));
    }

    @Test
    public void cancelAndRescheduleOpenTheirFormsAndTheCancelFormsImageGetsItsFormInstance() throws Exception {
        tasks.startReschedule(System.currentTimeMillis() + 24 * 3600 * 1000L, 901);
        Intent reschedule = shadowOf(tasks).getNextStartedActivity();
        assertEquals(104, reschedule.getIntExtra("formid", 0));
        assertEquals("FORM_ACTION_RESCHEDULE", reschedule.getStringExtra("saveAction"));
        tasks.cancelTask(901);
        Intent cancel = shadowOf(tasks).getNextStartedActivity();
        assertEquals(104, cancel.getIntExtra("formid", 0));
        FormActivity form = Robolectric.buildActivity(FormActivity.class, cancel).setup().get();
        assertEquals("FORM_ACTION_TASK_CANCEL", form.getFormAction());

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the form copies its photo in the background
        form.openCamera("1");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), server.backend().s3Object("effyusers", "1.jpeg"));
        form.saveTaskCancleValues("[{\"id\":\"1\",\"value\":\"1\"}]");
        AppPreferencesUtil.getInstance(app).setString("SP_KEY_FORMIMAGE_COUNTER", "0"); // the upload holds a cancel for 2 minutes after its image
        upload();
        JsonObject sent = server.backend().stored("taskinstances").get(0);
        assertEquals("Canceled", sent.get("status").getAsString());
        FormImages image = new FormImagesDAO().getAllRecords().get(0);
        assertEquals(sent.get("forminstanceid").getAsInt(), image.getForminstanceid().intValue());
        uploadImages();
        assertNotNull(server.backend().s3Object("effyformimages", "Mobile/Form/" + image.getForminstanceid() + "/1/" + image.getFilename()));

        assertTrue(Robolectric.buildActivity(FormActivity.class, reschedule).setup().get().saveReschduleValues("[{\"id\":\"1\",\"value\":\"2\"}]"));
        List<FormValues> saved = new FormValuesDAO().getAllRecords();
        assertEquals("FORM_ACTION_RESCHEDULE", saved.get(saved.size() - 1).getFormAction());
    }

    private static String trigger(int hoursFromNow) {
        return "0 " + clock(hoursFromNow * 60, "m H") + " ? * * *";
    }
}
