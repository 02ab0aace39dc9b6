package com.prirofen.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.lib.utils.NotificationUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LogActivity;
import com.prirofen.activity.NotificationActivity;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.ProcessFormActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.ReportWebActivity;
import com.prirofen.activity.RouteActivity;
import com.prirofen.activity.SettingsActivity;
import com.prirofen.activity.SyncActivity;
import com.prirofen.activity.TaskActivity;
import com.prirofen.activity.TicketActivity;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.MyPlaceDAO;
import com.prirofen.app.database.dao.NotificationDAO;
import com.prirofen.app.database.dao.PlannedTaskDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.RouteDefinitionDAO;
import com.prirofen.app.database.dao.RouteStopStatusDAO;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.RouteStopStatus;
import com.prirofen.backend.Backend;
import com.prirofen.server.actions.RestAPIHeaders;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.SettingsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SyncScreensTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        AppPreferencesUtil.getInstance(app).clearSharedPreferences();
        AppPreferencesUtil.getInstance(app).setString("SP_AWS_ENDPOINT", backend.backend().url());
        ready();
        signIn(true);
        assertNotNull(RestAPIHeaders.getSessionId());
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @Test
    public void syncScreenReplacesLocalRowsFromEachEndpoint() throws Exception {
        new FormDAO().save(new Form(999, "Old", "Dynamic Form", "old", "[]", "[]"));
        new GeofenceDAO().save(new Geofence(999, "Gone", "[]", 1.0, 1.0));
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.syncRoutes();
        sync.syncFormList();
        sync.syncProcessList();
        sync.syncGeofences();
        sync.syncMyPlaces();
        sync.syncSettings();
        sync.syncAppMenu();
        sync.syncCheckin();
        sync.syncPlannerSettings();
        sync.syncTasks();
        sync.syncGeofenceGroup();
        await(() -> new SettingsDAO().getAllRecords().size() == 1 && !new PlannedTaskDAO().findByProperty("taskid", 901).isEmpty() && sync.getGeofenceGroup().contains("401"));

        assertNotNull(new FormDAO().getSingleRecord(101));
        assertNull(new FormDAO().getSingleRecord(999));
        assertNotNull(new GeofenceDAO().getSingleRecord(301));
        assertNull(new GeofenceDAO().getSingleRecord(999));
        assertEquals(Integer.valueOf(601), new RouteDefinitionDAO().getAllRecords().get(0).getRoutedefinitionid());
        assertNotNull(new ProcessDefinitionDAO().getSingleRecord(201));
        assertEquals("Home", new MyPlaceDAO().getSingleRecord(701).getPoiname());
        assertEquals("Office Hours", new CheckinProfileDAO().getAllRecords().get(0).getCheckinname());
        assertEquals("AKIAIOSFODNN7EXAMPLE", AppPreferencesUtil.getInstance(app).getString("SP_ACCESS", ""));
        assertEquals(Integer.valueOf(30), SettingsUtil.getSettingsMap().getFetchinginterval());
        assertTrue(new UserDetailsDAO().getAllRecords().get(0).getPlannerSettingsJSON().contains("\"rescheduleformid\":104"));
        assertTrue(new UserDetailsDAO().getAllRecords().get(0).getMenuJSON().contains("route.html"));
        assertTrue(backend.asked("GET", "/additionalsetting/getsettingsofuser/1"));
        assertEquals("{\"geofencegroupid\":401,\"geofencegroupname\":\"Bengaluru Stores\"}", sync.getGeofenceGroupById(401));
    }

    @Test
    public void syncWithoutConnectivityKeepsTheLocalRows() throws Exception {
        new FormDAO().save(new Form(998, "Kept", "Dynamic Form", "kept", "[]", "[]"));
        Events events = new Events();
        EventBus.getDefault().register(events);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        backend.backend().stop();
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        assertFalse(sync.hasInternetConnectivity());
        sync.syncFormList();
        sync.syncGeofences();
        await(() -> events.failed.contains("Forms") && events.failed.contains("Geofence"));
        EventBus.getDefault().unregister(events);
        assertNotNull(new FormDAO().getSingleRecord(998));
    }

    @Test
    public void routeScreenValidatesAStopByItsTimeAndSavesItsCompletion() throws Exception {
        Robolectric.buildActivity(SyncActivity.class).setup().get().syncRoutes();
        await(() -> new RouteStopStatusDAO().getRecordCount() == 2);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        assertTrue(route.getUserRouteInfo().contains("\"routename\":\"Morning Beat\""));
        Calendar now = Calendar.getInstance();
        now.set(1970, Calendar.JANUARY, 1);
        List<RouteStopStatus> stops = new RouteStopStatusDAO().findByProperty("routedefinitionid", 601);
        stops.get(0).setStopArrival(now.getTimeInMillis());
        stops.get(1).setStopArrival(now.getTimeInMillis() - 20 * 60000L);
        for (RouteStopStatus stop : stops) new RouteStopStatusDAO().update(stop);
        String first = String.valueOf(stops.get(0).getRoutestopstatusid());

        assertEquals("true", route.isStopValid("601", first));
        assertEquals("false", route.isStopValid("601", String.valueOf(stops.get(1).getRoutestopstatusid())));
        assertEquals("true", route.stopCompleted(first));
        assertTrue(new RouteStopStatusDAO().getSingleRecord(Integer.parseInt(first)).getCompleted());
        assertTrue(route.getRouteStopStatus("601").contains("\"routestopstatusid\":" + first + ",\"routedefinitionid\":601,\"stopname\":\"Central Store\",\"completed\":true"));
    }

    private static int notificationId(String text) {
        for (Notification notification : new NotificationDAO().getAllRecords()) {
            if (notification.getMessage().contains(text)) return notification.getNotificationid();
        }
        return -1;
    }

    @Test
    public void pushMessagesAreNotifiedCountedListedAndDeletedAndTheTokenIsSentOnCheckIn() throws Exception {
        ServiceController<PriroFenService> service = Robolectric.buildService(PriroFenService.class).create().startCommand(0, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        String text = "Visit depot " + System.nanoTime();
        push(text + " A");
        push(text + " B");
        int a = notificationId(text + " A"), b = notificationId(text + " B");
        assertTrue(a > 0 && b > 0);
        ShadowNotificationManager system = shadowOf(NotificationUtil.getInstance(app).getNotificationManager());
        Bundle shown = system.getNotification(2).extras;
        assertTrue(shown.getCharSequence(android.app.Notification.EXTRA_TITLE).toString().endsWith("Alert"));
        List<CharSequence> lines = Arrays.asList(shown.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES));
        assertTrue(lines.contains(text + " A") && lines.contains(text + " B"));

        EffyActivity home = Robolectric.buildActivity(EffyActivity.class).setup().get();
        assertEquals(String.valueOf(new NotificationDAO().getAllRecords().size()), home.getNotificationsCount());
        home.checkIn();
        await(() -> !backend.backend().stored("fcmregistrations").isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.backend().stored("fcmregistrations").get(0).get("registrationid").getAsString());

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        screen.getNotifications();
        idle();
        assertTrue(web(screen).getLastLoadedUrl().contains("\"message\":\"" + text + " A\""));
        screen.removeNotification(a);
        screen.deleteSelectedNotification("[{\"id\":" + b + "}]");
        assertEquals(-1, notificationId(text));
        service.destroy();
    }

    @Test
    public void activityLogListsTheStateAProcessRunWrote() throws Exception {
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.syncProcessList();
        sync.syncFormList();
        sync.syncGeofences();
        await(() -> new ProcessDefinitionDAO().getSingleRecord(201) != null && new FormDAO().getSingleRecord(101) != null && new GeofenceDAO().getSingleRecord(301) != null);
        at(12.9716, 77.5946);
        String name = "Visit " + System.nanoTime();
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        for (int processid : new int[]{201, 202}) {
            int id = new JSONObject(process.addProcessInstance("{\"processid\":" + processid + ",\"laststateid\":211,\"instancename\":\"" + name + "\"}")).getInt("processinstanceid");
            process.openForm("{\"processinstanceid\":" + id + ",\"formid\":101,\"stateid\":212}");
            ProcessFormActivity form = Robolectric.buildActivity(ProcessFormActivity.class, shadowOf(process).getNextStartedActivity()).setup().get();
            form.addStateInstance("[{\"id\":\"1\",\"value\":\"R. Kumar\"}]", "[]");
        }
        EventBus.getDefault().removeAllStickyEvents();

        String logs = Robolectric.buildActivity(LogActivity.class).setup().get().getActivityLogs();
        assertTrue(logs, logs.contains("{\"processName\":\"Store Visit\",\"processInstances\":[{\"stateInstances\":[{\"statename\":\"Meeting\""));
        assertTrue(logs.contains("\"processInstanceName\":\"" + name + "\""));
        JSONArray processes = new JSONArray(logs).getJSONObject(0).getJSONArray("processlist");
        assertEquals("Shelf Check", processes.getJSONObject(1).getString("processName"));
        for (int i = 0; i < processes.length(); i++)
            assertEquals(1, processes.getJSONObject(i).getJSONArray("processInstances").length());
    }

    @Test
    public void settingsScreenShowsSettingsInstallsTheUpdateTheServerOffersAndUploadsTheLogs() throws Exception {
        Robolectric.buildActivity(SyncActivity.class).setup().get().syncSettings();
        await(() -> new SettingsDAO().getAllRecords().size() == 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.getSettings().contains("{\"name\":\"Fetching interval\",\"info\":\"Seconds between location fixes\",\"value\":\"30\""));

        settings.getCurrentVersion();
        bridge(settings::checkAppUpdate);
        await(() -> web(settings).getLastLoadedUrl().contains("setAppVersion('Update Available: 1.4', true)"));
        ShadowEnvironment.setExternalStorageDirectory(AppConstants.APP_FOLDER.getParentFile().toPath());
        bridge(settings::appUpdate);
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().toString().startsWith("content://com.prirofen.effy.activity.fileProvider/"));
        byte[] apk = new byte[64];
        int length = app.getContentResolver().openInputStream(install.getData()).read(apk);
        assertArrayEquals(backend.backend().s3Object("effyapk", "PriroFen-1.4.apk"), Arrays.copyOf(apk, length));

        Files.write(new File(AppConstants.LOG_FOLDER, "today.log").toPath(), "Sync done".getBytes());
        bridge(settings::uploadLogs);
        await(() -> uploadedLog() != null);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploadedLog()));
        while (!zip.getNextEntry().getName().endsWith("today.log")) ;
        assertEquals("Sync done", new String(zip.readAllBytes()));
    }

    private byte[] uploadedLog() {
        for (Backend.Received received : backend.backend().received()) {
            if (received.method.equals("PUT") && received.path.startsWith("/effylogs/in/1/")) return backend.backend().s3Object("effylogs", received.path.substring(10));
        }
        return null;
    }

    @Test
    public void reportsPlannerAndTicketsOpenTheirScreensAndTheReportGetsASessionCookie() throws Exception {
        EffyActivity home = Robolectric.buildActivity(EffyActivity.class).setup().get();
        String report = backend.backend().url() + "/reports/visits.html";
        home.openReports(report);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportWebActivity.class.getName(), next.getComponent().getClassName());
        ReportWebActivity web = Robolectric.buildActivity(ReportWebActivity.class, next).setup().get();
        await(() -> CookieManager.getInstance().getCookie(report) != null);
        assertTrue(CookieManager.getInstance().getCookie(report).matches("JSESSIONID=[0-9A-F]{32}"));
        assertEquals(report, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        home.openPlanner();
        assertEquals(TaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.openRoute();
        assertEquals(RouteActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.openTicketDashboard();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class, next).setup().get();
        assertEquals("file:///android_asset/www/html/tickethome.html", web(tickets).getLastLoadedUrl());
        tickets.openURL(report);
        assertEquals(Uri.parse(report), shadowOf(app).getNextStartedActivity().getData());
    }
}
