package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lib.data.LocationData;
import com.android.lib.utils.LibraryUtil;
import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.LoginActivity;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.TaskActivity;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.RescheduleTaskDAO;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.TaskSyncTimeDAO;
import com.prirofen.app.database.entities.TaskInstance;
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
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Rule
    public TestBackend server = new TestBackend();

    private Application app;
    private TaskActivity tasks;

    @Before
    public void loginAndSyncTasks() throws Exception {
        app = RuntimeEnvironment.getApplication();
        forget(AppPreferencesUtil.class, "sharedPreferences", "editor", "context");
        forget(DatabaseManager.class, "databaseManager");
        forget(EventBus.class, "defaultInstance");
        DatabaseManager.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 56)
            Thread.sleep((60 - now.get(Calendar.MINUTE)) * 60000L - now.get(Calendar.SECOND) * 1000L + 2000);
        Backend backend = server.backend();
        backend.edit("checkinprofiles", "checkinprofileid", 1, "fromcheckinhr", "00");
        backend.edit("checkinprofiles", "checkinprofileid", 1, "tocheckinhr", "23");
        backend.edit("checkinprofiles", "checkinprofileid", 1, "tocheckinmin", "59");
        backend.edit("plannedtasks", "taskid", 901, "triggerexpression", trigger(0));
        backend.edit("plannedtasks", "taskid", 902, "triggerexpression", "0 0 11 ? * " + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1) + " *");

        Robolectric.buildActivity(LoginActivity.class).setup().get().login("asha", "asha@123", false, "en");
        await(() -> AppPreferencesUtil.getUserId() == 1);
        shadowOf(app).clearNextStartedActivities();
        RestService.get(app).getProcessDefinitionList();
        await(() -> new ProcessDefinitionDAO().getSingleRecord(202) != null);

        tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        tasks.syncTasks();
        await(() -> new PlannedTaskDAO().getAllRecords().size() == 2 && new GeofenceDAO().getSingleRecord(301) != null);
    }

    @After
    public void tearDown() throws Exception {
        forget(EventBus.class, "defaultInstance");
    }

    @Test
    public void syncedDailyTaskIsListedTodayAndTheOtherDaysTaskIsNot() throws Exception {
        JSONArray today = new JSONArray(tasks.getTasks());
        assertEquals(1, today.length());
        assertEquals(901, today.getJSONObject(0).getInt("taskid"));
        assertEquals("", today.getJSONObject(0).getString("status"));
        assertEquals("{\"assigned\":1,\"completed\":0}", tasks.taskInfo());
        assertTrue(asked("GET", "/geofence/geofence/301"));
        tasks.getTodayTaskCount();
        await(() -> "javascript:$('#tasksize').html('(1)')".equals(page(tasks).getLastLoadedUrl()));

        assertEquals(2, new TaskSyncTimeDAO().findByProperty("upload", false).size());
        upload();
        assertTrue(asked("POST", "/planneruser/receiveddatetime"));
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
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertEquals("javascript:notifyError(\"" + app.getString(R.string.outofgeofence) + "\")", page(tasks).getLastLoadedUrl());

        String halfADayAway = trigger(12);
        server.backend().edit("plannedtasks", "taskid", 901, "triggerexpression", halfADayAway);
        tasks.syncTasks();
        await(() -> halfADayAway.equals(new PlannedTaskDAO().getPlanedTask(901).getTriggerexpression()));
        at(12.9716, 77.5946);
        shadowOf(Looper.getMainLooper()).idle();
        tasks.openTaskProcess(202, 901);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertEquals("javascript:notifyError(\"" + app.getString(R.string.taskstimecontraint) + "\")", page(tasks).getLastLoadedUrl());
        assertNull(new TaskInstanceDAO().findByTask(901, new Date()));
    }

    @Test
    public void rescheduleReachesTheStandInAndIsKept() throws Exception {
        assertTrue(tasks.canReschedule() && tasks.canCancelTask());
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        tasks.startReschedule(tomorrow, 901);

        assertTrue(asked("POST", "/planneruser/reschedule/" + tomorrow + "/901"));
        JsonObject sent = server.backend().stored("taskinstances").get(0);
        assertEquals("Rescheduled", new TaskInstanceDAO().findByTask(901, new Date()).getStatus());
        assertEquals(sent.get("taskinstanceid").getAsInt(), new RescheduleTaskDAO().getAllRecords().get(0).getRescheduleTaskId().intValue());
        assertTrue(new RescheduleTaskDAO().reschduledToday(901));
    }

    /** The app keeps its database and preferences in statics, which outlive the test's application. */
    private static void forget(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static String trigger(int hoursFromNow) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        return "0 " + at.get(Calendar.MINUTE) + " " + at.get(Calendar.HOUR_OF_DAY) + " ? * * *";
    }

    private boolean asked(String method, String path) {
        for (Backend.Received received : server.backend().received()) {
            if (received.method.equals(method) && received.path.startsWith("/ptapi/tp" + path))
                return true;
        }
        return false;
    }

    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        EventBus.getDefault().postSticky(new LocationData(location));
        AppPreferencesUtil.getInstance(app).setString("SP_LATITUDE_FIX", String.valueOf(latitude));
        AppPreferencesUtil.getInstance(app).setString("SP_LONGITUDE_FIX", String.valueOf(longitude));
    }

    private void upload() throws Exception {
        Intent intent = new Intent(app, ActivityLogUploadService.class).setAction(new LibraryUtil().getActionUpload());
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(Robolectric.buildService(ActivityLogUploadService.class, intent).create().get(), intent);
    }

    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
