package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.app.upload.services.AppDataUploadService;
import com.prirofen.server.actions.RestService;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PriroFenService> tracking;

    @After
    public void tearDown() {
        if (tracking != null)
            tracking.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        SettingsUtil.setSettingsMap(null);
    }

    @Test
    public void trackedRecordsArePushedToKinesisAndKeptWhileItIsDown() throws Exception {
        signInAndCheckIn();
        startTracking();
        new AppUtil().setAppStatus(13);
        idle();
        List<String> sent = new ArrayList<String>();
        for (AppDetails row : new AppDetailsDAO().getAllRecords())
            sent.add(row.getDataJSON());
        assertTrue(sent.get(0).contains("\"apid\":13"));

        runService(AppDataUploadService.class, uploadAlarmIntent());
        List<String> pushed = new ArrayList<String>();
        for (JsonObject record : server.backend().kinesisRecords())
            pushed.add(new String(Base64.decode(record.get("Data").getAsString(), Base64.DEFAULT), "UTF-8"));
        assertEquals(sent, pushed);
        assertEquals(0, new AppDetailsDAO().getRecordCount());

        server.backend().stop();
        new AppUtil().setAppStatus(13);
        idle();
        runService(AppDataUploadService.class, uploadAlarmIntent());
        assertEquals(1, new AppDetailsDAO().getRecordCount());
    }

    @Test
    public void zzFusedExperiment() throws Exception {
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled("gps", true);
        shadowOf(lm).setProviderEnabled("network", true);
        signInAndCheckIn();
        SettingsUtil.getSettingsMap().setAppworkinghours("00-00-23-59");
        startTracking();
        System.out.println("XP gps=" + shadowOf(lm).getLocationRequests("gps") + " net=" + shadowOf(lm).getLocationRequests("network"));
        android.location.Location l = new android.location.Location("network");
        l.setLatitude(13.5); l.setLongitude(77.5); l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        idle();
        for (AppDetails row : new AppDetailsDAO().getAllRecords()) System.out.println("XP ROW " + row.getLatitude() + " " + row.getDataJSON().substring(0, 200));
    }

    private void signInAndCheckIn() {
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        preferences.setBoolean("SP_LOG_IN", true);
        preferences.setBoolean("SP_CHECK_ENABLED", true);
        preferences.setBoolean("SP_CHECK_IN_STATUS", true);
        preferences.setString("SP_ACCESS", "");
        new SettingsDAO().clearTableData();
        RestService.get(app).getKeys("1");
        await(() -> !new SettingsDAO().getAllRecords().isEmpty());
    }

    private void startTracking() {
        tracking = Robolectric.buildService(PriroFenService.class, new Intent(app, PriroFenService.class)).create().startCommand(0, 1);
        idle();
    }

    private Intent uploadAlarmIntent() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && new ComponentName(app, AppDataUploadService.class).equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                alarms.fireAlarm(alarm);
                return shadowOf(app).getNextStartedService();
            }
        }
        throw new AssertionError("no upload alarm");
    }

    private static <T extends IntentService> void runService(Class<T> type, Intent intent) {
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
